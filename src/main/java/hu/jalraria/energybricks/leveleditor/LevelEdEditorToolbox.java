/*
 * Runs the editor's toolbox menus, each identified by a single-bit flag. currentMenu is a bitmask
 * of the open menus, where 0 hides the toolbox, and log2 turns a flag into its index in IASES,
 * MENU_HEIGHTS and menu_lastchoice. reset rebuilds both scroll bars and builds an
 * InterActiveScreen through LevelEdTbDefinitions for each open menu, clearing closed ones. Drawing
 * and touch handling walk MENU_ARRAY the same way. A scroll-bar drag writes the editor screen's
 * field offset.
 */
package hu.jalraria.energybricks.leveleditor;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;

import hu.jalraria.energybricks.core.BmpButton;
import hu.jalraria.energybricks.core.ClickableArea;
import hu.jalraria.energybricks.core.InterActiveScreen;
import hu.jalraria.energybricks.core.ScrHub;
import hu.jalraria.energybricks.core.ScrView;
import hu.jalraria.energybricks.core.ScrollBarObject;

import java.util.List;

public class LevelEdEditorToolbox implements ScrView{

	/**
	 * One slot per menu, indexed by log2 of its flag; null when that menu is closed.
	 */
	public InterActiveScreen[] IASES;
	public int currentMenu=LevelEdEditorToolbox.MENU_MAIN;
	public LevelEdEditorScreen edscr;
	/**
	 * Set by the constructor, so it always holds the most recently created toolbox.
	 */
	public static LevelEdEditorToolbox instance;

	public LevelEdEditorToolbox(LevelEdEditorScreen sc){
		super();
		edscr=sc;
		instance=this;
	}
	
	public static final int MENU_MAIN=1;
	public static final int MENU_TOOLS=2;
	public static final int MENU_SAVE=4;
	
	public static final int MENU_WALL=8;
	public static final int MENU_BRICKS=16;
	public static final int MENU_BRICKWALL=32;
	public static final int MENU_WALLSPEC1=64;

	public static final int MENUCOUNT=7;
	public static final int[] MENU_ARRAY={MENU_MAIN,MENU_TOOLS,MENU_SAVE,MENU_WALL,MENU_BRICKS,MENU_BRICKWALL,MENU_WALLSPEC1};
	public static final int[] MENU_HEIGHTS={1,2,2,2,2,3,3};
	public static final int[] MENU_SIZES={1,1,1,1,1,1,1};
	
	public static byte[] menu_lastchoice=new byte[LevelEdEditorToolbox.MENUCOUNT];
	
	/**
	 * Exact for powers of two up to 4096. Other values fall back to the rounded-down logarithm, so
	 * 3 gives 1. Both 0 and 1 give 0.
	 */
	public static int log2(int v){
		switch(v){
		case 0:return 0;
		case 1:return 0;
		case 2:return 1;
		case 4:return 2;
		case 8:return 3;
		case 16:return 4;
		case 32:return 5;
		case 64:return 6;
		case 128:return 7;
		case 256:return 8;
		case 512:return 9;
		case 1024:return 10;
		case 2048:return 11;
		case 4096:return 12;}
		return (int)(Math.log(v)/Math.log(2));
	}
	
	static{
		// Initial choices for the menus at indices 3 to 6, which hold the flags 8, 16, 32 and 64.
		menu_lastchoice[6]=32;
		menu_lastchoice[5]=9;
		menu_lastchoice[4]=16;
		menu_lastchoice[3]=1;
	}
	
	/**
	 * Takes the tallest height over all menus, open or not, so with this table it returns 3.
	 */
	public int computeHighestMenu(){
		int ret=0;
		for(int n:MENU_ARRAY){
			if(LevelEdEditorToolbox.MENU_HEIGHTS[LevelEdEditorToolbox.log2(n)]>ret)
				ret=LevelEdEditorToolbox.MENU_HEIGHTS[LevelEdEditorToolbox.log2(n)];
		}
		return ret;
	}
	
	public void hideAndReGen(){
		currentMenu=MENU_MAIN;
		reset(true);
	}
	
	public void reset(boolean completely){
		// While hidden nothing is rebuilt, and IASES keeps its old menus until a later reset.
		if(currentMenu==0){
			return;
		}
		generateScrollBars();
		// A complete reset discards every built menu. Otherwise menus that stay open keep their
		// objects and only newly opened ones are created. For example, currentMenu 3 (main plus
		// tools) fills slots 0 and 1 and clears the rest.
		if(IASES==null||completely)
			IASES=new InterActiveScreen[MENUCOUNT];
		for(int n:MENU_ARRAY){
			if((currentMenu&n)>0){
				if(IASES[log2(n)]==null){
					IASES[log2(n)]=LevelEdTbDefinitions.createMenu(n, this);
				}
			}else{
				IASES[log2(n)]=null;
			}
		}
	}
	
	public final boolean pin=true;

	public void doDraw(Canvas c) {
		if(currentMenu!=0){
			if(IASES!=null){
				for(int n:MENU_ARRAY)
					if((currentMenu&n)>0)
						if(IASES[log2(n)]!=null)
							LevelEdTbDefinitions.drawMenu(c, n, IASES[log2(n)]);
				// Scroll bars are shown only while the main menu is the sole open menu.
				if(currentMenu==MENU_MAIN){
					scrHorizontal.doDraw(c);
					scrVertical.doDraw(c);
				}
			}
		}
	}

	@Override
	public String getType() {
		return "ToolBox";
	}

	@Override
	public void init() {
		reset(true);
	}

	@Override
	public void end() {}

	@Override
	public void pause() {}

	@Override
	public void restore() {}

	@Override
	public void loop(long timePassed) {}

	@Override
	public boolean touchEvent(MotionEvent event) {
		boolean used=false;
		if(currentMenu==0){
		}else{
			// Each open menu receives the event, even after an earlier menu has used it.
			for(int n:MENU_ARRAY){
				if((currentMenu&n)>0){
					if(IASES[log2(n)]!=null)
						if(IASES[log2(n)].touchEvent(event)){
							used=true;
						}
				}
			}
			if(ScrHub.vertical()){
				if(event.getY()<ScrHub.canvasH-computeHighestMenu()*ScrHub.getDefTileW()){
					
				}
			}else{
				if(event.getX()<ScrHub.canvasW-computeHighestMenu()*ScrHub.getDefTileW()){
					
				}
			}
			if(scrollBar!=null){
				if(scrollBar.touchEvent(event)){
					used=true;
					// start is the view's left or top edge in field coordinates, so its negation
					// is the field offset. A hidden bar leaves its axis unchanged. Any scroll-bar
					// touch then closes every submenu.
					if(scrHorizontal.visible)
						edscr.currentPosX=(int)-scrHorizontal.start;
					if(scrVertical.visible)
						edscr.currentPosY=(int)-scrVertical.start;
					currentMenu=MENU_MAIN;
				}
			}
		}
		return used;
	}

	@Override
	public boolean keyEvent(int keyCode, KeyEvent event, int eventType) {
		return false;
	}

	public static void drawHorizontalMenu(Canvas c,boolean vertical,InterActiveScreen IAS){
		for(ClickableArea b:IAS.areas){
			BmpButton bt=(BmpButton)b;
			bt.doDraw(c);
		}
	}
	
	public static void createHorizontalMenu(int toporleft ,List<BmpButton> btnList,int size,InterActiveScreen IAS,boolean vertical){
		// Splits the screen width (vertical) or height (otherwise) into equal slots. For example,
		// 720 pixels and 4 buttons give 180 each, so button 2 spans 360 to 540. The strip starts
		// at toporleft and is size thick.
		float itsWidth=(float)(vertical?ScrHub.canvasW:ScrHub.canvasH)/btnList.size();
		int n=0;
		for(BmpButton b:btnList){
			if(vertical){
				b.ClickableRect.top=toporleft;
				b.ClickableRect.left=(int)(n*itsWidth);
				b.ClickableRect.right=(int)((n+1)*itsWidth);
				b.ClickableRect.bottom=toporleft+size;
			}else {
				b.ClickableRect.top=(int)(n*itsWidth);
				b.ClickableRect.left=toporleft;
				b.ClickableRect.right=toporleft+size;
				b.ClickableRect.bottom=(int)((n+1)*itsWidth);
			}
			b.reset();
			IAS.areas.add(b);
			n++;
		}
	}

	@Override
	public void resize(int width, int height) {
		reset(true);
	}
	
	//scrollbar
	
	public ScrollBarObject scrHorizontal;
	public ScrollBarObject scrVertical;
	public InterActiveScreen scrollBar;

	public void generateScrollBars(){
		//create scroll bars - all!
		if(ScrHub.vertical()){
			// In portrait the horizontal bar sits one tile above the bottom edge and the vertical
			// bar stops two tiles above it. In landscape the horizontal bar takes the bottom row
			// and the vertical bar the second column from the right.
			scrHorizontal=new ScrollBarObject(new Rect(
					0,
					ScrHub.canvasH-ScrHub.getDefTileW()*2,
					ScrHub.canvasW-ScrHub.getDefTileW(),
					ScrHub.canvasH-ScrHub.getDefTileW()
			));
			scrVertical=new ScrollBarObject(new Rect(
					ScrHub.canvasW-ScrHub.getDefTileW(),
					0,
					ScrHub.canvasW,
					ScrHub.canvasH-ScrHub.getDefTileW()*2
			));
		} else {
			scrHorizontal=new ScrollBarObject(new Rect(
					0,
					ScrHub.canvasH-ScrHub.getDefTileW(),
					ScrHub.canvasW-ScrHub.getDefTileW()*2,
					ScrHub.canvasH
			));
			scrVertical=new ScrollBarObject(new Rect(
					ScrHub.canvasW-ScrHub.getDefTileW()*2,
					0,
					ScrHub.canvasW-ScrHub.getDefTileW(),
					ScrHub.canvasH-ScrHub.getDefTileW()
			));
		}
		//set all data
		//horizontal..
		scrHorizontal.min=-ScrHub.getDefTileW()*1.5f;
		// The range pads the field by one and a half tiles on each side. The view window runs from
		// -currentPosX across one screen, so an offset of 100 on an 800-pixel screen gives -100 to
		// 700.
		scrHorizontal.max=edscr.ldata.w*ScrHub.getDefTileW()+ScrHub.getDefTileW()*1.5f;
		scrHorizontal.start=-edscr.currentPosX;
		scrHorizontal.end=-edscr.currentPosX+ScrHub.canvasW;
		scrHorizontal.autoHide();
		scrHorizontal.vertical=false;
		//vertical..
		scrVertical.min=-ScrHub.getDefTileW()*1.5f;
		scrVertical.max=edscr.ldata.h*ScrHub.getDefTileW()+ScrHub.getDefTileW()*1.5f;
		scrVertical.start=-edscr.currentPosY;
		scrVertical.end=-edscr.currentPosY+ScrHub.canvasH;
		scrVertical.autoHide();
		scrVertical.vertical=true;
		//fix collision of them
		if(!scrHorizontal.visible){//horizontal
			if(ScrHub.vertical()){
				scrVertical.ClickableRect.bottom=ScrHub.canvasH-ScrHub.getDefTileW();
			}else{
				scrVertical.ClickableRect.bottom=ScrHub.canvasH;
			}
		}
		if(!scrVertical.visible){//vertical
			if(ScrHub.vertical()){
				scrHorizontal.ClickableRect.right=ScrHub.canvasW;
			}else{
				scrHorizontal.ClickableRect.right=ScrHub.canvasW-ScrHub.getDefTileW();
			}
		}
		scrollBar=new InterActiveScreen();
		scrollBar.areas.add(scrHorizontal);
		scrollBar.areas.add(scrVertical);
	}
}
