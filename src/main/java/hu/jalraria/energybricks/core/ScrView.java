/*
 * Contract for a screen driven by ScrHub: init when it becomes current, end when it is replaced,
 * plus per-frame loop and doDraw, input handlers, and pause/restore.
 */
package hu.jalraria.energybricks.core;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

public interface ScrView {
	/**
	 * Interface fields are implicitly static final, so these are shared constants, not per-screen
	 * state.
	 */
	public String type = "screen";
	
	String data1 = "", data2 = "", data3 = "";
	
	public boolean touchEvent(MotionEvent e);
	
	public String getType();

	public void end();
	
	public void pause();

	public void restore();

	public void resize(int width, int height);
	
	public void loop(long elapsedtime);

	public void doDraw(Canvas canvas);
	
	public boolean keyEvent(int keyCode, KeyEvent msg, int type);

	public void init();
}
