/*
 * Supplies the animated lava and water brick images. All instances share two static bitmaps, which
 * getBmp rebuilds only while the matching redraw flag is set. animateEm advances one shared scroll
 * offset and sets both flags, so each tick rebuilds at most one lava bitmap and one water bitmap
 * however many bricks are drawn.
 */
package hu.jalraria.energybricks.thegame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import hu.jalraria.energybricks.resourcestorage.BrickBitmapCollector;

public class LavaBrick extends Brick {
	static float pospercent;
	static boolean bmpRedraw=true, waterRedraw=true;
	boolean water;
	
	private LavaBrick(GameController g,int xx,int yy,int typ){
		super(g,xx,yy,typ);
		// Type 6 selects the water frames; any other type passed here uses the lava frames.
		water=(typ==6);
	}
	
	// row 6 of the brick bitmaps holds the water frames, row 5 the lava frames
	@Override
	public Bitmap getBmp(BrickBitmapCollector BBCollector) {
		if (waterRedraw&& water) {
			Paint p = new Paint();		
			waterBmp=Bitmap.createBitmap((int)BBCollector.getA()[6][0].width, (int)BBCollector.getA()[6][0].width, Bitmap.Config.ARGB_8888);
			Canvas rec = new Canvas(waterBmp);
			// Frame 1 is drawn twice, one full width apart, so the scrolled strip wraps without a
			// gap. For example, width 60, height 40 and pospercent 25 give x 15 and -45, and y 20,
			// which bottom-aligns the frame in the square bitmap.
			rec.drawBitmap(BBCollector.getA()[6][1].bmp, BBCollector.getA()[6][0].width*pospercent/100, BBCollector.getA()[6][0].width-BBCollector.getA()[6][0].height, p);
			rec.drawBitmap(BBCollector.getA()[6][1].bmp, BBCollector.getA()[6][0].width*pospercent/100-BBCollector.getA()[6][0].width, BBCollector.getA()[6][0].width-BBCollector.getA()[6][0].height, p);
			rec.drawBitmap(BBCollector.getA()[6][0].bmp, 0, BBCollector.getA()[6][0].width-BBCollector.getA()[6][0].height, p);
			waterRedraw=false;
		} else if (bmpRedraw&& !water){
			Paint p = new Paint();		
			lavaBmp=Bitmap.createBitmap((int)BBCollector.getA()[5][0].width, (int)BBCollector.getA()[5][0].width, Bitmap.Config.ARGB_8888);
			Canvas rec = new Canvas(lavaBmp);
			rec.drawBitmap(BBCollector.getA()[5][1].bmp, BBCollector.getA()[5][0].width*pospercent/100, BBCollector.getA()[5][0].width-BBCollector.getA()[5][0].height, p);
			rec.drawBitmap(BBCollector.getA()[5][1].bmp, BBCollector.getA()[5][0].width*pospercent/100-BBCollector.getA()[5][0].width, BBCollector.getA()[5][0].width-BBCollector.getA()[5][0].height, p);
			rec.drawBitmap(BBCollector.getA()[5][0].bmp, 0, BBCollector.getA()[5][0].width-BBCollector.getA()[5][0].height, p);
			bmpRedraw=false;
		} 
		return (water)?waterBmp:lavaBmp;
	}

	public static void animateEm(long msElapsed) {
		// Adds whole hundredths of a second, so 250 ms moves the offset by 25 percent.
		pospercent+=msElapsed/10;
		if (pospercent>100) pospercent-=100;
		redrawBmps();
	}
	
	public static void redrawBmps() {
		bmpRedraw=true;
		waterRedraw=true;
	}
	static Bitmap lavaBmp,waterBmp;
}
