/*
 * Forces the game loop to throw by clearing RI.M while the level grid is shown, then checks the
 * error dialog: Continue starts a new, live loop thread back on the level grid, and Exit game ends
 * the app.
 */
package hu.jalraria.energybricks.core;

import static org.junit.Assert.*;

import hu.jalraria.energybricks.resourcestorage.MnuRes;
import hu.jalraria.energybricks.resourcestorage.RI;
import hu.jalraria.energybricks.screens.LevelSelectorScreen;
import hu.jalraria.energybricks.stubs.OnPhone;
import hu.jalraria.energybricks.thegame.PlayTest;

import org.junit.Test;

public class GameThreadTest extends OnPhone {

	@Test
	public void anErrorInTheGameLoopOffersContinueAndExit() {
		PlayTest.openTutorialGrid(start());
		// The grid's loop animates the menu background: without it, the loop throws.
		MnuRes menuRes = RI.M;
		RI.M = null;
		phone.waitDialog("Error java.lang.NullPointerException");
		// The failed loop thread is already cleared while the dialog is still up.
		assertNull(MainWindow.gmThread);
		// RI.M is put back before Continue, so the new loop thread does not throw again at once.
		RI.M = menuRes;
		phone.press("Continue");
		phone.waitFor("a new game thread", () -> MainWindow.gmThread != null && MainWindow.gmThread.isAlive());
		assertTrue(ScrHub.currentView instanceof LevelSelectorScreen);
		RI.M = null;
		phone.waitDialog("Error");
		phone.press("Exit game");
		assertTrue(phone.exited);
	}
}
