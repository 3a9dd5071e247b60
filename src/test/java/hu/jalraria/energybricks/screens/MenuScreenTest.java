/*
 * Drives the app's main menu on a simulated 480x800 portrait phone by tapping button centres and
 * pressing keys. It then checks the menu's currentMenu number, the requested orientation, dialogs,
 * browser intents and whether the app exited. Each test calls start() and then waits for the menu
 * before touching it.
 */
package hu.jalraria.energybricks.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;

import hu.jalraria.energybricks.core.ScrHub;
import hu.jalraria.energybricks.datamanager.SettingsScreen;
import hu.jalraria.energybricks.stubs.OnPhone;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MenuScreenTest extends OnPhone {
	// Centres of the five portrait menu buttons on a 480x800 display.
	static final int X = 240, FIRST = 247, SECOND = 367, THIRD = 487, FOURTH = 607, FIFTH = 727;

	/**
	 * Waits until ScrHub.currentView is a MenuScreen, so the cast cannot fail.
	 */
	private MenuScreen menu() {
		phone.waitScreen(MenuScreen.class);
		return (MenuScreen) ScrHub.currentView;
	}

	@Test
	public void startLoadsThenShowsTheMainMenuWithStoredOrientation() {
		// Written before start() so the app reads orientation 2 at launch; the last assertion
		// expects it to map to landscape.
		RuntimeEnvironment.getApplication().getSharedPreferences("EBPrefs", Context.MODE_PRIVATE)
				.edit().putInt("orientation", 2).commit();
		start();
		phone.waitFor("the preloader", () -> ScrHub.currentView != null);
		MenuScreen menu = menu();
		assertEquals(1, menu.currentMenu);
		assertEquals("1.0", menu.version);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, phone.activity.getRequestedOrientation());
	}

	@Test
	public void buttonsOpenTheirMenusAndBackReturns() {
		start();
		MenuScreen menu = menu();
		phone.tap(X, FIRST);
		assertEquals(2, menu.currentMenu);
		phone.key(KeyEvent.KEYCODE_BACK);
		assertEquals(1, menu.currentMenu);
		phone.tap(X, SECOND);
		assertEquals(3, menu.currentMenu);
		// In menu 3 the fifth button goes back to menu 1, while on the main menu it ends the app,
		// as exitEndsTheApp checks.
		phone.tap(X, FIFTH);
		assertEquals(1, menu.currentMenu);
		phone.tap(X, FOURTH);
		assertEquals(5, menu.currentMenu);
		// Back leaves menu 5 for the main menu, so the THIRD tap lands on the settings button.
		phone.key(KeyEvent.KEYCODE_BACK);
		phone.tap(X, THIRD);
		phone.waitScreen(SettingsScreen.class);
		phone.key(KeyEvent.KEYCODE_BACK);
		// Calls menu() again to read the view shown now rather than the earlier reference.
		assertEquals(1, menu().currentMenu);
	}

	@Test
	public void backOnTheMainMenuEndsTheApp() {
		start();
		menu();
		phone.key(KeyEvent.KEYCODE_BACK);
		assertTrue(phone.exited);
	}

	@Test
	public void exitEndsTheApp() {
		start();
		menu();
		phone.tap(X, FIFTH);
		assertTrue(phone.exited);
	}

	@Test
	public void creditsShowTheirMessage() {
		start();
		menu();
		phone.tap(X, FOURTH);
		phone.tap(X, FIRST);
		phone.waitDialog("Credits");
		phone.press("OK");
		assertEquals(null, phone.openDialog());
	}

	@Test
	public void websiteOpensTheBrowserAndEndsTheApp() {
		start();
		menu();
		phone.tap(X, FOURTH);
		phone.tap(X, SECOND);
		assertTrue(phone.exited);
		// started lists launched activities in order; index 0 is the browser intent.
		assertEquals("http://levels.example/eb", phone.started.get(0).getDataString());
	}

	@Test
	public void downloadLevelsOpensTheBrowserAndEndsTheApp() {
		start();
		menu();
		phone.tap(X, SECOND);
		phone.tap(X, FIRST);
		assertTrue(phone.exited);
		assertEquals(android.content.Intent.ACTION_VIEW, phone.started.get(0).getAction());
		assertEquals("http://levels.example/eb", phone.started.get(0).getDataString());
	}
}
