package hu.jalraria.energybricks.resourcestorage;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * Breaks a text into lines that fit a width with the paint's current size, keeps as many lines as
 * fit a height, and draws them line under line.
 */
public class TextRect {

	private Paint paint;
	private List<String> lines = new ArrayList<String>();

	public TextRect(Paint paint) {
		this.paint = paint;
	}

	/**
	 * Words are wrapped at spaces and line breaks; a word wider than maxWidth is cut where it
	 * reaches the edge.
	 */
	public void prepare(String text, int maxWidth, int maxHeight) {
		lines.clear();
		int maxLines = (int) (maxHeight / paint.getFontSpacing());
		for (String paragraph : text.split("\n")) {
			String line = "";
			for (String word : paragraph.split(" ")) {
				String longer = line.length() == 0 ? word : line + " " + word;
				if (paint.measureText(longer) <= maxWidth) {
					line = longer;
					continue;
				}
				if (line.length() > 0)
					lines.add(line);
				// A word alone too wide for a line is cut into pieces that fit.
				while (word.length() > 1 && paint.measureText(word) > maxWidth) {
					int fits = Math.max(1, paint.breakText(word, true, maxWidth, null));
					lines.add(word.substring(0, fits));
					word = word.substring(fits);
				}
				line = word;
			}
			lines.add(line);
		}
		while (lines.size() > maxLines)
			lines.remove(lines.size() - 1);
	}

	/**
	 * left, top is the top left corner of the first line.
	 */
	public void draw(Canvas canvas, int left, int top) {
		float y = top - paint.ascent();
		for (String line : lines) {
			canvas.drawText(line, left, y, paint);
			y += paint.getFontSpacing();
		}
	}
}
