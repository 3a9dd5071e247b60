/*
 * Draws the bottom status bar: remaining counts for brick types 1 to 8 in a 4x2 grid, the running
 * time, and the medal the current time still earns. Holding the bar starts a restart: touch
 * switches the bar to a single large symbol, and touchevents reddens the background over 500 ms
 * and then calls retryLevel. untouch cancels the hold. reset must run before drawing, because it
 * builds the rectangle and sizes every paint from the canvas height.
 */
package hu.jalraria.energybricks.thegame;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;

import hu.jalraria.energybricks.core.ScrHub;
import hu.jalraria.energybricks.resourcestorage.RI;

public class StatusBar {

	public Rect r;
	public static int vheight=50;
	public static int padding=10,tsize=10;
	
	public long touchcounter=0;
	
	public StatusBar (GameController G) {
		CGS=G;
	}
	
	Paint borderPaint=new Paint(), symbolPaint=new Paint(), backgroundPaint = new Paint(), countPaint=new Paint(), timePaint=new Paint();
	
	public void reset(){
		// The bar is 1/16 of the canvas height; on an 800 px canvas that gives vheight 50 and
		// tsize 16.
		vheight=ScrHub.canvasH/16;
		r=new Rect(padding, ScrHub.canvasH-vheight-padding,ScrHub.canvasW-padding,ScrHub.canvasH-padding);
		borderPaint.setTextAlign(Align.LEFT);
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStrokeWidth(1);
		borderPaint.setStyle(Style.STROKE);
		
		symbolPaint.setAntiAlias(true);
		symbolPaint.setColor(Color.WHITE);
		symbolPaint.setTypeface(RI.G.fontSymbol);

		backgroundPaint.setARGB(255, 32, 32, 32);

		countPaint.setAntiAlias(true);
		countPaint.setColor(Color.WHITE);
		countPaint.setTypeface(RI.G.fontTypeFace);

		timePaint.setAntiAlias(true);
		timePaint.setColor(Color.WHITE);
		timePaint.setTypeface(RI.G.fontTypeFace);
	
		timePaint.setTextAlign(Align.RIGHT);
		
		tsize=vheight/3;

		countPaint.setTextSize(tsize);
		timePaint.setTextSize(tsize*2);
		
		symbolPaint.setTextSize((int)(tsize*1.5));
	}
	
	public GameController CGS;
	
	public static final int medalmargin=10, timemargin=30;
	
	public boolean touched=false;
	
	public void doDraw(Canvas c){
		c.drawRect(r, backgroundPaint);
		c.drawRect(r, borderPaint);
		if (!touched){
			int typ=1;
			// Fills up to eight slots, column i and row j, taking brick types in ascending order
			// and skipping types with none left. A count of 1 is drawn in red.
			for (int i=0;i<4;i++) {
				for (int j=0;j<2;j++){
					while (CGS.numberofbrick[typ]==0 && ++typ<=8);
					if (typ>8) break;
					if (CGS.numberofbrick[typ]>0){
						if (CGS.numberofbrick[typ]==1){
							symbolPaint.setColor(Color.RED);
							countPaint.setColor(Color.RED);
						} else {
							symbolPaint.setColor(Color.WHITE);
							countPaint.setColor(Color.WHITE);							
						}
						c.drawText(String.valueOf(typ), r.left+tsize+tsize*i*3, r.top+(int)(tsize*1.2)+tsize*j, symbolPaint);
						c.drawText(String.valueOf(CGS.numberofbrick[typ]), r.left+tsize+tsize*i*3+tsize+5, r.top+(int)(tsize*1.1)+tsize*j, countPaint);
						typ++;
					} 
					if (typ>8) break;
				}
				if (typ>8) break;
			}
			String [] time=new String[3];
			time[0]=String.valueOf(CGS.min)+" :";
			time[1]="";
			if (CGS.sec<10) time[1]="0";
			time[1]+=String.valueOf(CGS.sec)+" :";
			int ms=CGS.millisec/10;
			time[2]="";
			if (ms<10) time[2]="0";
			time[2]+=ms;
			// The three time parts are right-aligned at fixed offsets: minutes, then zero-padded
			// seconds, then zero-padded hundredths.
			c.drawText(time[2], r.right-timemargin-tsize*2, r.top+tsize*2, timePaint);
			c.drawText(time[1], r.right-timemargin-tsize*5, r.top+tsize*2, timePaint);
			c.drawText(time[0], r.right-timemargin-tsize*9, r.top+tsize*2, timePaint);
			int medal=-1;
			// Picks medal 0, 1 or 2 for times under LO.time[1], [2] or [3] seconds. For example,
			// 1:10 with limits 60, 90 and 120 gives 70 seconds, which is medal 1. Past all three
			// limits, no medal is drawn.
			if (CGS.min*60+CGS.sec<CGS.LO.time[1]) medal=0; else if (CGS.min*60+CGS.sec<CGS.LO.time[2]) medal=1; else if (CGS.min*60+CGS.sec<CGS.LO.time[3]) medal=2;
			if (medal>=0) c.drawBitmap(RI.G.medals[medal].bmp, r.right-RI.G.medals[0].width-medalmargin, r.top, timePaint);
		} else {
			// While the bar is held, only the symbol-font "9" is drawn, large and centred, using
			// the paint settings from touch.
			c.drawText("9", r.left+r.width()/2, r.top+r.height()-tsize/2, symbolPaint);
		}
	}
	
	public static final long restartmsneeded=500;
	
	public void touch(){
		touched=true;
		touchcounter=0;
		symbolPaint.setTextSize(tsize*3);
		symbolPaint.setTextAlign(Align.CENTER);
		backgroundPaint.setARGB(255,0,32,32);
	}
	public void untouch(){
		touched=false;
		symbolPaint.setTextSize((int)(tsize*1.5));
		symbolPaint.setTextAlign(Align.LEFT);
		backgroundPaint.setARGB(255,32,32,32);
	}
	
	public void touchevents(long ms){
		touchcounter+=ms;
		// The red channel rises linearly with hold time: 250 ms gives 127, and 500 ms gives 255.
		backgroundPaint.setARGB(255,(int)(255*touchcounter/restartmsneeded),32,32);
		if (touchcounter>=restartmsneeded){
			// Restores the normal paints and clears touched before the level restarts.
			untouch();
			CGS.retryLevel();
		}
	}
	
}
