/*
 * Runs one level's play session: it builds Brick objects from the level grid, advances them each
 * physics tick, draws them, and turns touches into brick selection, panning and zoom. Touch
 * handlers only set targets (tozoom, toX, toY and a brick's destX), and doPhysics applies them. In
 * each tick doPhysics eases zoomscale, currentX and currentY halfway toward those targets, then
 * runs gravity, moves and events for each brick, and removes the bricks queued in delObjects.
 * doDraw redraws only bricks that still have a redraw count, unless completeredraw forces a full
 * frame. The constructor needs LO and the ScrHub canvas size before reset computes the view.
 */
package hu.jalraria.energybricks.thegame;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;

import hu.jalraria.energybricks.core.Geometry;
import hu.jalraria.energybricks.core.ScrHub;
import hu.jalraria.energybricks.datamanager.GV;
import hu.jalraria.energybricks.datamanager.LevelObject;
import hu.jalraria.energybricks.datamanager.SettingsStore;
import hu.jalraria.energybricks.leveleditor.LevelEdEditorScreen;
import hu.jalraria.energybricks.resourcestorage.RI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class GameController {

	/**
	 * The brick under the player's finger. It is set on ACTION_DOWN over a movable EBrick and
	 * cleared on release or when the touch leaves the grid.
	 */
	public EBrick selected;

	public boolean movingpiece = false; // a selected brick is on its way to destX

	public int rendermode = 0; // 0: normal, 1: zooming or scrolling

	/**
	 * When this is zero the level ends: doPhysics shows the end dialog, or doDraw shows an overlay
	 * when the level was started from the editor.
	 */
	public int numberofbricks = 0;

	public int[] numberofbrick;

	public float zooom; // zoomscale per pointer distance at pinch start
	public int currentX, currentY; // xscreen=x*zoomscale+currentX+gameRect.left
	public int zoomscale;
	/**
	 * The fit-to-screen zoom computed by reset; correctZoom lets tozoom fall at most 10 below it.
	 */
	private int alapzoom;


	/**
	 * Counts up in doPhysics until it reaches doubleTapSpeed and is reset to 0 by non-double-tap
	 * touches. A down event arriving while it is between 10 and 200 counts as a double tap.
	 */
	private int doubleTapTime = doubleTapSpeed;
	private static final int doubleTapSpeed = 200;
	private boolean dtpZoomed = false;
	/**
	 * The targets that doPhysics eases zoomscale, currentX and currentY toward.
	 */
	public int toX, toY, tozoom;
	private static final int zoomspeed = 2;
	private static final int movespeed = 2;

	public boolean fromEditor = false;

	public TheGameScreen TGS;

	public boolean timeisrunning;

	public Rect gameRect;

	/**
	 * Indexes 0 and 1 hold the pinch start points; index 2 holds the last position of a one-finger
	 * slide.
	 */
	public Point[] pointers = new Point[3];
	public float originalX, originalY; // slide
	public float originalscpointerx, originalscpointery; // slide
	/**
	 * 0 means no finger, 1 a one-finger slide, 2 a pinch, and -1 a selected brick being dragged.
	 */
	public int pointersdown;
	public List<Brick> objects = new LinkedList<Brick>();
	public int min, sec, millisec; // timer
	Paint levelNumberPaint = new Paint(), selectionPaint = new Paint(), overlayBackgroundPaint = new Paint(), overlayTextPaint = new Paint();
	/**
	 * Frames still to draw in full; doDraw counts it down once per frame.
	 */
	public int completeredraw = 2;
	/**
	 * Bricks to remove after the physics loop, so that objects is not changed while it is being
	 * iterated.
	 */
	public List<Brick> delObjects = new ArrayList<Brick>();

	private boolean waitingforRestart = false;

	public Paint normalPaint;

	/**
	 * The cell lookup used by touch handling, sized one larger than the level in each direction.
	 */
	public Brick[][] objectmap;

	boolean predraw = false;
	boolean dbltapzoom = true;

	public StartEndDialog SED;

	public LevelObject LO;

	private StatusBar SB;

	public LevelBackgroundDrawer LBD;

	public GameController(LevelObject l, TheGameScreen tGS) {

		predraw = SettingsStore.getPredraw();

		TGS = tGS;
		SED = new StartEndDialog(this);

		if (TheGameScreen.wheretoGoBack instanceof LevelEdEditorScreen) {
			fromEditor = true;
		}

		LO = l;

		SB = new StatusBar(this);
		LBD = new LevelBackgroundDrawer(this);

		normalPaint = new Paint();

		reset();

		objectmap = new Brick[LO.w + 1][LO.h + 1];

		createObjects();

		min = 0;
		sec = 0;
		millisec = 0;

	}

	public void doDraw(Canvas c) {

		Brick obj;

		// Without a predrawn background, or while the start dialog shows, every brick is drawn on
		// every frame.
		if (SED.startDialog || !predraw) {

			completeredraw = 1;

		}

		if (predraw) {

			LBD.doDraw(c);

		} else {

			try {

				TheGameScreen.BTG.drw.setBounds(0,
						(int) -TheGameScreen.BTG.currentmyscale,
						ScrHub.canvasW, ScrHub.canvasH);
				TheGameScreen.BTG.drw.draw(c);

			} catch (Exception e) {

			}

		}

		// Read once, so the null checks and uses below refer to the same brick even if selected
		// changes meanwhile.
		final EBrick safeSelected = selected;
		if (safeSelected != null) {

			safeSelected.selectToRedraw();

		}

		Iterator<Brick> iter = objects.iterator();

		// A brick draws when its redraw counter is positive or a full redraw is pending, and each
		// counter drops by one per frame.
		for (int i = 0; i < objects.size(); i++) {
			obj = iter.next();

			if (((obj.redraw > 0) || (completeredraw > 0)))
				obj.doDraw(c);

			if (obj.redraw > 0)
				obj.redraw--;
		}

		if (completeredraw > 0)
			completeredraw--;

		if (safeSelected != null && rendermode == 0) {

			// The marker sits a quarter tile up and left of the brick, e.g. 16 px at zoomscale 64.
			// It is hidden while rendermode is 1.
			c.drawBitmap(
					RI.R.Blsel.bmp,
					Math.round(safeSelected.pX + currentX
							+ gameRect.left - zoomscale * 0.25),
					Math.round(safeSelected.pY + currentY
							+ gameRect.top - zoomscale * 0.25), selectionPaint);

		}

		SED.doDraw(c);

		// A level tested from the editor stops the timer and shows this overlay instead of the end
		// dialog.
		if ((numberofbricks == 0) && fromEditor) {

			timeisrunning = false;

			overlayTextPaint.setTextAlign(Paint.Align.CENTER);
			overlayTextPaint.setTextSize(32);
			overlayTextPaint.setAntiAlias(true);
			overlayTextPaint.setColor(Color.WHITE);
			overlayTextPaint.setStrokeWidth(3);
			overlayTextPaint.setStyle(Paint.Style.STROKE);
			overlayTextPaint.setTypeface(RI.G.fontTypeFace);

			overlayBackgroundPaint.setColor(Color.BLACK);
			overlayBackgroundPaint.setAlpha(128);

			c.drawRect(20, ScrHub.canvasH / 2 - 60, ScrHub.canvasW - 20,
					ScrHub.canvasH / 2 + 60, overlayBackgroundPaint);
			c.drawRect(20, ScrHub.canvasH / 2 - 60, ScrHub.canvasW - 20,
					ScrHub.canvasH / 2 + 60, overlayTextPaint);
			c.drawText("Level completed", ScrHub.canvasW / 2,
					ScrHub.canvasH / 2 - 3, overlayTextPaint);

		}

		SB.doDraw(c);

		if (!fromEditor) {
			// The level number is shown 1-based near the top-right corner, sized at a sixteenth of
			// the canvas width.
			levelNumberPaint.setTextSize(ScrHub.canvasW / 16);
			levelNumberPaint.setTypeface(RI.G.fontTypeFace);
			levelNumberPaint.setAntiAlias(true);
			levelNumberPaint.setColor(Color.WHITE);
			levelNumberPaint.setAlpha(64);

			c.drawText(String.valueOf(LO.levelnr + 1),
					ScrHub.canvasW - (ScrHub.canvasW / 10), ScrHub.canvasW / 10,
					levelNumberPaint);
		}
	}

	public void doPhysics(long milliseconds) {

		// While a dialog is up, only the dialog advances; a pending restart hides the end dialog
		// and restarts at once.
		if (SED.startDialog || SED.endDialog) {
			SED.doEvents(milliseconds);

			if (SED.endDialog && waitingforRestart) {
				SED.hideEndDialog();
				restartLevel();
			}
		} else {
			if (SB.touched) {
				SB.touchevents(milliseconds);
			}

			if ((numberofbricks == 0) && !fromEditor) {

				timeisrunning = false;

				SED.showEndDialog();

			}

			if (doubleTapTime < doubleTapSpeed) {
				doubleTapTime += milliseconds;
			}

			if (timeisrunning) {
				// Carries milliseconds into seconds and seconds into minutes, e.g. 59 s 950 ms
				// plus 100 ms becomes 1 min 0 s 50 ms.
				millisec += milliseconds;
				while (millisec >= 1000) {
					millisec -= 1000;
					sec += 1;
				}
				while (sec >= 60) {
					sec = sec - 60;
					min += 1;
				}
			}

			Iterator<Brick> iter = objects.iterator();
			int tozoomscale, tocurrentX, tocurrentY;

			// At rest, bricks render normally, and a full frame is drawn twice when
			// RI.R.generate(zoomscale) returns true.
			if ((zoomscale == tozoom) && (currentX == toX)
					&& (currentY == toY)) { // not zooming, not scrolling
				rendermode = 0;

				if (RI.R.generate(zoomscale))
					completeredraw = 2;

			} else {
				// Each tick moves half the remaining distance and snaps once half rounds to 0:
				// zoomscale 40 toward 50 goes 45, 47, 48, 49, 50.
				tozoomscale = (tozoom - zoomscale) / 2;
				tocurrentX = (toX - currentX) / 2;
				tocurrentY = (toY - currentY) / 2;
				if (tozoomscale == 0) {
					zoomscale = tozoom;
				} else {
					zoomscale += tozoomscale;
				}
				if (tocurrentX == 0) {
					currentX = toX;
				} else {
					currentX += tocurrentX;
				}
				if (tocurrentY == 0) {
					currentY = toY;
				} else {
					currentY += tocurrentY;
				}
				updateAllCoord();

				if (TGS.loaded && predraw)
					LBD.reset();

				rendermode = 1;

				completeredraw = 2;
			}

			// For each brick the order is gravity, then EBrick movement, then the brick's own
			// events, such as the ElevatorBrick state machine.
			for (int i = 0; i < objects.size(); i++) {
				Brick object = iter.next();
				// gravity
				if (object.BP.gravity) {
					object.doTheGravity(milliseconds);
				}
				if (object instanceof EBrick) {
					((EBrick) object).doMove();
				}
				object.doEvents(milliseconds);
			}
			updateAllCoord();

			// Removals run only after the loop so the iterator above stays valid.
			for (Brick b : delObjects) {
				objects.remove(b);
			}
			delObjects.clear();
			LavaBrick.animateEm(milliseconds);

			if (waitingforRestart) {
				restartLevel();
			}
		}
	}

	public void updateAllCoord() {

		for (Brick b : objects) {
			b.updateCoord();
		}
		return;
	}

	/**
	 * Rebuilds gameRect above the status bar and picks the largest whole tile size that fits the
	 * level. Example: a 700x1000 rect and a 10x20 level give zsw 70 and zsh 50, so zoomscale 50
	 * and currentX (700-500)/2 = 100. The targets are set equal, so no easing runs.
	 */
	public void reset() { // run it when display resetted
		SB.reset();

		dbltapzoom=SettingsStore.getDbltapzoom();

		if (ScrHub.canvasH > ScrHub.canvasW) {
			gameRect = new Rect(10, 10, ScrHub.canvasW - 10, ScrHub.canvasH
					- StatusBar.padding * 2 - StatusBar.vheight);
		} else {
			gameRect = new Rect(10, 10, ScrHub.canvasW - 10, ScrHub.canvasH
					- StatusBar.padding * 2 - StatusBar.vheight);
		}

		int zsw = gameRect.width() / LO.w;
		int zsh = gameRect.height() / LO.h;

		if (zsw < zsh) {
			zoomscale = zsw;
			currentX = 0;
			currentY = (gameRect.height() - zoomscale * LO.h) / 2;
		} else if (zsh < zsw) {
			zoomscale = zsh;
			currentX = (gameRect.width() - zoomscale * LO.w) / 2;
			currentY = 0;
		} else {
			zoomscale = zsw;
			currentX = 0;
			currentY = 0;
		}
		zoomscale = (zsw > zsh ? zsh : zsw);
		alapzoom = zoomscale;

		tozoom = zoomscale;
		toX = currentX;
		toY = currentY;

		correctZoom();
		completeredraw = 2;

		if (TGS.loaded && predraw)
			LBD.reset();

		SED.makeRect();

		// The background image is chosen by level number modulo 3, giving 0, 1 or 2.
		TheGameScreen.BTG.imgid = LO.levelnr % 3;

	}

	/**
	 * Creates one brick for each known code in LO.data[y][x]; any other code leaves the cell
	 * empty. EBrick codes 16 to 24 pass 0 to 8 as the last argument, and numberofbrick is reset
	 * with 9 entries. It also clears any pending restart.
	 */
	public void createObjects() {

		Brick br;

		objects.clear();
		numberofbrick = new int[9];

		for (int y = 0; y < LO.h; y++) {
			for (int x = 0; x < LO.w; x++) {
				switch (LO.data[y][x]) {
				case 1:
					br = new WallBrick(this, x, y, 1);
					objects.add(br);
					break;

				case 2: // lift
					br = new ElevatorBrick(this, x, y, 2);
					objects.add(br);
					break;

				case 3: // tranasporter
					br = new TransporterBrick(this, x, y, 2);
					objects.add(br);
					break;
				case 8:
					br = new BrickWallBrick(this, x, y, 8);
					objects.add(br);
					break;
				case 9:
					br = new BrickWallBrick(this, x, y, 9);
					objects.add(br);
					break;
				case 10:
					br = new BrickWallBrick(this, x, y, 10);
					objects.add(br);
					break;
				case 11:
					br = new BrickWallBrick(this, x, y, 11);
					objects.add(br);
					break;
				case 12:
					br = new BrickWallBrick(this, x, y, 12);
					objects.add(br);
					break;
				case 13:
					br = new BrickWallBrick(this, x, y, 13);
					objects.add(br);
					break;
				case 14:
					br = new BrickWallBrick(this, x, y, 14);
					objects.add(br);
					break;
				case 15:
					br = new BrickWallBrick(this, x, y, 15);
					objects.add(br);
					break;

				case 16:
					br = new EBrick(this, x, y, 16, 0);
					objects.add(br);
					break;
				case 17:
					br = new EBrick(this, x, y, 17, 1);
					objects.add(br);
					break;
				case 18:
					br = new EBrick(this, x, y, 18, 2);
					objects.add(br);
					break;
				case 19:
					br = new EBrick(this, x, y, 19, 3);
					objects.add(br);
					break;
				case 20:
					br = new EBrick(this, x, y, 20, 4);
					objects.add(br);
					break;
				case 21:
					br = new EBrick(this, x, y, 21, 5);
					objects.add(br);
					break;
				case 22:
					br = new EBrick(this, x, y, 22, 6);
					objects.add(br);
					break;
				case 23:
					br = new EBrick(this, x, y, 23, 7);
					objects.add(br);
					break;
				case 24:
					br = new EBrick(this, x, y, 24, 8);
					objects.add(br);
					break;

				case 32:
					br = new WallBrick(this, x, y, 32);
					objects.add(br);
					break;
				case 33:
					br = new WallBrick(this, x, y, 33);
					objects.add(br);
					break;
				case 34:
					br = new WallBrick(this, x, y, 34);
					objects.add(br);
					break;
				case 35:
					br = new WallBrick(this, x, y, 35);
					objects.add(br);
					break;
				case 36:
					br = new WallBrick(this, x, y, 36);
					objects.add(br);
					break;
				}
			}
		}
		waitingforRestart = false;
	}

	public void onTouch(MotionEvent e) {

		int action = e.getAction();
		int actionCode = action & MotionEvent.ACTION_MASK;

		if (dbltapzoom) {
			
			// A very large or very small zoom steps by a factor of 5; otherwise taps alternate
			// between zooming in by 3 and out by 3, e.g. 64 becomes 192.
			if ((actionCode == MotionEvent.ACTION_DOWN) && (doubleTapTime < doubleTapSpeed) && (doubleTapTime > 10)) {

				// double tap
				doubleTapTime=doubleTapSpeed;

				if (zoomscale > 128) {
					tozoom = zoomscale / 5;
				} else if (zoomscale < 24) {
					tozoom = zoomscale * 5;
				} else if (dtpZoomed) {
					tozoom = zoomscale / 3;
				} else {
					tozoom = zoomscale * 3;
				}

				dtpZoomed = !dtpZoomed;

				// Puts the tapped level point at the view centre: tapping level x 5 with tozoom
				// 100 and width 600 gives toX = -(500-300) = -200.
				toX = -(int) (((e.getX() - currentX - gameRect.left)
						/ zoomscale * tozoom - gameRect.width() / 2));
				toY = -(int) (((e.getY() - currentY - gameRect.top)
						/ zoomscale * tozoom - gameRect.height() / 2));

			} else {

				// Any other event restarts the double-tap clock.
				doubleTapTime = 0;

			}

		}

		// The first touch dismisses the start dialog and starts the timer.
		if (SED.startDialog) {

			SED.hideStartDialog();

			completeredraw = 3;
			timeisrunning = true;

		}

		if (SED.endDialog) {

			SED.hideEndDialog();

			completeredraw = 3;

			// After the last level it returns to the previous screen; otherwise it opens the next
			// level.
			if (LO.levelnr + 1 == GV.LP.levelscount) {

				ScrHub.switchTo(TheGameScreen.wheretoGoBack);

			} else {

				ScrHub.switchTo(new TheGameScreen(
						GV.LP.levels[LO.levelnr + 1]));

			}

		} else {

			// The status bar keeps the touch until the finger lifts or a second finger lands.
			if (SB.touched
					&& (actionCode == MotionEvent.ACTION_UP || actionCode == MotionEvent.ACTION_POINTER_1_DOWN)) {
				SB.untouch();
			} else if (SB.touched && actionCode == MotionEvent.ACTION_MOVE) {
				// the status bar keeps the touch, nothing to do
			} else {

				// T:feleslegesen ellenörzük mindig
				if (Geometry.rectContains(SB.r, e.getX(), e.getY())
						&& actionCode == MotionEvent.ACTION_DOWN) {

					SB.touch();

				} else {

					// A second finger while a brick is dragged drops the selection and hands over
					// to pinch handling.
					if (pointersdown == -1
							&& actionCode == MotionEvent.ACTION_POINTER_1_DOWN) {
						if (selected != null) {
							selected.stopMoving();
							selected.selectToRedraw();
						}

						selected = null;
						pointersdown = 1;
					} else if (pointersdown == 0 || pointersdown == -1) {

						float whereX, whereY;
						// Converts screen to level cell coordinates by undoing the pan offset and
						// dividing by the tile size.
						whereX = (e.getX() - currentX - gameRect.left)
								/ zoomscale;
						whereY = (e.getY() - currentY - gameRect.top)
								/ zoomscale;
						if (whereX >= 0 && whereX < LO.w && whereY >= 0
								&& whereY < LO.h) {
							switch (actionCode) {
							case MotionEvent.ACTION_DOWN:
								// Grabbing a movable EBrick returns early, so no panning starts.
								Brick t = objectmap[(int) whereX][(int) whereY];
								if (t != null && t.BP.movable
										&& t instanceof EBrick) {
									selected = (EBrick) t;
									pointersdown = -1;

									if (selected != null) {

										pointers[0] = new Point((int) e.getX(0),
												(int) e.getY(0));
										pointers[2] = new Point((int) e.getX(0),
												(int) e.getY(0));

									}
									return;
								}
								break;
							case MotionEvent.ACTION_UP:
								if (selected != null) {
									selected.stopMoving(); // ⇒ redraw
									selected.selectToRedraw();
								}
								pointersdown = 0;
								selected = null;
								break;
							case MotionEvent.ACTION_MOVE:
								if (selected != null) {
									// Dragging only sets a target column; EBrick.doMove in
									// doPhysics does the moving.
									selected.destX = (int) whereX;
									return;
								}
								pointersdown = 0;
								selected = null;
								break;
							}
						} else {
							// A touch outside the level grid drops any selection.
							if (selected != null) {
								selected.stopMoving();
							}
							selected = null;
						}
					}

					// Touches not claimed by a brick pan or zoom the view.
					if (selected == null) {
						onResizeOrMove(e);
					}
				}
			}
		}
	}

	public void loaded() {
		SED.showStartDialog();
	}

	public void onResizeOrMove(MotionEvent e) {
		int action = e.getAction();
		int actionCode = action & MotionEvent.ACTION_MASK;

		switch (actionCode) {

		case MotionEvent.ACTION_DOWN:
			pointersdown = 1;
			pointers[0] = new Point((int) e.getX(0), (int) e.getY(0));
			pointers[2] = new Point((int) e.getX(0), (int) e.getY(0)); // touch/slide
			break;

		case MotionEvent.ACTION_UP:
			pointersdown = 0;
			correctZoom();
			break;

		case MotionEvent.ACTION_POINTER_1_DOWN:
			pointersdown = 2;
			// A second finger without a recorded first one is ignored.
			if (pointers[0] == null) {
				pointersdown = 0;
				return;
			}
			pointers[1] = new Point((int) e.getX(1), (int) e.getY(1));
			if ((pointers[0] != null) && (pointers[1] != null)
					&& (pointers[0].x == pointers[1].x)
					&& (pointers[0].y == pointers[1].y)) {
				pointersdown = 1;
			}
			// zooom is zoom per pixel of finger distance: at zoom 40 with fingers 200 px apart,
			// spreading them to 300 px gives tozoom 60.
			zooom = zoomscale
					/ Geometry.pyth(pointers[0].x - pointers[1].x,
							pointers[0].y - pointers[1].y); // zoom

			// The start pan and the midpoint are stored in level units, so the level point under
			// the fingers' midpoint stays there while zooming.
			originalX = (float) currentX / zoomscale;
			originalY = (float) currentY / zoomscale; // slide
			originalscpointerx = (float) ((pointers[0].x + pointers[1].x) / 2)
					/ zoomscale;
			originalscpointery = (float) ((pointers[0].y + pointers[1].y) / 2)
					/ zoomscale; // slide/zoom
			break;
		case MotionEvent.ACTION_POINTER_1_UP:
			pointersdown = 1;
			break;
		}
		if (pointersdown == 2 && actionCode == MotionEvent.ACTION_MOVE) { // 2 pointers
			tozoom = (int) (Geometry.pyth(e.getX(0) - e.getX(1), e.getY(0)
					- e.getY(1)) * zooom);
			// The pinch range is 10 to 256; correctZoom narrows it on release.
			if (tozoom < 10)
				tozoom = 10; // Min zoom
			if (tozoom > 256)
				tozoom = 256;
			toX = (int) ((e.getX(0) + e.getX(1)) / 2 - originalscpointerx
					* zoomscale)
					+ (int) (originalX * zoomscale);
			toY = (int) ((e.getY(0) + e.getY(1)) / 2 - originalscpointery
					* zoomscale)
					+ (int) (originalY * zoomscale);
			updateAllCoord();
		} else if (pointersdown == 1 && actionCode == MotionEvent.ACTION_MOVE) { // 1 pointer
			if (pointers[2] == null)
				return;

			// The finger's movement since the last event is applied on each axis only if canSlideX
			// or canSlideY allows the result.
			int totoX = toX + (int) (e.getX()) - pointers[2].x;
			if (canSlideX(totoX)) {
				toX = totoX;
			}
			int totoY = toY + (int) (e.getY()) - pointers[2].y;
			if (canSlideY(totoY)) {
				toY = totoY;
			}
			pointers[2].x = (int) e.getX();
			pointers[2].y = (int) e.getY(); // slide
			updateAllCoord();
		}
	}

	/**
	 * Clamps tozoom to between alapzoom-10 and 200. A level smaller than the view on an axis is
	 * centred; a larger one is clamped so no margin shows, e.g. a height of 1000 with 20 rows at
	 * 60 keeps toY between -200 and 0.
	 */
	void correctZoom() { // mentsd el a zoomscale-t is!!
		if (tozoom < (alapzoom) - 10) {
			tozoom = (alapzoom) - 10;
		}
		if (tozoom > 200) {
			tozoom = 200;
		}

		if (gameRect.height() - tozoom * LO.h > 0) {
			toY = (gameRect.height() - tozoom * LO.h) / 2;
		} else {
			if (toY > 0) {
				toY = 0;
			}
			if (toY < -(tozoom * LO.h - gameRect.height())) {
				toY = -(tozoom * LO.h - gameRect.height());
			}
		}

		if (gameRect.width() - tozoom * LO.w > 0) {
			toX = (gameRect.width() - tozoom * LO.w) / 2;
		} else {
			if (toX > 0) {
				toX = 0;
			}

			if (toX < -(tozoom * LO.w - gameRect.width())) {
				toX = -(tozoom * LO.w - gameRect.width());
			}
		}
	}

	/**
	 * Allows sliding only when the level is at least as wide as the view and x keeps both edges
	 * covered; canSlideY does the same for height.
	 */
	private boolean canSlideX(int x) {
		if ((gameRect.width() - tozoom * LO.w <= 0)
				&& (x <= 0 && x >= -(tozoom * LO.w - gameRect.width()))) {
			return true;
		} else {
			return false;
		}
	}

	private boolean canSlideY(int y) {
		if ((gameRect.height() - tozoom * LO.h <= 0)
				&& (y <= 0 && y >= -(tozoom * LO.h - gameRect.height()))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Rebuilds the view and bricks from LO and restarts the timer from zero. It is called from
	 * doPhysics, so the rebuild happens between ticks.
	 */
	private void restartLevel() {
		min = 0;
		sec = 0;
		millisec = 0;
		timeisrunning = false;
		completeredraw = 3;

		reset();

		numberofbricks = 0;

		objectmap = new Brick[LO.w + 1][LO.h + 1];

		createObjects();

		updateAllCoord();

		if (TGS.loaded && predraw)
			LBD.reset();

		rendermode = 1;
		completeredraw = 2;

		completeredraw = 3;
		timeisrunning = true;

	}

	/**
	 * Only sets a flag; doPhysics performs the restart on its next tick.
	 */
	public void retryLevel() {
		waitingforRestart = true;
	}

}
