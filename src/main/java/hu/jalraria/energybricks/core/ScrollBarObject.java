/*
 * Scroll bar that maps the range min..max onto its rectangle and draws the window start..end as a
 * light thumb over a dark track. Touch, drag and release all run touch, which centres the window
 * on the finger and clamps it inside the range.
 */
package hu.jalraria.energybricks.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

public class ScrollBarObject extends ClickableArea {
	public float min = 0,max = 0;
	public float start = 0,end = 0;
	public boolean visible = true;
	public boolean vertical = false;
	float size;

	Paint p = new Paint();
	Paint p2;

	public ScrollBarObject(Rect clickableRect) {
		super(clickableRect);
		p.setColor(Color.BLACK);
		p.setAlpha(192);
		
		p2 = new Paint();
		p2.setColor(Color.WHITE);
		p2.setAlpha(192);	
	}

	public void autoHide() {
		// The bar hides when the window is wider than the whole range. An equal width keeps it
		// visible.
		if (end-start>max-min) visible = false; else visible = true;
	}
	
	public void doDraw(Canvas c) {
		if (visible) {
			c.drawRect(ClickableRect, p);
			Rect r;
			if (vertical) {
				r = new Rect(
						ClickableRect.left, (int)((ClickableRect.top+(start-min)/(max-min)*(ClickableRect.bottom-ClickableRect.top))),
						ClickableRect.right, (int)((ClickableRect.top+(end-min)/(max-min)*(ClickableRect.bottom-ClickableRect.top))));
			} else {
				r = new Rect(
						(int)((ClickableRect.left+(start-min)/(max-min)*(ClickableRect.right-ClickableRect.left))), ClickableRect.top,
						(int)((ClickableRect.left+(end-min)/(max-min)*(ClickableRect.right-ClickableRect.left))), ClickableRect.bottom);
			}
			c.drawRect(r, p2);
		}
	}

	public boolean touch(Point p) {
		if (!visible) return false;
		float plc;
		
		if (vertical) {
			// Converts the touch to a range value, for example top 0, height 200, min 0, max 1000
			// and y 50 give 250.
			plc = (p.y-this.ClickableRect.top)/(float)(this.ClickableRect.bottom-this.ClickableRect.top)*(max-min)+min;
		} else {
			plc = (p.x-this.ClickableRect.left)/(float)(this.ClickableRect.right-this.ClickableRect.left)*(max-min)+min;
		}
		
		// A window wider than the range is reset to cover all of it.
		if (end-start>max-min) { start = min; end = max; }
		float sizex = (end-start)/2;
		// size holds half the window width and is updated only when its whole-number part changes.
		if ((int)sizex != (int)size) size = sizex;
		// Clamping keeps the window inside the range, for example min 0, max 1000, size 100 and
		// plc 50 become plc 100, so start is 0 and end is 200.
		if (plc-size<min) plc = min+size;
		if (plc+size>max) plc = max-size;
		
		
		// The new window edges are truncated to whole numbers.
		start = (int)(plc-size);
		end = (int)(plc+size);
				
		return true;
	}
	
	public boolean OnTouch(Point innerP) {
		return touch(innerP);
	}
	public boolean OnDrag(Point innerP) {
		return touch(innerP);
	}
	public boolean OnRelease(Point innerP, boolean clicked) {
		return touch(innerP);
	}

	
}
