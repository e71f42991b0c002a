/*
 * Plays short samples through one shared SoundPool and one background music track through
 * SoundPlayer, gated by GameData's sound and music settings. loadSounds must run before any play
 * or stop call, because soundPool is null until then and again after release. Each public sample
 * field holds the sample id that SoundPool.load returned. streams maps that id to the stream id of
 * the sample's latest play, so stopSound can stop it. currentMusic names the track now playing, so
 * a repeat request does not restart it.
 */
package com.evrebex.game;

import android.media.SoundPool;
import android.util.SparseIntArray;

import com.evrebex.game.crazycowboy.R;

import javax.microedition.media.SoundPlayer;
import javax.microedition.midlet.DisplayInfo;

public class SoundManager {
	private static SoundPool soundPool;
	public static int bossCowRun1Sound;
	public static int bossCowRun2Sound;
	public static int keySound;
	public static int dogSound;
	public static int monkeySound;
	public static int scoreSound;
	public static int bonus1Sound;
	public static int bonus2Sound;
	public static int gameBoxSound;
	public static int gameBoxRunSound;
	public static int startGameBoxSound;
	public static int gameBoxWinSound;
	public static int bossCatchSound;
	public static int catchSound;
	public static int confirmSound;
	public static int winSound;
	public static int specialCatchSound;
	public static int blastSound;
	public static int throwRopeSound;
	public static int lightning1Sound;
	public static int lightning2Sound;
	public static int freezeSound;
	public static int iceStartSound;
	public static int hammerStartSound;
	private static SoundPlayer musicPlayer;
	// stop() takes the stream id that play() returned, so the last stream of each sample is kept
	private static SparseIntArray streams = new SparseIntArray();
	private static String currentMusic = null;
	
	public static void loadSounds() {
		// The pool is reused if it exists, but the samples are loaded again on each call and the
		// fields take the new ids.
		if (soundPool == null) {
			// At most 12 streams play at once; 3 and 0 are the stream type and source quality
			// arguments.
			soundPool = new SoundPool(12, 3, 0);
		}
		bossCowRun1Sound = soundPool.load(DisplayInfo.context, R.raw.bosscowrun1, 1);
		bossCowRun2Sound = soundPool.load(DisplayInfo.context,R.raw.bosscowrun2, 1);
		keySound = soundPool.load(DisplayInfo.context, R.raw.key, 1);
		dogSound = soundPool.load(DisplayInfo.context, R.raw.dog, 1);
		monkeySound = soundPool.load(DisplayInfo.context, R.raw.monkey, 1);
		scoreSound = soundPool.load(DisplayInfo.context, R.raw.score, 1);
		bonus1Sound = soundPool.load(DisplayInfo.context, R.raw.bonus1, 1);
		bonus2Sound = soundPool.load(DisplayInfo.context, R.raw.bonus2, 1);
		gameBoxSound = soundPool.load(DisplayInfo.context, R.raw.gamebox, 1);
		gameBoxRunSound = soundPool.load(DisplayInfo.context, R.raw.gameboxrun1, 1);
		startGameBoxSound = soundPool.load(DisplayInfo.context, R.raw.startgamebox, 1);
		gameBoxWinSound = soundPool.load(DisplayInfo.context, R.raw.gameboxwin, 1);
		bossCatchSound = soundPool.load(DisplayInfo.context, R.raw.bosscowcry, 1);
		catchSound = soundPool.load(DisplayInfo.context, R.raw.cowcry, 1);
		confirmSound = soundPool.load(DisplayInfo.context, R.raw.confirm, 1);
		winSound = soundPool.load(DisplayInfo.context, R.raw.win, 1);
		specialCatchSound = soundPool.load(DisplayInfo.context,R.raw.getpanda1, 1);
		blastSound = soundPool.load(DisplayInfo.context, R.raw.blast, 1);
		throwRopeSound = soundPool.load(DisplayInfo.context, R.raw.throwrope, 1);
		lightning1Sound = soundPool.load(DisplayInfo.context,R.raw.lightning1, 1);
		lightning2Sound = soundPool.load(DisplayInfo.context,R.raw.lightning2, 1);
		freezeSound = soundPool.load(DisplayInfo.context, R.raw.ice, 1);
		iceStartSound = soundPool.load(DisplayInfo.context, R.raw.icestart, 1);
		hammerStartSound = soundPool.load(DisplayInfo.context, R.raw.hammerstart, 1);
	}
	
	/**
	 * Plays only while the sound setting is nonzero, at full volume, priority 0, no loop and normal rate.
	 */
	public static void playSound(int soundId) {
		if (GameData.getSoundSetting() != 0) {
			// Playing the same sample again overwrites its entry, so stopSound then reaches only
			// the newest stream.
			streams.put(soundId, soundPool.play(soundId, 1, 1, 0, 0, 1));
		}
	}
	
	/**
	 * loop follows SoundPool: 0 plays once, n repeats n more times (2 plays three times), and -1
	 * loops until stopped.
	 */
	public static void playSoundLooped(int soundId, int loop) {
		if (GameData.getSoundSetting() != 0) {
			streams.put(soundId, soundPool.play(soundId, 1, 1, 0, loop, 1));
		}
	}
	
	/**
	 * Music runs only while getMusicSetting() is nonzero. Asking for the track already set returns
	 * early, so it is not restarted. Otherwise the old player stops and a new looping one starts.
	 */
	public static void playMusic(String musicName) {
		// When the setting is 0 nothing happens, and a track already playing keeps playing.
		if (GameData.getMusicSetting() != 0) {
			if (currentMusic != null && musicName.equals(currentMusic)) {
				return;
			}
			stopMusic();
			currentMusic = musicName;
			musicPlayer = new SoundPlayer(DisplayInfo.activity, currentMusic);
			musicPlayer.attachListeners();
			musicPlayer.setLooping(true);
			musicPlayer.prepare();
		}
	}
	
	/**
	 * Stops every sample stream before releasing the pool. loadSounds must run again before any
	 * sound can play.
	 */
	public static void release() {
		stopAllSounds();
		soundPool.release();
		soundPool = null;
	}
	
	public static void stopSound(int sound) {
		// A sample that was never played has no entry, and SparseIntArray.get returns 0 for it.
		soundPool.stop(streams.get(sound));
	}
	
	public static void stopAllSounds() {
		stopSound(bossCowRun1Sound);
		stopSound(bossCowRun1Sound);
		stopSound(bossCowRun2Sound);
		stopSound(keySound);
		stopSound(dogSound);
		stopSound(monkeySound);
		stopSound(scoreSound);
		stopSound(bonus1Sound);
		stopSound(bonus2Sound);
		stopSound(gameBoxSound);
		stopSound(gameBoxRunSound);
		stopSound(startGameBoxSound);
		stopSound(gameBoxWinSound);
		stopSound(bossCatchSound);
		stopSound(catchSound);
		stopSound(confirmSound);
		stopSound(winSound);
		stopSound(specialCatchSound);
		stopSound(blastSound);
		stopSound(throwRopeSound);
		stopSound(lightning1Sound);
		stopSound(lightning2Sound);
		stopSound(freezeSound);
		stopSound(iceStartSound);
		stopSound(hammerStartSound);
	}
	
	/**
	 * Clearing currentMusic lets the next playMusic call start a track even if it has the same
	 * name.
	 */
	public static void stopMusic() {
		if (musicPlayer != null) {
			musicPlayer.release();
			currentMusic = null;
		}
	}

	/**
	 * Checks the setting before calling playMusic, which checks it again. menu.ogg is not
	 * restarted while it is the current track.
	 */
	public static void playMenuMusic() {
		if (GameData.getMusicSetting() != 0) {
			playMusic("menu.ogg");
		}
	}

	/**
	 * pauseMusic and resumeMusic do nothing until playMusic has created a player.
	 */
	public static void pauseMusic() {
		if (musicPlayer != null) {
			musicPlayer.pause();
		}
	}

	public static void resumeMusic() {
		if (musicPlayer != null) {
			musicPlayer.play();
		}
	}
	
	
}
