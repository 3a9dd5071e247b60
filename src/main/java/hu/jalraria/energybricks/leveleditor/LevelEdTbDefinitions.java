/*
 * Builds the level editor toolbox's menus, draws them, and opens the Android dialogs behind their
 * buttons. For a menu id, createMenu fills a list of buttons and lays them out in a band through
 * LevelEdEditorToolbox.createHorizontalMenu. drawMenu later paints a translucent box over that
 * same band and then draws the buttons. Block buttons write the picked block id into the editor
 * screen's currentBlock, may record it in menu_lastchoice, and call hideAndReGen. The show*
 * methods edit the level in edscr.ldata or the GV.LP.levels array, set unsavedChanges or call
 * savetofn. Every path reads LevelEdEditorToolbox.instance, so that instance must exist before any
 * of them runs.
 */
package hu.jalraria.energybricks.leveleditor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputType;
import android.widget.EditText;

import hu.jalraria.energybricks.core.BmpButton;
import hu.jalraria.energybricks.core.InterActiveScreen;
import hu.jalraria.energybricks.core.MainWindow;
import hu.jalraria.energybricks.core.ScrHub;
import hu.jalraria.energybricks.core.ToolboxMenuCallerBmpButton;
import hu.jalraria.energybricks.datamanager.GV;
import hu.jalraria.energybricks.datamanager.LevelObject;
import hu.jalraria.energybricks.datamanager.LevelPackObject;
import hu.jalraria.energybricks.resourcestorage.BmpInfo;
import hu.jalraria.energybricks.resourcestorage.RI;
import hu.jalraria.energybricks.thegame.TheGameScreen;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Holds only static methods. The one piece of shared state is menuPaint, which drawMenu recolours
 * on each call.
 */
public class LevelEdTbDefinitions {
// all the menus in the level editor toolbox

    static Paint menuPaint = new Paint();

    /**
     * 'which' is a menu id: 1, 2, 8, 16, 32 or 64.
     */
    public static InterActiveScreen createMenu(int which, LevelEdEditorToolbox rootObject) {
        // One white paint is shared by every button built for this menu.
        Paint bgp = new Paint();
        bgp.setColor(Color.WHITE);
        InterActiveScreen IAS = new InterActiveScreen(true);

        ArrayList<BmpButton> btnList = new ArrayList<BmpButton>();
        // An id with no matching case leaves btnList empty. The empty list is still laid out
        // below.
        switch (which) {
            case LevelEdEditorToolbox.MENU_MAIN:// main menu
                // Erase sets the current block to 0, the value the crop scan treats as an empty
                // cell. The button shows as selected when 0 is already the current block.
                btnList.add(new BmpButton(new Rect(), RI.E.erasericon, bgp) {// erase
                            public void OnClick() {
                                LevelEdEditorToolbox.instance.edscr.currentBlock = 0;
                                LevelEdEditorToolbox.instance.hideAndReGen();
                            }
                }.select(LevelEdEditorToolbox.instance.edscr.currentBlock == 0));

                // Submenu caller for the base bricks. Its icon is the block last picked in that
                // submenu, read from menu_lastchoice at log2(MENU_BRICKS). It shows as selected
                // for current blocks 16 through 31. The menu id passed is greater than zero, so
                // getElementButton returns a caller button and the trailing 0 is not used.
                btnList.add(
                getElementButton(LevelEdEditorToolbox.menu_lastchoice[LevelEdEditorToolbox.log2(LevelEdEditorToolbox.MENU_BRICKS)], LevelEdEditorToolbox.MENU_BRICKS, bgp, rootObject, 0).select(
                        LevelEdEditorToolbox.instance.edscr.currentBlock < 32
                        && LevelEdEditorToolbox.instance.edscr.currentBlock >= 16));// base

                // The negated test selects this button only for 0 < currentBlock < 16. For
                // example, 9 selects it, while 0 (erase) and 16 do not.
                btnList.add(getElementButton(LevelEdEditorToolbox.menu_lastchoice[LevelEdEditorToolbox.log2(
                        LevelEdEditorToolbox.MENU_WALL)], LevelEdEditorToolbox.MENU_WALL, bgp, rootObject,
                        0).select(
                        (LevelEdEditorToolbox.instance.edscr.currentBlock >= 16
                        || LevelEdEditorToolbox.instance.edscr.currentBlock <= 0) == false));// walls

                // The tools button's own OnClick is empty. It only hands MENU_TOOLS and rootObject
                // to ToolboxMenuCallerBmpButton and gets an arrow.
                btnList.add(new ToolboxMenuCallerBmpButton(new Rect(), RI.E.cogsicon, bgp,
                        LevelEdEditorToolbox.MENU_TOOLS, rootObject) {
                            public void OnClick() {
                            }
                }.addArrow());
                btnList.add(new BmpButton(new Rect(), RI.E.saveicon, bgp) {// save
                            public void OnClick() {
                                // Passes the level's stored slot in GV.LP.levels to ldata.copy
                                // before savetofn runs. unsavedChanges is cleared only after the
                                // save call has returned.
                                LevelEdEditorToolbox.instance.edscr.ldata.copy(GV.LP.levels[GV.currentLvlId]);
                                GV.LP.savetofn();
                                LevelEdEditorToolbox.instance.hideAndReGen();
                                LevelEdEditorToolbox.instance.edscr.unsavedChanges = false;
                            }
                });
                btnList.add(new BmpButton(new Rect(), RI.E.playicon, bgp) {// play
                            public void OnClick() {
                                // Stores the editor screen in TheGameScreen.wheretoGoBack before
                                // switching. The game is built on ldata itself, the level as
                                // currently edited, not on the saved slot.
                                TheGameScreen.wheretoGoBack = rootObject.edscr;
                                ScrHub.switchTo(new TheGameScreen(LevelEdEditorToolbox.instance.edscr.ldata));
                            }
                });
                break;
            case LevelEdEditorToolbox.MENU_WALL: {// walls menu
                // Plain walls are ids 1 to 3. Picking one records it at menu_lastchoice[3].
                for (byte br = 1; br <= 3; br++) {
                    btnList.add(getElementButton(br, 0, bgp, rootObject,
                            3).select(
                            LevelEdEditorToolbox.instance.edscr.currentBlock == br));// get wall buttons
                }
                // Caller for the first animated wall submenu. It shows as selected for current
                // blocks 8 through 15.
                btnList.add(getElementButton(LevelEdEditorToolbox.menu_lastchoice[LevelEdEditorToolbox.log2(
                        LevelEdEditorToolbox.MENU_BRICKWALL)], LevelEdEditorToolbox.MENU_BRICKWALL, bgp,
                        rootObject, 0).select(
                        LevelEdEditorToolbox.instance.edscr.currentBlock < 16
                        && LevelEdEditorToolbox.instance.edscr.currentBlock >= 8));

                // The negated test selects this caller for 32 <= currentBlock < 48.
                btnList.add(getElementButton(LevelEdEditorToolbox.menu_lastchoice[LevelEdEditorToolbox.log2(
                        LevelEdEditorToolbox.MENU_WALLSPEC1)], LevelEdEditorToolbox.MENU_WALLSPEC1, bgp,
                        rootObject, 0).select(
                        (LevelEdEditorToolbox.instance.edscr.currentBlock >= 48
                        || LevelEdEditorToolbox.instance.edscr.currentBlock < 32) == false));// anim walls
                break;
            }
            case LevelEdEditorToolbox.MENU_BRICKS:// base menu
                // Base bricks are ids 16 to 24. Picking one records it at menu_lastchoice[4], so
                // the main menu's caller icon follows the last pick.
                for (byte br = 16; br <= 24; br++) {
                    btnList.add(getElementButton(br, 0, bgp, rootObject, 4).select(
                            LevelEdEditorToolbox.instance.edscr.currentBlock == br));//get base buttons
                }
                break;
            case LevelEdEditorToolbox.MENU_BRICKWALL:// first anim wall menu
                // Ids 8 to 15 are listed here, and a pick is remembered at index 5.
                for (byte br = 8; br <= 15; br++) {
                    btnList.add(getElementButton(br, 0, bgp, rootObject,
                            5).select(LevelEdEditorToolbox.instance.edscr.currentBlock == br));// get anim wall buttons
                }
                break;
            case LevelEdEditorToolbox.MENU_WALLSPEC1:// second anim wall menu
                // Ids 32 to 36 are listed here, and a pick is remembered at index 6.
                for (byte br = 32; br <= 36; br++) {
                    btnList.add(getElementButton(br, 0, bgp, rootObject,
                            6).select(LevelEdEditorToolbox.instance.edscr.currentBlock == br));// get anim wall buttons
                }
                break;
            case LevelEdEditorToolbox.MENU_TOOLS:// misc menu
                btnList.add(new BmpButton(new Rect(), RI.E.moveicon, bgp) {

                    public void OnClick() {
                        // AlertDialog.show does not block, so hideAndReGen runs while the move
                        // dialog is still open. The same order applies to the timing and resize
                        // buttons.
                        showMoveMenu();
                        LevelEdEditorToolbox.instance.hideAndReGen();
                    }
                });
                btnList.add(new BmpButton(new Rect(), RI.E.deleteicon, bgp) {

                    public void OnClick() {
                        // A confirmation dialog guards the delete. Only "Yes" changes anything.
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainWindow.instance);
                        builder.setTitle("Delete level " + String.valueOf((GV.currentLvlId + 1)));
                        builder.setMessage("Are you sure you want to delete this level? (cannot be undone!)");
                        builder.setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // goBackNow is called before the array is shifted. The
                                        // loop then moves every later level down one slot. For
                                        // example, with levelscount 5 and currentLvlId 1, slots
                                        // 1..3 receive the former 2..4, and levelscount becomes 4.
                                        LevelEdEditorToolbox.instance.edscr.goBackNow();
                                        for (int i = GV.currentLvlId + 1; i < GV.LP.levelscount; i++) {
                                            GV.LP.levels[i - 1] = GV.LP.levels[i];
                                        }
                                        GV.LP.levelscount--;
                                        GV.LP.savetofn();
                                        // The title number comes from currentLvlId, which this
                                        // handler does not change, so it names the position that
                                        // was deleted.
                                        new AlertDialog.Builder(MainWindow.instance).setTitle(
                                                "Deleted").setMessage("Level " + String.valueOf((GV.currentLvlId + 1))
                                                + " successfully deleted.").setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                                        dialog.dismiss();
                                    }
                                });
                        builder.setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.show();
                    }
                });
                // The timing button uses the first entry of RI.E.timeicon as its image.
                btnList.add(new BmpButton(new Rect(), RI.E.timeicon[0], bgp) {

                    public void OnClick() {
                        showTimingMenu();
                        LevelEdEditorToolbox.instance.hideAndReGen();
                    }
                });
                btnList.add(new BmpButton(new Rect(), RI.E.sizeicon, bgp) {
                    public void OnClick() {
                        showResizeMenu();
                        LevelEdEditorToolbox.instance.hideAndReGen();
                    }
                });
                break;
        }
        // The band starts at getBiggerD minus tileW times MENU_HEIGHTS[log2(which)], and is tileW
        // times MENU_SIZES[log2(which)] thick. The last argument, ScrHub.vertical(), picks its
        // orientation. drawMenu computes the same band, so the two stay aligned only while they
        // share these tables.
        LevelEdEditorToolbox.createHorizontalMenu(
                ScrHub.getBiggerD() - ScrHub.getDefTileW()
                * LevelEdEditorToolbox.MENU_HEIGHTS[LevelEdEditorToolbox.log2(which)], btnList,
                ScrHub.getDefTileW() * LevelEdEditorToolbox.MENU_SIZES[LevelEdEditorToolbox.log2(which)],
                IAS, ScrHub.vertical());//create buttons
        return IAS;
    }

    /**
     * 'which' is a menu id: 1, 2, 8, 16, 32 or 64.
     */
    public static void drawMenu(Canvas c, int which, InterActiveScreen IAS) {
        // In vertical mode the box spans the full smaller dimension across. It runs from biggerD -
        // tileW*H down to biggerD - tileW*(H - S), where H is the height entry and S the size
        // entry. Otherwise the same range applies on the x axis. For example, biggerD 1280, tileW
        // 64, H 2 and S 1 give 1152 to 1216.
        Rect r = new Rect(ScrHub.vertical() ? 0 : ScrHub.getBiggerD() - ScrHub.getDefTileW()
                * LevelEdEditorToolbox.MENU_HEIGHTS[LevelEdEditorToolbox.log2(which)], //left
                ScrHub.vertical() ? ScrHub.getBiggerD() - ScrHub.getDefTileW()
                * LevelEdEditorToolbox.MENU_HEIGHTS[LevelEdEditorToolbox.log2(which)] : 0, //top
                ScrHub.vertical() ? ScrHub.getSmallerD() : ScrHub.getBiggerD() - ScrHub.getDefTileW()
                * (LevelEdEditorToolbox.MENU_HEIGHTS[LevelEdEditorToolbox.log2(which)]
                - LevelEdEditorToolbox.MENU_SIZES[LevelEdEditorToolbox.log2(which)]), //right
                ScrHub.vertical() ? ScrHub.getBiggerD() - ScrHub.getDefTileW()
                * (LevelEdEditorToolbox.MENU_HEIGHTS[LevelEdEditorToolbox.log2(which)]
                - LevelEdEditorToolbox.MENU_SIZES[LevelEdEditorToolbox.log2(which)]) : ScrHub.getSmallerD());// bottom; define box
        // menuPaint is static and was left white by the previous call, so it is reset to
        // translucent grey (alpha 200) before each fill.
        menuPaint.setARGB(200, 180, 180, 180);

        c.drawRect(r, menuPaint);// draw box

        menuPaint.setColor(Color.WHITE);
        menuPaint.setStrokeWidth(2);
        // The white separator goes on the box edge nearer the editing area: the top edge in
        // vertical mode, the left edge otherwise.
        if (ScrHub.vertical())
            c.drawLine(r.left, r.top, r.right, r.top, menuPaint);
        else
            c.drawLine(r.left, r.top, r.left, r.bottom, menuPaint);// draw line

        LevelEdEditorToolbox.drawHorizontalMenu(c, ScrHub.vertical(), IAS);// draw HorizontalMenu
    }

    /**
     * Gets a button for the toolbox.
     *
     * @param br block tipe id
     * @param menu the target menu(if a menu caller button created)
     * @param pain paint, should be white
     * @param tb calling parent toolbox
     * @param undermenu index in menu_lastchoice to remember the choice in
     * @return button created
     */
    public static BmpButton getElementButton(final byte br, int menu, Paint pain,
            final LevelEdEditorToolbox tb, final int undermenu) {
        // br indexes RI.E.mnuBricks directly, so it must be within that array. On the main menu br
        // comes from menu_lastchoice.
        BmpInfo brickBmp = RI.E.mnuBricks[br];
        // A positive menu id makes a caller button with an arrow, and undermenu is then not used.
        // Zero makes a plain block button.
        if (menu > 0)
            return new ToolboxMenuCallerBmpButton(new Rect(), brickBmp, pain, menu, tb) {
                public void OnClick() {
                    // Clicking the caller button sets the shown block as current but does not
                    // touch menu_lastchoice.
                    LevelEdEditorToolbox.instance.edscr.currentBlock = br;
                    LevelEdEditorToolbox.instance.hideAndReGen();
                }
            }.addArrow();
        else
            return new BmpButton(new Rect(), brickBmp, pain) {
                public void OnClick() {
                    LevelEdEditorToolbox.instance.edscr.currentBlock = br;
                    // Remembering the pick under undermenu makes the parent menu's caller show
                    // this block next time it is built.
                    LevelEdEditorToolbox.menu_lastchoice[undermenu] = br;
                    LevelEdEditorToolbox.instance.hideAndReGen();
                }
            };
    }

    /**
     * Offers four ways to grow the grid plus a crop, all applied to edscr.ldata in place.
     */
    static void showResizeMenu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainWindow.instance);// create resize menu
        // The item order is load-bearing. Indices 0 and 1 add rows and 2 and 3 add columns, while
        // 0 and 2 shift the old content down or right.
        final String[] commands = new String[]{
                    "Add rows to the top", "Add rows to the bottom",
                    "Add coloumns to the left", "Add coloumns to the right", "Crop"};
        builder.setTitle("Resize").setItems(commands,
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog, final int which) {
                        switch (which) {
                            case 0:
                            case 1:
                            case 2:
                            case 3: {
                                // The count field starts at "1" and accepts digits only.
                                final EditText input = new EditText(MainWindow.instance);
                                input.setSingleLine(true);
                                input.setText("1");
                                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                                new AlertDialog.Builder(MainWindow.instance).setMessage(
                                        commands[which]).setView(input).setNegativeButton("Cancel",
                                        new DialogInterface.OnClickListener() {

                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                dialog.dismiss();
                                            }
                                        }).setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                                String val = input.getText().toString();
                                                // v keeps -1 when parsing fails, so the range check
                                                // below rejects it.
                                                int v = -1;
                                                try {
                                                    v = Integer.parseInt(val);
                                                } catch (NumberFormatException e) {
                                                }
                                                // A count outside 0..100, or none, returns before
                                                // anything is touched, so the level keeps its size. A
                                                // count of 0 rebuilds the grid unchanged.
                                                if ((v >= 0 && v <= 100) == false)
                                                    return;
                                                // which < 2 grows the height and anything else grows
                                                // the width. For example, with w 10, h 8, "top" and
                                                // v 2, the new grid is 10 by 10.
                                                int nrx = LevelEdEditorToolbox.instance.edscr.ldata.w
                                                        + (which < 2 ? 0 : v);
                                                int nry = LevelEdEditorToolbox.instance.edscr.ldata.h
                                                        + (which < 2 ? v : 0);
                                                // A new Java byte array is zero-filled, so every
                                                // added row or column starts as block 0.
                                                byte[][] ldat = new byte[nry][nrx];
                                                int startx = 0, starty = 0;
                                                // Only "top" and "left" need an offset. "Bottom" and
                                                // "right" keep the old cells at the origin and the
                                                // new space lands past them. For example, with "top"
                                                // and v 2, old row 0 lands in row 2.
                                                if (which == 0)
                                                    starty = v;
                                                else if (which == 2)
                                                    startx = v;
                                                // A target cell is copied only when its source row
                                                // and column both fall inside the old h by w bounds.
                                                // All other cells keep their zero.
                                                for (int y = 0; y < nry; y++)
                                                    if (y - starty >= 0
                                                            && y - starty < LevelEdEditorToolbox.instance.edscr.ldata.h)
                                                        for (int x = 0; x < nrx; x++)
                                                            if (x - startx >= 0
                                                                    && x - startx < LevelEdEditorToolbox.instance.edscr.ldata.w)
                                                                ldat[y][x] = LevelEdEditorToolbox.instance.edscr.ldata.data[y
                                                                        - starty][x - startx];
                                                // The new array is installed before w and h change,
                                                // and resize then lays out the new size.
                                                LevelEdEditorToolbox.instance.edscr.ldata.data = ldat;
                                                LevelEdEditorToolbox.instance.edscr.ldata.h = nry;
                                                LevelEdEditorToolbox.instance.edscr.ldata.w = nrx;
                                                LevelEdEditorToolbox.instance.edscr.unsavedChanges = true;
                                                LevelEdEditorToolbox.instance.edscr.resize(ScrHub.canvasW, ScrHub.canvasH);
                                                dialog.dismiss();
                                            }
                                        }).show();

                                break;
                            }
                            case 4:// crop
                            {
                                // now do cut: compute new size and new topleftmost coordinates
                                int right = 0, left = LevelEdEditorToolbox.instance.edscr.ldata.w,
                                        top = LevelEdEditorToolbox.instance.edscr.ldata.h, bottom = 0;
                                boolean wasthereany = false;
                                for (int y = 0; y < LevelEdEditorToolbox.instance.edscr.ldata.h; y++)
                                    for (int x = 0; x < LevelEdEditorToolbox.instance.edscr.ldata.w; x++)
                                        if (LevelEdEditorToolbox.instance.edscr.ldata.data[y][x] > 0) {
                                            wasthereany = true;
                                            if (right < x)
                                                right = x;
                                            if (bottom < y)
                                                bottom = y;
                                            if (left > x)
                                                left = x;
                                            if (top > y)
                                                top = y;
                                        }

                                // With no content at all the crop stops here and leaves the level
                                // and its unsaved flag alone.
                                if (wasthereany == false)
                                    break;
                                // The bounds are inclusive, hence the +1. For example, content
                                // only from (2,3) to (5,4) in x,y gives a 4-wide, 2-high grid,
                                // with source offset left 2 and top 3.
                                int nry = bottom - top + 1;
                                int nrx = right - left + 1;
                                byte[][] ldat = new byte[nry][nrx];
                                for (int y = 0; y < nry; y++)
                                    for (int x = 0; x < nrx; x++)
                                        ldat[y][x] = LevelEdEditorToolbox.instance.edscr.ldata.data[y
                                                + top][x + left];
                                LevelEdEditorToolbox.instance.edscr.ldata.w = nrx;
                                LevelEdEditorToolbox.instance.edscr.ldata.h = nry;
                                LevelEdEditorToolbox.instance.edscr.ldata.data = ldat;
                                LevelEdEditorToolbox.instance.edscr.unsavedChanges = true;

                                break;
                            }

                        }
                        // This runs as soon as the chosen option returns. For the add options that
                        // is before OK is pressed, so their OK lays the new size out again.
                        LevelEdEditorToolbox.instance.edscr.resize(ScrHub.canvasW, ScrHub.canvasH);// redraw
                    }
                }).show();
    }

    /**
     * Offers two actions on the current level: move it to another position, or copy it to another
     * file.
     */
    static void showMoveMenu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainWindow.instance);
        final String[] commands = new String[]{
                    "Change level number", "Copy to another level pack"};
        builder.setTitle("Move&copy").setItems(commands,
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog, final int x) {
                        switch (x) {
                            case 0: {
                                final EditText input = new EditText(MainWindow.instance);
                                input.setSingleLine(true);
                                // The position field is shown 1-based and starts at the current
                                // position.
                                input.setText(String.valueOf(GV.currentLvlId + 1));
                                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                                new AlertDialog.Builder(MainWindow.instance).setMessage(
                                        "Move to level number:").setView(input).setNegativeButton("Cancel",
                                        new DialogInterface.OnClickListener() {

                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                dialog.dismiss();
                                            }
                                        }).setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                                // goBackNow runs before the number is read, so it
                                                // also runs when parsing fails and the handler
                                                // returns early.
                                                LevelEdEditorToolbox.instance.edscr.goBackNow();
                                                int clvlid = GV.currentLvlId;
                                                String val = input.getText().toString();
                                                int v;
                                                try {
                                                    v = Integer.parseInt(val) - 1;
                                                } catch (NumberFormatException e) {
                                                    return;
                                                }
                                                // The target is clamped to 0..levelscount-1. With 5
                                                // levels, an entry of 9 gives index 4 and an entry
                                                // of 0 gives index 0.
                                                if (v < 0)
                                                    v = 0;
                                                if (v >= GV.LP.levelscount)
                                                    v = GV.LP.levelscount - 1;
                                                // The move is a remove followed by an insert. For
                                                // example, with levels L0..L4, current 1 and target
                                                // 3, the first loop gives L0 L2 L3 L4 L4. The second
                                                // loop copies slot 3 up into slot 4, and writing L1
                                                // at 3 gives L0 L2 L3 L1 L4.
                                                LevelObject clo = GV.LP.levels[GV.currentLvlId];
                                                int i;
                                                for (i = GV.currentLvlId + 1; i < GV.LP.levelscount; i++) {
                                                    GV.LP.levels[i - 1] = GV.LP.levels[i];
                                                }
                                                // When the target is the last slot, no shift up is
                                                // needed, and the removed level simply lands in the
                                                // slot the first loop left stale.
                                                if (v < GV.LP.levelscount - 1) {
                                                    for (i = GV.LP.levelscount - 2; i >= v; i--) {
                                                        GV.LP.levels[i + 1] = GV.LP.levels[i];
                                                    }
                                                }
                                                GV.LP.levels[v] = clo;
                                                GV.LP.savetofn();
                                                new AlertDialog.Builder(MainWindow.instance).setTitle(
                                                        "Moved").setMessage("Level moved from position "
                                                        + String.valueOf((clvlid + 1)) + " to " + String.valueOf(v + 1) + ".").setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                }).show();
                                                dialog.dismiss();
                                            }
                                        }).show();
                                break;
                            }
                            case 1: {
                                showCopyToLP();
                                break;
                            }
                        }
                    }
                }).show();
    }

    static void showCopyToLP() {
        // The directory is created when it is missing, so the listing below has something to read.
        File mdir = GV.getMyLevelsDir();
        if (mdir.isDirectory() == false) {
            mdir.mkdirs();
        }
        final File[] mfiles = mdir.listFiles();
        // When listFiles returns null, no dialog is shown.
        if (mfiles != null) {
            final String[] nfiles = new String[mfiles.length];
            int count = 0;
            // The first pass packs the names ending in ".eblvl" into the front of nfiles. The
            // second copies exactly count of them into ofiles, which the dialog lists.
            for (int i = 0; i < mfiles.length; i++) {
                if (mfiles[i].getName().endsWith(".eblvl")) {
                    nfiles[count] = mfiles[i].getName();
                    count++;
                }
            }
            final String[] ofiles = new String[count];
            for (int i = 0; i < count; i++) {
                ofiles[i] = nfiles[i];
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(MainWindow.instance);
            builder.setTitle("Copy level " + (GV.currentLvlId + 1) + " to level pack:").setItems(ofiles,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, final int x) {
                            try {
                                LevelPackObject lp;
                                // The pack is parsed from mfiles[x], and try-with-resources closes
                                // the stream even if parsing throws.
                                try (InputStream in = new FileInputStream(mfiles[x])) {
                                    lp = new LevelPackObject(in);
                                }
                                // lp.fn is set to the file's absolute path before savetofn is
                                // called on lp.
                                lp.fn = mfiles[x].getAbsolutePath();
                                // begin copy
                                lp.levels[lp.levelscount] = LevelEdEditorToolbox.instance.edscr.ldata;
                                lp.levelscount++;
                                lp.savetofn();
                                new AlertDialog.Builder(MainWindow.instance).setTitle(
                                        "Copied").setMessage("Level " + String.valueOf((GV.currentLvlId + 1))
                                        + " copied to " + mfiles[x].getName() + " as level" + lp.levelscount + ".").setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).show();
        }
    }

    /**
     * Lists three target times and a description editor. Index 0 ("---") does nothing.
     */
    static void showTimingMenu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainWindow.instance);// create timing menu
        final String[] commands = new String[]{
                    "---", "Gold time", "Silver time",
                    "Bronze time", "Add description"};
        builder.setTitle("Level times").setItems(commands,
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog, final int x) {
                        if (x != 0)
                            if (x == 4) {
                                final EditText input = new EditText(MainWindow.instance);
                                input.setSingleLine(true);
                                // The field is prefilled with the current description. OK stores
                                // the whole text and marks the level unsaved, while Cancel leaves
                                // both untouched.
                                input.setText(LevelEdEditorToolbox.instance.edscr.ldata.description);
                                AlertDialog.Builder descriptionDialog = new AlertDialog.Builder(MainWindow.instance).setTitle(
                                        "Add a message").setMessage("Level description:").setView(input).setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                                Editable value = input.getText();
                                                LevelEdEditorToolbox.instance.edscr.ldata.description = value.toString();
                                                LevelEdEditorToolbox.instance.edscr.unsavedChanges = true;
                                            }
                                        }).setNegativeButton("Cancel",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                            }
                                        });
                                descriptionDialog.show();
                            } else {
                                final EditText input = new EditText(MainWindow.instance);
                                input.setSingleLine(true);
                                // The keyboard is set to a time layout so that ':' can be typed.
                                input.setInputType(
                                        InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_TIME);
                                // The chosen list index x is also the index into ldata.time, so
                                // gold, silver and bronze use time[1], time[2] and time[3].
                                input.setText(String.valueOf(LevelEdEditorToolbox.instance.edscr.ldata.time[x]));
                                String typ = null;
                                switch (x) {
                                    case 0:
                                        typ = "completion";
                                        break;
                                    case 1:
                                        typ = "gold";
                                        break;
                                    case 2:
                                        typ = "silver";
                                        break;
                                    case 3:
                                        typ = "bronze";
                                        break;
                                }
                                AlertDialog.Builder timeDialog = new AlertDialog.Builder(MainWindow.instance).setTitle(
                                        "Editor").setMessage(
                                        "Set " + typ + " time (in seconds or min:sec)").setView(input).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int whichButton) {
                                        dialog.dismiss();
                                    }
                                }).setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                                Editable value = input.getText();
                                                // accepts sec, min:sec or hour:min:sec
                                                String[] splt = (value.toString()).split(":");
                                                int seconds = 0;
                                                try {
                                                    switch (splt.length) {
                                                        case 0:
                                                            seconds = -1;
                                                            break;
                                                        case 1:
                                                            seconds = Integer.parseInt(splt[0]);
                                                            break;
                                                        case 2:
                                                            seconds = 60 * Integer.parseInt(splt[0])
                                                                    + Integer.parseInt(splt[1]);
                                                            break;
                                                        case 3:
                                                            seconds = 3600 * Integer.parseInt(
                                                                    splt[0]) + 60 * Integer.parseInt(splt[1])
                                                                    + Integer.parseInt(splt[2]);
                                                            break;
                                                    }
                                                } catch (NumberFormatException e) {
                                                    seconds = -1;
                                                }
                                                // A negative result, such as from "-5", an empty
                                                // field or a part without digits, is not stored.
                                                if (seconds >= 0)
                                                    LevelEdEditorToolbox.instance.edscr.ldata.time[x] = seconds;
                                                dialog.dismiss();
                                            }
                                        });
                                timeDialog.show();
                                // These two lines run right after the dialog opens, before OK or
                                // Cancel. The toolbox is rebuilt at once, and the level is marked
                                // unsaved even if the edit is then cancelled.
                                LevelEdEditorToolbox.instance.hideAndReGen();
                                LevelEdEditorToolbox.instance.edscr.unsavedChanges = true;
                            }
                    }
                }).show();
    }
}
