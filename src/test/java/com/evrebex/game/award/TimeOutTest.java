/*
 * Lets the clock run out on the first competition stage with a passing score, then follows "next"
 * into the second stage. The check that the save happened clears the record in memory and reloads
 * it with `loadGame`, so only the saved values can pass.
 */
package com.evrebex.game.award;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.evrebex.game.GameData;
import com.evrebex.game.GameDriver;
import com.evrebex.game.GameTestRunner;
import com.evrebex.game.d.ui.GameSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The clock running out ends a competition stage on the result screen with the record kept and
 * the next stage open; the result screen's "next" saves it and starts that stage.
 */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimeOutTest {

	@Test
	public void timeOutShowsResultAndSavesRecord() {
		GameDriver game = new GameDriver();
		Stage stage = new Stage(game);
		stage.startFirstStage();
		GameSession session = GameSession.getInstance();
		// Adding exactly the pass mark for stage 0 makes the stage count as passed.
		session.addScore(GameData.getPassScoreMark((byte) 0));
		// Two seconds left makes the time-out come within a few ticks.
		stage.clock(2);

		stage.until(() -> stage.state() == 102);
		assertNotNull(Stage.get(session, "resultPanel"));
		int score = session.getScore();
		// The record for stage 0 equals the final score, and `currentLevel` 1 is the next stage
		// opened.
		assertEquals(score, GameData.levelScores[0]);
		assertEquals(1, GameData.currentLevel);

		// next (the first of next, replay, menu) saves the game and starts the second stage
		Object ended = game.scene();
		game.key("fire");
		stage.until(() -> game.scene() != ended && game.scene() instanceof BattleScene);
		// Zeroing both before the reload proves that the values come from the save.
		GameData.levelScores[0] = 0;
		GameData.currentLevel = 0;
		GameData.loadGame();
		assertEquals(score, GameData.levelScores[0]);
		assertEquals(1, GameData.currentLevel);
	}
}
