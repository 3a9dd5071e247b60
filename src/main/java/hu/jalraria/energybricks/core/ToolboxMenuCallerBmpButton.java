/*
 * Bitmap button that opens a toolbox menu by setting its bit in the toolbox's currentMenu when
 * touched. On release it clears that bit only if the last pointer position is at or past the
 * button's top edge (vertical layout) or left edge (horizontal). Releasing elsewhere leaves the
 * menu open.
 */
package hu.jalraria.energybricks.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import hu.jalraria.energybricks.leveleditor.LevelEdEditorToolbox;
import hu.jalraria.energybricks.resourcestorage.BmpInfo;

public abstract class ToolboxMenuCallerBmpButton extends BmpButton {
	public int whichMenuToOpen;
	public LevelEdEditorToolbox rootObject;
	public ToolboxMenuCallerBmpButton(Rect clickableRect, BmpInfo bmp, Paint touchBgPaint,int menu,LevelEdEditorToolbox rootObj) {
		super(clickableRect, bmp, touchBgPaint);
		rootObject = rootObj;
		whichMenuToOpen = menu; 
	}
	public boolean OnTouch(Point innerP) {
		super.OnTouch(innerP);
		// Several buttons can share currentMenu because each sets only its own bits, and the
		// toolbox is reset after each change.
		rootObject.currentMenu|=whichMenuToOpen;
		rootObject.reset(false);
		return true;
	}
	
	public boolean OnRelease(Point innerP, boolean clicked) {
		super.OnRelease(innerP, clicked);
		if (ScrHub.vertical()&&InterActiveScreen.Y>=ClickableRect.top || !ScrHub.vertical()&&InterActiveScreen.X>=ClickableRect.left) {
			rootObject.currentMenu=(rootObject.currentMenu&(~whichMenuToOpen));
			rootObject.reset(false);
		}
		return true;
	}
	@Override
	public void doDrawNormal(Canvas c) {
		// The pressed background stays visible for as long as this button's menu bit is set, not
		// only during the touch.
		if ((rootObject.currentMenu&whichMenuToOpen)>0) {
			doDrawPressedBg(c);
		}
		this.doDrawBmp(c); 
	}
}
