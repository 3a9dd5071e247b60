/*
 * Draws wrapped text onto a black bitmap and checks that every non-black pixel lies within the
 * 100-pixel width from x 10 and within two line heights from y 10, and that both lines have ink.
 */
package hu.jalraria.energybricks.resourcestorage;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import hu.jalraria.energybricks.stubs.OnPhone;

import org.junit.Test;

public class TextRectTest extends OnPhone {

	@Test
	public void theTextIsWrappedToTheWidthAndCutToTheHeight() {
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(20);
		TextRect text = new TextRect(paint);
		int spacing = (int) Math.ceil(paint.getFontSpacing());
		// The height is two rounded-up line spacings plus 5 pixels, room for two lines but not
		// three, so the later words are dropped.
		text.prepare("one two three four five six seven eight nine ten eleven twelve", 100, 2 * spacing + 5);
		Bitmap bmp = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		c.drawColor(Color.BLACK);
		text.draw(c, 10, 10);
		int[] inkPerLine = new int[3];
		for (int y = 0; y < 300; y++)
			for (int x = 0; x < 300; x++)
				if (bmp.getPixel(x, y) != Color.BLACK) {
					assertTrue("ink at " + x + "," + y, x >= 10 && x <= 110 && y >= 10 && y < 10 + 2 * spacing);
					// Each inked pixel is counted for the line band it falls in, counting bands of
					// spacing pixels from y 10.
					inkPerLine[(y - 10) / spacing]++;
				}
		assertTrue(inkPerLine[0] > 0 && inkPerLine[1] > 0);
	}
}
