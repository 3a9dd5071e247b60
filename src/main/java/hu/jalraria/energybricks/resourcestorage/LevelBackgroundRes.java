package hu.jalraria.energybricks.resourcestorage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import hu.jalraria.energybricks.R;

public class LevelBackgroundRes extends ResLoader{

	public BmpInfo bg[][];
	Paint paint = new Paint();
	
	@Override
	public void doIt() {
		// Only column 0 is loaded. Orientation true selects row 1 (backg0), false selects row 0
		// (backg0h).
		bg = new BmpInfo[2][2];
		
		bg[1][0] = new BmpInfo(RF.toBitmap(R.drawable.backg0));
		bg[0][0] = new BmpInfo(RF.toBitmap(R.drawable.backg0h));

	}

	 public LevelBackgroundRes(){
		 paint.setColor(Color.BLACK);
	 }
		  
	 /**
	  * Cuts a width x height window at (offs_x, offs_y) out of the background. Parts outside the
	  * image come out black, and so does a window wholly right of or below it. Returns null when
	  * the window lies wholly left of or above the image.
	  */
	 public Bitmap getTile(int id, int offs_x, int offs_y, int width,
	   int height, boolean orientation) {
	  Bitmap ret;
	  
	  if(width <= -offs_x || height <= -offs_y)
	   ret = null;
	  else{
		  int ofst_dst_x = 0; int ofst_dst_y = 0; int rW = width; int rH = height;
		  int rStX = offs_x; int rStY = offs_y;
		  // Example: offs_x = -10 and width = 50 give rW = 40, drawn at destination x 10 from
		  // source x 0.
		  if(offs_x < 0){
		   rW += offs_x;
		   ofst_dst_x = -offs_x; // pozitív
		   rStX = 0;
		  }
		  if(offs_y < 0){
		   rH += offs_y;
		   ofst_dst_y = -offs_y;
		   rStY = 0;
		  }
		  // Clips the copied width to the image edge. Example: image width 100, offs_x 80, width
		  // 50 give rW = 20; offs_x -10 and width 120 give rW = 100.
		  if(offs_x + width > bg[orientation ? 1 : 0][0].width)
		   rW = (int) (bg[orientation ? 1 : 0][0].width - rStX);
		  if(offs_y + height > bg[orientation ? 1 : 0][0].height)
		   rH = (int) (bg[orientation ? 1 : 0][0].height - rStY);
		  
		  Bitmap tmp;
		  // A window fully inside the image is returned as a plain subset with no black fill.
		  if(offs_x >= 0 && offs_y >= 0 && !(offs_x + width > bg[orientation ? 1 : 0][0].width) && !(offs_y + height > bg[orientation ? 1 : 0][0].height))
		   ret = Bitmap.createBitmap(bg[orientation ? 1 : 0][0].bmp, offs_x, offs_y, width, height);
		  else {
		   ret = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		   Canvas c = new Canvas(ret);
		   
		        // Fill black first so margins the copy does not cover stay black.
		        c.drawRect(0.0f, 0.0f, (float)width, (float)height, paint);
		        
		        if(rW > 0 && rH > 0) {
		         tmp = Bitmap.createBitmap(bg[orientation ? 1 : 0][0].bmp, rStX, rStY, rW, rH);
		         c.drawBitmap(tmp, ofst_dst_x, ofst_dst_y, paint);
		        }
		  }
		 }
	  
	  return ret;
	 }	
}
