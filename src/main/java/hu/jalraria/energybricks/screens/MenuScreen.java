/*
 * Draws and drives the main menu and its Play, Create and Support submenus on one screen, with the
 * active submenu held in currentMenu. Each Create...mnu method sets that number and replaces
 * interActive with a fresh set of MenuBtn areas. It sizes them for portrait or landscape from the
 * canvas size and the logo height. Their click handlers either build another submenu, load a
 * built-in level pack into GV.LP, or hand over to another screen through ScrHub.switchTo. doDraw
 * paints the background for currentMenu, the logo, the version text and every button, while loop
 * scrolls all five backgrounds. Touches go to interActive, resize rebuilds the current submenu,
 * and the back key returns to the main menu or exits from it.
 */
package hu.jalraria.energybricks.screens;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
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
import hu.jalraria.energybricks.datamanager.SettingsScreen;
import hu.jalraria.energybricks.leveleditor.LevelEdSelectorScreen;
import hu.jalraria.energybricks.resourcestorage.RF;
import hu.jalraria.energybricks.resourcestorage.RI;

import java.io.InputStream;

public class MenuScreen implements ScrView{
	/**
	 * The builders set 1 (main), 2 (play), 3 (create) or 5 (support). The value picks the
	 * background in doDraw, the layout rebuilt by RecreateMenu, and what the back key does.
	 */
	public int currentMenu = 1;
	/**
	 * Each builder replaces this with a new instance, and doDraw and touchEvent use whichever one
	 * is current, so init must run before the first draw or touch.
	 */
	private InterActiveScreen interActive;
	Paint paint= new Paint();
	/**
	 * Filled in init from the package's versionName. If that lookup fails it stays null, and
	 * doDraw then shows "version null".
	 */
	String version;

	@Override
	public String getType() {
		return "MENU";
	}

	@Override
	public void doDraw(Canvas c) {
		// Submenus 2 to 5 get their own background, and 1 or any other value uses the global one.
		// The top edge is set one tile height above the canvas, so the drawable reaches a tile
		// beyond the top.
		switch (currentMenu) {
		case 2:RI.M.background2.setBounds(0, (int)-RI.M.bgtile2.height, ScrHub.canvasW,ScrHub.canvasH);RI.M.background2.draw(c);break;
		case 3:RI.M.background3.setBounds(0, (int)-RI.M.bgtile3.height, ScrHub.canvasW,ScrHub.canvasH);RI.M.background3.draw(c);break;
		case 4:RI.M.background4.setBounds(0, (int)-RI.M.bgtile4.height, ScrHub.canvasW,ScrHub.canvasH);RI.M.background4.draw(c);break;
		case 5:RI.M.background5.setBounds(0, (int)-RI.M.bgtile5.height, ScrHub.canvasW,ScrHub.canvasH);RI.M.background5.draw(c);break;
		default:RI.G.background.setBounds(0, (int)-RI.G.bgtile.height, ScrHub.canvasW,ScrHub.canvasH);RI.G.background.draw(c);break;
		}
		// Centred horizontally, with the logo's top at half its height, so its bottom lies at 1.5
		// logo heights.
		c.drawBitmap(RI.G.logo.bmp, (ScrHub.canvasW-RI.G.logo.width)/2, RI.G.logo.height/2, paint);
		
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setTextSize(12);
        // Right alignment with x at (canvasW+logo width)/2 ends the text flush with the logo's
        // right edge, with the baseline 5 px below the logo.
        paint.setTextAlign(Align.RIGHT);
		c.drawText("version "+version, (ScrHub.canvasW+RI.G.logo.width)/2, (float)(RI.G.logo.height*1.5+5), paint);
		
		// Holds the same lock the builders take while filling the list. Every area is cast to
		// MenuBtn, so only MenuBtn objects may be added.
		synchronized (interActive.areas) {
			for (ClickableArea m : interActive.areas) {
				MenuBtn b = (MenuBtn) m;
				b.doDraw(c);
			}
		}
	}
	@Override
	public void init() {
		try {
			// Flag 0 requests no extra package details; only versionName is read.
			PackageInfo pInfo = MainWindow.instance.getPackageManager().getPackageInfo(MainWindow.instance.getPackageName(), 0);
			version = pInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		
		CreateMainmnu();
	}
	/**
	 * Rebuilds the current submenu so the button rectangles follow a new canvas size. Values not
	 * listed keep the existing buttons.
	 */
	public void RecreateMenu() {
		switch (currentMenu) {
		case 1:CreateMainmnu();break;
		case 2:CreatePlaymnu();break;
		case 3:CreateCommnu();break;
		case 5:CreateHelpmnu();break;
		default:break;
		}
	}
	public void CreateMainmnu() {
		currentMenu = 1;
		interActive = new InterActiveScreen();
		synchronized (interActive.areas) {
			// Slots match the order of the buttons added below: Play, Create, Settings, Support,
			// Exit.
			Rect[] mnuPos = new Rect[5];
			// Buttons start two logo heights down, leaving room for the logo and the version line.
			int ch = (int) (RI.G.logo.height*2);
			int btncnt=5;
			if (ScrHub.canvasH>ScrHub.canvasW) {
				//Álló
				int  helykoz = (int)(RI.G.logo.height/4);
				// Portrait stacks five full-width buttons with a gap of a quarter logo height.
				// Example: H=800, logo 100 gives ch=200, gap 25 and btnh=600/5-25=95, so the rows
				// are 200–295, 320–415 and so on, with the last at 680–775.
				int btnh = (ScrHub.canvasH-ch)/btncnt-helykoz;
				for (int i=0;i<btncnt;i++) {
					mnuPos[i] = new Rect(helykoz, ch , ScrHub.canvasW-helykoz, ch+btnh);
					ch+=btnh+helykoz;
				}
			} else {
				//Fekvő
				int  helykoz = (int)(RI.G.logo.height/4);
				// Landscape uses three rows: a wide Play button with double side margins, then two
				// rows split at W/2. Example: H=480, logo 100 gives btnh=280/3-25=68, so the rows
				// are 200–268, 293–361 and 386–454.
				int btnh = (ScrHub.canvasH-ch)/3-helykoz;
				mnuPos[0] = new Rect(helykoz*2, ch , ScrHub.canvasW-helykoz*2, ch+btnh);
				ch+=btnh+helykoz;
				mnuPos[1] = new Rect(helykoz, ch , ScrHub.canvasW/2-helykoz/2, ch+btnh);
				mnuPos[2] = new Rect(ScrHub.canvasW/2+helykoz/2, ch , ScrHub.canvasW-helykoz, ch+btnh);
				ch+=btnh+helykoz;
				mnuPos[3] = new Rect(helykoz, ch , ScrHub.canvasW/2-helykoz/2, ch+btnh);
				mnuPos[4] = new Rect(ScrHub.canvasW/2+helykoz/2, ch , ScrHub.canvasW-helykoz, ch+btnh);
			}
			
			interActive.areas.add(new MenuBtn(mnuPos[0], "Play") {
				@Override
				public void OnClick() {
					CreatePlaymnu();
				}
			});
			interActive.areas.add(new MenuBtn(mnuPos[1], "Create") {
				@Override
				public void OnClick() {
					CreateCommnu();
				}
			});
			
			
			interActive.areas.add(new MenuBtn(mnuPos[2], "Settings") {
				@Override
				public void OnClick() {
					ScrHub.switchTo(new SettingsScreen());
				}
			});
			interActive.areas.add(new MenuBtn(mnuPos[3], "Support") {
				@Override
				public void OnClick() {
					CreateHelpmnu();
				}
			});
			
			
			interActive.areas.add(new MenuBtn(mnuPos[4], "Exit") {
				@Override
				public void OnClick() {
					MainWindow.exitProgram();
				}
			});
		}
	}
	public void CreatePlaymnu() {
		// Captured so the anonymous handlers can pass this MenuScreen to levelPrompt.
		final ScrView screen =this;
		currentMenu = 2;
		interActive = new InterActiveScreen();
		synchronized (interActive.areas) {
			Rect[] mnuPos = new Rect[5];
			int ch = (int) (RI.G.logo.height*2);
			int btncnt=5;
			if (ScrHub.canvasH>ScrHub.canvasW) {
				//Álló
				int  helykoz = (int)(RI.G.logo.height/4);
				int btnh = (ScrHub.canvasH-ch)/btncnt-helykoz;
				for (int i=0;i<btncnt;i++) {
					mnuPos[i] = new Rect(helykoz, ch , ScrHub.canvasW-helykoz, ch+btnh);
					ch+=btnh+helykoz;
				}
			} else {
				//Fekvő
				int  helykoz = (int)(RI.G.logo.height/4);
				int btnh = (ScrHub.canvasH-ch)/3-helykoz;
				// Landscape uses two rows of half-width buttons and then a full-width Back row.
				mnuPos[0] = new Rect(helykoz, ch , ScrHub.canvasW/2-helykoz/2, ch+btnh);
				mnuPos[1] = new Rect(ScrHub.canvasW/2+helykoz/2, ch , ScrHub.canvasW-helykoz, ch+btnh);
				ch+=btnh+helykoz;
				mnuPos[2] = new Rect(helykoz, ch , ScrHub.canvasW/2-helykoz/2, ch+btnh);
				mnuPos[3] = new Rect(ScrHub.canvasW/2+helykoz/2, ch , ScrHub.canvasW-helykoz, ch+btnh);
				ch+=btnh+helykoz;
				mnuPos[4] = new Rect(helykoz, ch , ScrHub.canvasW-helykoz, ch+btnh);
			}
			interActive.areas.add(new MenuBtn(mnuPos[0], "Tutorial") {
				@Override
				public void OnClick() {
					try{
						// The pack is opened through RF.as() and parsed into GV.LP. An empty fn
						// together with builtIn marks it as not backed by a user file. The stream
						// is closed before levelPrompt. Any exception goes to
						// GameThread.msgException and leaves this menu in place.
						InputStream in = RF.as().open("levels/tutorial.eblvl");
						GV.LP = new LevelPackObject(in);
						GV.LP.fn = "";
						GV.LP.builtIn = true;
						in.close();
						LevelPackSelectorScreen.levelPrompt(screen);
					} catch (Exception e) {
						GameThread.msgException(e);
					}
				}
			});
			interActive.areas.add(new MenuBtn(mnuPos[1], "Warm-up levels") {
				@Override
				public void OnClick() {
					try{
						InputStream in = RF.as().open("levels/easy.eblvl");
						GV.LP = new LevelPackObject(in);
						GV.LP.fn = "";
						GV.LP.builtIn = true;
						in.close();
						LevelPackSelectorScreen.levelPrompt(screen);
					} catch (Exception e) {
						GameThread.msgException(e);
					}
				}
			});
			interActive.areas.add(new MenuBtn(mnuPos[2], "Challenges") {
				@Override
				public void OnClick() {
					try{
						InputStream in = RF.as().open("levels/hard.eblvl");
						GV.LP = new LevelPackObject(in);
						GV.LP.fn = "";
						GV.LP.builtIn = true;
						in.close();
						LevelPackSelectorScreen.levelPrompt(screen);
					} catch (Exception e) {
						GameThread.msgException(e);
					}
				}
			});

			interActive.areas.add(new MenuBtn(mnuPos[3], "Custom levels") {
				@Override
				public void OnClick() {
					// Custom packs need mounted external storage. Otherwise a dialog with a single
					// dismissing OK button is shown and the screen does not change.
					String state = Environment.getExternalStorageState();
					if (!Environment.MEDIA_MOUNTED.equals(state)) {
						AlertDialog.Builder builder = new AlertDialog.Builder(MainWindow.instance);
						builder.setTitle("Error");		
				        builder.setMessage("Cannot access external storage.");
				        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				        	@Override
				            public void onClick(DialogInterface dialog, int which) {
				                dialog.dismiss();
				            }
				        });
				        builder.show();
					} else {
						ScrHub.switchTo(new LevelPackSelectorScreen());
					}
				}
			});
			
			interActive.areas.add(new MenuBtn(mnuPos[4], "Back") {
				@Override
				public void OnClick() {
					CreateMainmnu();
				}
			});
		}
	}
	public void CreateCommnu() {
		currentMenu = 3;
		interActive = new InterActiveScreen();
		synchronized (interActive.areas) {
			Rect[] mnuPos = new Rect[5];
			int ch = (int) (RI.G.logo.height*2);
			int btncnt=5;
			// Set only in landscape, where the labels get line breaks to fit buttons a third of
			// the width wide.
			boolean landsc = false;
			if (ScrHub.canvasH>ScrHub.canvasW) {
				//Álló
				int  helykoz = (int)(RI.G.logo.height/4);
				int btnh = (ScrHub.canvasH-ch)/btncnt-helykoz;
				for (int i=0;i<btncnt;i++) {
					mnuPos[i] = new Rect(helykoz, ch , ScrHub.canvasW-helykoz, ch+btnh);
					ch+=btnh+helykoz;
				}
			} else {
				//Fekvő
				landsc = true;
				int  helykoz = (int)(RI.G.logo.height/4);
				// The landscape top row is three equal thirds at half the remaining height.
				// Example: W=800, H=480, logo 100 gives btnh=140-25=115, so the row spans 200–315.
				int btnh = (ScrHub.canvasH-ch)/2-helykoz;
				mnuPos[0] = new Rect(helykoz, ch , ScrHub.canvasW/3-helykoz/2, ch+btnh);
				mnuPos[1] = new Rect(ScrHub.canvasW/3+helykoz/2, ch , ScrHub.canvasW/3*2-helykoz/2, ch+btnh);
				mnuPos[2] = new Rect(ScrHub.canvasW/3*2+helykoz/2, ch , ScrHub.canvasW-helykoz, ch+btnh);
				// ch is not advanced, so Back's height is a third of the space below the logo
				// minus a gap, and it is pinned one gap above the bottom edge. With the same
				// numbers: 68 px, spanning 387–455.
				btnh = (ScrHub.canvasH-ch)/3-helykoz;
				mnuPos[4] = new Rect(helykoz, ScrHub.canvasH-helykoz-btnh , ScrHub.canvasW-helykoz, ScrHub.canvasH-helykoz);
			}
			
			interActive.areas.add(new MenuBtn(mnuPos[0], landsc ? "Download\nlevels" : "Download levels") {
				@Override
				public void OnClick() {
					// Opens the project page in a browser through ACTION_VIEW, then exits the
					// program.
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://levels.example/eb"));
					MainWindow.instance.startActivity(browserIntent);
					MainWindow.exitProgram();
				}
			});
			
			interActive.areas.add(new MenuBtn(mnuPos[1], landsc ? "Puzzle\ndesigner" : "Puzzle designer") {
				@Override
				public void OnClick() {
					String state = Environment.getExternalStorageState();
					if (!Environment.MEDIA_MOUNTED.equals(state)) {
						AlertDialog.Builder builder = new AlertDialog.Builder(MainWindow.instance);
						builder.setTitle("Error");		
				        builder.setMessage("Cannot access external storage.");
				        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				        	@Override
				            public void onClick(DialogInterface dialog, int which) {
				                dialog.dismiss();
				            }
				        });
				        builder.show();
					} else {
						ScrHub.switchTo(new LevelEdSelectorScreen());
					}
				}
			});

			interActive.areas.add(new MenuBtn(mnuPos[4], "Back") {
				@Override
				public void OnClick() {
					CreateMainmnu();
				}
			});
		}
	}
	public void CreateHelpmnu() {
		currentMenu = 5;
		interActive = new InterActiveScreen();
		synchronized (interActive.areas) {
			Rect[] mnuPos = new Rect[5];
			int ch = (int) (RI.G.logo.height*2);
			int btncnt=5;
			if (ScrHub.canvasH>ScrHub.canvasW) {
				//Álló
				int  helykoz = (int)(RI.G.logo.height/4);
				int btnh = (ScrHub.canvasH-ch)/btncnt-helykoz;
				for (int i=0;i<btncnt;i++) {
					mnuPos[i] = new Rect(helykoz, ch , ScrHub.canvasW-helykoz, ch+btnh);
					ch+=btnh+helykoz;
				}
			} else {
				//Fekvő
				int  helykoz = (int)(RI.G.logo.height/4);
				// Same landscape layout as the Create submenu: three buttons across the top and
				// Back pinned to the bottom.
				int btnh = (ScrHub.canvasH-ch)/2-helykoz;
				mnuPos[0] = new Rect(helykoz, ch , ScrHub.canvasW/3-helykoz/2, ch+btnh);
				mnuPos[1] = new Rect(ScrHub.canvasW/3+helykoz/2, ch , ScrHub.canvasW/3*2-helykoz/2, ch+btnh);
				mnuPos[2] = new Rect(ScrHub.canvasW/3*2+helykoz/2, ch , ScrHub.canvasW-helykoz, ch+btnh);
				btnh = (ScrHub.canvasH-ch)/3-helykoz;
				mnuPos[4] = new Rect(helykoz, ScrHub.canvasH-helykoz-btnh , ScrHub.canvasW-helykoz, ScrHub.canvasH-helykoz);
			}
			
			interActive.areas.add(new MenuBtn(mnuPos[0], "Credits") {
				@Override
				public void OnClick() {
					// Shown through msgBox, which builds the dialog on the UI thread.
					msgBox("created by:\nJohn Doe\nwww.author.example\n\n"+
					"additional level design:\nJane Roe\n\n"+
					"music:\nSample Band\nsocial.example/sampleband", "Credits");
				}
			});
			
			interActive.areas.add(new MenuBtn(mnuPos[1], "Website") {
				@Override
				public void OnClick() {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://levels.example/eb"));
					MainWindow.instance.startActivity(browserIntent);
					MainWindow.exitProgram();
				}
			});
			
			interActive.areas.add(new MenuBtn(mnuPos[4], "Back") {
				@Override
				public void OnClick() {
					CreateMainmnu();
				}
			});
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
	public void loop(long elapsedTime) {
		// All five backgrounds advance every frame even though only one is drawn, so a newly shown
		// submenu continues at the same scroll position.
		RI.G.background.animateBy(elapsedTime/60f);
		RI.M.background2.animateBy(elapsedTime/60f);
		RI.M.background3.animateBy(elapsedTime/60f);
		RI.M.background4.animateBy(elapsedTime/60f);
		RI.M.background5.animateBy(elapsedTime/60f);
	}

	@Override
	public boolean touchEvent(MotionEvent e) {
		// Always returns true, so every touch counts as handled here.
		interActive.touchEvent(e);
		return true;
	}

	@Override
	public boolean keyEvent(int keyCode, KeyEvent msg,int type) {
		// type 1: key released
		if (type==KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
			switch (currentMenu) {
			case 1:MainWindow.exitProgram();break;
			case 2:
			case 3:
			case 4:
			case 5:
				CreateMainmnu();
				break;
			}
		}
		return false;
	}

	@Override
	public void resize(int w, int h) {
		// w and h are not used; the builders read ScrHub.canvasW and canvasH instead.
		RecreateMenu();
	}
	/**
	 * Posts the dialog through runOnUiThread so it can be requested from any thread. The single OK
	 * button only dismisses it.
	 */
	public static void msgBox(final String msg,final String title) {
		MainWindow.instance.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(MainWindow.instance);
				builder.setTitle(title);
		        builder.setMessage(msg);
		        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		        	@Override
		            public void onClick(DialogInterface dialog, int which) {
		                dialog.dismiss();
		            }
		        });
		        builder.show();
			}});
	}
}
