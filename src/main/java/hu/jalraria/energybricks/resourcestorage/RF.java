/*
 * Static access point for resources and sound. Bitmaps, Resources and assets come through
 * MainWindow.gmView, while the SoundPool and AudioManager come through MainWindow.instance.
 * soundOn and musicOn gate playSnd and JukeBox.playbgMus, and both start false.
 */
package hu.jalraria.energybricks.resourcestorage;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.SoundPool;

import hu.jalraria.energybricks.core.MainWindow;

public class RF {

	public static SoundPool soundPool;
	public static AudioManager audioManager;
	public static boolean soundOn = false; 
	public static boolean musicOn = false; 
	
	
	public static void loadSoundMan()
	 {
		 // The pool is built only once and later calls reuse it. It allows 10 streams at a time.
		 if(soundPool==null)
		 {
			 MainWindow.instance.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			 soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0); 
			 audioManager = (AudioManager) MainWindow.instance.getSystemService(Context.AUDIO_SERVICE);
		 }
		 
	 }
	
	public static Bitmap toBitmap(int id) {
		// Sleeps 5 ms before every decode to give other threads time between images.
		ResLoader.preventFromHang();
		return BitmapFactory.decodeResource(rs(), id);
	}	

	static Resources rs() {
		return MainWindow.gmView.getResources();
	}
	
	//AssetManager
	public static AssetManager as() {
		return  MainWindow.gmView.getContext().getAssets();
	}
	
	/**
	 * Height comes before width in the parameters. Example: a 200x100 bitmap with newHeight 50 and
	 * newWidth 100 gets scales 0.5 and 0.5.
	 */
	public static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
	    int width = bm.getWidth();
	    int height = bm.getHeight();
	    float scaleWidth = ((float) newWidth) / width;
	    float scaleHeight = ((float) newHeight) / height;
	    // CREAR UNA MATRIZ PARA LA MANIPULACIÓN
	    Matrix matrix = new Matrix();
	    // RESIZE THE BIT MAP
	    matrix.postScale(scaleWidth, scaleHeight);

	    // "RECREAR" EL MAPA DE BITS
	    return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
	}
	
	
	 /*  ------------------------- SONIDO EN PLAY -------------------------------------------  */	
	 public static int playSound (int ID, double volume) {
	   /*
	     * Calcular el volumen correcto para el evento dado.
	     */
	    float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	    float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	    // Scales the requested volume by the music stream's current level. Example: level 10 of 15
	    // with volume 0.6 gives 0.4. This method does not check soundOn.
	    float volumeRelative = (float)((actualVolume * volume) / maxVolume);
	    return soundPool.play(ID,volumeRelative,volumeRelative,1,0,1f);

	}

	 public static int playSnd (int ID, double volume, boolean sfx) {
		 	 int sound = 0;
			 // sfx picks which switch applies; when that switch is off, nothing plays and 0 is
			 // returned.
			 boolean shouldPlay = (sfx)?soundOn:musicOn;
			 if (shouldPlay) {

				 /*
				  * Calcular el volumen correcto para el evento dado.
				  */
				 float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				 float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				 float volumeRelative = (float)((actualVolume * volume) / maxVolume);
				 // music loops forever, effects play once
				 sound = soundPool.play(ID,volumeRelative,volumeRelative,1,(sfx)?0:-1,1f);
			 }

			 return sound;

	 }
}
