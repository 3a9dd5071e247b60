/*
 * SurfaceView that ties the game thread to the surface lifecycle. surfaceCreated starts a
 * GameThread when none exists and surfaceChanged passes on the new size. surfaceDestroyed pauses
 * the current screen and the thread, then drops the references so the next surface gets a fresh
 * thread. Touches go to ScrHub, and drawOnce draws one frame through GameThread.doDraw on the
 * holder's canvas.
 */
package hu.jalraria.energybricks.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import hu.jalraria.energybricks.datamanager.EBDB;
import hu.jalraria.energybricks.resourcestorage.JukeBox;
import hu.jalraria.energybricks.screens.PreloaderScreen;

public class TheGameView extends SurfaceView implements SurfaceHolder.Callback {
	private Context mContext;

	public GameThread thread;

	public ScrView AltPauseScreen;	
	
    public GameThread getThread() {
        return thread;
    }
	
	public void MakeThread() {
		// The null check keeps repeated surfaceCreated or CreateThread calls from starting a
		// second thread.
		if (thread==null) {
			ScrHub.firststart = false;
			ScrHub.howmanystarts++;
			
			thread = new GameThread(mHolder, mContext, new Handler() {
				@Override
				public void handleMessage(Message m) {
				}
			});
			
			thread.setRunning(true);
			thread.start();
			thread.onResume();
			
			ThrdStarted = true;
		}
		
	}
	
	public void CreateThread() {
		// Runs MakeThread on the UI thread of the MainWindow instance, so it can be called from
		// any thread.
		MainWindow.instance.runOnUiThread(new Runnable () {
			public void run() {
				MakeThread();
			}
		});
	}
	
	public void DestroyThread() {
		if (thread!=null) {
			// The current screen is paused before the thread, and both static and local thread
			// references are cleared.
			ScrHub.onPause();
			
			thread.onPause();

			MainWindow.gmThread = null;
			thread = null;
			ThrdStarted = false;
		}
	}

	
	public TheGameView(Context context, AttributeSet attrs) {
		super(context, attrs);

		try {

			// Registers itself in the static MainWindow.gmView, so other code reaches this view
			// through MainWindow.
			MainWindow.gmView = this; 
			
			mContext = context;
			SurfaceHolder holder = getHolder(); 
			holder.addCallback(this); 
			mHolder = holder;
			mHolder.setFormat(PixelFormat.RGBA_8888); 
			
			EBDB.launch(context);
			
			setFocusable(true);
			
			JukeBox.c = context;
		} catch (Exception e) {GameThread.msgException(e);}
		
	}
	
	@Override
	public boolean onTouchEvent (MotionEvent event) {
			try {
				// An exception from screen touch handling is reported, and the event is then
				// treated as unhandled.
				return ScrHub.touchEvent(event);
			} catch (Exception e) {
				GameThread.msgException(e);
			}
		return false;
	}

	private SurfaceHolder mHolder;
	
	
	
	@Override
	public void onWindowFocusChanged (boolean hasWindowFocus) {
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { 
		try {
			// A size change that arrives while no thread exists is ignored.
			if (thread!=null)
				thread.setSurfaceSize(width, height);
		} catch (Exception e) {
			GameThread.msgException(e);
		}
   }

	public void surfaceCreated(SurfaceHolder holder) { 
		MakeThread();
	}
   
	private boolean ThrdStarted = false;
	
	public boolean touchToContinue = false;
	
   	
    @Override
    protected void onDraw(Canvas canvas) {
    	
        PreloaderScreen.drawLoader(canvas);

    	super.onDraw(canvas);


        // The alternate pause screen is drawn only while no thread runs and touchToContinue is
        // set, so AltPauseScreen must be assigned by then.
        if (!ThrdStarted && touchToContinue) {
      		AltPauseScreen.doDraw(canvas);
        }

    }

    
	
	public boolean drawOnce() {
		Canvas c = null;
		boolean b = true;
		try {
			try {
				c = mHolder.lockCanvas(null);
				synchronized (mHolder) { GameThread.doDraw(c);  }
			} finally {
				// once a canvas was locked it is always posted, and a drawing error is dropped
				if (c != null) {
					mHolder.unlockCanvasAndPost(c);
					// Returns true only when a canvas was locked and posted. An exception from
					// locking, or from drawing after a failed lock, lands in the catch and returns
					// false.
					return b;
				}
			}
		} catch (Exception e) {
			GameThread.msgException(e);
			return false;
		}
		return false;
	}

	
	public void surfaceDestroyed(SurfaceHolder holder) { 
	    DestroyThread();
	}

}
