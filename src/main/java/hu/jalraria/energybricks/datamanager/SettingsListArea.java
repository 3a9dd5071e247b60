/*
 * Settings rows drawn by the ListArea base class, each with a right-hand button whose image and
 * label come from the current SettingsStore value. A press in the button column records the row,
 * and the release calls onSelect for that row. onSelect then either flips a stored flag, cycles
 * the orientation or opens a dialog. Row positions equal the ID constants, so ID_TILT (-1) has no
 * row.
 */
package hu.jalraria.energybricks.datamanager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.view.MotionEvent;
import android.widget.EditText;

import hu.jalraria.energybricks.core.ListArea;
import hu.jalraria.energybricks.core.MainWindow;
import hu.jalraria.energybricks.resourcestorage.RF;
import hu.jalraria.energybricks.resourcestorage.RI;

import java.util.ArrayList;

public class SettingsListArea extends ListArea {
	
	
	public static final int ID_TILT = -1;
	public static final int ID_MUSIC = 0;
	public static final int ID_SOUND = 1;
	public static final int ID_VIBR = 2;
	public static final int ID_ORIEN = 3;
	public static final int ID_DBLTAP = 4;
	public static final int ID_PREDRAW = 5;
	public static final int ID_PUBNAME = 6;
	public static final int ID_RESET = 7;
	
	
	/**
	 * Row under the last ACTION_DOWN; drawExtraBtn draws that row's button as pressed while
	 * pressedBtn is true.
	 */
	int pressedBtnNr = 0;
	boolean pressedBtn = false;
	
	/**
	 * When true, no buttons are drawn and button touches are ignored.
	 */
	public boolean empty = false;
	
	Paint p;
	
	public SettingsListArea()
	{
		list = new ArrayList<String>();
		
		// add(index, ...) with indices 0 to 7 in order makes each ID equal to its row. Adding at
		// an index above the current size throws IndexOutOfBoundsException.
		list.add(ID_MUSIC, "music");
		list.add(ID_SOUND, "sounds");
		list.add(ID_VIBR, "vibration");
		
		list.add(ID_ORIEN, "orientation");
		list.add(ID_DBLTAP, "doubletap zoom");
		list.add(ID_PREDRAW, "partial redraw");
		
		list.add(ID_PUBNAME, "your name");
		
		list.add(ID_RESET, "reset game");
		
		p = new Paint();
		p.setTextAlign(Paint.Align.CENTER);
		p.setAntiAlias(true);
		p.setTypeface(RI.G.fontTypeFace);
	}
	@Override
	public void drawExtraBtn(Canvas c, long y, int nr, int itemh)
	{
		
		// These defaults remain for ID_PUBNAME, which has no case and so shows "change" on image
		// row 1.
		int btnid = 1;
		String btntext = "change";
		int btnsize = 24;
		switch (nr)
		{
			case ID_MUSIC:
				if (SettingsStore.getMusic())
				{
					// btnid selects the row of RI.G.buttons: ON states use 5 and OFF states use 4.
					btnid = 5;
					btntext = "ON";
				}
				else
				{
					btnid = 4;
					btntext = "OFF";
				}
				break;
			case ID_SOUND:
				if (SettingsStore.getSounds())
				{
					btnid = 5;
					btntext = "ON";
				}
				else
				{
					btnid = 4;
					btntext = "OFF";
				}
				break;
			case ID_VIBR:
				if (SettingsStore.getVibration())
				{
					btnid = 5;
					btntext = "ON";
				}
				else
				{
					btnid = 4;
					btntext = "OFF";
				}
				break;
			case ID_TILT:
				if (SettingsStore.getTilting())
					;
				break;
			case ID_ORIEN:
				// 0 shows "auto" on row 5, while 1 and 2 keep row 1 and show "V" or "H".
				switch (SettingsStore.getOrientation())
				{
				case 0:
					btnid = 5;
					btntext = "auto";
					break;
				case 1:
					btntext = "V";
					break;
				case 2:
					btntext = "H";
					break;
				}
				break;
			case ID_DBLTAP:
				if (SettingsStore.getDbltapzoom())
				{
					btnid = 5;
					btntext = "ON";
				}
				else
				{
					btnid = 4;
					btntext = "OFF";
				}
				break;
			case ID_RESET:
				btnid = 4;
				btntext = "reset";
				break;
			case ID_PREDRAW:
				if (SettingsStore.getPredraw())
				{
					btnid = 5;
					btntext = "ON";
				}
				else
				{
					btnid = 4;
					btntext = "OFF";
				}
				break;
		}
		if (!empty)
		{
		
			// Centres the button vertically in the row: an item 100 high with a 60-high button
			// gives a margin of 20. Every btnid is placed using the size of buttons[2][0].
			final int margin = (int) ((itemh - RI.G.buttons[2][0].height)/2.f);
			
			// The button is right-aligned with the same gap as its top margin. The pressed row
			// uses column 1 of the image pair.
			c.drawBitmap(RI.G.buttons[btnid][(pressedBtn && pressedBtnNr == nr)?1:0].bmp, c.getWidth()-margin-RI.G.buttons[2][0].width, y+margin, p);
			p.setTextSize(btnsize);
			// With centre alignment the text sits over the button's centre, with its baseline at
			// 68% of the button height. The pressed row shifts it 1px left and up.
			c.drawText(btntext, c.getWidth()-margin-RI.G.buttons[2][0].width/2.f - ((pressedBtn && pressedBtnNr == nr)?1:0), (float) (y+margin+RI.G.buttons[2][0].height*0.68) - ((pressedBtn && pressedBtnNr == nr)?1:0), p);
		}
		



	}
	
	@Override
	public boolean extraBtnTouchEvent(MotionEvent event)
	{
		boolean rt = false;
		// Only touches near the right edge count: with a width of 600 and a button 100 wide, x
		// plus position.left must exceed 490.
		if (empty==false && event.getX()+position.left>position.width()-RI.G.buttons[2][0].width*1.1)
		{
			if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) 
			{
				
				// The row comes from the y offset plus cposition, divided by the item pitch and
				// truncated. For y 350, cposition 0, top 100 and a pitch of 90+10, the row is 2,
				// which is ID_VIBR.
				pressedBtnNr = (int) ((event.getY()+cposition-position.top)/(itemHeight+itemPadding));

				pressedBtn = true;
				
				rt = true;
			} else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) 
			{
				// The release acts on the row recorded at ACTION_DOWN, even if it happens over
				// another row of the column.
				if (pressedBtn) onSelect(pressedBtnNr);
					pressedBtn = false;
			}
		}
		// Returns true only for a down inside the button column.
		return rt;
	}
	
	public void onSelect(int nr)
	{
		
		switch (nr) {
		
		case ID_MUSIC:
			SettingsStore.setMusic(!SettingsStore.getMusic());
			// The runtime flag in RF is flipped alongside the stored preference.
			RF.musicOn = !RF.musicOn;
			break;
		case ID_SOUND:
			SettingsStore.setSounds(!SettingsStore.getSounds());
			RF.soundOn = !RF.soundOn;
			break;
		case ID_VIBR:
			SettingsStore.setVibration(!SettingsStore.getVibration());
			break;
		case ID_TILT:
			SettingsStore.setTilting(!SettingsStore.getTilting());
			break;
		case ID_ORIEN:
			// Cycles 0→1→2→0, and setOrientation applies the new value to the activity.
			int o = SettingsStore.getOrientation()+1;
			if (o>2) o = 0;
			SettingsStore.setOrientation(o);
			break;
		case ID_DBLTAP:

			SettingsStore.setDbltapzoom(!SettingsStore.getDbltapzoom());
			break;
		case ID_RESET:
			// Scores are deleted only from the positive button; Cancel just closes the dialog.
			AlertDialog.Builder resetGameDialog = new AlertDialog.Builder(MainWindow.instance);
			resetGameDialog.setTitle("Reset everything");
			resetGameDialog.setMessage("Are you sure you want to delete all your scores?");
			resetGameDialog.setPositiveButton("RESET GAME", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					EBDB.resetScores();
					dialog.dismiss();
				}
			});
			resetGameDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			resetGameDialog.show();
			
			break;
		case ID_PUBNAME:
			final EditText input = new EditText(MainWindow.instance);
			input.setSingleLine(true);
			// The field starts with the stored name, and the name is saved only on OK.
			input.setText(SettingsStore.getPubname());
			
			new AlertDialog.Builder(MainWindow.instance)
			    .setTitle("Your name")
			    .setMessage("This name will appear when you create a level pack.")
			    .setView(input)
			    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int whichButton) {
			            dialog.dismiss();
			        }
			    })
			    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int whichButton) {
			            Editable val = input.getText();
			            SettingsStore.setPubname(val.toString());
			            dialog.dismiss();
			        }
			    }).show();
			break;
		case ID_PREDRAW:
			
			// Switching on needs confirmation in a dialog, while switching off happens at once.
			if (!SettingsStore.getPredraw())
			{	
				AlertDialog.Builder predrawInfoDialog = new AlertDialog.Builder(MainWindow.instance);
				predrawInfoDialog.setTitle("Partial redraw");
				predrawInfoDialog.setMessage("Only switch it on if the game runs slow on your device");
				predrawInfoDialog.setPositiveButton("Switch it on", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The value is negated when the button is clicked rather than set to true.
						SettingsStore.setPredraw(!SettingsStore.getPredraw());
						dialog.dismiss();
					}
				});
				predrawInfoDialog.setNegativeButton("Leave it off", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				predrawInfoDialog.show();
			}
			else
			{
				SettingsStore.setPredraw(!SettingsStore.getPredraw());
			}
			break;
		}
		
	}
}
