/*
 * Exercises the layers under the game while it runs on Robolectric. Covered are the offline
 * backend and its rank list, loading a .xed image, playing animation scripts tick by tick, the
 * recharge overlay, a factory scene switch, backend choice from a platform string, and text
 * wrapping. The main test keeps one game running throughout and pauses the game loop only while it
 * steps sprites by hand. The second test calls the private readImage through reflection on a
 * separate thread, so that a read that never ends fails within a bounded time.
 */
package com.evrebex.sf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evrebex.game.GameDriver;
import com.evrebex.game.GameTestRunner;
import com.evrebex.game.loading.LoadingScreen;
import com.evrebex.sf.control.GameControl;
import com.evrebex.sf.font.FontSet;
import com.evrebex.sf.font.RankEntry;
import com.evrebex.sf.midlet.GameMidlet;
import com.evrebex.sf.net.BackendDispatcher;
import com.evrebex.sf.net.GymRankService;
import com.evrebex.sf.recharge.RechargePage;
import com.evrebex.sf.resource.ResourceLoader;
import com.evrebex.sf.sprite.AnimatedSprite;
import com.evrebex.sf.sprite.AnimationData;
import com.evrebex.sf.sprite.AnimationLoader;
import com.evrebex.sf.text.StringSplitter;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.microedition.gfx.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The framework under the running game: images and animation scripts from the class path, a scene
 * switch and an overlay, the backend chosen by `platform`, an offline recharge of an amount from
 * `price`, and text wrapped to a width.
 */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameworkTest {

	@Test
	public void framework() throws Exception {
		// The price meta-data must be in place before GameDriver starts the game, since the
		// recharge page takes its amounts from it; 5/30/10 gives three amounts.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.evrebex.game.crazycowboy").applicationInfo.metaData.putString("price", "5/30/10");
		GameDriver game = new GameDriver();
		waitFor(game, "MainMenu");

		// no platform: the offline service
		assertEquals(-1, BackendDispatcher.getBackendType());
		assertEquals(999, BackendDispatcher.getMode());
		// its rank list: the player's own entry (11th) first, then ranks 1 to 10
		Vector ranks = BackendDispatcher.getRankList(10, 1);
		// The Vector holds 11 entries: the player's own at index 0, then ranks 1 to 10 at indices
		// 1 to 10.
		assertEquals(11, ((RankEntry) ranks.get(0)).getRank());
		assertEquals(1, ((RankEntry) ranks.get(1)).getRank());
		assertEquals(10, ((RankEntry) ranks.get(10)).getRank());

		// a .xed image: its header skipped, the PNG after it decodes (a sheet of two 96x72 frames)
		Image sheet = ResourceLoader.loadImage("/Game/image/Anim/niu01_run.png", true);
		// A width of 192 is two 96 px frames side by side; the height of 72 is one frame.
		assertEquals(192, sheet.getWidth());
		assertEquals(72, sheet.getHeight());

		// a shipped script, played by hand while the game loop stands still
		GameMidlet.scene.setPaused(true);
		game.waitMs(200);
		AnimationLoader.load("/Game/script/game.anim", true);
		AnimationData data = AnimationLoader.getAnimationData("niu01_run");
		assertEquals("/Game/image/Anim/niu01_run.png", data.getName());
		assertEquals(96, data.getWidth());
		assertEquals(72, data.getHeight());
		// m_l: anchor 48,36, frames 0,1, one tick each, 8 px left a frame
		AnimatedSprite cow = AnimatedSprite.load("niu01_run");
		cow.play("m_l");
		cow.setPosition(100, 200);
		// The screen position is the position minus the anchor: 100 - 48 = 52 and 200 - 36 = 164.
		assertEquals(52, cow.getScreenX());
		assertEquals(164, cow.getScreenY());
		// The first update shows frame 0 without moving. The second shows frame 1 and moves 8 px
		// left (100 to 92). Two more bring frame 0 back at 84.
		cow.update();
		assertEquals(0, cow.getFrameIndex());
		cow.update();
		assertEquals(1, cow.getFrameIndex());
		assertEquals(92, cow.getX());
		cow.update();
		cow.update();
		assertEquals(0, cow.getFrameIndex());
		assertEquals(84, cow.getX());
		cow.stop();
		// Arrow_Boss: three ticks a frame, moves 3 down, then 3 up
		AnimatedSprite arrow = AnimatedSprite.load("Arrow_Boss");
		arrow.play("Arrow_Boss");
		arrow.setPosition(0, 100);
		int[] ys = new int[8];
		for (int i = 0; i < ys.length; i++) {
			arrow.update();
			ys[i] = arrow.getY();
		}
		// Eight updates record y: three at 100, four at 103, then back to 100.
		assertEquals("[100, 100, 100, 103, 103, 103, 103, 100]", Arrays.toString(ys));
		arrow.stop();
		// EF_Hammer_01: frames 0,1,2,2,2, two ticks each; the -1 of the fifth ends the play
		AnimatedSprite hammer = AnimatedSprite.load("EF_Hammer_01");
		hammer.play("EF_Hammer_01");
		for (int i = 0; i < 11; i++) {
			hammer.update();
		}
		// Eleven updates at two ticks a frame reach index 3. The twelfth reaches index 4, whose -1
		// stops the play while the frame index stays at 4.
		assertEquals(3, hammer.getFrameIndex());
		assertTrue(hammer.isPlaying());
		hammer.update();
		assertEquals(4, hammer.getFrameIndex());
		assertFalse(hammer.isPlaying());
		// Loading the menu script before the loop resumes gives the main menu back the animation
		// data it draws with.
		AnimationLoader.load("/Menu/script/menu.anim", true);

		// the recharge overlay: amounts from price, highest first; offline, 30 yuan buys 300 coins
		int balance = RechargePage.getBalance();
		GameControl.setOverlay(RechargePage.getCurrentPage());
		GameMidlet.scene.setPaused(false);
		assertEquals("MainMenu + RechargePage", game.sceneName());
		// The first fire picks the highlighted amount, which is 30 since amounts are listed
		// highest first; left selects confirm and the second fire buys.
		game.key("fire");
		game.key("left");
		game.key("fire");
		// The purchase completes after the key calls return, so the balance is polled for up to 5
		// s.
		for (int i = 0; i < 50 && RechargePage.getBalance() == balance; i++) {
			game.waitMs(100);
		}
		assertEquals(balance + 300, RechargePage.getBalance());
		// Back is pressed up to ten times, half a second apart, until no overlay remains.
		for (int i = 0; i < 10 && game.overlay() != null; i++) {
			game.key("back");
			game.waitMs(500);
		}
		assertEquals("MainMenu", game.sceneName());

		// a scene switch through the factory
		GameControl.setLoadingScreen(new LoadingScreen());
		// The loading screen is set before the scene number; the wait shows that number 3 is the
		// ranking screen.
		GameControl.setNextScene(3);
		waitFor(game, "RankingScreen");

		// the backend from platform: a number picks its service, anything else is offline
		GymRankService.getInstance().setResourceUrl("http://127.0.0.1/res/");
		// Spaces around the number are trimmed, so " 6 " gives 6, and backend 6 then reports the
		// resource URL set on GymRankService.
		BackendDispatcher.setBackendType(" 6 ");
		assertEquals(6, BackendDispatcher.getBackendType());
		assertEquals("http://127.0.0.1/res/", BackendDispatcher.getResourceUrl());
		// A string that is not a number falls back to -1, and the resource URL comes back empty.
		BackendDispatcher.setBackendType("gym");
		assertEquals(-1, BackendDispatcher.getBackendType());
		assertEquals("", BackendDispatcher.getResourceUrl());

		// text wrapped to 120 px: no line wider, each as long as fits, no character lost, '\n' kept
		String text = "Rope the wild cattle before the time runs out!\nThen the boss.";
		String[] lines = StringSplitter.splitByMeasure(text, FontSet.DEFAULT_FONT, 120);
		assertTrue(lines.length > 3);
		StringBuilder joined = new StringBuilder();
		for (int i = 0; i < lines.length; i++) {
			assertTrue(lines[i], FontSet.DEFAULT_FONT.stringWidth(lines[i]) <= 120 && !lines[i].contains("\n"));
			joined.append(lines[i]);
			// If the next input character is '\n', that break came from the text, so the newline
			// is put back. Otherwise the break came from the width, and adding the next line's
			// first character must exceed 120, which shows each line was as long as fits.
			if (joined.length() < text.length() && text.charAt(joined.length()) == '\n') {
				joined.append('\n');
			} else if (i + 1 < lines.length) {
				assertTrue(lines[i], FontSet.DEFAULT_FONT.stringWidth(lines[i] + lines[i + 1].charAt(0)) > 120);
			}
		}
		// Equality with the input shows that no character was lost or added, spaces included.
		assertEquals(text, joined.toString());
	}

	@Test
	public void imageShorterThanItsHeader() throws Exception {
		// the header declares 288 bytes, the stream ends after its 32: the load gives up, no hang
		byte[] header = new byte[32];
		// The other header bytes stay zero. The read runs on a daemon thread so that, if it
		// blocks, the JVM can still exit with the thread stuck.
		header[8] = 0x20;
		header[9] = 0x01;
		Method read = ResourceLoader.class.getDeclaredMethod("readImage", InputStream.class);
		read.setAccessible(true);
		FutureTask<Object> task = new FutureTask<Object>(() -> read.invoke(null, new ByteArrayInputStream(header)));
		Thread thread = new Thread(task);
		thread.setDaemon(true);
		thread.start();
		// get fails with a TimeoutException if readImage still runs after 5 s, and with an
		// ExecutionException if it threw; the test passes only when it returns.
		task.get(5, TimeUnit.SECONDS);
	}

	/**
	 * Polls up to 100 times at 100 ms (10 s), then asserts equality, so a failure names the scene
	 * actually shown.
	 */
	private static void waitFor(GameDriver game, String scene) {
		for (int i = 0; i < 100 && !game.sceneName().equals(scene); i++) {
			game.waitMs(100);
		}
		assertEquals(scene, game.sceneName());
	}
}
