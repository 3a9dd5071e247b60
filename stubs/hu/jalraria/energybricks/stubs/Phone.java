// Stand-in for the phone and its user: starts MainWindow in Robolectric on a display of the
// given size and does what a user does (a finger, keys, the dialogs' buttons and text fields,
// files copied onto the phone, the app going to the background and back). The main looper is
// idled all the time, so work posted with runOnUiThread runs. It reports each screen change, each
// dialog that opens and the app ending its process (System.exit is caught, not carried out).
package hu.jalraria.energybricks.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import hu.jalraria.energybricks.core.GameThread;
import hu.jalraria.energybricks.core.MainWindow;
import hu.jalraria.energybricks.core.ScrHub;
import hu.jalraria.energybricks.core.ScrView;
import hu.jalraria.energybricks.datamanager.GV;
import hu.jalraria.energybricks.leveleditor.LevelEdEditorScreen;
import hu.jalraria.energybricks.resourcestorage.RF;
import hu.jalraria.energybricks.resourcestorage.RI;
import hu.jalraria.energybricks.screens.PreloaderScreen;
import hu.jalraria.energybricks.thegame.TheGameScreen;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public class Phone {
	public static final long TIMEOUT = 90000;

	public final ActivityController<MainWindow> controller;
	public final MainWindow activity;
	public final DisplaySurface.Holder holder;
	public volatile boolean exited = false;
	/** The activities that the app started (the browser, the share chooser). */
	public final List<Intent> started = new ArrayList<Intent>();
	private final PrintStream log;
	private int width = 480, height = 800;
	private String lastScreen;
	private Dialog lastDialog;
	private long downTime;

	/** Thrown where the app calls System.exit; an Error, so the app's catch (Exception) lets it by. */
	public static class AppExit extends Error {
		AppExit() {
			super("app exited");
		}
	}

	/**
	 * Starts the app as a new process would: the app's static state as a new process has it,
	 * storage mounted, then MainWindow and its surface. With a file's URI, the app is started as
	 * Android starts it when a user opens that file.
	 */
	public static Phone start(Uri open, PrintStream log) {
		ScrHub.currentView = null;
		ScrHub.firststart = true;
		ScrHub.howmanystarts = 0;
		MainWindow.firstStart = true;
		MainWindow.gmThread = null;
		RI.A = null; RI.E = null; RI.G = null; RI.H = null; RI.J = null;
		RI.L = null; RI.M = null; RI.R = null; RI.S = null;
		RF.soundPool = null;
		GV.LP = null;
		TheGameScreen.wheretoGoBack = null;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		Intent intent = open == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, open);
		return new Phone(Robolectric.buildActivity(MainWindow.class, intent), log);
	}

	private Phone(ActivityController<MainWindow> controller, PrintStream log) {
		this.log = log;
		this.controller = controller;
		Phone phone = this;
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				phone.exited = true;
				throw new AppExit();
			}
		});
		activity = controller.setup().get();
		DisplaySurface surface = Shadow.extract(MainWindow.gmView);
		holder = surface.holder();
		holder.create(width, height);
		idle();
	}

	/** Lets a screen that is loading finish, stops the game thread and lets System.exit through again. */
	public void end() {
		long until = System.currentTimeMillis() + 10000;
		do
			waitMs(200);
		while (loading() && System.currentTimeMillis() < until);
		GameThread thread = MainWindow.gmThread;
		if (MainWindow.gmView != null)
			MainWindow.gmView.DestroyThread();
		try {
			if (thread != null)
				thread.join(5000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		System.setSecurityManager(null);
	}

	/** Runs the main looper's work and reports what changed on the screen. */
	public void idle() {
		try {
			shadowOf(Looper.getMainLooper()).idle();
		} catch (AppExit e) {
			exited = true;
		}
		String screen = ScrHub.currentView == null ? null : ScrHub.currentView.getClass().getSimpleName();
		if (screen != null && !screen.equals(lastScreen))
			log.println("screen " + screen);
		lastScreen = screen;
		Dialog d = openDialog();
		if (d != null && d != lastDialog)
			log.println("dialog " + describe(d));
		lastDialog = d;
		for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; started.add(i))
			log.println("started " + describe(i));
	}

	private static String describe(Intent i) {
		Intent inner = i.getParcelableExtra(Intent.EXTRA_INTENT);
		return i.getAction() + (i.getData() == null ? "" : " " + i.getData()) + (i.getType() == null ? "" : " " + i.getType())
				+ (inner == null ? "" : " (" + describe(inner) + ")");
	}

	/** Waits the given time with the looper idled. */
	public void waitMs(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			idle();
			sleep(5);
		} while (System.currentTimeMillis() < end && !exited);
	}

	/** Waits until the condition holds; fails after TIMEOUT. */
	public void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			idle();
			sleep(10);
		}
		idle();
	}

	public void waitScreen(Class<?> screen) {
		waitFor("screen " + screen.getSimpleName(), () -> screen.isInstance(ScrHub.currentView));
	}

	/** Waits for an open dialog whose title (or message) holds the text, and returns it. */
	public Dialog waitDialog(String text) {
		waitFor("dialog " + text, () -> openDialog() != null && describe(openDialog()).contains(text));
		return openDialog();
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The newest dialog still showing, or null. */
	public Dialog openDialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).isShowing())
				return shown.get(i);
		return null;
	}

	public static String describe(Dialog d) {
		if (!(d instanceof AlertDialog))
			return d.toString();
		AlertDialog a = (AlertDialog) d;
		ShadowAlertDialog s = shadowOf(a);
		StringBuilder b = new StringBuilder("\"" + s.getTitle() + "\"");
		if (s.getMessage() != null)
			b.append(" \"").append(s.getMessage().toString().replace("\n", "\\n")).append("\"");
		for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE}) {
			Button button = a.getButton(which);
			if (button != null && button.getVisibility() == View.VISIBLE)
				b.append(" [").append(button.getText()).append("]");
		}
		if (items(a) != null)
			for (CharSequence item : items(a))
				b.append(" {").append(item).append("}");
		return b.toString();
	}

	private static CharSequence[] items(AlertDialog a) {
		return a.getListView() == null ? null : shadowOf(a).getItems();
	}

	/** Waits while the app is still loading its screen, as a user waits before touching it. */
	public void settle() {
		waitFor("the app to load", () -> !loading());
	}

	private boolean loading() {
		ScrView v = ScrHub.currentView;
		return !exited && (v == null || v instanceof PreloaderScreen
				|| v instanceof TheGameScreen && !((TheGameScreen) v).loaded
				|| v instanceof LevelEdEditorScreen && !((LevelEdEditorScreen) v).loaded);
	}

	// ---- the finger ----

	private void send(int action, float[][] points) {
		long now = SystemClock.uptimeMillis();
		if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN)
			downTime = now;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[points.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
		for (int i = 0; i < points.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = points[i][0];
			coords[i].y = points[i][1];
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		MotionEvent e = MotionEvent.obtain(downTime, now, action, points.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		try {
			MainWindow.gmView.dispatchTouchEvent(e);
		} catch (AppExit x) {
			exited = true;
		}
		e.recycle();
	}

	private void send(int action, float x, float y) {
		send(action, new float[][] {{x, y}});
	}

	public void tap(float x, float y) {
		settle();
		send(MotionEvent.ACTION_DOWN, x, y);
		waitMs(60);
		send(MotionEvent.ACTION_UP, x, y);
		waitMs(60);
	}

	public void hold(float x, float y, long ms) {
		settle();
		send(MotionEvent.ACTION_DOWN, x, y);
		waitMs(ms);
		send(MotionEvent.ACTION_UP, x, y);
		waitMs(60);
	}

	/** Down at the first point, moves in steps of about 8 px (one every 30 ms) through the others, then up. */
	public void drag(float... xy) {
		settle();
		send(MotionEvent.ACTION_DOWN, xy[0], xy[1]);
		waitMs(60);
		for (int p = 2; p + 1 < xy.length; p += 2) {
			float x1 = xy[p - 2], y1 = xy[p - 1], x2 = xy[p], y2 = xy[p + 1];
			int steps = (int) Math.max(4, Math.hypot(x2 - x1, y2 - y1) / 8);
			for (int i = 1; i <= steps; i++) {
				send(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
				waitMs(30);
			}
		}
		waitMs(200);
		send(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
		waitMs(60);
	}

	/** Two fingers, from A1 and B1 to A2 and B2. */
	public void pinch(float ax1, float ay1, float bx1, float by1, float ax2, float ay2, float bx2, float by2) {
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		settle();
		send(MotionEvent.ACTION_DOWN, ax1, ay1);
		waitMs(30);
		send(MotionEvent.ACTION_POINTER_DOWN | second, new float[][] {{ax1, ay1}, {bx1, by1}});
		waitMs(30);
		int steps = 10;
		float[][] p = null;
		for (int i = 1; i <= steps; i++) {
			float t = (float) i / steps;
			p = new float[][] {{ax1 + (ax2 - ax1) * t, ay1 + (ay2 - ay1) * t}, {bx1 + (bx2 - bx1) * t, by1 + (by2 - by1) * t}};
			send(MotionEvent.ACTION_MOVE, p);
			waitMs(30);
		}
		send(MotionEvent.ACTION_POINTER_UP | second, p);
		waitMs(30);
		send(MotionEvent.ACTION_UP, ax2, ay2);
		waitMs(60);
	}

	// ---- keys, dialogs, files, the device ----

	public void key(int code) {
		settle();
		try {
			activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
			activity.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
		} catch (AppExit x) {
			exited = true;
		}
		waitMs(60);
	}

	/** Types into the open dialog's text field. */
	public void type(String text) {
		waitFor("a dialog with a text field", () -> openDialog() != null && findEditText(openDialog().getWindow().getDecorView()) != null);
		findEditText(openDialog().getWindow().getDecorView()).setText(text);
		idle();
	}

	private static EditText findEditText(View v) {
		if (v instanceof EditText)
			return (EditText) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText e = findEditText(((ViewGroup) v).getChildAt(i));
				if (e != null)
					return e;
			}
		return null;
	}

	/** Presses the open dialog's button, or picks its list item, with that label. */
	public void press(String label) {
		waitFor("a dialog with " + label, () -> openDialog() instanceof AlertDialog && describe(openDialog()).contains(label));
		AlertDialog a = (AlertDialog) openDialog();
		try {
			for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE}) {
				Button button = a.getButton(which);
				if (button != null && button.getVisibility() == View.VISIBLE && label.contentEquals(button.getText())) {
					button.performClick();
					waitMs(60);
					return;
				}
			}
			CharSequence[] items = items(a);
			for (int i = 0; items != null && i < items.length; i++)
				if (label.contentEquals(items[i])) {
					shadowOf(a).clickOnItem(i);
					waitMs(60);
					return;
				}
		} catch (AppExit x) {
			exited = true;
			return;
		}
		throw new AssertionError("the dialog " + describe(a) + " has no " + label);
	}

	/** Copies a file into the app's level folder, as a user copies it onto the phone. */
	public void push(File file) throws IOException {
		File dir = GV.getMyLevelsDir();
		dir.mkdirs();
		Files.copy(file.toPath(), new File(dir, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** The display turns or resizes. */
	public void size(int w, int h) {
		width = w;
		height = h;
		holder.resize(w, h);
		waitMs(60);
	}

	/** The app goes to the background. */
	public void pause() {
		controller.pause();
		holder.destroy();
		controller.stop();
		waitMs(60);
	}

	/** The app comes back from the background. */
	public void resume() {
		controller.restart();
		controller.start();
		controller.resume();
		holder.create(width, height);
		waitMs(60);
	}

	/** Saves the last posted frame as target/screens/NAME.png. */
	public File shot(String name) throws IOException {
		settle();
		waitMs(100);
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		Bitmap frame = holder.frame();
		try (FileOutputStream out = new FileOutputStream(file)) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Performs one script line; see the README for the lines. */
	public void perform(String line) throws IOException {
		String[] w = line.trim().split("\\s+");
		String rest = line.trim().substring(w[0].length()).trim();
		switch (w[0]) {
		case "tap": tap(f(w[1]), f(w[2])); break;
		case "drag": drag(numbers(w)); break;
		case "hold": hold(f(w[1]), f(w[2]), Long.parseLong(w[3])); break;
		case "pinch": pinch(f(w[1]), f(w[2]), f(w[3]), f(w[4]), f(w[5]), f(w[6]), f(w[7]), f(w[8])); break;
		case "key": key(w[1].equals("back") ? KeyEvent.KEYCODE_BACK : KeyEvent.KEYCODE_MENU); break;
		case "wait": waitMs(Long.parseLong(w[1])); break;
		case "shot": log.println("saved " + shot(w[1])); break;
		case "type": type(rest); break;
		case "press": press(rest); break;
		case "push": push(new File(rest)); break;
		case "size": size(Integer.parseInt(w[1]), Integer.parseInt(w[2])); break;
		case "pause": pause(); break;
		case "resume": resume(); break;
		default: throw new IllegalArgumentException("unknown line: " + line);
		}
	}

	private static float[] numbers(String[] w) {
		float[] n = new float[w.length - 1];
		for (int i = 1; i < w.length; i++)
			n[i - 1] = f(w[i]);
		return n;
	}

	private static float f(String s) {
		return Float.parseFloat(s);
	}
}
