/*
 * Screen for the settings list. init creates and styles the list area, then calls resize to lay
 * out the list and the back button. doDraw paints the background and title, and the list and
 * button only once inited is set. touchEvent uses listArea and IAS without null checks, so init
 * must run first. The back key and the back button both switch to a new MenuScreen.
 */
package hu.jalraria.energybricks.datamanager;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;

import hu.jalraria.energybricks.core.ClickableArea;
import hu.jalraria.energybricks.core.InterActiveScreen;
import hu.jalraria.energybricks.core.MenuBtn;
import hu.jalraria.energybricks.core.ScrHub;
import hu.jalraria.energybricks.core.ScrView;
import hu.jalraria.energybricks.resourcestorage.RI;
import hu.jalraria.energybricks.screens.MenuScreen;

public class SettingsScreen implements ScrView {

	InterActiveScreen IAS;
	/**
	 * Set at the end of init; until then doDraw paints only the background and title.
	 */
	boolean inited = false;
	
	@Override
	public String getType() {
		
		return "SETTINGS";
	}

	

	SettingsListArea listArea;
	
	@Override
	public void doDraw(Canvas canvas) 
	{
		Paint p = new Paint();
		p.setColor(Color.WHITE);
		p.setTextSize(42f);
		p.setTypeface(RI.G.fontTypeFaceBold);
		p.setAntiAlias(true);
		
		//background
		RI.M.background4.setBounds(0, (int) -RI.M.bgtile4.height, ScrHub.canvasW, ScrHub.canvasH);
		RI.M.background4.draw(canvas);
		
		//title
		canvas.drawText("Settings", 20, 80, p);
		
		if (inited)
		{
			if (listArea != null)
				canvas.drawBitmap(listArea.Draw(), listArea.src, listArea.position, p);
			
			if (IAS != null)
			{
				for (ClickableArea area : IAS.areas)
				{
					((MenuBtn) area).doDraw(canvas);
				}
			}
		}

	}


	@Override
	public void init()
	{
		listArea = new SettingsListArea();
		
		listArea.bgPaint = new Paint();
		listArea.bgPaint.setARGB(192, 255, 255, 255);
		listArea.forePaint = new Paint();
		listArea.forePaint.setColor(Color.BLACK);
		listArea.forePaint.setAntiAlias(true);
		listArea.forePaint.setTypeface(RI.G.fontTypeFaceLight);
		listArea.forePaint.setTextSize(listArea.fontSize);
		listArea.textBaseline = listArea.fontSize + 4;
		// resize builds IAS, so init calls it with the current canvas size before touches arrive.
		resize(ScrHub.canvasW, ScrHub.canvasH);
		inited = true;
	}

	@Override
	public void end() {
		
	}
	
	@Override
	public void pause() {
		
	}

	@Override
	public void restore() {
		
	}

	@Override
	public void loop(long elapsedTime)
	{
		//Background
		RI.M.background4.animateBy(elapsedTime/60.f);
	}
	
	@Override
	public boolean touchEvent(MotionEvent ev)
	{

		// Every event goes to both the list and the button, and the screen always reports the
		// event as handled.
		listArea.touchEvent(ev);
		
		IAS.touchEvent(ev);
		return true;
	}
	
	@Override
	public boolean keyEvent(int keyCode, KeyEvent msg, int t)
	{
		// Acts on the release of the back key; false is returned in every case.
		if (t==KeyEvent.ACTION_UP)
			if (keyCode==KeyEvent.KEYCODE_BACK)
			{
				ScrHub.switchTo(new MenuScreen());
			}
		return false;
	}

	
	@Override
	public void resize(int w, int h) {
		
		// 20px side margins, with the top at 100 below the title baseline at 80. The bottom leaves
		// 1.3 button heights for the back button.
		listArea.setPos(new Rect(20,100,w-20,(int) (h-RI.G.buttons[1][0].height*1.3)));
		
		// IAS is rebuilt on each resize, so earlier buttons are dropped.
		IAS = new InterActiveScreen();
		// With h 800 and a button 100 high, the back button's y is 680, just under the list bottom
		// of 670.
		IAS.areas.add(new MenuBtn(5, (int) (RI.G.buttons[1][0].width*0.2), (int) (h-RI.G.buttons[1][0].height*1.2), "back") {

			@Override
			public void OnClick() {
				ScrHub.switchTo(new MenuScreen());
			}
			
		});
	}
}
