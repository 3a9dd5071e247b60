/*
 * Shows a fading "loading" text while the global and menu resources load, after applying the
 * stored orientation, music and sound settings. If the activity was started with a data URI, init
 * copies that file into the user's levels directory, parses it, and prepares a game screen for its
 * first level. loop, called each frame, brightens the text and, once RI.G and RI.M both report
 * loaded, switches to that game screen or else to a new MenuScreen.
 */
package hu.jalraria.energybricks.screens;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.net.Uri;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;

import hu.jalraria.energybricks.core.GameThread;
import hu.jalraria.energybricks.core.MainWindow;
import hu.jalraria.energybricks.core.ScrHub;
import hu.jalraria.energybricks.core.ScrView;
import hu.jalraria.energybricks.datamanager.GV;
import hu.jalraria.energybricks.datamanager.LevelPackObject;
import hu.jalraria.energybricks.datamanager.SettingsStore;
import hu.jalraria.energybricks.resourcestorage.BmpInfo;
import hu.jalraria.energybricks.resourcestorage.GlobalRes;
import hu.jalraria.energybricks.resourcestorage.MnuRes;
import hu.jalraria.energybricks.resourcestorage.RF;
import hu.jalraria.energybricks.resourcestorage.RI;
import hu.jalraria.energybricks.thegame.TheGameScreen;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class PreloaderScreen implements ScrView{
	public static BmpInfo resBmpBg;

	/**
	 * Static so that the static drawLoader can read it. The text grey is 255 minus this: init sets
	 * 255 (black text on black), and loop lowers it by one per frame toward white. Example: 128
	 * gives rgb 127.
	 */
	private static int loadingFade = 128;
	/**
	 * Set true only once TGS has been built from a level pack.
	 */
	private boolean gotAFile=false;
	private ScrView TGS;
	@Override
	public String getType() {
		return "PRELOADER";
	}

	@Override
	public void doDraw(Canvas c) {
		PreloaderScreen.drawLoader(c);
	}
	
	public static void drawLoader(Canvas c) {
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		c.drawRect(0, 0, ScrHub.canvasW,ScrHub.canvasH, paint);
		paint.setTextAlign(Align.CENTER);
		paint.setTextSize(20);
		paint.setColor(Color.rgb(255-loadingFade, 255-loadingFade, 255-loadingFade));
		paint.setAntiAlias(true);

		c.drawText("loading", ScrHub.canvasW/2, ScrHub.canvasH/4*3, paint);
	}
	
	@Override
	public void init() {
		// 0 follows the sensor, 1 forces portrait and 2 forces landscape; any other value leaves
		// the current request unchanged.
		int orient = SettingsStore.getOrientation();
		if (orient==0) {
			MainWindow.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}else if (orient==1) {
			MainWindow.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}else if (orient==2) {
			MainWindow.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		
		loadingFade = 255;

		ScrHub.vib = (Vibrator) MainWindow.instance.getSystemService(Context.VIBRATOR_SERVICE);
		RF.musicOn = SettingsStore.getMusic();
		RF.soundOn = SettingsStore.getSounds();

		// load() is called here, but loop waits on areTheyLoaded rather than assuming loading has
		// finished.
		RI.G = new GlobalRes();
		RI.G.load();
		
		RI.M = new MnuRes();
		RI.M.load();
		
		// a level pack file the app was opened with is copied and started directly
		if (MainWindow.i.getData() != null) {
			Uri data = MainWindow.i.getData();
			File mdir = GV.getMyLevelsDir();
			// Creates the levels directory so the copy has a place to go.
			mdir.mkdirs();
			try {
				File nfile = new File(mdir+File.separator+data.getLastPathSegment());
				// Canonical paths reject a last path segment that resolves outside the levels
				// directory.
				if (!isInsideDir(mdir, nfile)) {
					throw new IOException("Invalid file name: " + data.getLastPathSegment());
				}
				copy(data, nfile);
				try (InputStream in = new FileInputStream(nfile)) {
					GV.LP = new LevelPackObject(in);
				}
				GV.LP.fn =  GV.getMyLevelsDir()+"/" + nfile.getName();
				// Leaving the game returns to a fresh MenuScreen.
				TheGameScreen.wheretoGoBack=new MenuScreen();
				
				// A pack with no levels sets no game screen, so loop falls back to the menu.
				if (GV.LP.levelscount>0) {
					TGS = new TheGameScreen(GV.LP.levels[0]);
					gotAFile = true;
				}
				
			} catch (Exception e) {
				// On any failure gotAFile stays false and the menu is shown.
				GameThread.msgException(e);	
			}						
		}		
	}
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		// The trailing separator keeps a sibling such as "levels2" from matching the prefix
		// "levels".
		if (!base.endsWith(File.separator)) {
			base += File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}
	private static void copy(Uri usrc, File dst) throws IOException {
		InputStream in;
		// file: URIs are read directly. Other schemes are rebuilt as a java.net.URL from scheme,
		// host and path only, so any query part is dropped.
		if ("file".equals(usrc.getScheme())) {
			File f = new File(usrc.getPath());
			in = new FileInputStream(f);
		} else {
			URL url = new URL(usrc.getScheme(), usrc.getHost(), usrc.getPath());
			in = url.openStream();
		}
		
		// Both streams close even on failure. read returns -1 at end of stream, which ends the
		// copy loop.
		try (in; OutputStream out = new FileOutputStream(dst)) {
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0){
				out.write(buf, 0, len);
			}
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
		// Fades by one step per frame rather than by elapsed time.
		if (loadingFade>0) loadingFade--;
		if (RI.G.areTheyLoaded&&RI.M.areTheyLoaded) {
			if (gotAFile==true)
				ScrHub.switchTo(TGS);
			else
				ScrHub.switchTo(new MenuScreen());
		}
	}

	@Override
	public boolean touchEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean keyEvent(int keyCode, KeyEvent msg,int type) {
		return false;
	}

	@Override
	public void resize(int w, int h) {
		
	}
}
