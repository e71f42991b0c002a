/*
 * Plays the first competition stage through catches, a miss, a combo, the hammer prop and leaving
 * to the main menu, then checks the achievements screen. The scene's attempt count is the
 * per-throw streak the checks follow. `Stage` halts creatures so that each throw's outcome is
 * fixed beforehand.
 */
package com.evrebex.game.award;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evrebex.game.GameData;
import com.evrebex.game.GameDriver;
import com.evrebex.game.GameTestRunner;
import com.evrebex.game.d.ui.GameSession;
import com.evrebex.game.d.unit.Creature;
import com.evrebex.sf.sprite.AnimatedSprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * A competition stage from the launched game: throws that catch or miss, the combo and the
 * achievement it earns, a prop, leaving by the pause menu, and the trophy on the achievements
 * screen.
 */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompetitionStageTest {

	@Test
	public void catchesComboPropAndAchievement() {
		GameDriver game = new GameDriver();
		Stage stage = new Stage(game);
		// The scene is kept so its attempt count can be read across throws.
		BattleScene scene = stage.startFirstStage();
		GameSession session = GameSession.getInstance();

		// a throw with a creature in reach catches and scores it; a miss resets the combo
		assertTrue(stage.throwRope(true));
		stage.until(() -> scene.getAttemptCount() == 1);
		stage.throwRope(false);
		// After one catch the count is 1, and the miss sets it back to 0.
		stage.until(() -> scene.getAttemptCount() == 0);
		// three catches in a row make a combo and earn achievement 0
		assertTrue(stage.throwRope(true));
		assertTrue(stage.throwRope(true));
		// The combo counter object only appears after the second straight catch.
		stage.until(() -> Stage.get(session, "comboCounter") != null);
		stage.throwRope(true);
		stage.until(() -> scene.getAttemptCount() == 3);
		stage.until(() -> GameData.isAchievementUnlocked(0) == 1);

		// the hammer (LEFT): one fewer, and the creatures on the field get its effect
		byte hammers = GameData.getItemCount((byte) 0);
		// Halting with x below 0 freezes every walker where it is; the last one in slot order is
		// kept to check the hammer's effect.
		Creature walker = stage.halt(-1, 0);
		game.key("left");
		stage.until(() -> GameData.getItemCount((byte) 0) == hammers - 1);
		// Bit 1 of the creature's effect flags is the hammer effect waited for here.
		stage.until(() -> ((Byte) Stage.get(walker, "effectFlags") & 1) != 0);

		// the pause menu's third entry leaves for the main menu; the achievements screen shows trophy 0
		game.key("back");
		game.key("down");
		game.key("down");
		game.key("fire");
		stage.until(() -> game.sceneName().equals("MainMenu"));
		// Two taps on the same spot are sent to reach the achievements screen from the main menu.
		game.tap(247, 452);
		game.tap(247, 452);
		stage.until(() -> game.sceneName().equals("AchieveScreen"));
		assertNotNull(((AnimatedSprite[]) Stage.get(game.scene(), "trophies"))[0]);
	}
}
