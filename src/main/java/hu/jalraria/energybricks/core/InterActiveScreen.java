package hu.jalraria.energybricks.core;

import android.graphics.Point;
import android.view.MotionEvent;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Routes touches to its areas; from down to release, one area (justClicked) owns the gesture.
 */
public class InterActiveScreen {

	// Touches rebuild the areas on the UI thread while the game thread draws them, so the list is
	// one whose iterators never fail on a concurrent change.
	public List<ClickableArea> areas = new CopyOnWriteArrayList<ClickableArea>();

	public ClickableArea justClicked;

	/**
	 * Húzással is aktiválhatók a gombok
	 * */
	public boolean dragMenu = false;
	
	/**
	 * Az utolsó érintés koordinátái
	 * */
	public static float X , Y;
	
	public boolean touchEvent(MotionEvent e) {
		boolean retValue = false;
		
		X = e.getX();
		Y = e.getY();
		
		switch (e.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:

			// Areas are tried in list order, and the first to accept wins, so earlier entries take
			// priority where areas overlap.
			for (ClickableArea c : areas) {
				if (c.hitTest((int) e.getX(), (int) e.getY()))
					if (c.OnTouch(new Point((int) e.getX(), (int) e.getY()))) {
						justClicked = c;
						return true; // Csak akkor igaz, ha a gomb
										// elfogadta az érintést
					}
			}
			// Egyik gomb sem fogadta el az érintést
			return false;

		case MotionEvent.ACTION_POINTER_DOWN:

			break;

		case MotionEvent.ACTION_UP:
			if (justClicked != null) {
				// If the area refuses the release, justClicked stays set and keeps receiving the
				// gesture.
				if (justClicked.OnRelease(
						new Point((int) e.getX(), (int) e.getY()), true)) { // Ha a gomb
																	// elfogadta a
																	// felengedést
					justClicked = null;
					retValue = true;
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A gesture the system takes away releases its area, with clicked false.
			if (justClicked != null) {
				justClicked.OnRelease(new Point((int) e.getX(), (int) e.getY()), false);
				justClicked = null;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:

			break;
		case MotionEvent.ACTION_MOVE:
			if (justClicked != null) { // Ha épp egy gombot nyomunk
				if (justClicked.OnDrag(new Point((int) e.getX(), (int) e.getY()))) {
					// Dragging off the area releases it with clicked false, so OnClick isn't
					// called.
					if (!justClicked.hitTest((int) e.getX(), (int) e.getY())) { 
						justClicked.OnRelease(new Point((int) e.getX(),
								(int) e.getY()), false);
						justClicked = null;
					}
					retValue = true;
				}
			} else if (dragMenu)
				for (ClickableArea drag : areas) {
					if (drag.hitTest((int) e.getX(), (int) e.getY()))
						if (drag.OnTouch(new Point((int) e.getX(), (int) e
								.getY()))) {
							justClicked = drag;
							return true; // Csak akkor igaz, ha a gomb
											// elfogadta az érintést
						}
				}
			break;
		}
		return retValue;
	}

	public InterActiveScreen(boolean dragMenu) {
		super();
		this.dragMenu = dragMenu;
	}
	
	public InterActiveScreen() {
		super();
	}
}
