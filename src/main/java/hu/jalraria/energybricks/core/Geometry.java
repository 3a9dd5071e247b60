package hu.jalraria.energybricks.core;

import android.graphics.Rect;

/**
 * Small geometry helpers for touch handling.
 */
public class Geometry {

	/**
	 * Like Rect.contains, for float coordinates: left and top edges are inside, right and bottom
	 * edges are not.
	 */
	public static boolean rectContains(Rect r, float x, float y) {
		return x >= r.left && x < r.right && y >= r.top && y < r.bottom;
	}

	/**
	 * Length of the hypotenuse, the distance between two points dx and dy apart.
	 */
	public static float pyth(float dx, float dy) {
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}
