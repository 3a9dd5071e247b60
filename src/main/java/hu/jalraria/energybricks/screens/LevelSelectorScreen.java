/*
 * Shows one numbered button per level of the pack in GV.LP, arranged in a grid below the title.
 * Each button is styled by the level's stored score, and pressing it starts TheGameScreen for that
 * level. init loads the pack's scores and then builds the grid, and resize rebuilds the grid.
 * GV.LP must be loaded and returnTo set before this screen is shown, as levelPrompt does. The back
 * button and the back key return to returnTo.
 */
package hu.jalraria.energybricks.screens;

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
import hu.jalraria.energybricks.datamanager.GV;
import hu.jalraria.energybricks.datamanager.LevelObject;
import hu.jalraria.energybricks.datamanager.LevelPackScores;
import hu.jalraria.energybricks.resourcestorage.GlobalRes;
import hu.jalraria.energybricks.resourcestorage.RI;
import hu.jalraria.energybricks.thegame.TheGameScreen;

/**
 * Selects a level from the loaded level pack
 */
public class LevelSelectorScreen implements ScrView {
	public ScrView returnTo;
	
	/**
	 * Filled in init and read by level index in createMenu, so init has to run before createMenu.
	 */
	LevelPackScores packScores;
	Paint paint=new Paint();
	InterActiveScreen interActive;

	public String getType() { return "LSS"; }

	@Override
	public void doDraw(Canvas c) {
		try {
			paint.setColor(Color.WHITE);
			paint.setTextSize(ScrHub.canvasH/18);
			paint.setTypeface(RI.G.fontTypeFaceBold);
			paint.setAntiAlias(true);
			RI.M.background2.setBounds(0, (int)-RI.M.bgtile3.height, ScrHub.canvasW, ScrHub.canvasH);
			RI.M.background2.draw(c);
			// Built-in packs show only their name, and all other packs append " by " and the
			// author.
			c.drawText(GV.LP.levelname+(GV.LP.builtIn?"":" by "+GV.LP.authorname), 20, 80, paint);
			if(interActive!=null) {
				for(ClickableArea m : interActive.areas) {
					MenuBtn b=(MenuBtn)m;
					b.doDraw(c);
				}
			}
		} catch(NullPointerException e) {}
	}
	
	private void previousMenu() {
		ScrHub.switchTo(returnTo);
		// The play submenu is rebuilt only when the screen to return to is a MenuScreen.
		if(returnTo instanceof MenuScreen) {
			((MenuScreen)returnTo).CreatePlaymnu();
		}
	}
	
	public void createMenu() {
		interActive=new InterActiveScreen();
		interActive.areas.add(new MenuBtn(1, (int)(RI.G.buttons[1][0].width*0.2), (int)(ScrHub.canvasH-RI.G.buttons[1][0].height*1.2), "back") {
			@Override
			public void OnClick() {
				previousMenu();
			}
		});
		int lcnt = GV.LP.levelscount, ls=0;
		final LevelSelectorScreen screen=this;
		final int maxiPadding=10;
		// Each grid cell is one fifth of the shorter canvas side minus 20. For a 1280x720 canvas:
		// btnplc=140, btnsize=130, btncnt=9, btnsz=140, padding=5. btncnt is at least 5 whenever
		// btnplc is positive.
		int btnplc=((ScrHub.canvasH<ScrHub.canvasW)?ScrHub.canvasH-20:ScrHub.canvasW-20)/5;
		int btnsize=btnplc-10;
		int btncnt=(ScrHub.canvasW-20)/btnplc;
		int btnsz=(ScrHub.canvasW-20)/btncnt;
		int padding=(btnsz-btnsize)/2;
		// The number of rows is 20/btncnt+1, so with 9 columns there are 3 rows, giving room for
		// 27 buttons.
		for(int y=0; y<(20/btncnt)+1; y++) {
			for(int x=0; x<btncnt; x++) {
				// ls is the 1-based level number. This break leaves the row, and the check after
				// the row leaves the outer loop.
				if(++ls>lcnt) break;
				final int lid=ls-1;
				// Rows start 100 pixels down, below the title, and are offset by the padding plus
				// maxiPadding.
				Rect mnuPos=new Rect(x*(btnsz)+padding+maxiPadding, y*btnsz+padding+100+maxiPadding,
						x*(btnsz)+padding+btnsize+maxiPadding, y*btnsz+padding+btnsize+100+maxiPadding);
				
				int btntype=GlobalRes.BTNSIMPLE;
				
				// Button type reflects the level's score; unplayed levels are locked until the previous one is passed
				switch(packScores.scores[lid].score) {
				case LevelObject.MNYP:
					if(lid==0 || packScores.scores[lid-1].pass()) {
						btntype=GlobalRes.BTNHIGHL; break;
					} else {
						btntype=GlobalRes.BTNBORDER; break;
					}					
				case LevelObject.MGOLD: btntype=GlobalRes.BTNGOLD; break;
				case LevelObject.MSILVER: btntype=GlobalRes.BTNSILVER; break;
				case LevelObject.MBRONZE: btntype=GlobalRes.BTNBRONZE; break;
				// A score that matches no case keeps the BTNSIMPLE default.
				case LevelObject.MSUCCESS: btntype=GlobalRes.BTNSIMPLE; break;
				}
				interActive.areas.add(new MenuBtn(btntype, mnuPos, String.valueOf(ls)) {
					@Override
					public void OnClick() {
						// TheGameScreen is told to come back to this screen before the switch
						// happens.
						TheGameScreen.wheretoGoBack = screen;
						ScrHub.switchTo(new TheGameScreen(GV.LP.levels[lid]));
					}
				});
			}
			if(ls>lcnt) break;
		}
	}
	
	@Override
	public void init() {
		packScores=new LevelPackScores(GV.LP);
		createMenu();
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
	public void loop(final long elapsedTime) {
		RI.M.background2.animateBy(elapsedTime/60f);
	}

	@Override
	public boolean touchEvent(MotionEvent e) {
		// Only the buttons receive touches, and the event is always reported as handled.
		interActive.touchEvent(e);
		return true;
	}

	@Override
	public boolean keyEvent(int keyCode, KeyEvent msg, int type) {
		if(type==KeyEvent.ACTION_UP) {
			if(keyCode==KeyEvent.KEYCODE_BACK) {
				previousMenu();
			}
		}
		return false;
	}
	
	@Override
	public void resize(int w, int h) {
		// The grid is rebuilt from ScrHub.canvasW and ScrHub.canvasH rather than from w and h.
		createMenu();
	}

}
