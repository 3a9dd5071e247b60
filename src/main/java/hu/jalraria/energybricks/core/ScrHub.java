/*
 * Static hub that holds the single current screen and forwards drawing, the game loop, touch and
 * key input, and pause and resume to it. It also keeps the canvas size and gives helpers for
 * orientation and size. Only doDraw creates a screen when none exists, starting with a
 * PreloaderScreen. Until then the other forwarders do nothing, return false, or return "null".
 */
package hu.jalraria.energybricks.core;

import android.graphics.Canvas;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;

import hu.jalraria.energybricks.resourcestorage.RI;
import hu.jalraria.energybricks.screens.PreloaderScreen;

public class ScrHub {
	public static ScrView currentView;
	public static int canvasW = 0; 
	public static int canvasH = 0;
	public static boolean portrait = false;
	public static Vibrator vib;
	
	public static int howmanystarts = 0;
	
	
	public static boolean firststart = true;

	
	/**
	 * The new screen is initialised before it becomes current, and the old one is ended only after
	 * the swap.
	 */
	public static void switchTo(ScrView ths) {
		ScrView s = currentView;
		ths.init();
		currentView = ths;
		if (s!=null) {
			s.end();
		}
	}
	

	public static void doDraw(Canvas canvas) { 
		if (currentView==null)
			switchTo(new PreloaderScreen());
		
		currentView.doDraw(canvas);
	}
	
	public static boolean touchEvent(MotionEvent e) {
		boolean ret = false;
		if (currentView==null) {
			return false;
		} else {
			ret = currentView.touchEvent(e);

		}
		return ret;
	}
	
	public static boolean keyEvent(int keyCode, KeyEvent msg, int type) {
		boolean ret = false;
		if (currentView!=null) {
			// An exception from a screen's key handler is reported through
			// GameThread.msgException, and the key counts as unhandled.
			try {ret = currentView.keyEvent(keyCode, msg, type);} catch (Exception e) { GameThread.msgException(e); }
		}
		return ret;
	}
	
	public static void redrawNeeds(float x, float y, float R) {
	}
	

	public static void doLoop(long elapsedtime) {
		if (currentView!=null)
			currentView.loop(elapsedtime);
	}

	public static String getType() {
		if (currentView==null) return "null";
		else return currentView.getType();
	}

	public static void onPause() {
		if (currentView!=null)
			currentView.pause();
	}

	public static void onResume() {
		if (currentView!=null)
			currentView.restore();
	}
	
	/**
	 * Height must be strictly greater than width, so a square canvas counts as horizontal and
	 * getBiggerD returns the width.
	 */
	public static boolean vertical() {
		return canvasH > canvasW;
	}
	
	public static int getBiggerD() {
		return vertical() ? canvasH : canvasW;		
	}
	public static int getSmallerD() {
		return vertical() ? canvasW : canvasH;		
	}

	public static int getDefTileW() {
		return (int)RI.G.bgtile.width;
	}
	
}
