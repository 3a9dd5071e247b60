/*
 * Lists the level pack files found in the user's levels directory and opens the one the player
 * picks. Picking an entry parses that file into GV.LP, stores its full path in GV.LP.fn, and
 * switches to a LevelSelectorScreen that returns here. init runs initPackSelector, which builds
 * the list area, calls resize to place it and create the back button, then fills in the file
 * names. Drawing of the list and buttons waits for inited. A load failure opens a dialog that
 * offers to delete the file, and closing the follow-up dialog rebuilds the list by running
 * initPackSelector again.
 */
package hu.jalraria.energybricks.screens;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;

import hu.jalraria.energybricks.core.ClickableArea;
import hu.jalraria.energybricks.core.GameThread;
import hu.jalraria.energybricks.core.InterActiveScreen;
import hu.jalraria.energybricks.core.MainWindow;
import hu.jalraria.energybricks.core.MenuBtn;
import hu.jalraria.energybricks.core.ScrHub;
import hu.jalraria.energybricks.core.ScrView;
import hu.jalraria.energybricks.datamanager.GV;
import hu.jalraria.energybricks.datamanager.LevelPackObject;
import hu.jalraria.energybricks.leveleditor.LevelSelectorListArea;
import hu.jalraria.energybricks.resourcestorage.RI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class LevelPackSelectorScreen implements ScrView {
	Paint paint = new Paint();
	
	InterActiveScreen interActive;
	LevelSelectorListArea listArea;
	/**
	 * Set only after initPackSelector returns, so doDraw shows just the background and never a
	 * half-built list.
	 */
	boolean inited=false;
	
	public String getType() { return "LEVELSELECTOR"; }
	
	/**
	 * Gives the new level screen its returnTo, so its back button and back key come back to the
	 * given screen.
	 */
	public static void levelPrompt(final ScrView returnTo) {
		LevelSelectorScreen LSS = new LevelSelectorScreen();
		LSS.returnTo=returnTo;
		ScrHub.switchTo(LSS);
	}
	
	@Override
	public void doDraw(Canvas c) {
		// Any NullPointerException raised while drawing ends this frame's drawing silently instead
		// of propagating.
		try {
			paint.setColor(Color.WHITE);
			paint.setTextSize(ScrHub.canvasH/18);
			paint.setTypeface(RI.G.fontTypeFaceBold);
			paint.setAntiAlias(true);
	
			// The background's top edge starts one bgtile3 height above the canvas.
			RI.M.background2.setBounds(0, (int)-RI.M.bgtile3.height, ScrHub.canvasW, ScrHub.canvasH);
			RI.M.background2.draw(c);
			if(inited) {
				// ready is set only when the directory listing succeeded, so an unreadable
				// directory shows no list.
				if(listArea!=null && listArea.ready) {
					c.drawBitmap(listArea.Draw(), listArea.src, listArea.position, paint);
				}
				c.drawText("Select a level pack", 20, 80, paint);
				if(interActive!=null) {
					// The cast relies on resize adding only MenuBtn objects to the areas.
					for(ClickableArea m : interActive.areas) {
						MenuBtn b=(MenuBtn)m;
						b.doDraw(c);
					}
				}
			}
		} catch(NullPointerException e) {}
	}
	
	@Override
	public void init() {
		initPackSelector();
		inited=true;
	}

	public void initPackSelector() {
		File mdir = GV.getMyLevelsDir();
		// Creates the directory when it is missing, so the listing below has a directory to read.
		if(!mdir.isDirectory())
			mdir.mkdirs();

		final ScrView screen=this;
		listArea = new LevelSelectorListArea() {
			@Override
			public void onSelect(final int nr) {
				try {
					// Ignores indexes past the list's end. The "No puzzles yet" placeholder counts
					// as an entry, so choosing it tries to open a file of that name and only logs
					// the FileNotFoundException.
					if(list.size()>nr) {
						// try-with-resources closes the stream whether LevelPackObject parses the
						// file or throws.
						try (FileInputStream in=new FileInputStream(GV.getMyLevelsDir()+"/"+listArea.list.get(nr))) {
							GV.LP = new LevelPackObject(in);
						}
						// Stored only after a successful parse, and with the same path string used
						// to open the file.
						GV.LP.fn=GV.getMyLevelsDir()+"/"+listArea.list.get(nr);
						levelPrompt(screen);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					AlertDialog.Builder builder=new AlertDialog.Builder(MainWindow.instance);
					builder.setTitle("Error");
					builder.setMessage("The file is corrupted. Try to re-download the level pack.");
					builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.setNegativeButton("Delete level pack", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Deletes the file at index nr. Both outcomes end in a dialog whose OK
							// button rebuilds the list.
							if(new File(GV.getMyLevelsDir()+"/"+listArea.list.get(nr)).delete()) {
								new AlertDialog.Builder(MainWindow.instance)
								.setTitle("Deleted")
								.setMessage("Level pack "+listArea.list.get(nr)+ " successfully deleted.")
								.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										// Rebuilding the list replaces listArea and, through
										// resize, interActive, so the deleted file no longer
										// appears.
										initPackSelector();
									}
								})
								.show();
							} else {
								new AlertDialog.Builder(MainWindow.instance)
								.setTitle("Error")
								.setMessage("Cannot delete level pack. Try to delete it manually at "+GV.getMyLevelsDir())
								.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										initPackSelector();
									}
								})
								.show();
							}
						}
					});
					builder.show();
					e.printStackTrace();
				} catch (Exception e) {
					GameThread.msgException(e);
					AlertDialog.Builder builder=new AlertDialog.Builder(MainWindow.instance);
					builder.setTitle("Error");
					builder.setMessage("This level pack was made with a newer version of the game "
							+ "or the file is corrupted. Try to update the game or re-download the level pack.");
					builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.setNegativeButton("Delete level pack", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(new File(GV.getMyLevelsDir()+"/"+listArea.list.get(nr)).delete()) {
								new AlertDialog.Builder(MainWindow.instance)
								.setTitle("Deleted")
								.setMessage("Level pack "+listArea.list.get(nr)+ " successfully deleted.")
								.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										initPackSelector();
									}
								})
								.show();
							} else {
								new AlertDialog.Builder(MainWindow.instance)
								.setTitle("Error")
								.setMessage("Cannot delete level pack. Try to delete it manually at "+GV.getMyLevelsDir())
								.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										initPackSelector();
									}
								})
								.show();
							}
						}
					});
					builder.show();
				}
			}
		};
		listArea.buttonText="play";
		listArea.buttonToDraw=1;
		listArea.bgPaint=new Paint();
		// Alpha 0xC0 is 192 of 255, which gives a white background that is about three-quarters
		// opaque.
		listArea.bgPaint.setARGB(0xC0, 255, 255, 255);
		listArea.forePaint=new Paint();
		listArea.forePaint.setColor(Color.BLACK);
		listArea.forePaint.setAntiAlias(true);
		listArea.forePaint.setTypeface(RI.G.fontTypeFaceLight);
		listArea.forePaint.setTextSize(listArea.fontSize);
		// The text baseline sits 4 pixels below the font size.
		listArea.textBaseline=listArea.fontSize+4;
		// resize calls listArea.setPos, so it can only run after listArea has been created above.
		resize(ScrHub.canvasW, ScrHub.canvasH);
		
		listArea.list=new ArrayList<String>();
		File[] mfiles=mdir.listFiles();
		if(mfiles!=null) {
			for(File f:mfiles) {
				String name = f.getName();
				// Only files whose names end in ".eblvl" are listed. The entries are names without
				// the directory, and onSelect adds the directory back.
				if(name.endsWith(".eblvl"))
					listArea.list.add(name);
			}
			// An empty list gets one placeholder entry and the empty flag.
			if(listArea.list.isEmpty()) { 
				listArea.list.add("No puzzles yet");
				listArea.empty=true;
			}
			else { 
				listArea.empty=false; 
				listArea.filext=true;
			}
			// ready is skipped when listFiles returns null, which leaves the list undrawn.
			listArea.ready=true;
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
		// The background's animation is advanced by elapsed time divided by 60.
		RI.M.background2.animateBy(elapsedTime/60f);
	}

	@Override
	public boolean touchEvent(MotionEvent e) {
		// Every touch goes to both the list and the buttons, and the event is always reported as
		// handled.
		listArea.touchEvent(e);
		interActive.touchEvent(e);
		return true;
	}

	@Override
	public boolean keyEvent(int keyCode, KeyEvent msg, int type) {
		// The menu is reached only when the back key is released, and the key is still reported as
		// not handled.
		if(type==KeyEvent.ACTION_UP) {
			if(keyCode==KeyEvent.KEYCODE_BACK) {
					ScrHub.switchTo(new MenuScreen());
					((MenuScreen)ScrHub.currentView).CreatePlaymnu();
			}
		}
		return false;
	}

	@Override
	public void resize(int w, int h) {
		// The list fills from (20,100) to 20 pixels from the right edge, and ends 1.3 button
		// heights above the bottom. For h=800 and a button 100 high, the bottom edge is 670.
		listArea.setPos(new Rect(20, 100, w-20, (int)(h-RI.G.buttons[1][0].height*1.3)));
		// A fresh InterActiveScreen is built on each resize, so repeated resizes do not stack back
		// buttons.
		interActive=new InterActiveScreen();
		interActive.areas.add(new MenuBtn(1, (int)(RI.G.buttons[1][0].width*0.2), (int)(h-RI.G.buttons[1][0].height*1.2), "back") {
			@Override
			public void OnClick() {
				ScrHub.switchTo(new MenuScreen());
				((MenuScreen)ScrHub.currentView).CreatePlaymnu();
			}
		});
	}
}
