/*
 * Opens and closes the competition stage's overlays by touch buttons and number keys, and checks
 * that each returns play to state 6. The states seen here are shop 9, help 7 and pause 8. The
 * restart is detected because a new `BattleScene` instance takes the old one's place.
 */
package com.evrebex.game.award;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.evrebex.game.GameData;
import com.evrebex.game.GameDriver;
import com.evrebex.game.GameTestRunner;
import com.evrebex.game.d.ui.GameSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The overlays of a competition stage, by taps and keys: the in-game shop buying with coins, the
 * help panel, and the pause menu's resume and restart.
 */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InGameMenusTest {

	@Test
	public void shopHelpAndPauseMenu() {
		GameDriver game = new GameDriver();
		Stage stage = new Stage(game);
		BattleScene scene = stage.startFirstStage();

		// the left touch button opens the shop; one tap on the second item buys exactly one
		game.tap(90, 506);
		stage.until(() -> stage.state() == 9);
		int coins = GameData.getCoins();
		byte ice = GameData.getItemCount((byte) 1);
		// The purchase is checked straight after the tap with no wait, so the tap handler must buy
		// synchronously.
		game.tap(320, 182);
		assertEquals(ice + 1, GameData.getItemCount((byte) 1));
		assertEquals(coins - GameData.getItemPrice((byte) 1), GameData.getCoins());
		game.key("8");
		stage.until(() -> stage.state() == 6);

		// key 9 shows the help panel and stops the clock; 9 again resumes play
		game.key("9");
		stage.until(() -> stage.state() == 7);
		// Energy holds the seconds left; the help panel must keep it unchanged over 2.5 s of
		// running frames.
		int seconds = (Integer) Stage.get(GameSession.getInstance(), "energy");
		game.waitMs(2500);
		assertEquals(seconds, Stage.get(GameSession.getInstance(), "energy"));
		game.key("9");
		stage.until(() -> stage.state() == 6);

		// the right touch button opens the pause menu: its first entry resumes, its second restarts
		game.tap(575, 506);
		stage.until(() -> stage.state() == 8);
		game.tap(320, 200);
		stage.until(() -> stage.state() == 6);
		game.tap(575, 506);
		stage.until(() -> stage.state() == 8);
		game.tap(320, 260);
		// A restart builds a new scene, so identity with the old one tells it apart from a resume.
		stage.until(() -> game.scene() instanceof BattleScene && game.scene() != scene);
		assertNotSame(scene, stage.playing());
	}
}
