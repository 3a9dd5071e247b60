/*
 * Drives the settings screen on a 480x800 display: it flips rows and checks the SettingsStore
 * values, the RF sound flags and the requested screen orientation, including after a restart. It
 * also covers the confirm dialogs for partial redraw and score reset, the public name reaching a
 * new editor pack, the orientation cycle called straight on SettingsListArea, and scroll limits
 * and touch hit-testing in that list.
 */
package hu.jalraria.energybricks.datamanager;

import static org.junit.Assert.*;

import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

import hu.jalraria.energybricks.core.ScrHub;
import hu.jalraria.energybricks.leveleditor.LevelEdSelectorScreen;
import hu.jalraria.energybricks.resourcestorage.RF;
import hu.jalraria.energybricks.screens.MenuScreen;
import hu.jalraria.energybricks.stubs.OnPhone;

import org.junit.Test;

public class SettingsScreenTest extends OnPhone {
	// The row buttons sit at the right; row n's centre is 135 + 72 n on a 480x800 display.
	static final int BUTTON = 380;

	/**
	 * Row 0's button centre is at y 135 and each later row is 72 pixels lower, so row 3 is at 351.
	 */
	private static int row(int n) {
		return 135 + 72 * n;
	}

	private void openSettings() {
		phone.waitScreen(MenuScreen.class);
		// This tap on the main menu must bring up the settings screen.
		phone.tap(240, 487);
		phone.waitScreen(SettingsScreen.class);
	}

	@Test
	public void eachRowSwitchesAndIsKeptAcrossStarts() {
		start();
		openSettings();
		// Flips each row from ID_MUSIC to ID_DBLTAP once: music, sounds and vibration start on and
		// end off, double-tap zoom starts off and ends on, and orientation moves from 0 to 1,
		// portrait.
		for (int n = SettingsListArea.ID_MUSIC; n <= SettingsListArea.ID_DBLTAP; n++)
			phone.tap(BUTTON, row(n));
		assertFalse(SettingsStore.getMusic() || SettingsStore.getSounds() || SettingsStore.getVibration());
		assertFalse(RF.musicOn || RF.soundOn);
		assertTrue(SettingsStore.getDbltapzoom());
		assertEquals(1, SettingsStore.getOrientation());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, phone.activity.getRequestedOrientation());
		// Returns to the menu and then ends and restarts the app, so the checks that follow see
		// the values after a new start.
		phone.tap(112, 755);
		phone.waitScreen(MenuScreen.class);
		phone.end();
		start().waitScreen(MenuScreen.class);
		assertFalse(SettingsStore.getMusic() || RF.musicOn || RF.soundOn);
		assertTrue(SettingsStore.getDbltapzoom());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, phone.activity.getRequestedOrientation());
	}

	@Test
	public void partialRedrawNameAndResetAskFirst() {
		start();
		openSettings();
		// Switching partial redraw on asks first, and the setting stays off until Switch it on is
		// pressed; switching it off asks nothing.
		phone.tap(BUTTON, row(SettingsListArea.ID_PREDRAW));
		phone.waitDialog("Partial redraw");
		assertFalse(SettingsStore.getPredraw());
		phone.press("Switch it on");
		assertTrue(SettingsStore.getPredraw());
		phone.tap(BUTTON, row(SettingsListArea.ID_PREDRAW));
		assertFalse(SettingsStore.getPredraw());

		// A stored tutorial score gives the reset something to remove: Cancel must keep it, and
		// RESET GAME must clear it.
		EBDB.storeScore(0, "Tutorial", 0, 4000, 1);
		LevelPackObject tutorial = new LevelPackObject("Tutorial", "");
		tutorial.levelscount = 1;
		phone.tap(BUTTON, row(SettingsListArea.ID_RESET));
		phone.press("Cancel");
		assertEquals(1, new LevelPackScores(tutorial).scores[0].score);
		phone.tap(BUTTON, row(SettingsListArea.ID_RESET));
		phone.press("RESET GAME");
		assertEquals(0, new LevelPackScores(tutorial).scores[0].score);

		phone.tap(BUTTON, row(SettingsListArea.ID_PUBNAME));
		phone.type("Ada");
		phone.press("OK");
		assertEquals("Ada", SettingsStore.getPubname());
		// A new pack in the editor carries the name.
		phone.key(android.view.KeyEvent.KEYCODE_BACK);
		phone.tap(240, 367);
		phone.tap(240, 367);
		phone.waitScreen(LevelEdSelectorScreen.class);
		phone.tap(368, 755);
		phone.type("Mine");
		phone.press("OK");
		assertEquals("Ada", GV.LP.authorname);
	}

	@Test
	public void defaultsAndTheOrientationCycle() {
		start().waitScreen(MenuScreen.class);
		assertTrue(SettingsStore.getMusic() && SettingsStore.getSounds() && SettingsStore.getVibration() && SettingsStore.getTilting());
		assertFalse(SettingsStore.getDbltapzoom() || SettingsStore.getPredraw());
		assertEquals(0, SettingsStore.getOrientation());
		assertEquals("Player", SettingsStore.getPubname());
		SettingsListArea list = new SettingsListArea();
		// Orientation cycles 0, 1, 2, 0: two selects from the default reach 2, landscape, and a
		// third wraps back to 0, sensor.
		list.onSelect(SettingsListArea.ID_ORIEN);
		list.onSelect(SettingsListArea.ID_ORIEN);
		assertEquals(2, SettingsStore.getOrientation());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, phone.activity.getRequestedOrientation());
		list.onSelect(SettingsListArea.ID_ORIEN);
		assertEquals(0, SettingsStore.getOrientation());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, phone.activity.getRequestedOrientation());
	}

	private static void touch(SettingsListArea list, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
		list.touchEvent(e);
		e.recycle();
	}

	@Test
	public void aScrolledListStaysInItsLimitsAndATouchPicksTheRowUnderIt() {
		start().waitScreen(MenuScreen.class);
		SettingsListArea list = new SettingsListArea();
		// The list spans y 100 to 300, 200 pixels high.
		list.setPos(new Rect(20, 100, 460, 300));
		list.bgPaint = new Paint();
		list.forePaint = new Paint();
		list.Draw();
		int pitch = list.itemHeight + list.itemPadding;
		touch(list, MotionEvent.ACTION_DOWN, 100, 200);
		// Dragging far up stops at the end, pitch * 8 less the 200-pixel list height, and dragging
		// far down stops at 0.
		touch(list, MotionEvent.ACTION_MOVE, 100, -2000);
		assertEquals(pitch * 8 - 200, list.cposition);
		touch(list, MotionEvent.ACTION_MOVE, 100, 5000);
		assertEquals(0, list.cposition);
		touch(list, MotionEvent.ACTION_UP, 100, 5000);
		// Scrolled by one row and a bit, a touch near the top picks the second row: sounds.
		list.cposition = pitch + 10;
		// y 105 is 5 pixels below the list top, which with cposition at pitch + 10 falls pitch +
		// 15 into the content, inside the second row.
		touch(list, MotionEvent.ACTION_DOWN, 400, 105);
		touch(list, MotionEvent.ACTION_UP, 400, 105);
		assertFalse(SettingsStore.getSounds());
		assertTrue(SettingsStore.getMusic());
	}
}
