/*
 * Draws the translucent level start and level end panels. Each opens with a 300 ms animation that
 * grows the panel from its centre line, timed by doEvents through CFrame. makeRect must run first,
 * because it sizes dialogRect and fontSize and calls init to create textRect. showStartDialog
 * loads the pack scores into lps, which showEndDialog and the end panel then read. showEndDialog
 * also stores a new best time when the run beats the stored one.
 */
package hu.jalraria.energybricks.thegame;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;

import hu.jalraria.energybricks.core.ScrHub;
import hu.jalraria.energybricks.datamanager.EBDB;
import hu.jalraria.energybricks.datamanager.GV;
import hu.jalraria.energybricks.datamanager.LevelObject;
import hu.jalraria.energybricks.datamanager.LevelPackScores;
import hu.jalraria.energybricks.resourcestorage.RF;
import hu.jalraria.energybricks.resourcestorage.RI;
import hu.jalraria.energybricks.resourcestorage.TextRect;

public class StartEndDialog {

	public boolean startDialog, endDialog;
	private LevelPackScores lps;
	public GameController CGS;
	public int fontSize;
	public TextRect textRect;
	
	public StartEndDialog(GameController g) {
		startDialog=false;
		CGS=g;
	}
	
	public Rect dialogRect;
	
	public long CFrame = 0;
	
	public void showStartDialog(){
		if (!startDialog) {
			// Loads the stored best times of the current pack; the start panel and both end-panel
			// methods read them from here.
			lps = new LevelPackScores(GV.LP);
			textPaint.setTextSize(fontSize/2);
			// Wraps the level description to the panel width less one font size, which leaves half
			// a font size of margin on each side, and to a third of the panel height.
			textRect.prepare(CGS.LO.description, dialogRect.width() - fontSize , dialogRect.height()/3);
			animId=ANIMATION_STARTDIALOGSHOW;
			startDialog=true;
			CFrame=0;
		}
	}
	public void hideStartDialog() {
		animId=0;
		startDialog=false;		
	}
	public void showEndDialog() {
		if (!endDialog) {
			animId=ANIMATION_STARTDIALOGSHOW;
			endDialog=true;
			CFrame=0;
		}
		int sec=CGS.sec;
		// For the medal only, a partial second counts as a full one: 0:59.010 is judged as 60
		// seconds.
		if (CGS.millisec>0) sec++;
		int min=CGS.min;
		// Stored in milliseconds: 1 min 5 s 230 ms gives 65230.
		long finalTime=min*60000+CGS.sec*1000+CGS.millisec;
		long prevHiScore = (lps.scores[CGS.LO.levelnr] == null) ? 0 : lps.scores[CGS.LO.levelnr].time;
		// A stored time of 0, which is also what a missing entry becomes, counts as no score yet.
		if (finalTime < prevHiScore || prevHiScore == 0) {
			EBDB.setScore(finalTime, GV.LP, CGS.LO.levelnr);
			itIsAHighScore = true;
		} else 
			itIsAHighScore = false;
		medal = GV.LP.levels[CGS.LO.levelnr].getMedal(60*min + sec);
		// The sound plays on every call, not only on the first.
		RF.playSnd(RI.S.laa, 100.0, true); 
	}
	
	Paint borderPaint=new Paint();
	Paint textPaint=new Paint();
	Paint backgroundPaint=new Paint();
	
	public void hideEndDialog() {
		animId=0;
		endDialog=false;		
	}
	public void init(){
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStrokeWidth(3);
		borderPaint.setStyle(Style.STROKE);
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Align.LEFT);
		textPaint.setColor(Color.WHITE);
		textPaint.setTypeface(RI.G.fontTypeFace);
		textPaint.setTextSize(fontSize/2);
		textRect=new TextRect(textPaint);
		backgroundPaint.setColor(Color.BLACK);
		backgroundPaint.setAlpha(128);
	}

	public void doDraw(Canvas c) {
		if (startDialog) {
			if (animId==ANIMATION_STARTDIALOGSHOW) {
				Rect curRect=new Rect(dialogRect);
				int h=curRect.height()/2;
				// Top and bottom each move in by h*(1-CFrame/300). At CFrame 0 the panel is a line
				// at the centre; at 150 ms it is half its full height.
				curRect.top+=(h-(float)CFrame/startDialogShowDuration*h);
				curRect.bottom-=(h-(float)CFrame/startDialogShowDuration*h);
				// Keeps the rectangle at least one pixel tall, so the first frame still shows a
				// line.
				if (curRect.height()==0) curRect.bottom++;
				c.drawRect(curRect, backgroundPaint);
 				c.drawRect(curRect, borderPaint);
			} else {
				c.drawRect(dialogRect, backgroundPaint);
				c.drawRect(dialogRect, borderPaint);

				c.drawText(CGS.fromEditor?"Playtest":("Level "+(CGS.LO.levelnr+1)), dialogRect.left+fontSize/2, dialogRect.top+fontSize, textPaint);
				textPaint.setTextSize(fontSize/3);
				textPaint.setTextAlign(Align.RIGHT);
				if (!CGS.fromEditor)	c.drawText(GV.LP.levelname+(GV.LP.builtIn?"": " by "+GV.LP.authorname), dialogRect.right-fontSize/2, dialogRect.top+fontSize, textPaint);
				textPaint.setTextAlign(Align.LEFT);
				
				textPaint.setTextSize(fontSize/2);
				
				// Rows 0 to 2 show the medal target times from LO.time[1..3], in seconds. Row 3
				// shows the stored best time, in milliseconds, and is left out for editor
				// playtests. No row is drawn while no score is stored for this level.
				for (int i=0;i<(CGS.fromEditor?3:4);i++){
					if (lps.scores[CGS.LO.levelnr]!=null)	{
						int ms=0; long thetime; String text="";
						if (i==3) { 	thetime=lps.scores[CGS.LO.levelnr].time;
										// Turns milliseconds into hundredths: 65230 gives 23, then
										// 65 seconds, shown as 1:05:23.
										ms=(int)(thetime%1000/10);
										thetime/=1000;
										text="High score: ";
						}  else { thetime=CGS.LO.time[i+1]; 
								c.drawBitmap(RI.G.medals[i].bmp, dialogRect.left+fontSize/2, dialogRect.top+fontSize*2+fontSize*i, textPaint);}
						int min=(int)Math.floor(thetime/60);
						int sec=(int)(thetime-min*60);
						String secs=String.valueOf(sec);
						if (sec<10) secs="0"+secs;
						String msecs="";
						if (i==3){ msecs=String.valueOf(ms); if (ms<10) msecs="0"+msecs; msecs=":"+msecs; }
						
						// The text starts 1.5 medal widths to the right, clearing the medal bitmap
						// drawn in rows 0 to 2.
						c.drawText(text+min+":"+secs+msecs, dialogRect.left+fontSize/2+(int)(RI.G.medals[0].width*1.5), dialogRect.top+fontSize*2+fontSize*i+fontSize/2, textPaint);
					}
					
				}
					
				textPaint.setTextSize(fontSize/2);
				
				textRect.draw(c, dialogRect.left+fontSize/2, dialogRect.top+fontSize*7);
				
				// The title at the top of the next frame is drawn at fontSize.
				textPaint.setTextSize(fontSize);
			}
		} else if (endDialog){
			if (animId==ANIMATION_STARTDIALOGSHOW) {
				Rect curRect=new Rect(dialogRect);
				int h=curRect.height()/2;
				curRect.top+=(h-(float)CFrame/startDialogShowDuration*h);
				curRect.bottom-=(h-(float)CFrame/startDialogShowDuration*h);
				if (curRect.height()==0) curRect.bottom++;
				c.drawRect(curRect, backgroundPaint);
 				c.drawRect(curRect, borderPaint);
			} else {
				c.drawRect(dialogRect, backgroundPaint);
				c.drawRect(dialogRect, borderPaint);
				
				textPaint.setTextSize((float)(fontSize*0.7));

				// The end panel sets its own sizes: 0.7 of fontSize for the title and half of
				// fontSize for the rows below.
				c.drawText("Level "+(CGS.LO.levelnr+1)+" completed", dialogRect.left+fontSize/2, dialogRect.top+fontSize, textPaint);
				String secs=String.valueOf(CGS.sec);
				if (CGS.sec<10) secs="0"+secs;
				// Shown as hundredths, padded to two digits below 100 ms: 50 ms prints as "05".
				String msecs=String.valueOf(CGS.millisec/10);
				if (CGS.millisec<100) msecs="0"+msecs;
				textPaint.setTextSize(fontSize/2);
				c.drawText("Your time: "+CGS.min+":"+secs+":"+msecs, dialogRect.left+fontSize/2, dialogRect.top+fontSize*2, textPaint);
				
				textPaint.setTextSize(fontSize/2);

				String mdl = "";

				// A medal value not listed here leaves the label empty.
				switch (medal) {
				case LevelObject.MNYP:
					mdl = "Nothing";
					break;
				case LevelObject.MGOLD:
					mdl = "Golden time";
					break;
				case LevelObject.MSILVER:
					mdl = "Silver time";
					break;
				case LevelObject.MBRONZE:
					mdl = "Bronze time";
					break;
				case LevelObject.MSUCCESS:
					mdl = "Success";
					break;
				}
				
				// Only medal values strictly between MNYP and MSUCCESS get a bitmap, taken from
				// RI.G.medals at medal-1.
				if (medal>LevelObject.MNYP && medal < LevelObject.MSUCCESS)
					c.drawBitmap(RI.G.medals[medal-1].bmp, dialogRect.left+fontSize/2, dialogRect.top+fontSize*3, textPaint);
				c.drawText(mdl, dialogRect.left+fontSize/2+(int)(RI.G.medals[0].width*1.5), dialogRect.top+fontSize*3+fontSize/2, textPaint);

		long thetime;int ms;
				thetime=lps.scores[CGS.LO.levelnr].time;
				ms=(int)(thetime%1000/10);
				thetime/=1000;
				
				int min=(int)Math.floor(thetime/60);
				int sec=(int)(thetime-min*60);
				String secs2=String.valueOf(sec);
				if (sec<10) secs2="0"+secs2;
				String msecs2=String.valueOf(ms);
				if (ms<10) msecs2="0"+msecs2;
				
				// When the run set a new best, the line shows only that message and no stored
				// time.
				c.drawText(itIsAHighScore?"New high score!":"High score: "+min+":"+secs2+":"+msecs2, dialogRect.left+fontSize/2+(int)(RI.G.medals[0].width*1.5), dialogRect.top+fontSize*4+fontSize/2, textPaint);
				
				
				textPaint.setTextSize(fontSize);
			}
		}
	}

	private boolean itIsAHighScore;

	private int medal;
	
	/**
	 * Fits a 3:4 portrait panel inside the canvas with 5 px padding, centred along the axis with
	 * spare room. On a 480x800 canvas, w=470 and h=156*4=624, so t=88, l=5 and fontSize=62. On an
	 * 800x480 canvas, h=470 and w=117*3=351, so l=224.
	 */
	public void makeRect() {
		int padding=5;
		int scaleWidth=3, scaleHeight=4;
		int w=ScrHub.canvasW-2*padding;
		int h=w/scaleWidth*scaleHeight;
		int l=padding, t=padding;
		if (h>ScrHub.canvasH-2*padding) {
			h=ScrHub.canvasH-2*padding;
			w=h/scaleHeight*scaleWidth;
			t=padding;
			l=(ScrHub.canvasW-w)/2;
		} else {
			t=(ScrHub.canvasH-h)/2;
			l=padding;
		}
		dialogRect=new Rect (l,t,l+w,t+h);
		fontSize=h/10;
		textPaint.setTextSize(fontSize);
		init();
	}

	public int animId=0;
	public static final int ANIMATION_STARTDIALOGSHOW=1, startDialogShowDuration=300; 

	/**
	 * CFrame grows only while an animation runs. Once it reaches 300 ms, animId returns to 0 and
	 * doDraw switches to the full panel contents.
	 */
	public void doEvents(long msElapsed) {
		if (animId>0) CFrame+=msElapsed;
		if (animId==ANIMATION_STARTDIALOGSHOW && CFrame>=startDialogShowDuration) {
			animId=0;
			CFrame=0;
		} 
	}
	
}
