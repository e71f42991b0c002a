package com.evrebex.game;

import android.media.SoundPool;

import com.evrebex.game.crazycowboy.R;
import com.evrebex.game.manager.MyMidlet;

import javax.microedition.media.a;
import javax.microedition.midlet.g;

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
	public static int bossCowCrySound;
	public static int cowCrySound;
	public static int confirmSound;
	public static int winSound;
	public static int getPandaSound;
	public static int blastSound;
	public static int throwRopeSound;
	public static int lightning1Sound;
	public static int lightning2Sound;
	public static int iceSound;
	public static int iceStartSound;
	public static int hammerStartSound;
	private static a musicPlayer;
	private static String currentMusic = null;
	
	public static void loadSounds() {
		if (soundPool == null) {
			// The pool is created once and reused. It mixes up to 12 streams at once on stream
			// type 3, AudioManager.STREAM_MUSIC.
			soundPool = new SoundPool(12, 3, 0);
		}
		// load returns sample IDs and decodes in the background. Playing before decoding finishes
		// may be silent, and calling this again loads fresh copies with new IDs.
		bossCowRun1Sound = soundPool.load(MyMidlet.context, R.raw.bosscowrun1, 1);
		bossCowRun2Sound = soundPool.load(MyMidlet.context,R.raw.bosscowrun2, 1);
		keySound = soundPool.load(MyMidlet.context, R.raw.key, 1);
		dogSound = soundPool.load(MyMidlet.context, R.raw.dog, 1);
		monkeySound = soundPool.load(MyMidlet.context, R.raw.monkey, 1);
		scoreSound = soundPool.load(MyMidlet.context, R.raw.score, 1);
		bonus1Sound = soundPool.load(MyMidlet.context, R.raw.bonus1, 1);
		bonus2Sound = soundPool.load(MyMidlet.context, R.raw.bonus2, 1);
		gameBoxSound = soundPool.load(MyMidlet.context, R.raw.gamebox, 1);
		gameBoxRunSound = soundPool.load(MyMidlet.context, R.raw.gameboxrun1, 1);
		startGameBoxSound = soundPool.load(MyMidlet.context, R.raw.startgamebox, 1);
		gameBoxWinSound = soundPool.load(MyMidlet.context, R.raw.gameboxwin, 1);
		bossCowCrySound = soundPool.load(MyMidlet.context, R.raw.bosscowcry, 1);
		cowCrySound = soundPool.load(MyMidlet.context, R.raw.cowcry, 1);
		confirmSound = soundPool.load(MyMidlet.context, R.raw.confirm, 1);
		winSound = soundPool.load(MyMidlet.context, R.raw.win, 1);
		getPandaSound = soundPool.load(MyMidlet.context,R.raw.getpanda1, 1);
		blastSound = soundPool.load(MyMidlet.context, R.raw.blast, 1);
		throwRopeSound = soundPool.load(MyMidlet.context, R.raw.throwrope, 1);
		lightning1Sound = soundPool.load(MyMidlet.context,R.raw.lightning1, 1);
		lightning2Sound = soundPool.load(MyMidlet.context,R.raw.lightning2, 1);
		iceSound = soundPool.load(MyMidlet.context, R.raw.ice, 1);
		iceStartSound = soundPool.load(MyMidlet.context, R.raw.icestart, 1);
		hammerStartSound = soundPool.load(MyMidlet.context, R.raw.hammerstart, 1);
	}
	
	/**
	 * Plays only while touch mode is nonzero, at full volume, priority 0, no loop and normal rate.
	 */
	public static void playSound(int soundId) {
		if (GameData.getTouchMode() != 0) {
			soundPool.play(soundId, 1, 1, 0, 0, 1);
		}
	}
	
	/**
	 * In SoundPool, a loop of -1 repeats forever and n plays n + 1 times.
	 */
	public static void playSoundLooped(int soundId, int loop) {
		if (GameData.getTouchMode() != 0) {
			soundPool.play(soundId, 1, 1, 0, loop, 1);
		}
	}
	
	/**
	 * Music runs only while getLanguage() is nonzero. Asking for the track already set returns
	 * early, so it is not restarted. Otherwise the old player stops and a new looping one starts.
	 */
	public static void playMusic(String musicName) {
		if (GameData.getLanguage() != 0) {
			if (currentMusic != null && musicName.equals(currentMusic)) {
				return;
			}
			stopMusic();
			currentMusic = musicName;
			musicPlayer = new a(g.a, currentMusic);
			musicPlayer.a();
			musicPlayer.a(true);
			musicPlayer.b();
		}
	}
	
	/**
	 * soundPool is null afterwards, so play and stop calls throw NullPointerException until
	 * loadSounds runs again.
	 */
	public static void release() {
		stopAllSounds();
		soundPool.release();
		soundPool = null;
	}
	
	public static void stopSound(int sound) {
		soundPool.stop(sound);
	}
	
	public static void stopAllSounds() {
		soundPool.stop(bossCowRun1Sound);
		soundPool.stop(bossCowRun1Sound);
		soundPool.stop(bossCowRun2Sound);
		soundPool.stop(keySound);
		soundPool.stop(dogSound);
		soundPool.stop(monkeySound);
		soundPool.stop(scoreSound);
		soundPool.stop(bonus1Sound);
		soundPool.stop(bonus2Sound);
		soundPool.stop(gameBoxSound);
		soundPool.stop(gameBoxRunSound);
		soundPool.stop(startGameBoxSound);
		soundPool.stop(gameBoxWinSound);
		soundPool.stop(bossCowCrySound);
		soundPool.stop(cowCrySound);
		soundPool.stop(confirmSound);
		soundPool.stop(winSound);
		soundPool.stop(getPandaSound);
		soundPool.stop(blastSound);
		soundPool.stop(throwRopeSound);
		soundPool.stop(lightning1Sound);
		soundPool.stop(lightning2Sound);
		soundPool.stop(iceSound);
		soundPool.stop(iceStartSound);
		soundPool.stop(hammerStartSound);
	}
	
	/**
	 * Clearing currentMusic lets the next playMusic with the same name start it again. With no
	 * player, currentMusic is left as it was.
	 */
	public static void stopMusic() {
		if (musicPlayer != null) {
			musicPlayer.f();
			currentMusic = null;
		}
	}

	public static void playMenuMusic() {
		if (GameData.getLanguage() != 0) {
			playMusic("menu.ogg");
		}
	}

	public static void pauseMusic() {
		if (musicPlayer != null) {
			musicPlayer.c();
		}
	}

	public static void resumeMusic() {
		if (musicPlayer != null) {
			musicPlayer.d();
		}
	}
	
	
}
