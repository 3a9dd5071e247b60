/*
 * Plays background music through one MediaPlayer at a time, kept in bgPlayer. A new track is
 * started first, and only then is the old player stopped and released. The static block fills
 * jukebox with the three raw track ids in a fixed order. The Context c must be set before
 * playbgMus is called.
 */
package hu.jalraria.energybricks.resourcestorage;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import hu.jalraria.energybricks.R;

import java.io.IOException;

public class JukeBox {
	
	static MediaPlayer bgPlayer;
	public static final byte M_LOOP = 1;
	public static Context c;

	public static int[] jukebox = new int[3];  
	
	public static int awesomegreen = R.raw.aws;
	public static int melodicday = R.raw.melo;
	public static int ebtheme = R.raw.thm;
	
	static {	
		jukebox[0] = ebtheme;
		jukebox[1] = melodicday;
		jukebox[2] = awesomegreen;
	}
	
	/**
	 * Returns without playing while RF.musicOn is false; otherwise the track always loops.
	 */
	public static void playbgMus(int nomen)
	{
		if(!RF.musicOn)
			return;
		
		play(c,nomen,M_LOOP);
	}
	
	public static void play(Context context, int resource, byte loop)
	{
		try {
			MediaPlayer mp = new MediaPlayer();
            mp.setDataSource(context, Uri.parse("android.resource://hu.jalraria.energybricks/" + resource));
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                            mp.stop();
                            mp.release();
                    }
            });
            // prepare blocks until the track is ready. On IOException nothing plays and bgPlayer
            // keeps the previous player.
            mp.prepare();
            mp.start();
            mp.setVolume(0.4f, 0.4f);
            mp.setLooping((loop & M_LOOP) > 0);
            // Only the most recently started player is kept, so the one before it is stopped here.
            stop();
            bgPlayer = mp;
		}
		catch(IOException ex)
		{
		}	
	}

	public static void stop()
	{
	try{	
		// If stop throws IllegalStateException, the exception is swallowed and release is skipped.
		if(bgPlayer!= null)
		{
			 bgPlayer.stop(); 
             bgPlayer.release(); 
		}
	}	
	catch(IllegalStateException ex)
	{
	}
	
	}
	
}
