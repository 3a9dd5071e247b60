package hu.jalraria.energybricks.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import hu.jalraria.energybricks.R;

/**
 * The only activity; static fields give global access to it, the game view and the game thread.
 */
public class MainWindow extends Activity {
	

    /** Az indító intent **/
	public static Intent i;
	
	/** Első indítás-e (a szál még nem indult el) **/
	public static boolean firstStart = true;
	
	/** A játék nézete */
	public static TheGameView gmView;
	/** A játék szála */
	public static GameThread gmThread;

	//Az aktuális példány
	public static MainWindow instance;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
          
        instance = this;
        
        //Fullscreen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        
        //Indító intent
        i = getIntent();
        
        setContentView(R.layout.main);
    }
  
    @Override
    public void onResume() {
    	super.onResume();
    	// firstStart is cleared once a GameThread runs; after that, onPause destroys the thread
    	// and each resume makes a new one.
    	if(!firstStart) //Ha nem az első indítás
    	gmView.MakeThread();
    	// The current screen gets back what its pause() let go (a level's music).
    	ScrHub.onResume();
    	// Resync, so the time spent paused isn't counted as elapsed game time.
    	if(gmThread!=null)
    		GameThread.haveToSync = true;
    }
      
    @Override  
    protected void onPause() {
    	super.onPause();
    	gmView.DestroyThread();
    	
    }

    public boolean onKeyDown(int keyCode, KeyEvent msg){
    	// ScrHub gets mode 0 for down, 1 for up and 2 for long press; default handling runs only
    	// when it returns true.
    	boolean ret = ScrHub.keyEvent(keyCode, msg,0);
    	
    	if(ret)
		ret = super.onKeyDown(keyCode, msg);
    	
    	return ret;
    }
    
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
    	boolean ret = ScrHub.keyEvent(keyCode, event,2);
    	
    	if(ret)
    	ret = super.onKeyLongPress(keyCode, event);
    	
    	return ret;
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	boolean ret = ScrHub.keyEvent(keyCode, event,1);
    	
    	if(ret)
	ret = super.onKeyUp(keyCode, event);
    	
    	return ret;
    }

	public static void exitProgram() {
		instance.finish();
		// Ends the whole process after finish, which also drops all static state.
		System.exit(0);
	}
}
