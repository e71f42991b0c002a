/*
 * Drives the running game from the main menu into the settings screen and checks that each toggle
 * takes effect at once and is saved. Robolectric shadows record what plays and vibrates: one wraps
 * the SoundPool held in SoundManager, the other the system Vibrator. GameData is then overwritten
 * and reloaded with loadGame to show the save holds the toggled values. The steps depend on their
 * order: the music toggle must come while option 0 is selected, and the later reopen reuses the
 * same menu tap.
 */
package com.evrebex.game.menu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;
import android.os.Vibrator;

import com.evrebex.game.GameData;
import com.evrebex.game.GameDriver;
import com.evrebex.game.GameTestRunner;
import com.evrebex.game.SoundManager;
import com.evrebex.game.crazycowboy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

/** Settings: music, sound and vibration toggles change what SoundManager and VibrationHelper do, and are saved. */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingScreenTest {

	@Test
	public void togglesChangeSoundAndVibrationAndAreSaved() {
		GameDriver game = new GameDriver();
		assertTrue(game.waitFor("MainMenu"));
		assertEquals("menu.ogg", GameDriver.staticField(SoundManager.class, "currentMusic"));
		// The tap at (173, 452) on the main menu opens the settings; the same tap reopens them
		// further down.
		game.tap(173, 452);
		assertTrue(game.waitFor("SettingScreen"));
		// The pool is read from SoundManager's static field only once the screen is open, so the
		// shadow watches the pool that the toggles play through.
		ShadowSoundPool sounds = shadowOf((SoundPool) GameDriver.staticField(SoundManager.class, "soundPool"));
		ShadowVibrator vibrator = shadowOf((Vibrator) game.activity.getSystemService(Context.VIBRATOR_SERVICE));

		// music by the fire key (option 0 is selected): the menu music stops
		game.key("fire");
		assertEquals(0, GameData.getMusicSetting());
		assertNull(GameDriver.staticField(SoundManager.class, "currentMusic"));
		// sound by a tap: the confirm sound that follows the toggle is no longer played
		sounds.clearPlayed();
		game.tap(422, 191);
		assertEquals(0, GameData.getSoundSetting());
		assertFalse(sounds.wasResourcePlayed(R.raw.confirm));
		// vibration off, then on again: only the switch on vibrates
		game.tap(270, 266);
		assertEquals(0, GameData.getVibrationSetting());
		assertFalse(vibrator.isVibrating());
		game.tap(270, 266);
		assertEquals(1, GameData.getVibrationSetting());
		// Only the switch on produces this exact pattern, so comparing the whole array also
		// catches any change to its timings.
		assertArrayEquals(new long[] {80, 40, 40, 25, 25, 10, 10, 5}, vibrator.getPattern());

		// back to the menu: the music stays off, and the settings are in the save
		game.key("back");
		assertTrue(game.waitFor("MainMenu"));
		assertNull(GameDriver.staticField(SoundManager.class, "currentMusic"));
		// Writing the opposite values into memory and then loading shows that the values come from
		// the save. Vibration was last set to 1, so 0 is written here and 1 must come back.
		GameData.setMusicSetting((byte) 1);
		GameData.setSoundSetting((byte) 1);
		GameData.setVibrationSetting((byte) 0);
		GameData.loadGame();
		assertEquals(0, GameData.getMusicSetting());
		assertEquals(0, GameData.getSoundSetting());
		assertEquals(1, GameData.getVibrationSetting());

		// down from the top row selects the bottom option, down again the back button, which fire takes
		game.tap(173, 452);
		assertTrue(game.waitFor("SettingScreen"));
		SettingScreen settings = (SettingScreen) game.scene();
		game.key("down");
		// Index 2 is the bottom option: down from the top row wraps round instead of stopping.
		assertEquals(2, (int) ReflectionHelpers.getField(settings, "selectedIndex"));
		assertEquals(0, settings.backButton.getFrameIndex());
		game.key("down");
		// The back button's frame changes from 0 to 1 once it becomes the selection, so fire now
		// acts on it rather than on an option.
		assertEquals(1, settings.backButton.getFrameIndex());
		game.key("fire");
		assertTrue(game.waitFor("MainMenu"));
	}
}
