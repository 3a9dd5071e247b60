package hu.jalraria.energybricks.thegame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;

import hu.jalraria.energybricks.R;
import hu.jalraria.energybricks.core.MainWindow;
import hu.jalraria.energybricks.core.ScrHub;
import hu.jalraria.energybricks.datamanager.GV;
import hu.jalraria.energybricks.datamanager.LevelObject;
import hu.jalraria.energybricks.datamanager.LevelPackScores;
import hu.jalraria.energybricks.resourcestorage.RF;
import hu.jalraria.energybricks.resourcestorage.RI;
import hu.jalraria.energybricks.screens.LevelSelectorScreen;
import hu.jalraria.energybricks.screens.MenuScreen;
import hu.jalraria.energybricks.stubs.OnPhone;
import hu.jalraria.energybricks.stubs.Phone;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Playing the tutorial's levels from the start, as a player does. */
public class PlayTest extends OnPhone {

	/** From the main menu: Play, then Tutorial; waits for the level grid. */
	public static void openTutorialGrid(Phone phone) {
		phone.waitScreen(MenuScreen.class);
		phone.tap(240, 247);
		phone.tap(240, 247);
		phone.waitScreen(LevelSelectorScreen.class);
	}

	/** The tutorial's grid, then the level's button; waits for its start dialog. */
	public static GameController openTutorialLevel(Phone phone, int level) {
		openTutorialGrid(phone);
		phone.tap(56 + 92 * (level - 1), 156);
		phone.waitScreen(TheGameScreen.class);
		GameController g = ((TheGameScreen) ScrHub.currentView).CGS;
		phone.waitFor("the start dialog", () -> g.SED.startDialog && g.SED.animId == 0);
		return g;
	}

	public static void setting(String name, boolean on) {
		RuntimeEnvironment.getApplication().getSharedPreferences("EBPrefs", Context.MODE_PRIVATE)
				.edit().putBoolean(name, on).commit();
	}

	/** Level 1: the left red brick is dragged from cell 1 to cell 2. */
	private void moveOneCell(GameController g) {
		phone.drag(107, 402, 172, 402);
		phone.waitFor("a move by one cell", () -> g.objectmap[2][2] instanceof EBrick);
	}

	/** Level 1: the red brick is dragged from x to cell 4, beside the other one. */
	private void solveLevelOne(GameController g, int x) {
		phone.drag(x, 402, 302, 402);
		phone.waitFor("the bricks to vanish", () -> g.numberofbricks == 0);
	}

	@Test
	public void aTouchStartsTheClockAndMatchedBricksVanish() {
		GameController g = openTutorialLevel(start(), 1);
		assertEquals(2, g.numberofbrick[1]);
		assertFalse(g.timeisrunning);
		phone.tap(240, 100);
		assertTrue(g.timeisrunning);
		moveOneCell(g);
		solveLevelOne(g, 172);
		assertEquals(20, shadowOf(ScrHub.vib).getMilliseconds());
		assertTrue(shadowOf(RF.soundPool).wasResourcePlayed(R.raw.hang2));
	}

	@Test
	public void finishingALevelStoresTheScoreAndATouchGoesOn() {
		GameController g = openTutorialLevel(start(), 1);
		phone.tap(240, 100);
		solveLevelOne(g, 107);
		phone.waitFor("the stored score", () -> new LevelPackScores(GV.LP).scores[0].score == LevelObject.MGOLD);
		assertTrue(g.SED.endDialog);
		assertTrue(new LevelPackScores(GV.LP).scores[0].time > 0);
		phone.tap(240, 400);
		phone.waitFor("level 2", () -> ScrHub.currentView instanceof TheGameScreen
				&& ((TheGameScreen) ScrHub.currentView).CGS.LO.levelnr == 1);
	}

	/**
	 * Drags the brick in row 2 from x1 to x2. A brick let go before it has crossed into the next
	 * cell goes back, as a slow machine's game thread may make it do: then it is dragged again.
	 */
	private void dragRow2(GameController g, int x1, int x2) {
		int cell = (x1 - g.currentX - g.gameRect.left) / g.zoomscale;
		phone.drag(x1, 369, x2, 369);
		for (int i = 0; i < 4 && g.objectmap[cell][2] instanceof EBrick; i++) {
			phone.waitMs(300);
			phone.drag(x1, 369, x2, 369);
		}
	}

	@Test
	public void afterTheLastLevelATouchGoesBackToTheGrid() {
		GameController g = openTutorialLevel(start(), 3);
		phone.tap(240, 100);
		dragRow2(g, 137, 188);
		phone.waitFor("the grey brick in the pit", () -> g.objectmap[3][3] instanceof EBrick);
		dragRow2(g, 86, 188);
		phone.waitFor("the brick wall to melt", () -> g.objectmap[6][2] == null);
		dragRow2(g, 290, 341);
		phone.waitFor("the end dialog", () -> g.SED.endDialog);
		phone.waitFor("the stored score", () -> new LevelPackScores(GV.LP).scores[2].pass());
		phone.tap(240, 400);
		phone.waitScreen(LevelSelectorScreen.class);
	}

	@Test
	public void holdingTheStatusBarOrTheMenuKeyRestartsTheLevel() {
		GameController g = openTutorialLevel(start(), 1);
		phone.tap(240, 100);
		moveOneCell(g);
		phone.hold(240, 760, 700);
		phone.waitFor("the restart", () -> g.objectmap[1][2] instanceof EBrick && g.objectmap[2][2] == null);
		moveOneCell(g);
		phone.key(KeyEvent.KEYCODE_MENU);
		phone.waitFor("the restart", () -> g.objectmap[1][2] instanceof EBrick && g.objectmap[2][2] == null);
	}

	@Test
	public void twoFingersZoomOneFingerPansAndBackLeaves() {
		GameController g = openTutorialLevel(start(), 1);
		phone.tap(240, 100);
		int zoom = g.zoomscale;
		phone.pinch(200, 300, 280, 300, 100, 300, 380, 300);
		phone.waitFor("a zoom", () -> g.zoomscale > zoom * 2 && g.zoomscale == g.tozoom);
		int x = g.currentX;
		phone.drag(240, 150, 100, 150);
		phone.waitFor("a pan", () -> g.currentX < x);
		phone.key(KeyEvent.KEYCODE_BACK);
		phone.waitScreen(LevelSelectorScreen.class);
	}

	@Test
	public void aDoubleTapZoomsWhenSwitchedOn() {
		setting("dbltapzoom", true);
		GameController g = openTutorialLevel(start(), 1);
		phone.tap(240, 100);
		phone.waitMs(300);
		int zoom = g.zoomscale;
		// Two touches 10 to 200 ms apart, as the game thread counts them; a slow machine may need another go.
		for (int i = 0; i < 5 && g.tozoom == zoom; i++) {
			phone.tap(240, 300);
			phone.tap(240, 300);
			phone.waitMs(300);
		}
		assertEquals(zoom * 3, g.tozoom);
	}

	@Test
	public void inTheBackgroundTheThreadStopsAndTheTimeIsNotCounted() {
		GameController g = openTutorialLevel(start(), 1);
		phone.tap(240, 100);
		phone.waitMs(300);
		long before = Board.clock(g);
		phone.pause();
		assertNull(MainWindow.gmThread);
		phone.waitMs(3000);
		phone.resume();
		assertTrue(MainWindow.gmThread.isAlive());
		phone.waitMs(300);
		long after = Board.clock(g);
		assertTrue(after > before && after - before < 2500);
	}

	@Test
	public void partialRedrawDrawsTheLevelBackground() {
		setting("predraw", true);
		GameController g = openTutorialLevel(start(), 1);
		phone.tap(240, 100);
		phone.waitFor("partial redraw", () -> g.completeredraw == 0);
		phone.waitMs(100);
		assertEquals(Color.rgb(0x21, 0x21, 0x21), phone.holder.frame().getPixel(5, 5));
		// A cell past the background's right edge, or one wider than it that starts left of it,
		// comes out black where the background does not reach.
		assertEquals(Color.BLACK, RI.L.getTile(0, 480, 0, 40, 40, true).getPixel(0, 0));
		Bitmap wide = RI.L.getTile(0, -10, 0, 500, 40, true);
		assertEquals(Color.BLACK, wide.getPixel(5, 5));
		assertEquals(Color.rgb(0x21, 0x21, 0x21), wide.getPixel(20, 5));
		assertEquals(Color.BLACK, wide.getPixel(495, 5));
	}
}
