package hu.jalraria.energybricks.thegame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import hu.jalraria.energybricks.core.ScrHub;
import hu.jalraria.energybricks.resourcestorage.RI;

public class LevelBackgroundDrawer {

	public GameController CGS;
	public int [][] drawAreas;
	public Bitmap [][] drawTiles;
	public int bgId;
	public int left, top;
	private Paint p=new Paint();
	public LevelBackgroundDrawer (GameController g) {
		CGS=g;
	}
	
	/**
	 * Needs reset to have run first, since that call allocates the cell arrays and computes the
	 * centred origin left/top.
	 */
	public void doDraw(Canvas c) {
		if (CGS.completeredraw>0){
			int portraitIndex=(ScrHub.portrait)?1:0;
			c.drawBitmap(RI.L.bg[portraitIndex][0].bmp, left, top, p);
		} else {
			for (int i=0;i<CGS.LO.w;i++)
				for (int j=0;j<CGS.LO.h;j++){
					// drawAreas holds, per cell, how many more frames that cell must be repainted;
					// a cell is only counted down while it is on screen.
					if (drawAreas[i][j]>0){
						int X=CGS.zoomscale*i+CGS.currentX+CGS.gameRect.left;
						int Y=CGS.zoomscale*j+CGS.currentY+CGS.gameRect.top;
						// Allowing X down to -zoomscale lets a cell that is only partly visible at
						// the left or top edge still be painted.
						if (X>=-CGS.zoomscale && Y>=-CGS.zoomscale && X<ScrHub.canvasW && Y<ScrHub.canvasH) {
							// The tile is fetched once, relative to the background origin, and
							// cached per cell. If it comes back null, nothing is drawn, but the
							// counter still drops.
							if (drawTiles[i][j]==null)
								drawTiles[i][j]=RI.L.getTile(
										bgId,X-left,Y-top,
										CGS.zoomscale,CGS.zoomscale,ScrHub.portrait);
							if (drawTiles[i][j]!=null) {
								c.drawBitmap(drawTiles[i][j], X, Y, p);
							}
							drawAreas[i][j]--;
						}
					}
				}
		}
	}
	public void reset(){
		int portraitIndex=(ScrHub.portrait)?1:0;
		bgId=0;
		top=(int) ((ScrHub.canvasH-RI.L.bg[portraitIndex][bgId].height)/2);
		left=(int) ((ScrHub.canvasW-RI.L.bg[portraitIndex][bgId].width)/2);
		
		drawAreas = new int[CGS.LO.w][CGS.LO.h];
		drawTiles= new Bitmap[CGS.LO.w][CGS.LO.h];
	}
	
}
