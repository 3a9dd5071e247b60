/*
 * Bricks on a grid: each brick holds cell objectmap[x][y] of its GameController, plus an offset
 * mvX/mvY in thousandths of a cell that moveIt(int,int) adds to. When an offset reaches ±1000 the
 * brick moves into the next cell. While it is only partly offset, it reserves the cells it is
 * sliding into with BrickPlaceholder entries. doTheGravity drives falling and landing and links
 * bricks through standingOn/holdingThat. A settling brick calls the checkNeighbors hook, which
 * EBrick overrides. doDraw turns cell plus offset into canvas pixels through zoomscale and the
 * controller's scroll and gameRect, with each subclass picking the bitmap in getBmp.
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

public abstract class Brick {
	int x, y, type;
	int state;
	int redraw = 2;
	/**
	 * Landing-sound cooldown in milliseconds: set to 200 on landing and counted down by
	 * doTheGravity, so a brick that bounces straight back onto a support stays quiet.
	 */
	int dbltack = 0;
	/**
	 * Mutual links: the brick below has holdingThat pointing to the brick resting on it, and that
	 * brick's standingOn points back down.
	 */
	Brick holdingThat, standingOn;
	boolean falling = false;
	Paint thisP;
	int mvX = 0, mvY = 0;// itt tarol valo melyik irányba mozog
	/**
	 * -1 means no target column; EBrick.doMove steps toward destX and resets it to -1 on arrival.
	 */
	int destX = -1;
	float pX, pY;
	/**
	 * Set only by BrickPlaceholder; canMoveThere treats a cell whose placeholder belongs to this
	 * brick as free.
	 */
	public Brick itsfor;
	BrickProp BP = new BrickProp();
	GameController CGS;
	public static final double gravity = 3.5;

	public Brick(GameController cGS, int X, int Y, int TYPE) {
		x = X;
		y = Y;
		type = TYPE;
		CGS = cGS;
		// The constructor writes itself into objectmap at (X, Y), replacing whatever that cell
		// held.
		registerBlock(cGS);

		updateCoord();
	}

	public void updateCoord() {
		// Offsets are thousandths of a cell, e.g. x=3, mvX=500, zoomscale=40 gives pX = 40 * 3.5 =
		// 140.
		pX = CGS.zoomscale * (x + ((float) mvX / 1000));
		pY = CGS.zoomscale * (y + ((float) mvY / 1000));
	}

	public void doDraw(Canvas c) {
		try {
			int X, Y;
			X = (int) pX + CGS.currentX + CGS.gameRect.left;
			Y = (int) pY + CGS.currentY + CGS.gameRect.top;
			Matrix m;
			Bitmap bmp;
			// In mode 1 the bitmap is scaled by a Matrix to zoomscale pixels, taking RI.H when
			// zoomscale exceeds RI.A.B[0].width and RI.A otherwise; other modes draw RI.R unscaled
			// at X, Y.
			if (CGS.rendermode == 1) {
				m = new Matrix();
				float zoom;
				if (CGS.zoomscale > RI.A.B[0].width) {
					zoom = CGS.zoomscale / RI.H.B[0].width;
					bmp = getBmp(RI.H);
				} else {
					zoom = CGS.zoomscale / RI.A.B[0].width;
					bmp = getBmp(RI.A);
				}
				m.preTranslate(X, Y);
				m.preScale(zoom, zoom);
			} else {
				m = null;
				bmp = getBmp(RI.R);
			}

			// Skips bricks lying wholly off the canvas, using zoomscale as the brick's size in
			// pixels.
			if (CGS.zoomscale + X >= 0 && X < ScrHub.canvasW
					&& CGS.zoomscale + Y >= 0 && Y < ScrHub.canvasH) {
				// Subclasses that need alpha set thisP; everything else draws with the
				// controller's normalPaint.
				if (thisP == null) {
					drawBrick(c, X, Y, m, bmp);
				} else {
					drawBrick(c, X, Y, m, bmp, thisP);
				}
			}
		} catch (Exception e) {
		}
	}

	public void drawBrick(Canvas c, int X, int Y, Matrix resizer, Bitmap bmp) {
		drawBrick(c, X, Y, resizer, bmp, CGS.normalPaint);
	}

	public void drawBrick(Canvas c, int X, int Y, Matrix resizer, Bitmap bmp,
			Paint p) {
		if (resizer == null) {
			c.drawBitmap(bmp, X, Y, p);
		} else {
			c.drawBitmap(bmp, resizer, p);
		}
	}

	public abstract Bitmap getBmp(BrickBitmapCollector bC);

	public void registerBlock(GameController gs) {
		gs.objectmap[x][y] = this;
	}

	public void unregisterBlock(GameController gs) {
		gs.objectmap[x][y] = null;
	}

	/**
	 * Fills only an empty cell, so a real brick or another placeholder is never overwritten.
	 */
	public void registerPlaceholder(GameController gs, int xplus, int yplus) {
		if (gs.objectmap[x + xplus][y + yplus] == null)
			gs.objectmap[x + xplus][y + yplus] = new BrickPlaceholder(gs, x
					+ xplus, y + yplus, this);
	}

	private boolean isThereAnything(int X, int Y) {
		if (X >= 0 && X <= CGS.LO.w && Y <= CGS.LO.h && Y >= 0) {
			if (CGS.objectmap[X][Y] != null) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Puts the brick straight on cell (tX, tY), without passing the cells between.
	 */
	public void moveIt(boolean tr, float tX, float tY) {
		// The old neighbourhood is marked and the old cell and its placeholders vacated before x
		// and y change; mvX and mvY keep their values.
		selectToRedraw();
		unregisterBlock(CGS);
		clearPlaceholders();
		x = (int) tX;
		y = (int) tY;
		registerBlock(CGS);
	}

	public void doTheGravity(float milliseconds) {
		if (dbltack > 0) {
			dbltack = (int) (dbltack - milliseconds);
		}
		// On the last row the brick stops falling and jumps to row 0 of its column if that cell is
		// empty.
		if (CGS.LO.h <= y + 1) {
			falling = false;
			if (CGS.objectmap[x][0] == null) {
				moveIt(true, x, 0);
			}
		} else {
			if (isItAbleToFall() && !standingOnAnElevator()) {
				// Fall distance in thousandths of a cell, e.g. 20 ms gives 70.
				int ennyi = (int) (milliseconds * gravity);

				if (CGS.objectmap[x][y + 1] != null) {
					// If the brick below is still sliding down, this one is capped one unit above
					// it: below mvY 300, own mvY 250, step 70 would give 320, so the step becomes
					// 49 and mvY ends at 299.
					if (CGS.objectmap[x][y + 1].mvY > 0
							&& mvY + ennyi > CGS.objectmap[x][y + 1].mvY) {
						ennyi = CGS.objectmap[x][y + 1].mvY - mvY
								- 1;
					}
				}

				// A call with 0 ms is a probe, as from checkNeighbors: it updates falling and
				// links without moving anything.
				if (milliseconds > 0) {
					moveIt(0, ennyi);
				}
				updateCoord();
				if (standingOn != null) {
					standingOn.holdingThat = null;
				}
				standingOn = null;
				if (milliseconds > 0) {
					// Cancels any horizontal offset so a falling brick drops straight down.
					moveIt(-mvX, 0);
				}
				falling = true;
			} else {
				// Lands only when the cell below is taken by a brick whose offset is not ahead of
				// this one's.
				if (!canMoveThere(0, 1)
						&& CGS.objectmap[x][y + 1].mvY <= mvY) {
					boolean wasfalling = falling;
					falling = false;
					// checkNeighbors runs only on the first tick on a new support, not every frame
					// it rests there.
					if (milliseconds > 0
							&& CGS.objectmap[x][y + 1].holdingThat != this) {
						checkNeighbors();
					}
					CGS.objectmap[x][y + 1].holdingThat = this;
					standingOn = CGS.objectmap[x][y + 1];

					// An EBrick that is neither selected nor under the selection, and not on a
					// slippery block, copies its support's horizontal offset so it rides along.
					if (milliseconds > 0 && standingOn != null
							&& this instanceof EBrick
							&& CGS.selected != this
							&& CGS.selected != holdingThat
							&& !((EBrick) this).isItOnASlipperyBlock()) {
						moveIt(standingOn.mvX - this.mvX, 0);
						((EBrick) this).justMoving = 0;
					}
					// Vibration and sound fire only on the change from falling to resting, once
					// the 200 ms cooldown has run out.
					if (wasfalling && dbltack <= 0) {

						if (SettingsStore.getVibration()) {
							ScrHub.vib.vibrate(3);
						}
						RF
								.playSnd(
										RI.S.takk[type % 3],
										70.0, true);
						dbltack = 200;
					}
				}
			}
		}

	}

	/**
	 * Walks down the support chain through standingOn or the cell below. It stops at a
	 * placeholder, or at a lower brick whose mvY is greater (one moving away downward), and
	 * returns true on reaching an ElevatorBrick.
	 */
	public boolean standingOnAnElevator() {
		Brick b = this;
		boolean ok = false;

		while (b.standingOn != null
				|| (b.y + 1 < CGS.LO.h && CGS.objectmap[b.x][b.y + 1] != null)) {
			if (b.standingOn == null) {
				if (CGS.objectmap[b.x][b.y + 1].mvY > b.mvY) {
					break;
				}
				b = CGS.objectmap[b.x][b.y + 1];
			} else {
				b = b.standingOn;
			}
			if (b instanceof BrickPlaceholder) {
				break;
			}
			if (b instanceof ElevatorBrick) {
				ok = true;
				break;
			}
		}

		return ok;
	}

	/**
	 * Same walk as standingOnAnElevator but without the mvY check, looking for a TransporterBrick.
	 */
	public boolean standingOnATransporter() {
		Brick b = this;
		boolean ok = false;

		while (b.standingOn != null
				|| (b.y + 1 < CGS.LO.h && CGS.objectmap[b.x][b.y + 1] != null)) {
			if (b.standingOn == null) {
				b = CGS.objectmap[b.x][b.y + 1];
			} else {
				b = b.standingOn;
			}
			if (b instanceof BrickPlaceholder) {
				break;
			}
			if (b instanceof TransporterBrick) {
				ok = true;
				break;
			}
		}

		return ok;
	}

	protected boolean isThereSgWithGravity(int mX, int mY) {
		if (x + mX >= 0 && x + mX <= CGS.LO.w && y + mY <= CGS.LO.h
				&& y + mY >= 0) {
			return CGS.objectmap[x + mX][y + mY].BP.gravity;
		} else {
			return false;
		}
	}

	/**
	 * True when a row exists below and the cell there is free, holds this brick's own placeholder,
	 * or holds a brick already further down than this one.
	 */
	public boolean isItAbleToFall() {
		return ((y + 1 < CGS.LO.h) && (canMoveThere(0, 1) || CGS.objectmap[x][y + 1].mvY > mvY));
	}

	/**
	 * Cells outside the grid count as blocked; the brick's own placeholders count as free, so its
	 * reservations never block its own slide.
	 */
	public boolean canMoveThere(int mX, int mY) {
		if (x + mX >= 0 && x + mX < CGS.LO.w && y + mY < CGS.LO.h
				&& y + mY >= 0) {
			if (CGS.objectmap[x + mX][y + mY] == null
					|| CGS.objectmap[x + mX][y + mY].itsfor == this) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Empty hook, called when a brick settles into a cell; EBrick overrides it for matching.
	 */
	protected void checkNeighbors() {
	}

	public void selectToRedraw() {
		selectToRedraw(1);
	}

	/**
	 * Range 1 covers the 3x3 block around the brick and range 2 covers 5x5; every brick found gets
	 * redraw=3, and empty or offset cells are flagged in drawAreas.
	 */
	public void selectToRedraw(int range) {
		if (CGS.predraw) {
			int i, j;
			for (i = -range; i <= range; i++) {
				if (x + i >= 0 && x + i < CGS.LO.w) {
					for (j = -range; j <= range; j++) {
						if (y + j < CGS.LO.h && y + j >= 0) {
							if (CGS.objectmap[x + i][y + j] != null) {
								CGS.objectmap[x + i][y + j].redraw = 3;
								if (CGS.objectmap[x + i][y + j].mvX != 0
										|| CGS.objectmap[x + i][y + j].mvY != 0) {
									CGS.LBD.drawAreas[x + i][y + j] = 3;
								}
							} else {
								CGS.LBD.drawAreas[x + i][y + j] = 3;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Crossing a cell drops the remainder: mvX 950 plus 101 gives 1051, which resets mvX to 0 and
	 * increments x.
	 */
	public void moveIt(int mX, int mY) {
		if (!(mX == 0 && mY == 0)) {
			if (!(this instanceof BrickPlaceholder)) {
				selectToRedraw();
			}
		}
		mvX = mvX + mX;
		mvY = mvY + mY;
		// Back at zero offset, reservations are released and the settled brick checks its
		// neighbours.
		if (mvY == 0 && mvX == 0) {
			clearPlaceholders();
			checkNeighbors();
		}
		if (mvX >= 1000) {
			mvX = 0;
			unregisterBlock(CGS);
			clearPlaceholders();
			x++;
			registerBlock(CGS);
			checkNeighbors();
		}
		if (mvX <= -1000) {
			mvX = 0;
			unregisterBlock(CGS);
			clearPlaceholders();
			x--;
			registerBlock(CGS);
			checkNeighbors();
		}
		if (mvY >= 1000) {
			mvY = 0;
			unregisterBlock(CGS);
			clearPlaceholders();
			y++;
			registerBlock(CGS);
			checkNeighbors();
		}
		if (mvY <= -1000) {
			mvY = 0;
			unregisterBlock(CGS);
			clearPlaceholders();
			y--;
			registerBlock(CGS);
			checkNeighbors();
		}

		// Placeholders go in the direction of the offset, both straight and diagonal cells, e.g.
		// mvX>0 and mvY>0 reserve (x+1, y+1) and (x, y+1).
		if (mvY < 0) {
			if (mvX < 0) {
				registerPlaceholder(CGS, -1, -1);
				registerPlaceholder(CGS, 0, -1);
			} else if (mvX > 0) {
				registerPlaceholder(CGS, 1, -1);
				registerPlaceholder(CGS, 0, -1);
			} else {
				registerPlaceholder(CGS, 0, -1);
			}
		} else if (mvY > 0) {
			if (mvX < 0) {
				registerPlaceholder(CGS, -1, 1);
				registerPlaceholder(CGS, 0, 1);
			} else if (mvX > 0) {
				registerPlaceholder(CGS, 1, 1);
				registerPlaceholder(CGS, 0, 1);
			} else {
				registerPlaceholder(CGS, 0, 1);
			}
		} else {
			if (mvX < 0) {
				registerPlaceholder(CGS, -1, 0);
			} else if (mvX > 0) {
				registerPlaceholder(CGS, 1, 0);
			}
		}

	}

	public void doEvents(long ms) {
		// A movable brick above whose offset is further down than this one's is pulled back to
		// match, so it never overlaps this brick.
		if (isThereAnything(x, y - 1) && CGS.objectmap[x][y - 1].BP.movable) {
			if (CGS.objectmap[x][y - 1].mvY > mvY) {
				CGS.objectmap[x][y - 1].moveIt(0, mvY
						- CGS.objectmap[x][y - 1].mvY);
			}
		}
		// The holdingThat link stays only while the cell above holds a brick with gravity;
		// otherwise both links are cut.
		if (!canMoveThere(0, -1) && isThereSgWithGravity(0, -1)) {
		} else {
			if (holdingThat != null) {
				holdingThat.standingOn = null;
				holdingThat = null;
			}
		}

		// An EBrick resting on a support without gravity is carried sideways with it unless
		// selected or on a slippery block.
		if (standingOn != null && this instanceof EBrick
				&& CGS.selected != this
				&& standingOn.mvX != this.mvX
				&& !standingOn.BP.gravity && !((EBrick) this).isItOnASlipperyBlock()) {
			moveIt(standingOn.mvX - this.mvX, 0);
		}

	}

	/**
	 * canMoveThere is true only for empty cells and this brick's own placeholders, so only those
	 * are nulled; the brick's own cell survives because its itsfor is not this.
	 */
	protected void clearPlaceholders() {
		int i, j;
		for (i = -1; i <= 1; i++) {
			for (j = -1; j <= 1; j++) {
				if (canMoveThere(i, j)) {
					CGS.objectmap[x + i][y + j] = null;
				}
			}
		}
	}
}
