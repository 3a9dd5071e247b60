/*
 * Drives the level editor with taps, drags and keys on a 480x800 display: making and opening
 * packs, adding, sending and deleting levels, painting from the toolbox menus, entering times,
 * resizing and cropping, moving and copying levels, a play test, toolbox menu behaviour and a
 * scroll bar's limits. openDesigner reaches the pack list, newPack and row act in it, newLevelIn
 * chains them into an open editor, and tool with enter picks a tools menu item and answers its
 * text dialog. Saved results are checked by reading the pack file back with read.
 */
package hu.jalraria.energybricks.leveleditor;

import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.KeyEvent;

import hu.jalraria.energybricks.core.ScrHub;
import hu.jalraria.energybricks.core.ScrollBarObject;
import hu.jalraria.energybricks.datamanager.GV;
import hu.jalraria.energybricks.datamanager.LevelPackObject;
import hu.jalraria.energybricks.screens.MenuScreen;
import hu.jalraria.energybricks.stubs.OnPhone;
import hu.jalraria.energybricks.thegame.TheGameScreen;

import org.junit.Test;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/** The level editor, from Create > Puzzle designer, on a 480x800 display. */
public class EditorTest extends OnPhone {
	// The bottom buttons of the lists, and the toolbox: its main row at y 768, the rows of its
	// menus at 704 and 640; the tools menu's items along x.
	static final int NEW = 368, BACK = 112, DELETE_PACK = 272, SEND = 465, BOTTOM = 755;
	/**
	 * These sit 120 pixels apart along the tools menu row, for tool to slide to.
	 */
	static final int MOVE = 60, DELETE = 180, TIME = 300, SIZE = 420;

	/**
	 * Two taps at the same spot: the first opens Create, the second picks Puzzle designer in it.
	 */
	private void openDesigner() {
		start().waitScreen(MenuScreen.class);
		phone.tap(240, 367);
		phone.tap(240, 367);
		phone.waitScreen(LevelEdSelectorScreen.class);
	}

	private LevelEdSelectorScreen lists() {
		return (LevelEdSelectorScreen) ScrHub.currentView;
	}

	private void newPack(String name) {
		phone.tap(NEW, BOTTOM);
		phone.type(name);
		phone.press("OK");
	}

	/** The row's button: "open" for a pack, "edit" for a level. */
	private void row(int n) {
		phone.tap(380, 135 + 72 * n);
	}

	private LevelEdEditorScreen editor() {
		phone.waitScreen(LevelEdEditorScreen.class);
		phone.settle();
		return (LevelEdEditorScreen) ScrHub.currentView;
	}

	/** A new pack with a new level, open in the editor. */
	private LevelEdEditorScreen newLevelIn(String pack) {
		openDesigner();
		newPack(pack);
		row(0);
		phone.tap(NEW, BOTTOM);
		return editor();
	}

	/**
	 * Presses the toolbox's main row at x 280, slides up to the menu row and along it to x, then
	 * presses the named button of the dialog that opens.
	 */
	private void tool(int x, String item) {
		phone.drag(280, 768, 280, 704, x, 704);
		phone.press(item);
	}

	private void enter(String text) {
		phone.type(text);
		phone.press("OK");
	}

	/**
	 * Reads the pack file afresh, so the assertions see what was saved and not the editor's copy
	 * in memory.
	 */
	private static LevelPackObject read(String file) throws Exception {
		try (InputStream in = new FileInputStream(file)) {
			return new LevelPackObject(in);
		}
	}

	@Test
	public void thePackListMakesAndOpensPacks() {
		openDesigner();
		// An empty list shows one placeholder row.
		assertEquals("There is nothing yet.", lists().la.list.get(0));
		newPack("Mine");
		assertTrue(new File(GV.getMyLevelsDir(), "Mine.eblvl").exists());
		assertEquals("[Mine.eblvl]", lists().la.list.toString());
		newPack("Mine");
		phone.waitDialog("Level pack Mine already exists.");
		phone.press("OK");
		// Opening the pack turns the same screen into its level list; one back returns to the pack
		// list and a second back leaves for menu 3.
		row(0);
		assertTrue(lists().levelselector);
		assertEquals("There are no levels yet.", lists().la.list.get(0));
		phone.key(KeyEvent.KEYCODE_BACK);
		assertFalse(lists().levelselector);
		phone.key(KeyEvent.KEYCODE_BACK);
		phone.waitScreen(MenuScreen.class);
		assertEquals(3, ((MenuScreen) ScrHub.currentView).currentMenu);
	}

	@Test
	public void theLevelListAddsEditsSendsAndDeletes() {
		LevelEdEditorScreen ed = newLevelIn("Mine");
		assertEquals(7, ed.ldata.w);
		assertEquals(12, ed.ldata.h);
		phone.key(KeyEvent.KEYCODE_BACK);
		phone.waitScreen(LevelEdSelectorScreen.class);
		assertEquals("[Level 1]", lists().la.list.toString());
		row(0);
		editor();
		phone.key(KeyEvent.KEYCODE_BACK);
		phone.waitScreen(LevelEdSelectorScreen.class);
		// Send starts a chooser whose wrapped intent is a SEND of the pack file as
		// application/x-eblvl.
		phone.tap(SEND, BOTTOM);
		Intent chooser = phone.started.get(phone.started.size() - 1);
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("application/x-eblvl", send.getType());
		assertEquals(GV.LP.fn, ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		phone.tap(DELETE_PACK, BOTTOM);
		phone.press("Yes");
		phone.waitDialog("successfully deleted");
		assertFalse(new File(GV.LP.fn).exists());
		assertFalse(lists().levelselector);
	}

	@Test
	public void editingPaintsFromEachMenuAndSaves() throws Exception {
		LevelEdEditorScreen ed = newLevelIn("Mine");
		phone.drag(120, 768, 120, 704); // bricks menu: the third one, orange
		phone.tap(96, 136);
		phone.drag(200, 768, 200, 704, 336, 704, 336, 640, 330, 640); // walls > brick walls > the sixth
		phone.tap(144, 136);
		phone.drag(200, 768, 200, 704, 432, 704, 432, 640, 144, 640); // walls > slippery > the second
		phone.tap(192, 136);
		phone.drag(200, 768, 200, 704, 48, 704); // walls > wall, dragged along row 3
		phone.drag(96, 280, 384, 280);
		// Taps at x 96, 144 and 192 on y 136 are 48 pixels, one cell, apart and fill row 0's first
		// three cells; y 280 is three cells lower, and the drag from 96 to 384 walls all seven
		// cells of row 3.
		assertArrayEquals(new byte[] {18, 13, 33, 0, 0, 0, 0}, ed.ldata.data[0]);
		assertArrayEquals(new byte[] {1, 1, 1, 1, 1, 1, 1}, ed.ldata.data[3]);
		// The menu key toggles currentMenu between 0 and MENU_MAIN.
		phone.key(KeyEvent.KEYCODE_MENU);
		assertEquals(0, LevelEdEditorScreen.TB.currentMenu);
		phone.key(KeyEvent.KEYCODE_MENU);
		assertEquals(LevelEdEditorToolbox.MENU_MAIN, LevelEdEditorScreen.TB.currentMenu);
		// The vertical scroll bar at the right moves the board.
		int y = ed.currentPosY;
		phone.tap(448, 600);
		assertTrue(ed.currentPosY < y);
		phone.key(KeyEvent.KEYCODE_BACK);
		// Back with unsaved changes asks first, and No stays in the editor, so the save below can
		// be checked.
		phone.waitDialog("unsaved changes");
		phone.press("No");
		phone.tap(360, 768); // save
		assertArrayEquals(ed.ldata.data[0], read(GV.LP.fn).levels[0].data[0]);
		assertArrayEquals(ed.ldata.data[3], read(GV.LP.fn).levels[0].data[3]);
		// One more tap changes the level again, so back asks again and Yes leaves for the level
		// list.
		phone.tap(96, 184);
		phone.key(KeyEvent.KEYCODE_BACK);
		phone.press("Yes");
		phone.waitScreen(LevelEdSelectorScreen.class);
	}

	@Test
	public void timesTakeSecondsMinutesOrHoursAndTheDescriptionIsKept() throws Exception {
		LevelEdEditorScreen ed = newLevelIn("Mine");
		// Times are entered as seconds, minutes:seconds or hours:minutes:seconds, giving 25, 70
		// and 3605; a negative or empty entry leaves the earlier value in place.
		tool(TIME, "Gold time");
		enter("25");
		tool(TIME, "Silver time");
		enter("1:10");
		tool(TIME, "Bronze time");
		enter("1:00:05");
		tool(TIME, "Gold time");
		enter("-5");
		tool(TIME, "Silver time");
		enter("");
		tool(TIME, "Add description");
		enter("Bring them together.");
		assertArrayEquals(new int[] {0, 25, 70, 3605}, ed.ldata.time);
		phone.tap(360, 768);
		assertEquals("Bring them together.", read(GV.LP.fn).levels[0].description);
		assertArrayEquals(new int[] {0, 25, 70, 3605}, read(GV.LP.fn).levels[0].time);
	}

	@Test
	public void resizeAddsOnEachSideAndCropKeepsTheContent() {
		LevelEdEditorScreen ed = newLevelIn("Mine");
		phone.drag(120, 768, 120, 704);
		phone.tap(96, 136);
		tool(SIZE, "Add rows to the top");
		enter("");
		assertEquals(12, ed.ldata.h);
		tool(SIZE, "Add rows to the top");
		enter("2");
		tool(SIZE, "Add rows to the bottom");
		enter("1");
		tool(SIZE, "Add coloumns to the left");
		enter("3");
		tool(SIZE, "Add coloumns to the right");
		enter("1");
		// There are 7 + 3 + 1 columns and 12 + 2 + 1 rows, and the piece first placed at row 0,
		// column 0 is moved down 2 and right 3.
		assertEquals(11, ed.ldata.w);
		assertEquals(15, ed.ldata.h);
		assertEquals(18, ed.ldata.data[2][3]);
		assertEquals(0, ed.ldata.data[0][0]);
		// A second cell two rows and two columns past the first gives the crop a 3 by 3 box, rows
		// 2 to 4 and columns 3 to 5.
		ed.ldata.data[4][5] = 1;
		phone.tap(360, 768); // save
		tool(SIZE, "Crop");
		assertEquals(3, ed.ldata.w);
		assertEquals(3, ed.ldata.h);
		assertEquals(18, ed.ldata.data[0][0]);
		assertEquals(1, ed.ldata.data[2][2]);
		// The crop is not saved yet, so back asks first.
		phone.key(KeyEvent.KEYCODE_BACK);
		phone.waitDialog("unsaved changes");
	}

	@Test
	public void levelsMoveToAnotherNumberCopyToAnotherPackAndAreDeleted() throws Exception {
		openDesigner();
		newPack("Other");
		newPack("Mine");
		row(lists().la.list.indexOf("Mine.eblvl"));
		String mine = GV.LP.fn;
		// One brick in the top-left cell of each of three new levels, sliding to x 83, 136 and 189
		// along the bricks menu.
		for (int colour = 0; colour < 3; colour++) {
			phone.tap(NEW, BOTTOM);
			editor();
			phone.drag(120, 768, 120, 704, 30 + 53 * (colour + 1), 704); // bricks 17, 18, 19
			phone.tap(96, 136);
			phone.tap(360, 768);
			phone.key(KeyEvent.KEYCODE_BACK);
			phone.waitScreen(LevelEdSelectorScreen.class);
		}
		// No number moves nothing; level 1 (red) becomes level 3: 18, 19, 17.
		row(0);
		editor();
		tool(MOVE, "Change level number");
		// An empty number moves nothing, and the editor is left for the level list.
		enter("");
		phone.waitScreen(LevelEdSelectorScreen.class);
		row(0);
		editor();
		tool(MOVE, "Change level number");
		enter("3");
		phone.waitDialog("Level moved from position 1 to 3.");
		phone.press("OK");
		LevelPackObject p = read(mine);
		assertEquals(18, p.levels[0].data[0][0]);
		assertEquals(19, p.levels[1].data[0][0]);
		assertEquals(17, p.levels[2].data[0][0]);
		// Row 1 now holds brick 19, which becomes the only level of Other.
		row(1);
		editor();
		tool(MOVE, "Copy to another level pack");
		phone.press("Other.eblvl");
		phone.waitDialog("copied to Other.eblvl");
		phone.press("OK");
		LevelPackObject other = read(new File(GV.getMyLevelsDir(), "Other.eblvl").getPath());
		assertEquals(1, other.levelscount);
		assertEquals(19, other.levels[0].data[0][0]);
		// Deleting level 2 from the editor leaves two levels, with level 3's brick 17 moving up to
		// second place.
		tool(DELETE, "Yes");
		phone.waitDialog("Level 2 successfully deleted.");
		p = read(mine);
		assertEquals(2, p.levelscount);
		assertEquals(17, p.levels[1].data[0][0]);
	}

	@Test
	public void aPlayTestRunsTheLevelAndBackReturnsToTheEditor() {
		LevelEdEditorScreen ed = newLevelIn("Mine");
		phone.drag(200, 768, 200, 704, 48, 704);
		phone.drag(96, 280, 384, 280);
		phone.drag(120, 768, 120, 704);
		phone.tap(144, 232);
		phone.tap(288, 232);
		phone.drag(360, 768, 360, 704, 440, 704, 440, 768); // play
		phone.waitScreen(TheGameScreen.class);
		phone.settle();
		TheGameScreen game = (TheGameScreen) ScrHub.currentView;
		assertTrue(game.CGS.fromEditor);
		phone.tap(240, 100);
		phone.drag(120, 160, 240, 160);
		phone.waitFor("Level completed", () -> game.CGS.numberofbricks == 0 && !game.CGS.timeisrunning);
		phone.key(KeyEvent.KEYCODE_BACK);
		// Back from the finished play test returns to the very same editor instance.
		assertSame(ed, editor());
	}

	@Test
	public void aMenuCallerKeepsItsMenuOpenOnlyWhenSlidOffUpwards() {
		newLevelIn("Mine");
		LevelEdEditorToolbox tb = LevelEdEditorScreen.TB;
		// A plain tap leaves only MENU_MAIN set; a drag far up keeps the walls menu open, with its
		// bit ORed in and its IASES slot filled, and the next tap closes it and empties that slot.
		phone.tap(200, 768);
		assertEquals(LevelEdEditorToolbox.MENU_MAIN, tb.currentMenu);
		phone.drag(200, 768, 200, 560);
		assertEquals(LevelEdEditorToolbox.MENU_MAIN | LevelEdEditorToolbox.MENU_WALL, tb.currentMenu);
		assertNotNull(tb.IASES[LevelEdEditorToolbox.log2(LevelEdEditorToolbox.MENU_WALL)]);
		phone.tap(200, 768);
		assertEquals(LevelEdEditorToolbox.MENU_MAIN, tb.currentMenu);
		assertNull(tb.IASES[LevelEdEditorToolbox.log2(LevelEdEditorToolbox.MENU_WALL)]);
	}

	@Test
	public void aScrollBarKeepsItsWindowInsideItsRange() {
		// A touch at x centres the 200-wide window on x * 10, clamped to the 0 to 1000 range: 100
		// gives 900 to 1100, clamped to 800 to 1000; 50 gives 400 to 600; 0 gives 0 to 200.
		// autoHide hides the bar once end 1200 makes the window wider than the range.
		ScrollBarObject bar = new ScrollBarObject(new Rect(0, 0, 100, 10));
		bar.min = 0;
		bar.max = 1000;
		bar.end = 200;
		bar.autoHide();
		assertTrue(bar.visible);
		bar.touch(new Point(100, 5));
		assertEquals(800, bar.start, 0);
		assertEquals(1000, bar.end, 0);
		bar.touch(new Point(50, 5));
		assertEquals(400, bar.start, 0);
		assertEquals(600, bar.end, 0);
		bar.touch(new Point(0, 5));
		assertEquals(0, bar.start, 0);
		assertEquals(200, bar.end, 0);
		bar.end = 1200;
		bar.autoHide();
		assertFalse(bar.visible);
	}
}
