/*
 * A fixed brick, neither movable nor under gravity, that fades out once numberofbrick[type - 7]
 * falls to zero. From then on doEvents raises destroyframe by the elapsed milliseconds each tick.
 * doDraw crossfades from bitmap 0 to bitmap 1 of the brick's row and then fades bitmap 1. Above
 * 1000 the brick unlinks its supports and queues itself in delObjects.
 */
package hu.jalraria.energybricks.thegame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import hu.jalraria.energybricks.resourcestorage.BrickBitmapCollector;

public class BrickWallBrick extends Brick {
	int destroyframe = 0;
	int bmpType = 0;

	public BrickWallBrick(GameController cGS, int X, int Y, int TYPE) {
		super(cGS, X, Y, TYPE);
		BP.movable = false;
		BP.gravity = false;
		thisP = new Paint();
	}

	@Override
	public Bitmap getBmp(BrickBitmapCollector collector) {
		return collector.getA()[type][bmpType].bmp;
	}

	@Override
	public void doDraw(Canvas c) {
		if (destroyframe > 0) {
			// Crossfade: at destroyframe 300, bitmap 0 draws with alpha 105 and bitmap 1 with
			// alpha 150.
			if (destroyframe < 512) {
				thisP.setAlpha(255 - destroyframe / 2);
				bmpType = 0;
				super.doDraw(c);
				thisP.setAlpha(destroyframe / 2);
				bmpType = 1;
				super.doDraw(c);
			} else {
				// Second half fades bitmap 1 alone, e.g. destroyframe 800 gives alpha 111.
				thisP.setAlpha(511 - destroyframe / 2);
				bmpType = 1;
				super.doDraw(c);
			}
		} else {
			super.doDraw(c);
		}
	}

	private void deleteIt() {
		if (holdingThat != null) {
			holdingThat.standingOn = null;
		}
		if (standingOn != null) {
			standingOn.holdingThat = null;
		}
		CGS.objectmap[x][y] = null;
		CGS.delObjects.add(this);
		clearPlaceholders();
	}

	@Override
	public void doEvents(long ms) {
		super.doEvents(ms);
		if (CGS.numberofbrick[type - 7] == 0 && destroyframe == 0) {
			destroyframe = 1;
		}
		if (destroyframe != 0) {
			selectToRedraw();
			CGS.LBD.drawAreas[x][y] = 1;
			destroyframe = (int) (destroyframe + ms);
			if (destroyframe > 1000) {
				deleteIt();
			}
		}
	}
}
