package hu.jalraria.energybricks.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import hu.jalraria.energybricks.resourcestorage.BmpInfo;
import hu.jalraria.energybricks.resourcestorage.RI;

/**
 * A button showing one bitmap centred in its clickable rect; while pressed, a background is
 * painted behind it, and a release inside the rect calls OnClick.
 */
public abstract class BmpButton extends ClickableArea {

	/**
	 * Button státusza
	 */
	private boolean btnState = false;
	/**
	 * Gomb típusa
	 */
	public int btnType = 0;
	/**
	 * Alap paint a bitmap rajzolásához
	 */
	public Paint touchBgPaint;
	/**
	 * Kijelölés paint
	 */
	public Paint selectPaint;
	/**
	 * A gomb ki van-e jelölve
	 */
	public boolean selected = false;
	/**
	 * Nyíl a gombon?
	 */
	public boolean arrow = false;
	/**
	 * A gombon kirajzolandó bitmapek
	 */
	public BmpInfo bmpToDraw;
	/**
	 * Bitmap belső eltolódásai x,y-ban
	 */
	public int innerLeft,innerTop;
	
	public BmpButton(Rect clickableRect, BmpInfo bmp, Paint touch) {
		super(clickableRect);
		bmpToDraw = bmp;
		// bmpToDraw must be set before this, because reset reads its size.
		reset();
		touchBgPaint = touch;
		
		selectPaint = new Paint();
		selectPaint.setStrokeWidth(3);
		selectPaint.setARGB(255, 0, 32, 128);
		selectPaint.setStyle(Paint.Style.STROKE);
	}

	public void reset(){
		//Középre igazítás
		innerLeft = (int)( (ClickableRect.width() - bmpToDraw.width)/2f);
		innerTop = (int)( (ClickableRect.height() - bmpToDraw.height)/2f);
	}
	
	/**
	 * Érintésre lefut
	 */
	@Override
	public boolean OnTouch(Point innerP){
		btnState = true;
		return true;
	}
	
	/**
	 * Elrántásra lefut
	 */
	@Override
	public boolean OnDrag(Point innerP){
		return true;
	}
	
	/**
	 * Felengedésre lefut
	 * @param clicked A gombon történt-e a felengedés
	 */
	@Override
	public boolean OnRelease(Point innerP,boolean clicked){
		// Cleared on every release, even one outside the rect, so the button never stays drawn
		// pressed.
		btnState = false;
		if(clicked){
			OnClick();
		}
		return true;
	}
	
	/**
	 * Az osztály kirajzoló eljárása
	 * @param c Ehhez a vászonhoz rajzoljon
	 */
	public void doDraw(Canvas c){
		if(btnState)
			doDrawPressed(c);
		else
			doDrawNormal(c);
	}

	/**
	 * Kijelöli a gombot
	 * @param condition Ha true, keret rajzolódik a gomb köré
	 * @return this
	 */
	public BmpButton select(boolean condition){
		selected = condition;
		return this;
	}
	
	/**
	 * Felrakja a gombra a kis nyilat
	 * @return this
	 */
	public BmpButton addArrow(){
		arrow = true;
		return this;
	}
	
	/**
	 * Kirajzolás normálisan (unpressed)
	 */
	public void doDrawNormal(Canvas c){
		doDrawBmp(c);
	}
	
	/**
	 * Lenyomott gomb kirajzolása
	 */
	public void doDrawPressed(Canvas c){
		doDrawPressedBg(c);
		doDrawBmp(c);
	}
	
	public void doDrawPressedBg(Canvas c){
		c.drawRect(ClickableRect, touchBgPaint);
	}
	
	public void doDrawBmp(Canvas c){
		// The frame is drawn before the bitmap, so the bitmap covers the part of the frame it
		// overlaps.
		if(selected)
			c.drawRect(ClickableRect, selectPaint);
		//A bitmap
		c.drawBitmap(bmpToDraw.bmp,ClickableRect.left+innerLeft,ClickableRect.top+innerTop,touchBgPaint);
		//Ha kell nyíl
		if(arrow)
			c.drawBitmap(RI.E.littlearrow.bmp,ClickableRect.left+(ClickableRect.width() - RI.E.littlearrow.width)/2f,ClickableRect.top,touchBgPaint);
	}
	
	abstract public void OnClick();
	
}
