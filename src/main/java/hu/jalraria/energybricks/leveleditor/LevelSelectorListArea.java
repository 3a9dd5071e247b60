package hu.jalraria.energybricks.leveleditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import hu.jalraria.energybricks.core.ListArea;
import hu.jalraria.energybricks.resourcestorage.RI;

/**
 * A level list whose rows each carry a button at the right end. While empty is true, neither the
 * button nor its touch handling is active.
 */
public abstract class LevelSelectorListArea extends ListArea{

	public boolean filext=false;
	public String buttonText="";
	public int buttonToDraw=2;
	public boolean empty=false;
	
	public abstract void onSelect(int nr);
	
	@Override
	public void drawExtraBtn(Canvas c, long bgptop, int nr, int itemh) {
		//Only if not empty
		if(!empty) {
			// x is both the gap above the button and the gap at its right, so the button is
			// centred in the row. Example: row height 80 and button height 60 give x = 10.
			int x=(int)((itemh-RI.G.buttons[buttonToDraw][0].height)/2f);
			//Drawing the button
				c.drawBitmap(
					RI.G.buttons[buttonToDraw][pressedBtn && pressedBtnNr == nr ? 1 : 0].bmp,
					c.getWidth()-x-
					RI.G.buttons[buttonToDraw][0].width,
					x+bgptop, new Paint());
			
			//Drawing the button text
			Paint p=new Paint();
			p.setTextAlign(Paint.Align.CENTER);
			p.setTextSize(24);
			p.setAntiAlias(true);
			p.setTypeface(RI.G.fontTypeFace);
			// A non-empty buttonText wins over "open" (used when filext is set), which wins over
			// "edit".
			String texttodraw="edit";if(filext){texttodraw="open";}if(!buttonText.isEmpty()){texttodraw=buttonText;}
			// While this row's button is held, the label moves 1 px left and 1 px up to follow the
			// pressed bitmap.
			c.drawText(texttodraw,
					c.getWidth()-x-
					RI.G.buttons[buttonToDraw][0].width/2f - (pressedBtn && pressedBtnNr == nr ? 1 : 0),
					(float)(x+bgptop+RI.G.buttons[buttonToDraw][0].height*0.68)-
					(pressedBtn && pressedBtnNr == nr ? 1 : 0), p);
		}
	}

	//Need specific event handling. I need an extra button here.
	int pressedBtnNr=0;
	boolean pressedBtn=false;
	@Override
	public boolean extraBtnTouchEvent(MotionEvent e) {
		boolean handled=false;
		//Only if not empty
		if(!empty) {
			// Only touches inside a strip 1.1 button widths wide at the right edge are handled.
			if(e.getX()-position.left>position.width()-RI.G.buttons[buttonToDraw][0].width*1.1) {
				if((e.getAction()&MotionEvent.ACTION_MASK)==MotionEvent.ACTION_DOWN) {
					// The row is found from the scrolled y. Example: itemHeight 70, itemPadding
					// 10, y 50, cposition 200, top 0 gives 250 / 80 = row 3.
					pressedBtnNr=(int)((e.getY()+cposition-position.top)/((itemHeight+itemPadding)));
					pressedBtn=true;
					handled=true;
				} else if((e.getAction()&MotionEvent.ACTION_MASK)==MotionEvent.ACTION_UP) {
					// The row fires from the DOWN position. The row under the UP is not checked.
					if(pressedBtn) onSelect(pressedBtnNr);
					pressedBtn=false;
				}
			} else if((e.getAction()&MotionEvent.ACTION_MASK)==MotionEvent.ACTION_UP) {
				// A release outside the strip ends the press without a selection.
				pressedBtn=false;
			}
		}
		// This is true only for a DOWN inside the button strip.
		return handled;
	}
	
	@Override
	public Bitmap Draw() {
		//Creating a blank bitmap with the specified dimensions
		Bitmap bmp=Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		//Creating canvas
		Canvas c=new Canvas(bmp);
		
		//Calculating item info
		long itemh=itemHeight+itemPadding;
		// With cposition 250 and itemh 80, the first row is 3 and it starts at -10, partly
		// scrolled off the top. The +1 below covers the partial row at the bottom.
		int firstItemToDraw=(int)Math.floor((cposition)/itemh);
		int firstItemWhereTo=(int)(firstItemToDraw*itemh-(cposition));
		howManyItemsToDraw=(int)(Math.ceil((height-firstItemWhereTo)/itemh)+1);
		
		if(list!=null) {
			for(int i=0;i<howManyItemsToDraw;i++) {
				//Drawing only items on the list
				if(firstItemToDraw+i<list.size() && firstItemToDraw+i>=0) {
					//Drawing the background
					c.drawRect(0, firstItemWhereTo+i*itemh, 
								width, firstItemWhereTo+i*itemh+itemHeight, bgPaint);
					
					//Drawing the text
					String name=list.get(firstItemToDraw+i);
					// With filext set, the last six characters of each name are cut off. A name
					// shorter than six characters throws StringIndexOutOfBoundsException.
					if(filext) name=name.substring(0, name.length()-6);
					
					c.drawText(name, 
							10, 
							firstItemWhereTo+i*itemh+textBaseline, 
							forePaint);
					
					// This passes the row's on-screen top and its absolute list index, so the
					// pressed check matches pressedBtnNr. Padding is left out of the height.
					drawExtraBtn(c, i*itemh+firstItemWhereTo, firstItemToDraw+i, itemHeight);
				}
			}
		}
		
		//Returning the bitmap
		return bmp;
	}
}
