/*
 * Shows a loading screen until the game resources are ready, then hands drawing, physics and input
 * to a GameController built from the chosen level. The first doDraw call starts run on a new
 * thread. run loads each resource group in turn, raising loadst and redrawing once after each step
 * so the progress bar grows. It then sets loaded, recreates the view thread, resets the controller
 * and starts music. loop and the game branch of doDraw do nothing until loaded is true.
 */
package hu.jalraria.energybricks.thegame;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import hu.jalraria.energybricks.core.MainWindow;
import hu.jalraria.energybricks.core.ScrHub;
import hu.jalraria.energybricks.core.ScrView;
import hu.jalraria.energybricks.datamanager.LevelObject;
import hu.jalraria.energybricks.resourcestorage.BackgroundTileGen;
import hu.jalraria.energybricks.resourcestorage.GRM;
import hu.jalraria.energybricks.resourcestorage.GameRes;
import hu.jalraria.energybricks.resourcestorage.GameSound;
import hu.jalraria.energybricks.resourcestorage.HGameRes;
import hu.jalraria.energybricks.resourcestorage.JukeBox;
import hu.jalraria.energybricks.resourcestorage.LevelBackgroundRes;
import hu.jalraria.energybricks.resourcestorage.RI;
import hu.jalraria.energybricks.resourcestorage.ResLoader;

/**
 * Class to show the game itself (no menu, settings etc.)
 * after level choice. It is created with the level to play.
 *
 */
public class TheGameScreen implements ScrView, Runnable {

	public GameController CGS;
	public boolean loaded = false;
	public boolean loading = false;
	/**
	 * Counts finished loading steps from 0 to 6; the white bar spans logo width / 6 * loadst, so
	 * at 3 it covers half the logo.
	 */
	public int loadst = 0;
	/**
	 * Static, so it holds whatever screen was last assigned; the Back key switches to it.
	 */
	public static ScrView wheretoGoBack;
	/**
	 * Static and replaced each time a screen is constructed, so it belongs to the most recent
	 * game.
	 */
	public static BackgroundTileGen BTG;
	Paint paint = new Paint();
	
	private int levelnr;

	public TheGameScreen(LevelObject LevObj) {
		BTG = new BackgroundTileGen();
		CGS = new GameController(LevObj, this);
		levelnr = LevObj.levelnr;
	}

	
	
	@Override
	public String getType() {
		return null;
	}

	@Override
	public void init() {


	}

	@Override
	public void end() {
		JukeBox.stop();
		
	}

	@Override
	public void pause() {
		JukeBox.stop();

	}

	@Override
	public void restore() {
		// The level number modulo 3 picks the track, so level 7 plays jukebox[1].
		JukeBox.playbgMus(JukeBox.jukebox[levelnr % 3]);

	}

	@Override
	public void doDraw(Canvas canvas) {
		if (!loaded) {
			// load screen stuff:
			paint.setColor(Color.BLACK);
			canvas.drawRect(0, 0, ScrHub.canvasW, ScrHub.canvasH, paint);
			paint.setColor(Color.WHITE);
			paint.setAntiAlias(true);
			paint.setTypeface(RI.G.fontTypeFace);
			paint.setTextSize(32);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawBitmap(RI.G.logo.bmp,
					(ScrHub.canvasW - RI.G.logo.width) / 2f,
					ScrHub.canvasH / 2, paint);
			paint.setColor(Color.GRAY);

			 // progress bar below the logo
			 paint.setStrokeWidth(3);
			 // Places the bar 1.2 logo heights below the canvas middle; with canvasH 800 and logo
			 // height 100 that is 520.
			 int lineY = (int) (ScrHub.canvasH / 2 +
			 RI.G.logo.height * 1.2);
			 canvas.drawLine((ScrHub.canvasW -
			 RI.G.logo.width) / 2f, lineY,
			 (ScrHub.canvasW + RI.G.logo.width) / 2f, lineY,
			 paint);
			 paint.setColor(Color.WHITE);
			 canvas.drawLine((ScrHub.canvasW -
			 RI.G.logo.width) / 2f, lineY,
			 (ScrHub.canvasW - RI.G.logo.width) / 2f +
			 RI.G.logo.width / 6f * loadst, lineY, paint);

			// doDraw runs every frame and run itself calls drawOnce, so this flag keeps a second
			// loader thread from starting.
			if (!loading) {
				new Thread(this).start();
				loading = true;
			}
		} else {
			BTG.generate(CGS.zoomscale);
			CGS.doDraw(canvas);
		}
	}

	@Override
	public void loop(long elapsedTime) {
		if (loaded) {
			BTG.animate(elapsedTime);
			CGS.doPhysics(elapsedTime);
		}
	}

	@Override
	public boolean touchEvent(MotionEvent event) {
		CGS.onTouch(event);
		return true;
	}

	@Override
	public boolean keyEvent(int keyCode, KeyEvent msg, int keyEventActionType) {
		// only key releases are handled here:
		if (keyEventActionType == KeyEvent.ACTION_UP) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				ScrHub.switchTo(wheretoGoBack);
			}
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				// Menu key: retry level
				CGS.retryLevel();
			}

		}
		// Returns false for every key, handled or not.
		return false;

	}

	@Override
	public void resize(int canvasW, int canvasH) {
		// Any size change resets the controller.
		CGS.reset();
	}

	@Override
	public void run() {

		// Init game resources, updating the progress bar after each step
		MainWindow.gmView.DestroyThread();
		loadst = 1;
		MainWindow.gmView.drawOnce();
		// RI.R is rebuilt on every run, while the groups below are loaded only when their field is
		// null and then reused by later screens.
		RI.R = new GRM();
		if (RI.A == null) {
			RI.A = new GameRes();
			RI.A.load();
			// Busy-waits, calling preventFromHang, until the group reports areTheyLoaded.
			while (!RI.A.areTheyLoaded) {
				ResLoader.preventFromHang();
			}
		}
		loadst = 2;
		MainWindow.gmView.drawOnce();
		if (RI.H == null) {
			RI.H = new HGameRes();
			RI.H.load();
			while (!RI.H.areTheyLoaded) {
				ResLoader.preventFromHang();
			}
		}
		loadst = 3;
		MainWindow.gmView.drawOnce();
		if (RI.S == null) {
			RI.S = new GameSound();
			RI.S.load();
			while (!RI.S.areTheyLoaded) {
				ResLoader.preventFromHang();
			}
		}
		loadst = 4;
		MainWindow.gmView.drawOnce();
		if (RI.L == null) {
			RI.L = new LevelBackgroundRes();
			RI.L.load();
			while (!RI.L.areTheyLoaded) {
				ResLoader.preventFromHang();
			}
		}
		loadst = 5;
		MainWindow.gmView.drawOnce();
		// drawing scaled sprites...
		RI.R.generate(CGS.zoomscale);
		loadst = 6;
		MainWindow.gmView.drawOnce();
		// Set before the view thread is recreated, so that thread's first frames draw the game
		// rather than the loading screen.
		loaded = true;
		MainWindow.gmView.CreateThread();
		CGS.LBD.reset();
		CGS.loaded();

		JukeBox.playbgMus(JukeBox.jukebox[levelnr % 3]);
		
	}

}
