package hu.jalraria.energybricks.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import hu.jalraria.energybricks.resourcestorage.RI;

import java.util.List;

/**
 * A scrollable list of strings, drawn into a bitmap the size of position; cposition is the scroll
 * offset in pixels from the top.
 */
public class ListArea {

	/**
	 * A csúsztatás miatt egy forrás rect
	 */
	public Rect src;

	/**
	 * Szélesség magasság
	 */
	public int width = 0, height = 0;;

	/**
	 * Mekkora a csúsztatással való eltolás most?
	 */
	public long cposition = 0;

	/**
	 * Egy listaelem magassága képpontban
	 */
	public int itemHeight = 64; //+itemPadding
	public int fontSize = 36;
	public int itemPadding = 2;

	public Paint bgPaint,forePaint;
	public Rect position;
	
	public List<String> list;
	
	public boolean ready = false;
	
	public boolean dragging = false;
	public float oldY;

	public int textBaseline = 0;
	
	public int howManyItemsToDraw = 0;
	
	public ListArea() {
		// RI.G.buttons must be loaded before construction; rows are 10% taller than that button,
		// and the font is 60% of a row.
		itemHeight = (int)(RI.G.buttons[1][0].height*1.1);
		fontSize = (int) (itemHeight * 0.6);
	}

	public Bitmap Draw() {
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);

		final long itemh = itemHeight + itemPadding;
		// Example: itemHeight 64 and padding 2 give itemh 66; cposition 150 gives first item 2,
		// drawn at 132-150 = -18. With height 200, the long division 218/66 yields 3 before ceil,
		// so the +1 covers the partly visible row: 4 rows.
		int firstItemToDraw = (int)Math.floor(cposition / itemh);
		int firstItemWhereTo = (int) ((firstItemToDraw * itemh) - cposition);
		this.howManyItemsToDraw = ((int)Math.ceil((height-firstItemWhereTo)/itemh))+1;

		
		if(list!=null){
		for(int i = 0;i<howManyItemsToDraw;i++){
			
			// Indices outside the list are skipped, so a short list leaves the rest of the bitmap
			// transparent.
			if((firstItemToDraw+i) < list.size() && (firstItemToDraw+i) >= 0){ //Csak a listán belüli elemeket rajzoljuk
				c.drawRect(0, firstItemWhereTo+(i*itemh), width, firstItemWhereTo+(i*itemh) + itemHeight, bgPaint);
				c.drawText(list.get((firstItemToDraw+i)) , 10, firstItemWhereTo+(i*itemh) + textBaseline, forePaint);
				drawExtraBtn(c,firstItemWhereTo+(i*itemh),firstItemToDraw+i,itemHeight);
			}
			
		}
		}

		return bmp;
	}
	
	/**
	 * Extra gomb kirajzolása egy sorhoz, felülírható
	 * */
	public void drawExtraBtn(Canvas c,long y,int itemIndex,int itemh){
		
	}
	
	/**
	 * A sorokban lévő extra gombok érintéseinek kezelése
	 * @param e Az event object
	 */
	public boolean extraBtnTouchEvent(MotionEvent e){
		return false;
	}
	
	public boolean touchEvent(MotionEvent e) {
		switch (e.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if(position.contains((int) e.getX(),(int) e.getY())){
				if(!extraBtnTouchEvent(e)){
				oldY = e.getY();
				dragging = true;
				}
			}
			break;

		case MotionEvent.ACTION_POINTER_DOWN:

			break;

		case MotionEvent.ACTION_UP:
			if(!extraBtnTouchEvent(e))
			dragging = false;
			break;
		case MotionEvent.ACTION_POINTER_UP:

			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				// With no list yet, or when the whole list fits and it is not scrolled, dragging does
				// not move it.
				if(list == null || (list.size() < howManyItemsToDraw && cposition == 0)){
					cposition = 0;
				}else{
				cposition += (oldY-e.getY());
				if(cposition < 0)
					cposition = 0;
				// Upper clamp: the bottom of the last row meets the bottom of the view. It runs
				// after the lower clamp.
				if(cposition > ((itemHeight+itemPadding) * list.size()) - height){
					cposition = ((itemHeight+itemPadding) * list.size()) - height;
				}
				oldY = e.getY();
				}
				}
			break;
		}
		// Every event is reported as consumed.
		return true;
	}
	
	/**
	 * Must be called before Draw, which can't create a bitmap with zero width or height.
	 */
	public void setPos(Rect r){
		position = r;
		width = position.width();
		height = position.height();
		src = new Rect(0,0,width,height);
	}
}
