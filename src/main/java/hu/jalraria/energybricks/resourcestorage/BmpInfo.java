/*
 * Pairs a bitmap with its width and height, read once as floats.
 */
package hu.jalraria.energybricks.resourcestorage;

import android.graphics.Bitmap;

public class BmpInfo {
	public Bitmap bmp;
	public float width;
	public float height;
	public BmpInfo(Bitmap b) {
		bmp=b;
		width=b.getWidth();
		height=b.getHeight();
	}
}
