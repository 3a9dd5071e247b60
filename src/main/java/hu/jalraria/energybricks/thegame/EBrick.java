/*
 * Player-movable bricks that match and vanish. doMove slides a brick one cell at a time toward
 * justMoving or destX, while types 32–36 underneath push it. checkNeighbors runs when the brick
 * settles and destroys same-type settled bricks below, right and left together with itself.
 * destroyIt starts a grow-and-fade animation that doEvents advances through dFrame; deleteIt then
 * removes the brick and lowers the counts raised in the constructor.
 */
package hu.jalraria.energybricks.thegame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import hu.jalraria.energybricks.core.ScrHub;
import hu.jalraria.energybricks.datamanager.SettingsStore;
import hu.jalraria.energybricks.resourcestorage.BrickBitmapCollector;
import hu.jalraria.energybricks.resourcestorage.RF;
import hu.jalraria.energybricks.resourcestorage.RI;

public class EBrick extends Brick {

	int lastMovement = 0;
	int justMoving = 0;
	float dFrame;
	boolean deleting = false;
	Paint deletePaint = new Paint();
	int colour = 0;

	public EBrick(GameController cGS, int X, int Y, int TYPE, int COLOUR) {
		super(cGS, X, Y, TYPE);
		colour = COLOUR;
		BP.movable = true;
		BP.gravity = true;
		// Only types above 16 add to numberofbricks and the per-colour numberofbrick counts.
		if (TYPE > 16) {
			CGS.numberofbricks++;
			CGS.numberofbrick[COLOUR]++;
		}
		col = COLOUR;
	}

	int col;

	public static final double MOVESPEED = 0.5;

	public boolean isItOnASlipperyBlock() {
		return (standingOn != null && standingOn.type >= 32 && standingOn.type <= 36);
	}

	public void doMove() {
		// A pending step is cancelled unless this brick is selected, the selection rests on it, or
		// it sits on a slippery block.
		if ((CGS.selected == this || CGS.selected == holdingThat
				|| isItOnASlipperyBlock()) == false) {
			justMoving = 0;
		}

		// An idle brick's offset snaps to zero unless a transporter below is driving it.
		if (justMoving == 0 && !standingOnATransporter()) {
			mvX = 0;
		}

		if (isItOnASlipperyBlock()) {
			switch (standingOn.type) {
			// Type 32 repeats the brick's last step, 34 and 36 push right, 33 and 35 push left; a
			// blocked push cancels both justMoving and lastMovement.
			case 32:// bal jobb
				if (lastMovement != 0) {
					justMoving = lastMovement;
				}
				break;
			case 34:
				justMoving = 1;
				break;
			case 36:
				justMoving = 1;
				break;
			case 33:
				justMoving = -1;
				break;
			case 35:
				justMoving = -1;
				break;
			}
			if (canMoveThere(justMoving, 0) == false) {
				justMoving = 0;
				lastMovement = 0;
			}
		}

		if (justMoving > 0) {
			if (falling == false && canMoveThere(1, 0) == true) {
				// Each tick covers half the remaining distance: mvX 0, 500, 750, 875, 937. Past
				// 900 it is forced to 1000 and moveIt(101) crosses into x+1 with mvX back at 0.
				moveIt((int) ((1000 - mvX) * MOVESPEED), 0);
				if (mvX > 900) {
					mvX = 1000;
					// A type 34 support becomes 33 after a right push (and 33 becomes 34 after a
					// left one), so its next push goes the other way.
					if (isItOnASlipperyBlock() && standingOn.type == 34) {
						standingOn.type = 33;
						standingOn.selectToRedraw();
					}
					moveIt(101, 0);
					lastMovement = justMoving;
					justMoving = 0;
					CGS.movingpiece = false;
				}
			}
		}
		if (justMoving < 0) {
			if (falling == false && canMoveThere(-1, 0) == true) {
				moveIt((int) (-(mvX + 1000) * MOVESPEED), 0);
				if (mvX < -900) {
					mvX = -1000;
					if (isItOnASlipperyBlock() && standingOn.type == 33) {
						standingOn.type = 34;
						standingOn.selectToRedraw();
					}
					moveIt(-101, 0);
					lastMovement = justMoving;
					justMoving = 0;
					CGS.movingpiece = false;
				}
			}
		}

		// While a target column is set, each call starts another one-cell step toward it until x
		// equals destX.
		if (destX != -1) {
			if (x < destX) {
				if (!falling && canMoveThere(1, 0)) {
					justMoving = 1;
					CGS.movingpiece = true;
				}
			}
			if (x > destX) {
				if (!falling && canMoveThere(-1, 0)) {
					justMoving = -1;
					CGS.movingpiece = true;
				}
			}
			if (x == destX) {
				destX = -1;
			}
		}
	}

	@Override
	public Bitmap getBmp(BrickBitmapCollector collector) {
		return collector.getB()[colour].bmp;
	}

	public void stopMoving() {
		destX = -1;
		// A step already in progress is dropped only while falling; otherwise it finishes its
		// cell.
		if (falling == true) {
			justMoving = 0;
		}
	}

	@Override
	public void doEvents(long ms) {
		super.doEvents(ms);
		if (falling == true) {
			lastMovement = 0;// leugrasnál
		}
		if (deleting == true) {
			// dFrame rises by ms/1.5 per tick, so deletion comes about 383 ms after destroyIt.
			selectToRedraw(2);
			CGS.LBD.drawAreas[x][y] = 1;
			dFrame = (float) (dFrame + (ms / 1.5));
			if (dFrame > 255) {
				deleteIt();
			}
			if (mvX != 0 || mvY != 0) {
				moveIt(-mvX, -mvY);// vissza kell terni
			}
		}
	}

	@Override
	public void doDraw(Canvas c) {
		// The bitmap grows by dFrame percent and is shifted by half the growth to stay centred:
		// zoomscale 40, dFrame 100 gives size 80, shift -20, alpha 155.
		if (deleting) {
			int X, Y;
			X = (int) pX + CGS.currentX + CGS.gameRect.left;
			Y = (int) pY + CGS.currentY + CGS.gameRect.top;

			deletePaint.setAlpha((int) (255.0F - dFrame));

			int ssize = 0, originalsize = CGS.zoomscale;
			ssize = (int) (originalsize + (originalsize * dFrame) / 100);

			Matrix m = new Matrix();
			float zoom;
			Bitmap bmp;
			if (ssize > RI.A.B[0].width) {
				zoom = ssize / RI.H.B[0].width;
				bmp = getBmp(RI.H);
			} else {
				zoom = ssize / RI.A.B[0].width;
				bmp = getBmp(RI.A);
			}
			int dv = ((originalsize - ssize) / 2);

			X += dv;
			Y += dv;

			m.preTranslate(X, Y);
			m.preScale(zoom, zoom);

			c.drawBitmap(bmp, m, deletePaint);
		} else {
			super.doDraw(c);
		}
	}

	public void destroyIt() {
		// Repeat calls do nothing. Clearing both flags stops other bricks treating this one as
		// movable or as a gravity support, and the selection is dropped if it was this brick.
		if (!deleting) {
			BP.movable = false;
			BP.gravity = false;
			if (CGS.selected == this) {
				CGS.selected = null;
				CGS.movingpiece = false;
			}
			destX = -1;
			deleting = true;
			dFrame = 0;
			mvX = 0;
			mvY = 0;
			clearPlaceholders();
			if (SettingsStore.getVibration()) {
				ScrHub.vib.vibrate(20);
			}
		}
	}

	private void deleteIt() {
		if (holdingThat != null) {
			holdingThat.standingOn = null;
		}
		if (standingOn != null) {
			standingOn.holdingThat = null;
		}
		// Both support links are cut, the constructor's counts undone, the brick queued for
		// removal, and a full redraw requested.
		CGS.numberofbricks--;
		CGS.numberofbrick[col]--;
		CGS.objectmap[x][y] = null;
		CGS.delObjects.add(this);
		clearPlaceholders();
		CGS.completeredraw = 2;
	}

	@Override
	protected void checkNeighbors() {

		// Type 16 never matches, and a brick already being destroyed matches no more.
		if (type != 16 && !deleting) {
			doTheGravity(0);
			// Matching happens only when this brick is settled and supported by the bottom edge or
			// by a cell below that is empty, settled, not an EBrick, or itself on an elevator.
			if (falling == false
					&& (y + 1 >= CGS.LO.h || CGS.objectmap[x][y + 1] != null)
					&& (CGS.objectmap[x][y + 1] == null
							|| (CGS.objectmap[x][y + 1].mvY <= mvY
									&& CGS.objectmap[x][y + 1].falling == false)
							|| ((CGS.objectmap[x][y + 1] instanceof EBrick) == false) || ((EBrick) CGS.objectmap[x][y + 1])
							.standingOnAnElevator())) {
				boolean wasThereAny = false;
				int combo = 1;

				// Each neighbour is first probed with doTheGravity(0) and matched only if it is
				// the same type, not falling and supported underneath.
				if ((y + 1 < CGS.LO.h)
						&& (CGS.objectmap[x][y + 1] != null)
						&& (CGS.objectmap[x][y + 1] instanceof EBrick)
						&& (CGS.objectmap[x][y + 1].type == type)) {
					CGS.objectmap[x][y + 1].doTheGravity(0);
					if (((y + 2 >= CGS.LO.h) || (CGS.objectmap[x][y + 2] != null))
							&& CGS.objectmap[x][y + 1].falling == false) {
						((EBrick) CGS.objectmap[x][y + 1]).destroyIt();
						wasThereAny = true;
						combo++;
					}
				}
				if ((x + 1 < CGS.LO.w)
						&& (CGS.objectmap[x + 1][y] != null)
						&& (CGS.objectmap[x + 1][y] instanceof EBrick)
						&& (CGS.objectmap[x + 1][y].type == type)) {
					CGS.objectmap[x + 1][y].doTheGravity(0);
					if (((y + 1 >= CGS.LO.h) || (CGS.objectmap[x + 1][y + 1] != null))
							&& CGS.objectmap[x + 1][y].falling == false) {
						((EBrick) CGS.objectmap[x + 1][y]).destroyIt();
						wasThereAny = true;
						combo++;
					}
				}
				if ((x - 1 >= 0) && (CGS.objectmap[x - 1][y] != null)
						&& (CGS.objectmap[x - 1][y] instanceof EBrick)
						&& (CGS.objectmap[x - 1][y].type == type)) {
					CGS.objectmap[x - 1][y].doTheGravity(0);
					if (((y + 1 >= CGS.LO.h) || (CGS.objectmap[x - 1][y + 1] != null))
							&& CGS.objectmap[x - 1][y].falling == false) {
						((EBrick) CGS.objectmap[x - 1][y]).destroyIt();
						wasThereAny = true;
						combo++;
					}
				}
				// combo counts this brick plus each matched neighbour, so 4 means all three
				// matched: that gains 3 seconds on CGS.min/sec, clamped at zero, e.g. 1:01 becomes
				// 0:58.
				if (wasThereAny) {
					destroyIt();
					if (combo == 4) {
						RF.playSnd(
								RI.S.viz,
								100.0, true);
						if (CGS.min == 0 && CGS.sec < 3) {
							CGS.sec = 0;
							CGS.min = 0;
							CGS.millisec = 0;
						} else {
							CGS.sec -= 3;
							if (CGS.sec < 0) {
								// borrow a minute: sec is negative here
								CGS.sec = 60 + CGS.sec;
								CGS.min--;
							}
						}
					} else if (combo == 3) {
						RF.playSnd(
								RI.S.b1[type % 3],
								100.0, true);
					} else {
						RF.playSnd(
								RI.S.brickSound[type % 3],
								100.0, true);
					}
				}
			}
		}
	}

}
