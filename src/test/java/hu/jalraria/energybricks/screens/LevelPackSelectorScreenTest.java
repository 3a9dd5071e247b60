/*
 * Tests the custom level list reached from the play menu: its empty placeholder, listing pack
 * files written by pack, playing a row, dropping a press that slides off its button, deleting a
 * corrupted pack, and the message shown without external storage. It also checks that a pack file
 * opened by URI is copied byte for byte into the level folder with its first level started, and
 * that a name climbing out of that folder is refused.
 */
package hu.jalraria.energybricks.screens;

import static org.junit.Assert.*;

import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;

import hu.jalraria.energybricks.core.ScrHub;
import hu.jalraria.energybricks.datamanager.GV;
import hu.jalraria.energybricks.datamanager.LevelObject;
import hu.jalraria.energybricks.datamanager.LevelPackObject;
import hu.jalraria.energybricks.stubs.OnPhone;
import hu.jalraria.energybricks.thegame.TheGameScreen;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/** Custom level packs in the level folder, and pack files opened from outside. */
public class LevelPackSelectorScreenTest extends OnPhone {

	/** Writes a one-level pack whose bronze time, 150 s, has a byte from 0x80 up. */
	static File pack(File dir, String file, String name) throws Exception {
		LevelPackObject p = new LevelPackObject(name, "Ann");
		// A 4 by 3 level with two bricks side by side in row 1 resting on a full wall row 2.
		LevelObject l = new LevelObject(4, 3);
		l.data[1][1] = 17;
		l.data[1][2] = 17;
		for (int x = 0; x < 4; x++)
			l.data[2][x] = 1;
		l.time = new int[] {0, 30, 60, 150};
		p.levels[0] = l;
		p.levelscount = 1;
		dir.mkdirs();
		File f = new File(dir, file);
		try (OutputStream out = new FileOutputStream(f)) {
			p.save(out);
		}
		return f;
	}

	/**
	 * From the main menu, the play button and then the custom levels button on the play menu.
	 */
	private LevelPackSelectorScreen openCustomLevels() {
		phone.waitScreen(MenuScreen.class);
		phone.tap(240, 247);
		phone.tap(240, 607);
		phone.waitScreen(LevelPackSelectorScreen.class);
		return (LevelPackSelectorScreen) ScrHub.currentView;
	}

	/**
	 * Taps the play button of the row holding file; rows sit 72 pixels apart from y 135.
	 */
	private void tapPlay(LevelPackSelectorScreen s, String file) {
		phone.tap(380, 135 + 72 * s.listArea.list.indexOf(file));
	}

	@Test
	public void customLevelsListThePacksAndPlayOpensTheChosenOne() throws Exception {
		start();
		LevelPackSelectorScreen s = openCustomLevels();
		assertTrue(s.listArea.empty);
		assertEquals("No puzzles yet", s.listArea.list.get(0));
		// Back comes to the play menu.
		phone.key(KeyEvent.KEYCODE_BACK);
		pack(GV.getMyLevelsDir(), "one.eblvl", "One");
		pack(GV.getMyLevelsDir(), "two.eblvl", "Two");
		// Back on the play menu, this tap reopens the list, which now shows both new files.
		phone.tap(240, 607);
		phone.waitScreen(LevelPackSelectorScreen.class);
		s = (LevelPackSelectorScreen) ScrHub.currentView;
		assertEquals(2, s.listArea.list.size());
		// A press on a row's button that slides off to the left is let go: a later touch that
		// ends on the button plays nothing.
		int y = 135 + 72 * s.listArea.list.indexOf("one.eblvl");
		phone.drag(380, y, 100, y);
		phone.drag(100, y, 380, y);
		assertSame(s, ScrHub.currentView);
		tapPlay(s, "two.eblvl");
		phone.waitScreen(LevelSelectorScreen.class);
		assertEquals("Two", GV.LP.levelname);
	}

	@Test
	public void aCorruptedPackCanBeDeleted() throws Exception {
		start();
		pack(GV.getMyLevelsDir(), "good.eblvl", "Good");
		File broken = new File(GV.getMyLevelsDir(), "broken.eblvl");
		Files.write(broken.toPath(), "not a level pack".getBytes());
		LevelPackSelectorScreen s = openCustomLevels();
		// Playing a file that does not parse as a pack brings a dialog offering to delete it;
		// after deletion only the good pack stays listed.
		tapPlay(s, "broken.eblvl");
		phone.waitDialog("the file is corrupted");
		phone.press("Delete level pack");
		phone.press("OK");
		phone.press("Continue");
		assertFalse(broken.exists());
		assertEquals("[good.eblvl]", s.listArea.list.toString());
	}

	@Test
	public void withoutStorageCustomLevelsSayso() {
		start();
		phone.waitScreen(MenuScreen.class);
		// Storage goes away only after the menu is up, so opening the custom list fails and the
		// menu stays.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		phone.tap(240, 247);
		phone.tap(240, 607);
		phone.waitDialog("Cannot access external storage.");
		assertTrue(ScrHub.currentView instanceof MenuScreen);
	}

	@Test
	public void anOpenedPackFileIsCopiedWholeAndItsFirstLevelStarts() throws Exception {
		File download = pack(RuntimeEnvironment.getApplication().getCacheDir(), "gift.eblvl", "Gift");
		// Starting with the file's URI, as when a pack file is opened from outside.
		start(Uri.fromFile(download));
		phone.waitScreen(TheGameScreen.class);
		File copy = new File(GV.getMyLevelsDir(), "gift.eblvl");
		// The copy matches byte for byte, and the bronze time 150, whose byte is 0x80 or more,
		// reads back unchanged.
		assertArrayEquals(Files.readAllBytes(download.toPath()), Files.readAllBytes(copy.toPath()));
		assertEquals(150, GV.LP.levels[0].time[3]);
		assertEquals(0, ((TheGameScreen) ScrHub.currentView).CGS.LO.levelnr);
		phone.key(KeyEvent.KEYCODE_BACK);
		phone.waitScreen(MenuScreen.class);
	}

	@Test
	public void aFileNameThatLeavesTheLevelFolderIsRefused() throws Exception {
		File download = pack(RuntimeEnvironment.getApplication().getCacheDir(), "evil.eblvl", "Evil");
		// The last segment's %2F decodes to slashes, so the name climbs two folders out of the
		// level folder.
		start(Uri.parse("file://" + download.getParent() + "/..%2F..%2Fevil.eblvl"));
		phone.waitDialog("Invalid file name");
		// Nothing was written two folders above the level folder.
		assertFalse(new File(GV.getMyLevelsDir().getParentFile().getParentFile(), "evil.eblvl").exists());
		// The start goes on once the preloader has come up.
		phone.waitFor("the preloader", () -> ScrHub.currentView instanceof PreloaderScreen);
		phone.press("Continue");
		phone.waitScreen(MenuScreen.class);
	}
}
