package hu.jalraria.energybricks.resourcestorage;

/**
 * Each loader is a thread. doIt runs on it, and areTheyLoaded becomes true only after doIt
 * returns.
 */
abstract public class ResLoader extends Thread {

	public boolean areTheyLoaded = false;

	public abstract void doIt();

	@Override
	public void run() {
		doIt();
		areTheyLoaded = true;

	}

	/** Pausa brevemente el hilo actual para ceder tiempo de CPU a otros hilos. */
	public static void preventFromHang() {
		try {
			Thread.sleep(5);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Thread.start allows only one call per instance, so a loader can be loaded once.
	 */
	public void load() {
		start();
	}

}
