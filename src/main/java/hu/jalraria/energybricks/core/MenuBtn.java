/*
 * Abstract touch button that draws a released or pressed face with a centred caption, which may
 * span several lines, and calls OnClick when a touch ends as a click. OnTouch sets the pressed
 * flag and OnRelease clears it, so doDraw shows the pressed image only while a finger is down.
 * Type 0 stretches the chosen face drawable over the clickable rectangle. Any other type blits a
 * fixed-size bitmap at its top-left corner.
 */
package hu.jalraria.energybricks.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Point;
import android.graphics.Rect;

import hu.jalraria.energybricks.resourcestorage.GlobalRes;
import hu.jalraria.energybricks.resourcestorage.RF;
import hu.jalraria.energybricks.resourcestorage.RI;

public abstract class MenuBtn extends ClickableArea {
	// Properties:
	private boolean btnState = false;
	public int btnType = 0;
	private int textSize = 24;
	public int buttonFace = GlobalRes.BTNSIMPLE;
	public String felirat = "";
	Paint p = new Paint();
	
	// Methods:
	public MenuBtn(int type, int left, int top, String felirat) {
		// The rectangle takes the size of the released (index 0) bitmap of the given type, so
		// these buttons always match their image.
		super(new Rect(left, top, (int)(left+RI.G.buttons[type][0].width), (int)(top+RI.G.buttons[type][0].height)));
		this.felirat = felirat;
		btnType = type;
	}
	
	public MenuBtn(int face, Rect clickableRect, String felirat) {
		super(clickableRect);
		// The caption scales with the button height, for example height 80 gives 80/4+6 = 26.
		textSize = clickableRect.height()/4+6;
		this.felirat = felirat;
		buttonFace = face;
	}

	public MenuBtn(Rect clickableRect, String felirat) {
		this(GlobalRes.BTNSIMPLE, clickableRect, felirat);
	}
	
	public boolean OnTouch(Point innerP) {
		btnState = true;
		return true;
	}
	
	public boolean OnDrag(Point innerP) {
		return true;
	}
	public boolean OnRelease(Point innerP, boolean clicked) {
		btnState = false;
		if (clicked) OnClick();
	// The sound plays on every release, whether or not it counted as a click.
	RF.playSnd(RI.M.btnSound,100,true);
		return true;
    };
    public abstract void OnClick();
	
    public void doDraw(Canvas c) {
		if (btnType==0) {
			RI.G.button[buttonFace][btnState?1:0].setBounds(ClickableRect);
			RI.G.button[buttonFace][btnState?1:0].draw(c);
		} else {
			c.drawBitmap(RI.G.buttons[btnType][btnState?1:0].bmp,ClickableRect.left,ClickableRect.top, p);
		}
		p.setTextAlign(Align.CENTER);
		p.setTextSize(textSize);
		p.setAntiAlias(true);
		p.setTypeface(RI.G.fontTypeFace);
		if (buttonFace==GlobalRes.BTNBORDER) p.setColor(Color.WHITE);
		// When released, the caption moves one pixel right and down. For each extra line it is
		// raised by half the text size, so with size 24 and two lines the block starts 12 pixels
		// higher.
		drawString(c, felirat,(ClickableRect.right+ClickableRect.left)/2+(btnState?0:1), (ClickableRect.top+ClickableRect.bottom)/2+(textSize/4) + (!btnState?1:0) - (textSize/2)*(felirat.split("\n").length-1) , p);
	}
	void drawString(Canvas canvas, String str, int x, int y, Paint paint){
	    Rect bounds = new Rect();
	    String[] lines = str.split("\n");
	    int yoff = 0;
	    for(int i = 0;i<lines.length;i++){
	        canvas.drawText(lines[i], x, y + yoff, paint);
	        paint.getTextBounds(lines[i], 0, lines[i].length(), bounds);
	        // Each next line is placed 1.4 times the measured height of the line just drawn.
	        yoff += bounds.height()*1.4;
	    }
	}
}
