/*
 * Edits a level's brick grid on screen. init copies the chosen level into ldata, loads game and
 * editor resources by spinning until each reports loaded, and builds the static toolbox TB. doDraw
 * keeps a white cover up until both resource sets are ready, then draws the field and the toolbox
 * while the cover fades. Touches the toolbox does not consume paint currentBlock into the cell
 * under the finger. Leaving is deferred: goBackNow only sets a flag, and the next loop call
 * switches screens and drops both resource sets.
 */
package hu.jalraria.energybricks.leveleditor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import hu.jalraria.energybricks.core.MainWindow;
import hu.jalraria.energybricks.core.ScrHub;
import hu.jalraria.energybricks.core.ScrView;
import hu.jalraria.energybricks.datamanager.GV;
import hu.jalraria.energybricks.datamanager.LevelObject;
import hu.jalraria.energybricks.resourcestorage.BmpInfo;
import hu.jalraria.energybricks.resourcestorage.BrickBmp;
import hu.jalraria.energybricks.resourcestorage.EditorRes;
import hu.jalraria.energybricks.resourcestorage.GameRes;
import hu.jalraria.energybricks.resourcestorage.RI;
import hu.jalraria.energybricks.resourcestorage.ResLoader;

public class LevelEdEditorScreen implements ScrView{
	public int currentPosX=0;//current Position of the screen on the "level field"
	public int currentPosY=0;
	/**
	 * Alpha of the white loading cover. 255 means the resources are not yet confirmed; after that
	 * it drops by 10 per frame down to 0.
	 */
	private int loaderFade=255;
	public byte currentBlock=1;
	public boolean loaded=false;
	public LevelEdSelectorScreen whereToGoBack;
	public LevelObject ldata;
	boolean unsavedChanges=false;
	Paint paint=new Paint();
	@Override
	public String getType() {return null;}

	public void doDraw(Canvas c) {
		if(loaderFade==255){
			paint.setColor(0xFFffffff);
			paint.setAlpha(loaderFade);
			c.drawRect(0, 0, ScrHub.canvasW, ScrHub.canvasH, paint);
			// Both resource sets are nulled when leaving, so nothing past the cover is drawn until
			// init recreates them.
			if(RI.A==null||RI.E==null) return;
			if(!RI.A.areTheyLoaded||!RI.E.areTheyLoaded)
				return;
			// Dropping to 254 makes this block run only once, and resize then centers the field
			// using the loaded brick size.
			loaderFade--;
			resize(ScrHub.canvasW, ScrHub.canvasH);
		}
		if(loaded){

			RI.E.background.setBounds(0, 0, ScrHub.canvasW, ScrHub.canvasH);
			RI.E.background.draw(c);
			
			paint.setARGB(0x80, 0xDC, 0xDC, 0xDC);
			c.drawRect(currentPosX-2,  currentPosY-2, (int)(currentPosX+RI.A.brickW*ldata.w)+2, (int)(currentPosY+RI.A.brickH*ldata.h)+2, paint);
			paint.setAlpha(255);
			RI.G.nmbg.setBounds(currentPosX, currentPosY, (int)(currentPosX+RI.A.brickW*ldata.w), (int)(currentPosY+RI.A.brickH*ldata.h));
			RI.G.nmbg.draw(c);
			for(int y=0;y<ldata.h;y++){
				for(int x=0;x<ldata.w;x++){
					// Cells whose value has no editor bitmap stay empty.
					BmpInfo ths=BrickBmp.getEditorBrickBmp(ldata.data[y][x]);
					if(ths!=null)
						c.drawBitmap(BrickBmp.getEditorBrickBmp(ldata.data[y][x]).bmp,
								currentPosX+RI.A.brickW*x, currentPosY+RI.A.brickH*y, paint);
				}
			}
			TB.doDraw(c);
			if(loaderFade>0){
				paint.setColor(0xFFffffff);
				paint.setAlpha(loaderFade);
				c.drawRect(0, 0, ScrHub.canvasW, ScrHub.canvasH, paint);
				loaderFade-=10;
				if(loaderFade<0)loaderFade=0;
			}
		}
	}

	@Override
	public void init() {
		if(ldata==null){
			ldata=new LevelObject();
			// An existing ldata is kept, so restore reloads resources without discarding edits.
			GV.LP.levels[GV.currentLvlId].copy(ldata);
		}
		RI.A=new GameRes();
		RI.A.load();
		// Busy-waits on the loader, so loaded is set only after both resource sets report loaded.
		while(!RI.A.areTheyLoaded){ResLoader.preventFromHang();}
		RI.E=new EditorRes();
		RI.E.load();
		while(!RI.E.areTheyLoaded){ResLoader.preventFromHang();}
		TB=new LevelEdEditorToolbox(this);
		loaded=true;
		TB.hideAndReGen();
	}

	@Override
	public void end() {
		loaded=false;
	}

	@Override
	public void pause() {}
	
	@Override
	public void restore() {
		init();
	}

	@Override
	public void loop(long timePassed) {
		// The screen switch runs here on the loop, not inside the key handler or dialog click that
		// asked for it.
		if(bGoBackNow){
			doGoBackNow();
		}
	}
	
	static LevelEdEditorToolbox TB;
	
	public boolean touchEvent(MotionEvent event) {
		if(!TB.touchEvent(event)){
			int actionCode=event.getAction()&MotionEvent.ACTION_MASK;
			if(actionCode==MotionEvent.ACTION_MOVE||actionCode==MotionEvent.ACTION_DOWN){
				// Rounded down, so a touch less than one brick left of or above the field paints
				// nothing. With brickW 40, currentPosX 100 and x 70: -30/40 = -0.75, which becomes -1.
				int posY=(int)Math.floor((event.getY()-currentPosY)/RI.A.brickH);
				int posX=(int)Math.floor((event.getX()-currentPosX)/RI.A.brickW);
				if(posX>=0&&posX<ldata.w&&posY>=0&&posY<ldata.h){
					ldata.data[posY][posX]=currentBlock;
					// This reaches this screen, because init passes this to the toolbox
					// constructor.
					LevelEdEditorToolbox.instance.edscr.unsavedChanges=true;
				}
			}
		}
		return true;
	}
	
	private boolean bGoBackNow=false;
	
	private void doGoBackNow(){
		loaded=false;
		ScrHub.switchTo(whereToGoBack);
		// Cleared only after the switch away.
		RI.E=null;
		RI.A=null;
	}
	
	public void goBackNow(){
		bGoBackNow=true;
	}
	
	public boolean keyEvent(int keyCode, KeyEvent event, int eventType) {
		if(eventType==KeyEvent.ACTION_UP){
			if(keyCode==KeyEvent.KEYCODE_BACK){
				// With unsaved edits the user must confirm: "Yes" leaves, and "No" only closes the
				// dialog.
				if(unsavedChanges){
					AlertDialog.Builder aler=new AlertDialog.Builder(MainWindow.instance);
					aler.setTitle("Editor");
					aler.setMessage("The level has unsaved changes! Are you sure you want to quit without saving?");
					aler.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							goBackNow();
						}
					});
					aler.setNegativeButton("No", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					aler.show();
				}
				else goBackNow();
			}
			else if(keyCode==KeyEvent.KEYCODE_MENU){
				// Toggles the toolbox between hidden (0) and the main menu alone.
				if(TB.currentMenu==0){
					TB.currentMenu=LevelEdEditorToolbox.MENU_MAIN;
					TB.reset(false);
				}else{
					TB.currentMenu=0;
					TB.reset(false);
				}
			}
		}
		return false;
	}

	public void resize(int width, int height) {
		if(loaded){
			// Centers the field. With width 800, brickW 40 and 15 columns this gives (800-600)/2 =
			// 100. A field wider than the screen gets a negative offset. TB.reset(true) then
			// rebuilds the menus and scroll bars for the new offsets.
			currentPosX=(int)((width-RI.A.brickW*ldata.w)/2f);
			currentPosY=(int)((height-RI.A.brickH*ldata.h)/2f);
			TB.reset(true);
		}
	}
}
