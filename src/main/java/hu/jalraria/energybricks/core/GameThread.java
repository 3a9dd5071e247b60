/*
 * Drives the game loop on its own thread. Each pass while mRun is set locks the surface canvas and
 * advances the game through ScrHub.doLoop by the milliseconds since the last step. It then draws
 * through ScrHub.doDraw under the surface holder's lock and posts the canvas. setSurfaceSize,
 * onPause and onResume take that same lock. Any exception from a step or a draw stops the thread
 * and shows a dialog offering a restart or exit.
 */
package hu.jalraria.energybricks.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

public class GameThread extends Thread {
  
  private SurfaceHolder mSurfaceHolder;
  public static Context mContext;
  private Handler mHandler;

  public boolean mRun = false;

  /**
   * Time of the last successful step. It moves forward only after ScrHub.doLoop returns, so a step
   * that throws does not advance it.
   */
  private static long mLastTime;
  
  /**
   * When set, the next step first resets mLastTime to now, so time spent paused is not passed on
   * as elapsed time.
   */
  public static boolean haveToSync;

  private int mCanvasHeight;
  private int mCanvasWidth;
  
  public GameThread(SurfaceHolder surfaceHolder, Context context, 
      Handler handler) {
    // get handles to some important objects
    mSurfaceHolder = surfaceHolder;
    mHandler = handler;
    mContext = context;
    
    MainWindow.gmThread = this;
    
  }

  public void setRunning(boolean b) {

    mRun = b;
  }

  @Override
  public void run() {
	// From here on, MainWindow.onResume rebuilds the thread through gmView instead of treating the
	// start as the first.
	MainWindow.firstStart = false;
    while (mRun) {

        long now = System.currentTimeMillis();

        Canvas c = null;
        try {
          c = mSurfaceHolder.lockCanvas(null);
          updatePhysics(now);
          synchronized (mSurfaceHolder) {
        	  doDraw(c);

          } // end synchronized block
        } finally {
          // do this in a finally so that if an exception is thrown
          // during the above, we don't leave the Surface in an
          // inconsistent state
          if (c != null) {
            mSurfaceHolder.unlockCanvasAndPost(c);
          }
        }
      
    }
  }

  /* Callback invoked when the surface dimensions change. */
  public void setSurfaceSize(int width, int height) {
    // synchronized to make sure these all change atomically
    synchronized (mSurfaceHolder) {
      mCanvasWidth = width;
      mCanvasHeight = height;
      ScrHub.canvasW = width;
      ScrHub.canvasH = height;
      
      // A 480 by 800 surface counts as portrait; a square one does not.
      ScrHub.portrait = mCanvasWidth<mCanvasHeight;
      
      if(ScrHub.currentView!=null)
    	  ScrHub.currentView.resize(width,height);


    }
  }

  public static void doDraw(Canvas canvas) {

	  // lockCanvas can return null when the surface isn't available, and such a frame draws
	  // nothing.
	  if(canvas!=null){
		  ScrHub.canvasW = canvas.getWidth();
		  ScrHub.canvasH = canvas.getHeight();
		  
		  
		    try {
    	  ScrHub.doDraw(canvas);
		    } catch (Exception e) {
		    	msgException(e);
		    }
      }
  }
  
  public static void msgException(final Exception e) {
	  MainWindow.gmView.DestroyThread();
	  // The dialog has to be built on the UI thread, while both callers run on the game thread.
	  MainWindow.instance.runOnUiThread(new Runnable() {
          public void run() {
              AlertDialog.Builder builder = new AlertDialog.Builder(MainWindow.instance);
              builder.setTitle("Error "+e.toString());
              
              String stackTrace = Log.getStackTraceString(e);
              builder.setMessage(e.getMessage()+"\n"+stackTrace);
              builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int whichButton) {
                	  MainWindow.gmView.MakeThread();
                      dialog.dismiss();
                  }
              });
              
              builder.setNegativeButton("Exit game", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					MainWindow.exitProgram();
					dialog.dismiss();                      
					
				}
			});

              builder.show();
          }
      });
	}

  private void updatePhysics(long now) {
    // Do nothing if mLastTime is in the future.
    
    if(haveToSync)
    	syncTime();
    
    // A clock that went backwards skips the step and keeps the old time.
    if( mLastTime > now) return;

    // With mLastTime 1000 and now 1016, the step advances by 16 ms.
    long elapsed = now - mLastTime;
    // Do Loop
    try {
    ScrHub.doLoop(elapsed);
    // Update the last time
    mLastTime = now;
    } catch (Exception e) {
    	msgException(e);
    }
  }

  public void onPause() {
    synchronized (mSurfaceHolder) {
      mRun = false;
      haveToSync = true;
    }
  }

  public void onResume() {
    synchronized (mSurfaceHolder) {
      mRun = true;
      mSurfaceHolder.notifyAll();
    }
  }

  public static void syncTime(){
	  long now = System.currentTimeMillis();
	  mLastTime = now;
	  haveToSync = false;
  }
}
