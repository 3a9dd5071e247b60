// Stand-in for the phone's display surface: a Robolectric shadow of SurfaceView, given with
// @Config(shadows=...). Robolectric's own holder returns null from lockCanvas, so nothing would
// draw; this one hands out a Canvas on a Bitmap of the display size, keeps the last posted frame
// and calls the holder's callbacks as Android does.
package hu.jalraria.energybricks.stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

@Implements(SurfaceView.class)
public class DisplaySurface extends ShadowSurfaceView {

	private final Holder holder = new Holder();

	@Override
	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	public Holder holder() {
		return holder;
	}

	/** One buffer that the app draws on; a post copies it into the shown frame. */
	public static class Holder implements SurfaceHolder {
		private final List<Callback> callbacks = new CopyOnWriteArrayList<Callback>();
		private final ReentrantLock lock = new ReentrantLock();
		private Bitmap buffer, shown;

		/** The surface appears with the given size: surfaceCreated, then surfaceChanged. */
		public void create(int width, int height) {
			setSize(width, height);
			for (Callback c : callbacks) c.surfaceCreated(this);
			for (Callback c : callbacks) c.surfaceChanged(this, PixelFormat.RGBA_8888, width, height);
		}

		/** The display turns or resizes. */
		public void resize(int width, int height) {
			setSize(width, height);
			for (Callback c : callbacks) c.surfaceChanged(this, PixelFormat.RGBA_8888, width, height);
		}

		public void destroy() {
			for (Callback c : callbacks) c.surfaceDestroyed(this);
		}

		private void setSize(int width, int height) {
			lock.lock();
			try {
				buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				shown = buffer.copy(Bitmap.Config.ARGB_8888, false);
			} finally {
				lock.unlock();
			}
		}

		/** A copy of the last posted frame, or null before the surface exists. */
		public Bitmap frame() {
			lock.lock();
			try {
				return shown == null ? null : shown.copy(Bitmap.Config.ARGB_8888, false);
			} finally {
				lock.unlock();
			}
		}

		@Override
		public Canvas lockCanvas() {
			lock.lock();
			if (buffer == null) {
				lock.unlock();
				return null;
			}
			return new Canvas(buffer);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			shown = buffer.copy(Bitmap.Config.ARGB_8888, false);
			lock.unlock();
		}

		@Override
		public void addCallback(Callback callback) {
			callbacks.add(callback);
		}

		@Override
		public void removeCallback(Callback callback) {
			callbacks.remove(callback);
		}

		@Override
		public Rect getSurfaceFrame() {
			return buffer == null ? new Rect() : new Rect(0, 0, buffer.getWidth(), buffer.getHeight());
		}

		@Override
		public boolean isCreating() {
			return false;
		}

		@Override
		public void setType(int type) {
		}

		@Override
		public void setFixedSize(int width, int height) {
		}

		@Override
		public void setSizeFromLayout() {
		}

		@Override
		public void setFormat(int format) {
		}

		@Override
		public void setKeepScreenOn(boolean screenOn) {
		}

		@Override
		public Surface getSurface() {
			return null;
		}
	}
}
