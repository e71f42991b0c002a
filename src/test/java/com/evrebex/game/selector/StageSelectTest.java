/*
 * Sets GameData.reachedLevel while the main menu shows, then enters stage select and checks how
 * many stages open. It also checks that neither taps nor keys land on a locked stage, and that a
 * tap on an open stage starts a battle. With reachedLevel 3 four stages (0 to 3) open; with 12 all
 * twelve do.
 */
package com.evrebex.game.selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrebex.game.GameData;
import com.evrebex.game.GameDriver;
import com.evrebex.game.GameTestRunner;
import com.evrebex.game.d.ui.GameSession;
import com.evrebex.sf.sprite.AnimatedSprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** Stage select: the open stages follow the level reached; keys and taps reach only those, and a tap starts one. */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StageSelectTest {

	@Test
	public void openStagesFollowDifficulty() {
		GameDriver game = new GameDriver();
		assertTrue(game.waitFor("MainMenu"));
		// This must be set before fire opens stage select, because the new screen counts its open
		// stages from it.
		GameData.reachedLevel = 3;
		game.key("fire");
		assertTrue(game.waitFor("StageSelect"));
		StageSelect select = (StageSelect) game.scene();
		assertEquals(4, select.unlockedCount);
		// a locked stage (4) does not take a tap; keys walk 0 -> 1 -> 2 -> 3 and stop before locked 8
		game.tap(200, 236);
		assertEquals(0, select.selectedStage);
		game.key("down");
		game.key("down");
		game.key("right");
		game.key("right");
		// Two downs and two rights end on 3, not on a later stage, because the walk stops at the
		// last open one.
		assertEquals(3, select.selectedStage);
		assertEquals("StageSelect", game.sceneName());
		game.key("back");
		assertTrue(game.waitFor("MainMenu"));

		// the last reachedLevel (12) opens all twelve; a tap on the last starts it
		GameData.reachedLevel = 12;
		game.key("fire");
		assertTrue(game.waitFor("StageSelect"));
		assertEquals(12, ((StageSelect) game.scene()).unlockedCount);
		game.tap(552, 103);
		assertTrue(game.waitFor("BattleScene"));
		// currentLevel counts from 0, so the last of twelve stages is 11.
		assertEquals(11, GameData.currentLevel);
		// its banner shows the stage number with both digits
		AnimatedSprite[] digits = ReflectionHelpers.getField(
				ReflectionHelpers.getField(GameSession.getInstance(), "banner"), "sprites");
		// The banner's digit sprites sit at slots 1 and 2 of its array; both show frame 1, so the
		// second digit is drawn as well as the first.
		assertEquals(1, digits[1].getFrameIndex());
		assertEquals(1, digits[2].getFrameIndex());
	}
}
