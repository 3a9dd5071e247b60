/*
 * Checks background music and sound effects through Robolectric's media shadows: a level's track
 * loops, stops while the app is paused, plays again on resume and stops when the level is left. A
 * level paused while loading leaves no track playing once it is left, and switched-off settings
 * play nothing.
 */
package hu.jalraria.energybricks.resourcestorage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.KeyEvent;

import hu.jalraria.energybricks.R;
import hu.jalraria.energybricks.stubs.OnPhone;
import hu.jalraria.energybricks.thegame.PlayTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer.State;

public class MusicTest extends OnPhone {

	/**
	 * A player counts as playing only when its shadow reports STARTED; null counts as silent.
	 */
	private static boolean playing(MediaPlayer p) {
		return p != null && shadowOf(p).getState() == State.STARTED;
	}

	@Test
	public void aLevelLoopsItsTrackStopsItWhenLeftAndAfterTheBackground() {
		PlayTest.openTutorialLevel(start(), 1);
		phone.waitFor("the music", () -> playing(JukeBox.bgPlayer));
		MediaPlayer track = JukeBox.bgPlayer;
		assertTrue(track.isLooping());
		phone.pause();
		assertFalse(playing(track));
		phone.resume();
		assertTrue(playing(JukeBox.bgPlayer));
		phone.key(KeyEvent.KEYCODE_BACK);
		assertFalse(playing(JukeBox.bgPlayer));
		phone.tap(240, 727);
		// This tap after leaving must have played R.raw.gomb through the sound pool.
		assertTrue(shadowOf(RF.soundPool).wasResourcePlayed(R.raw.gomb));
	}

	@Test
	public void aLevelSentToTheBackgroundWhileLoadingPlaysOneTrackOnReturn() {
		PlayTest.openTutorialGrid(start());
		MediaPlayer before = JukeBox.bgPlayer;
		phone.tap(56, 156);
		phone.pause();
		// Waits while paused for the level to put in its own player; after resume and back,
		// neither that player nor the current one may still play.
		phone.waitFor("the level's track", () -> JukeBox.bgPlayer != before);
		MediaPlayer track = JukeBox.bgPlayer;
		phone.resume();
		phone.key(KeyEvent.KEYCODE_BACK);
		assertFalse(playing(track));
		assertFalse(playing(JukeBox.bgPlayer));
	}

	@Test
	public void musicAndSoundsSwitchedOffStaySilent() {
		PlayTest.setting("music", false);
		PlayTest.setting("sounds", false);
		PlayTest.openTutorialLevel(start(), 1);
		phone.waitMs(500);
		assertFalse(playing(JukeBox.bgPlayer));
		assertFalse(shadowOf(RF.soundPool).wasResourcePlayed(R.raw.gomb));
	}
}
