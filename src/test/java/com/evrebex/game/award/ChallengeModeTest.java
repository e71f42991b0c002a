/*
 * Enters challenge mode from the main menu, lets the last rope miss, and buys ropes on the
 * continue panel. The steps go through the scene's states in order: 4, 5, playing, 12, 9, then 6.
 * Each `until` waits for the one before it.
 */
package com.evrebex.game.award;

import static org.junit.Assert.assertEquals;

import com.evrebex.game.GameData;
import com.evrebex.game.GameDriver;
import com.evrebex.game.GameTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * Challenge mode from the main menu: the pre-game shop, the intro banners, a miss costing the last
 * rope, and the continue that buys ropes with coins and plays on.
 */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChallengeModeTest {

	@Test
	public void missOnLastRopeThenContinue() {
		GameDriver game = new GameDriver();
		Stage stage = new Stage(game);
		stage.until(() -> game.sceneName().equals("MainMenu"));
		// Without this the challenge entry stays locked, and the menu key sequence below never
		// reaches the shop.
		GameData.challengeLocked = 0; // challenge mode open, as after a passed stage
		game.key("down");
		game.key("fire");
		stage.until(() -> game.sceneName().equals("ShopScreen"));
		game.key("fire");
		// The tap at (320, 260) is only sent once state 4 is showing; it moves the banner on to
		// state 5.
		stage.until(() -> game.scene() instanceof BattleScene && stage.state() == 4);
		game.tap(320, 260);
		stage.until(() -> stage.state() == 5);
		game.key("fire");
		stage.playing();

		// a miss with the last rope ends the run on the continue panel
		GameData.ropes = 1;
		// The throw misses on purpose, so exactly one rope is used and none are left.
		stage.throwRope(false);
		stage.until(() -> GameData.ropes == 0);
		stage.until(() -> stage.state() == 12);
		// continue opens the rope shop; FIRE buys the first pack with coins; key 8 plays on
		game.key("fire");
		stage.until(() -> stage.state() == 9);
		int coins = GameData.getCoins();
		game.key("fire");
		// The first pack sets the rope count to `ropeCounts[0]`, starting from 0 ropes.
		stage.until(() -> GameData.ropes == GameData.ropeCounts[0]);
		// The pack is charged at the price of item 11.
		assertEquals(coins - GameData.getItemPrice((byte) 11), GameData.getCoins());
		game.key("8");
		stage.until(() -> stage.state() == 6);
	}
}
