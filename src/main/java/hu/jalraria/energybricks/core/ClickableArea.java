package hu.jalraria.energybricks.core;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * Base of the touch targets; a handler returning true tells InterActiveScreen that the area
 * accepted the event.
 */
public abstract class ClickableArea {

	/**
	 * Kattintható terület
	 */
	public Rect ClickableRect;
	
	public ClickableArea(Rect clickableRect) {
		ClickableRect = clickableRect;
	}
	
	/**
	 * A terület eltalálva?
	 */
	public boolean hit = false;
	
	/**
	 * A pont a területen belül van-e
	 * @param x X koordináta
	 * @param y Y koordináta
	 * @return true, ha a pont a területen belül van
	 */
	public boolean hitTest(int x,int y){
		// Left and top edges count as inside, right and bottom edges do not.
		return ClickableRect.contains(x, y);
	}
	
	/**
	 * Érintésre lefut 
	 */
	public abstract boolean OnTouch(Point innerP);
	
	/**
	 * Elrántásra lefut
	 */
	public abstract boolean OnDrag(Point innerP);
	
	/**
	 * Felengedésre lefut
	 * @param clicked A gombon történt-e a felengedés
	 */
	public abstract boolean OnRelease(Point innerP,boolean clicked);
}
