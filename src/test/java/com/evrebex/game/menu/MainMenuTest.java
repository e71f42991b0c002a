/*
 * Goes from start-up to the main menu, catches the loading picture during one scene switch, then
 * opens every main-menu entry by key or tap and returns. Each `waitFor` must succeed before the
 * next input is sent, because inputs go to whatever scene is current.
 */
package com.evrebex.game.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.evrebex.game.GameData;
import com.evrebex.game.GameDriver;
import com.evrebex.game.GameTestRunner;
import com.evrebex.game.loading.LoadingScreen;
import com.evrebex.sf.control.GameControl;
import com.evrebex.sf.midlet.GameMidlet;
import com.evrebex.sf.sprite.GameCanvas;

import java.lang.reflect.Field;

import javax.microedition.gfx.DisplayManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** Start to the main menu, and each main-menu entry by keys and by taps, back to the menu. */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMenuTest {

	@Test
	public void eachEntryOpensItsScreen() throws Exception {
		GameDriver game = new GameDriver();
		assertTrue(game.waitFor("MainMenu"));
		// every switch shows the loading picture: caught while the loop, loading the next menu, waits
		// for the screen (asked again if the loop went by)
		Object screenLock = GameDriver.staticField(DisplayManager.class, "screenLock");
		Field flag = GameCanvas.class.getDeclaredField("loading");
		flag.setAccessible(true);
		Bitmap loading = null;
		// Up to 20 switches are tried, since the game loop can pass the loading frame before it is
		// caught.
		for (int attempt = 0; attempt < 20 && loading == null; attempt++) {
			GameControl.setLoadingScreen(new LoadingScreen());
			GameControl.setNextScene(2);
			synchronized (screenLock) {
				// Inside the lock, the `loading` flag is polled for up to 300 ms.
				for (int i = 0; i < 30 && !flag.getBoolean(GameMidlet.scene); i++) {
					Thread.sleep(10);
				}
				loading = flag.getBoolean(GameMidlet.scene) ? game.frame() : null;
			}
			game.waitMs(100);
		}
		// the loading picture covers the black the loading frame starts from
		assertNotNull(loading);
		// The pixel at (320, 263) must not be black, which shows the loading picture was drawn.
		assertNotEquals(Color.BLACK, loading.getPixel(320, 263));
		assertTrue(game.waitFor("MainMenu"));
		// competition (selected at start) by the fire key, back by the back key
		game.key("fire");
		assertTrue(game.waitFor("StageSelect"));
		game.key("back");
		assertTrue(game.waitFor("MainMenu"));
		// challenge stays locked until a stage is won (challengeLocked 1 on a new game)
		game.tap(136, 273);
		game.waitMs(1000);
		assertEquals("MainMenu", game.sceneName());
		// lucky draw, activity page, settings by taps; a won stage (challengeLocked 0) opens challenge
		GameData.challengeLocked = 0;
		game.tap(136, 334);
		assertTrue(game.waitFor("LuckyDrawScreen"));
		game.key("back");
		assertTrue(game.waitFor("MainMenu"));
		game.tap(136, 273);
		assertTrue(game.waitFor("ShopScreen"));
		// Opening the shop from challenge sets `variant` to 1.
		assertEquals(1, GameData.variant);
		game.key("back");
		assertTrue(game.waitFor("MainMenu"));
		game.tap(136, 395);
		assertTrue(game.waitFor("BackgroundScene"));
		game.key("fire");
		assertTrue(game.waitFor("MainMenu"));
		game.tap(173, 452);
		assertTrue(game.waitFor("SettingScreen"));
		game.key("back");
		assertTrue(game.waitFor("MainMenu"));
		// achievements: right steps from settings (5) to 6 along the bottom row
		game.key("right");
		game.key("fire");
		assertTrue(game.waitFor("AchieveScreen"));
		game.key("back");
		assertTrue(game.waitFor("MainMenu"));
	}
}
