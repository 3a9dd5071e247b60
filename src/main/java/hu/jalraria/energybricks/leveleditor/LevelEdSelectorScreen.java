/*
 * Shows the level editor's two-stage chooser: first a scrollable list of level pack files in the
 * levels directory, then the numbered levels of the chosen pack, which open in the editor screen.
 * The levelselector flag picks the mode. initPackSelector and initLevelSelector each replace the
 * list area la and then call resize, which rebuilds the button set IAS for that mode, so the flag
 * must be set and la created before resize runs. The chosen pack lives in the shared GV.LP with
 * its file path, which the delete and send buttons later use.
 */
package hu.jalraria.energybricks.leveleditor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import hu.jalraria.energybricks.core.ClickableArea;
import hu.jalraria.energybricks.core.InterActiveScreen;
import hu.jalraria.energybricks.core.MainWindow;
import hu.jalraria.energybricks.core.MenuBtn;
import hu.jalraria.energybricks.core.ScrHub;
import hu.jalraria.energybricks.core.ScrView;
import hu.jalraria.energybricks.datamanager.GV;
import hu.jalraria.energybricks.datamanager.LevelObject;
import hu.jalraria.energybricks.datamanager.LevelPackObject;
import hu.jalraria.energybricks.datamanager.SettingsStore;
import hu.jalraria.energybricks.resourcestorage.RI;
import hu.jalraria.energybricks.screens.MenuScreen;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class LevelEdSelectorScreen implements ScrView {

	/**
	 * Buttons for the current mode; resize replaces this whole set, so it always matches the last
	 * init call.
	 */
	InterActiveScreen IAS;
	LevelSelectorListArea la;
	/**
	 * inited gates all list and button drawing until init has built la and IAS; levelselector is
	 * true while the levels of GV.LP are listed and false while packs are listed.
	 */
	boolean inited = false, levelselector = false;
	Paint paint = new Paint();

	@Override
	public String getType() {
		return "LEVELEDSELECTOR";
	}

	@Override
    public void doDraw(Canvas c) {
        try {
            paint.setColor(Color.WHITE);
            paint.setTextSize(ScrHub.canvasH / 18);
            paint.setTypeface(RI.G.fontTypeFaceBold);
            paint.setAntiAlias(true);
            // The top edge sits one tile height above the canvas, so the drawable extends above
            // the visible area while loop animates it.
            RI.M.background3.setBounds(0, (int) -RI.M.bgtile3.height, ScrHub.canvasW, ScrHub.canvasH);
            RI.M.background3.draw(c);
            // The list bitmap is drawn only once its entries are filled in, because ready stays
            // unset when the directory listing fails.
            if (inited) {
                if (la != null && la.ready)
                    c.drawBitmap(la.Draw(), la.src, la.position, paint);
                if (levelselector) {
                    if (GV.LP != null)
                        c.drawText(GV.LP.levelname + " by " + GV.LP.authorname, 20, 80, paint);
                } else
                    c.drawText("Select a level pack", 20, 80, paint);
                if (IAS != null)
                    for (ClickableArea m : IAS.areas)
                        ((MenuBtn) m).doDraw(c);
            }
        } catch (NullPointerException ex) {

        }
    }

	@Override
	public void init() {
		// Rebuilds whichever list the flag names, so a screen that was showing levels comes back
		// to the levels of GV.LP.
		if (levelselector)
			initLevelSelector();
		else
			initPackSelector();
		inited = true;
	}

	public void initPackSelector() {
		levelselector = false;
		File mdir = GV.getMyLevelsDir();
		// The directory is created before listing so that listFiles below has a folder to read.
		if (!mdir.isDirectory())
			mdir.mkdirs();
		la = new LevelSelectorListArea() {

			@Override
			public void onSelect(final int nr) {
				try {
					FileInputStream in;
					// The index guard skips taps past the end of the list.
					if (list.size() > nr) {
						in = new FileInputStream(GV.getMyLevelsDir() + "/"
								+ la.list.get(nr));
						// The stream is closed right after the pack is parsed; any parse failure
						// falls to the catch blocks below.
						try (in) {
							GV.LP = new LevelPackObject(in);
						}
						// The full path is stored on the pack because the delete and send buttons
						// in level mode locate the file only through GV.LP.fn.
						GV.LP.fn = GV.getMyLevelsDir() + "/" + la.list.get(nr);
						initLevelSelector();
					}
				} catch (final FileNotFoundException e) {
					e.printStackTrace();
				} catch (final IOException e) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							MainWindow.instance);
					builder.setTitle("Error")
							.setMessage(
									"The file is corrupted. Try to re-download the level pack.");
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                        }
                    });
					builder.setNegativeButton("Delete level pack", new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog, final int which) {
							final File afile = new File(GV.getMyLevelsDir() + "/" + la.list.get(nr));
							// After a successful or failed delete, pressing OK reruns
							// initPackSelector so the list shows what is now on disk.
							if (afile.delete()) {
                                new AlertDialog.Builder(MainWindow.instance)
                                        .setTitle("Deleted")
                                        .setMessage("Level pack " + la.list.get(nr) + " successfully deleted.")
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(final DialogInterface dialog, final int which) {
                                                dialog.dismiss();
                                                initPackSelector();
                                            }
                                        }).show();
							} else {
                                new AlertDialog.Builder(MainWindow.instance)
                                        .setTitle("Error")
                                        .setMessage("Cannot delete level pack. Try to delete it manually at " + GV.getMyLevelsDir())
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(final DialogInterface dialog, final int which) {
                                                dialog.dismiss();
                                                initPackSelector();
                                            }
                                        }).show();
                            }
						}
					});
					builder.show();
					e.printStackTrace();
				} catch (final Exception e) {
					final AlertDialog.Builder builder = new AlertDialog.Builder(
							MainWindow.instance);
					builder.setTitle("Error")
							.setMessage(
									"This level pack was made with a newer version of the game or the file is corrupted. "
											+ "Try to update the game or re-download the level pack.");
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                        }
                    });
					builder.setNegativeButton("Delete level pack", new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog, final int which) {
							final File afile = new File(GV.getMyLevelsDir() + "/" + la.list.get(nr));
							if (afile.delete()) {
                                new AlertDialog.Builder(MainWindow.instance)
                                        .setTitle("Deleted")
                                        .setMessage("Level pack " + la.list.get(nr) + " successfully deleted.")
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    final DialogInterface dialog,
                                                    final int which) {
                                                dialog.dismiss();
                                                initPackSelector();
                                            }
                                        }).show();
                            } else {
                                new AlertDialog.Builder(MainWindow.instance)
                                        .setTitle("Error")
                                        .setMessage("Cannot delete level pack. Try to delete it manually at " + GV.getMyLevelsDir())
                                        .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                                            public void onClick(final DialogInterface dialog, final int which) {
                                                dialog.dismiss();
                                                initPackSelector();
                                            }
                                        }).show();
                            }
						}
					});
					builder.show();
				}

			}

		};
		la.bgPaint = new Paint();
		// Alpha 192 of 255 makes the list backdrop white at roughly three quarters opacity.
		la.bgPaint.setARGB(192, 255, 255, 255);
		la.forePaint = new Paint();
		la.forePaint.setColor(Color.BLACK);
		la.forePaint.setAntiAlias(true);
		la.forePaint.setTypeface(RI.G.fontTypeFaceLight);
		la.forePaint.setTextSize(la.fontSize);
		// The first text baseline sits four pixels below the font size, leaving a small top margin
		// in each row.
		la.textBaseline = la.fontSize + 4;
		resize(ScrHub.canvasW, ScrHub.canvasH);
		la.list = new ArrayList<String>();
		// listFiles gives null when the folder cannot be read; the list then stays not ready and
		// is not drawn.
		final File[] mfiles = mdir.listFiles();
		if (mfiles != null) {
			// Only names ending in .eblvl are listed, and by file name alone, since onSelect
			// rebuilds the path from the levels directory.
			for (final File f : mfiles) {
				final String name = f.getName();
				if (name.endsWith(".eblvl"))
					la.list.add(name);
			}
			// An empty folder gets one placeholder row, flagged through la.empty.
			if (la.list.isEmpty()) {
				la.list.add("There is nothing yet.");
				la.empty = true;
			} else {
				la.empty = false;
				la.filext = true;
			}
			la.ready = true;
		}
	}

	public void initLevelSelector() {
		levelselector = true;
		// The level list is rebuilt from GV.LP, so a pack must already be loaded for it to show
		// any rows.
		la = new LevelSelectorListArea() {

			@Override
			public void onSelect(final int nr) {
				// Rows are 0-based and labels 1-based: tapping the third row gives nr 2, which
				// becomes GV.currentLvlId 2 for the row labelled Level 3.
				if (list.size() > nr) {
					GV.currentLvlId = nr;
					LevelEdEditorScreen lEdScr = new LevelEdEditorScreen();
					// The cast assumes this selector is the current view, so the editor can return
					// to this same instance.
					lEdScr.whereToGoBack = (LevelEdSelectorScreen) ScrHub.currentView;
					ScrHub.switchTo(lEdScr);
				}
			}

		};
		la.bgPaint = new Paint();
		la.bgPaint.setARGB(192, 255, 255, 255);
		la.forePaint = new Paint();
		la.forePaint.setColor(Color.BLACK);
		la.forePaint.setAntiAlias(true);
		la.forePaint.setTypeface(RI.G.fontTypeFaceLight);
		la.forePaint.setTextSize(la.fontSize);
		la.textBaseline = la.fontSize + 4;
		resize(ScrHub.canvasW, ScrHub.canvasH);
		la.list = new ArrayList<String>();
		if (GV.LP != null) {
			// One row per stored level; a pack with levelscount 0 gets only the placeholder row
			// below.
			for (int i = 1; i <= GV.LP.levelscount; i++)
				la.list.add("Level " + i);
			if (la.list.isEmpty()) {
				la.list.add("There are no levels yet.");
				la.empty = true;
			} else
				la.empty = false;
			// Without a loaded pack, ready stays unset and the level list is not drawn.
			la.ready = true;
		}
	}

	@Override
	public void end() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void restore() {
	}

	@Override
	public void loop(final long elapsedTime) {
		// The elapsed time is divided by 60 before it is passed to the background animation.
		RI.M.background3.animateBy(elapsedTime/ 60f);
	}

	@Override
	public boolean touchEvent(final MotionEvent e) {
		// Both the list and the buttons get every touch, so init must have run before input
		// arrives; true marks the event as consumed.
		la.touchEvent(e);
		IAS.touchEvent(e);
		return true;
	}

	@Override
	public boolean keyEvent(final int keyCode, final KeyEvent msg, final int type) {
		// Acts only on release of Back: from the level list it steps back to the pack list, and
		// from the pack list it leaves for the main menu.
		if ((type == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK))
			if (levelselector) {
				initPackSelector();
			} else {
				ScrHub.switchTo(new MenuScreen());
				((MenuScreen) ScrHub.currentView).CreateCommnu();
			}
		// false is returned even when Back was handled here.
		return false;
	}

	/**
	 * Appends one empty level and edits it at once: with levelscount 3, the count becomes 4 and
	 * slot 3 gets a new LevelObject(7, 12).
	 */
	public void makeNew() {
		GV.LP.levelscount++;
		GV.currentLvlId = GV.LP.levelscount - 1;
		GV.LP.levels[GV.currentLvlId] = new LevelObject(7, 12);
		LevelEdEditorScreen lEdScr = new LevelEdEditorScreen();
		lEdScr.whereToGoBack = (LevelEdSelectorScreen) ScrHub.currentView;
		ScrHub.switchTo(lEdScr);
	}

	@Override
	public void resize(final int w, final int h) {
		// The list fills the space above the buttons: with h 1000 and a button height of 100, its
		// bottom edge is at 870 and the button row starts at 880.
		la.setPos(new Rect(20, 100, w - 20, (int) (h - RI.G.buttons[1][0].height * 1.3)));
		IAS = new InterActiveScreen();
		// Button x positions step by button width: with width 100, back sits at 20, delete at 120,
		// send at 240 and new at w minus 120.
		if (levelselector) {
			IAS.areas.add(new MenuBtn(2, (int) (w - RI.G.buttons[1][0].width * 1.2),
					(int) (h - RI.G.buttons[1][0].height * 1.2), "new") {
				@Override
				public void OnClick() {
					makeNew();
				}
			});
			IAS.areas.add(new MenuBtn(2, (int) (RI.G.buttons[1][0].width * 0.2),
					(int) (h - RI.G.buttons[1][0].height * 1.2), "back") {
				@Override
				public void OnClick() {
					initPackSelector();
				}
			});
			IAS.areas.add(new MenuBtn(4, (int) (RI.G.buttons[1][0].width * 1.2),
					(int) (h - RI.G.buttons[4][0].height * 1.2), "delete") {
				@Override
				public void OnClick() {
					AlertDialog.Builder builder = new AlertDialog.Builder(MainWindow.instance);
					// The pack to delete is the one in GV.LP, located through the path saved when
					// it was opened.
					builder.setTitle("Delete " + GV.LP.levelname);
					builder.setMessage("Are you sure you want to delete this level pack?");
					builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog, final int which) {
							final File afile = new File(GV.LP.fn);
							if (afile.delete()) {
								new AlertDialog.Builder(MainWindow.instance).setTitle("Deleted")
										.setMessage("Level pack " + GV.LP.levelname + " successfully deleted.")
										.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(final DialogInterface dialog, final int which) {
												dialog.dismiss();
											}
										}).show();
								// The pack list is rebuilt right away, while the confirmation
								// dialog is still open.
								initPackSelector();
							} else {
								new AlertDialog.Builder(MainWindow.instance)
										.setTitle("Error")
										.setMessage("Cannot delete level pack. Try to delete it manually at " + GV.getMyLevelsDir())
										.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(final DialogInterface dialog, final int which) {
												dialog.dismiss();
											}
										}).show();
							}
							// The confirmation dialog is closed whichever way the delete went.
							dialog.dismiss();
						}
					});
					builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog, final int which) {
							dialog.dismiss();
						}
					});
					builder.show();
				}
			});
			IAS.areas.add(new MenuBtn(2, (int) (RI.G.buttons[1][0].width * 2.4),
					(int) (h - RI.G.buttons[4][0].height * 1.2), "send") {
				@Override
				public void OnClick() {
					// Shares the pack file through a chooser, with the custom MIME type marking it
					// as a level pack.
					Intent shareIntent = new Intent();
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(GV.LP.fn)));
					shareIntent.setType("application/x-eblvl");
					MainWindow.instance.startActivity(Intent.createChooser(shareIntent, "Send via"));
				}
			});
		} else {
			IAS.areas.add(new MenuBtn(2, (int) (w - RI.G.buttons[1][0].width * 1.2),
					(int) (h - RI.G.buttons[1][0].height * 1.2), "new") {
				@Override
				public void OnClick() {
					// Set up the input
					final EditText input = new EditText(MainWindow.instance);
					input.setSingleLine(true);
					new AlertDialog.Builder(MainWindow.instance).setTitle("New level pack").setMessage("Level pack name:").setView(input)
							.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									dialog.dismiss();
								}
							}).setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									Editable value = input.getText();
									final String s = value.toString();
									// A name whose file already exists is refused and the dialog
									// ends, so an existing pack is never written over.
									if(new File(GV.getMyLevelsDir()+"/"+s+".eblvl").exists()) {
										new AlertDialog.Builder(MainWindow.instance)
												.setTitle("Error")
												.setMessage("Level pack " + s + " already exists.")
												.setPositiveButton("OK",new DialogInterface.OnClickListener() {
													public void onClick(final DialogInterface dialog, final int which) {
														dialog.dismiss();
													}
												}).show();
										return;
									}
									// The file opens in append mode, so the new pack's bytes go
									// after whatever the file already holds.
									try (final OutputStream myOutput = new DataOutputStream(new FileOutputStream(GV.getMyLevelsDir()+"/"+s+".eblvl", true))) {
										// The new pack takes the typed name and the publisher name
										// from settings, and becomes the current pack in GV.LP.
										GV.LP = new LevelPackObject(s, SettingsStore.getPubname());
										GV.LP.save(myOutput);
										myOutput.flush();
										myOutput.close();
										initLevelSelector();
									} catch (final FileNotFoundException e) {
										e.printStackTrace();
									} catch (final IOException e) {
										e.printStackTrace();
									}
									// Runs after the try even when saving succeeded, so the screen
									// returns to the pack list, which now includes the new file.
									initPackSelector();
									dialog.dismiss();
								}
							}).show();
				}
			});
			IAS.areas.add(new MenuBtn(2, (int) (RI.G.buttons[1][0].width * 0.2),
					(int) (h - RI.G.buttons[1][0].height * 1.2), "back") {
				@Override
				public void OnClick() {
					// Leaves the editor chooser and rebuilds the main menu on the new screen.
					ScrHub.switchTo(new MenuScreen());
					((MenuScreen) ScrHub.currentView).CreateCommnu();
				}
			});
		}
	}

}
