/*
 * Opens each of the three built-in packs from the play menu and checks their names and the faces
 * of the level buttons as scores are stored. openPack skips the grid's first interactive area and
 * reads buttonFace from each one after it.
 */
package hu.jalraria.energybricks.screens;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import hu.jalraria.energybricks.core.MenuBtn;
import hu.jalraria.energybricks.core.ScrHub;
import hu.jalraria.energybricks.datamanager.EBDB;
import hu.jalraria.energybricks.datamanager.GV;
import hu.jalraria.energybricks.datamanager.LevelObject;
import hu.jalraria.energybricks.stubs.OnPhone;

import org.junit.Test;

public class LevelSelectorScreenTest extends OnPhone {

	/** From the play menu: opens the pack on that button and returns the faces of its levels. */
	private int[] openPack(int y) {
		phone.tap(240, y);
		phone.waitScreen(LevelSelectorScreen.class);
		LevelSelectorScreen grid = (LevelSelectorScreen) ScrHub.currentView;
		int[] faces = new int[grid.interActive.areas.size() - 1];
		for (int i = 0; i < faces.length; i++)
			faces[i] = ((MenuBtn) grid.interActive.areas.get(i + 1)).buttonFace;
		return faces;
	}

	private void back() {
		phone.key(KeyEvent.KEYCODE_BACK);
		phone.waitScreen(MenuScreen.class);
		// Back from a grid returns to menu 2, the play menu.
		assertEquals(2, ((MenuScreen) ScrHub.currentView).currentMenu);
	}

	@Test
	public void thePlayMenuOpensEachBuiltInPackInAGridFacedByTheScores() {
		start().waitScreen(MenuScreen.class);
		phone.tap(240, 247);
		// Level 1 open, the rest locked.
		assertEquals("[1, 2, 2]", java.util.Arrays.toString(openPack(247)));
		assertEquals("Tutorial", GV.LP.levelname);
		back();
		// After a gold on level 1 the faces read 3, 1, 2; after silver on level 2 and bronze on
		// level 3 they read 3, 4, 5.
		EBDB.storeScore(0, "Tutorial", 0, 4000, LevelObject.MGOLD);
		assertEquals("[3, 1, 2]", java.util.Arrays.toString(openPack(247)));
		back();
		EBDB.storeScore(0, "Tutorial", 1, 9000, LevelObject.MSILVER);
		EBDB.storeScore(0, "Tutorial", 2, 30000, LevelObject.MBRONZE);
		assertEquals("[3, 4, 5]", java.util.Arrays.toString(openPack(247)));
		back();
		openPack(367);
		assertEquals("Warm-up levels", GV.LP.levelname);
		back();
		openPack(487);
		assertEquals("Challenges", GV.LP.levelname);
		assertEquals(3, GV.LP.levelscount);
	}
}
