/*
 * Draws a scrolling list of names into a bitmap, one row at a time and only the rows in view, with
 * an "edit" button at the right of each row. Subclasses get that row's index through onSelect when
 * its button is pressed and released.
 */
package hu.jalraria.energybricks.leveleditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import hu.jalraria.energybricks.core.ListArea;
import hu.jalraria.energybricks.resourcestorage.RI;

public abstract class LevelEdSelectorListArea extends ListArea {
	boolean filext=false;
	public boolean empty=false;

	@Override
	public void drawExtraBtn(Canvas c, long top,int nr,int itemheight) {
		if(!empty){
			// Centers the button vertically and leaves the same margin at the right edge.
			int margin=(int)((itemheight-RI.G.buttons[2][0].height)/2f);
			c.drawBitmap(RI.G.buttons[2][pressedBtn&&pressedBtnNr==nr?1:0].bmp, c.getWidth()-margin-RI.G.buttons[2][0].width, margin+top, new Paint());
			Paint p=new Paint();
			p.setTextAlign(Paint.Align.CENTER);
			p.setTextSize(32);
			p.setAntiAlias(true);
			p.setTypeface(RI.G.fontTypeFace);
			// On the pressed row the label shifts one pixel up and left. The baseline sits at 68%
			// of the button height.
			c.drawText("edit", c.getWidth()-margin-RI.G.buttons[2][0].width/2f-(pressedBtn&&pressedBtnNr==nr?1:0),(float)(margin+top+RI.G.buttons[2][0].height*.68)-(pressedBtn&&pressedBtnNr==nr?1:0), p);
		}
	}
	
	int pressedBtnNr=0;
	boolean pressedBtn=false;
	
	@Override
	public boolean extraBtnTouchEvent(MotionEvent e) {
		//return true only when the extra btn was used!
		if(empty)return false;
		// The hit zone is the rightmost 1.1 button widths of the list.
		if((e.getX()-position.left>position.width()-RI.G.buttons[2][0].width*1.1)){
			if((e.getAction()&MotionEvent.ACTION_MASK)==MotionEvent.ACTION_DOWN){
				// The row is fixed at press time. For example, y 300, top 100, cposition 250 and
				// rows of 100 give 450/100, which truncates to row 4.
				pressedBtnNr=(int)((e.getY()+cposition-position.top)/(itemHeight+itemPadding));
				pressedBtn=true;
				return true;
			}else if((e.getAction()&MotionEvent.ACTION_MASK)==MotionEvent.ACTION_UP){
				if(pressedBtn)
					onSelect(pressedBtnNr);
				pressedBtn=false;
			}
		}else if((e.getAction()&MotionEvent.ACTION_MASK)==MotionEvent.ACTION_UP){
			// A release outside the zone ends the press without a selection.
			pressedBtn=false;
		}
		return false;
	}
	
	@Override
	public Bitmap Draw() {
		Bitmap bmp=Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
		Canvas c=new Canvas(bmp);
		long itemh=itemHeight+itemPadding;
		int firstItemToDraw=(int)Math.floor(cposition/itemh);
		int firstItemWhereTo=(int)(firstItemToDraw*itemh-cposition);
		// With rows of 100, cposition 250 and height 400, the first drawn row is 2 and it starts
		// at -50. Then 450/100 is integer division giving 4, plus 1 makes 5 rows, which covers
		// rows 2 to 6.
		howManyItemsToDraw=(int)Math.ceil((height-firstItemWhereTo)/itemh)+1;
		if(list!=null){
			for(int i=0;i<howManyItemsToDraw;i++){
				if(firstItemToDraw+i<list.size()&&firstItemToDraw+i>=0){
					c.drawRect(0,firstItemWhereTo+i*itemh,width,firstItemWhereTo+i*itemh+itemHeight,bgPaint);
					String name=list.get(firstItemToDraw+i);
					// filext drops the last six characters of each name.
					if(filext)name=name.substring(0, name.length()-6);
					c.drawText(name,10,firstItemWhereTo+i*itemh+textBaseline,forePaint);
					drawExtraBtn(c,i*itemh+firstItemWhereTo,firstItemToDraw+i,itemHeight);
				}
			}
		}
		return bmp;
	}

	public abstract void onSelect(int nr);
}
