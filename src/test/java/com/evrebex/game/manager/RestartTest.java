/*
 * Changes progress in memory, saves it by leaving the settings screen, exits, and starts a second
 * `GameDriver` after resetting everything to defaults. The new launch must bring every value back
 * from the save, so the resets before it prove that nothing survives only in memory.
 */
package com.evrebex.game.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrebex.game.GameData;
import com.evrebex.game.GameDriver;
import com.evrebex.game.GameTestRunner;
import com.evrebex.sf.recharge.RechargePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** Exit from the main menu finishes the activity; the next launch loads coins, items, level scores and locks. */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RestartTest {

	@Test
	public void exitAndLaunchAgainKeepsProgress() {
		GameDriver game = new GameDriver();
		assertTrue(game.waitFor("MainMenu"));
		// progress as stages and shops leave it; leaving the settings saves it
		RechargePage.setBalance(777);
		GameData.setItemCount((byte) 3, (byte) 2);
		GameData.levelScores[2] = 1234;
		GameData.reachedLevel = 3;
		GameData.challengeLocked = 0;
		GameData.luckyDrawLocked = 1;
		// Opening and then leaving the settings screen is the step that writes the save.
		game.tap(173, 452);
		assertTrue(game.waitFor("SettingScreen"));
		game.key("back");
		assertTrue(game.waitFor("MainMenu"));
		// the exit button (left round button) ends the game
		game.tap(91, 452);
		assertTrue(game.activity.isFinishing());
		// The first activity is driven to destroyed before the second launch begins.
		game.controller.pause().stop().destroy();

		// a new process starts from defaults
		RechargePage.setBalance(0);
		GameData.setItemCount((byte) 3, (byte) 0);
		GameData.levelScores[2] = 0;
		GameData.reachedLevel = 0;
		GameData.challengeLocked = 1;
		GameData.luckyDrawLocked = 0;
		game = new GameDriver();
		assertTrue(game.waitFor("MainMenu"));
		assertEquals(777, GameData.getCoins());
		assertEquals(2, GameData.getItemCount((byte) 3));
		assertEquals(1234, GameData.levelScores[2]);
		assertEquals(3, GameData.reachedLevel);
		assertEquals(0, GameData.challengeLocked);
		assertEquals(1, GameData.luckyDrawLocked);
	}
}
