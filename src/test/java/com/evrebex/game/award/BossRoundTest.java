/*
 * Plays the first competition stage into its boss round and on through the special round to the
 * result. `Stage` stops the swing, halts creatures and sets the clock by reflection. Each check
 * waits on game state polled by `until`, so the steps must run in this order.
 */
package com.evrebex.game.award;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evrebex.game.GameDriver;
import com.evrebex.game.GameTestRunner;
import com.evrebex.game.d.ui.GameSession;
import com.evrebex.game.d.unit.SlotManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The boss round of a competition stage: the boss cow comes at 12 s left, catching it makes the
 * time-out start the special round, and three catches of the special creature end the stage.
 */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BossRoundTest {

	@Test
	public void bossCowThenSpecialRound() {
		GameDriver game = new GameDriver();
		Stage stage = new Stage(game);
		stage.startFirstStage();
		GameSession session = GameSession.getInstance();
		SlotManager slots = SlotManager.getInstance();

		// the milestones come in turn: 56 s, then 15 s (panda), then the boss cow at 12 s
		stage.clock(57);
		// With the clock set to 57, the first milestone is reached once `milestoneStage` becomes
		// 1, and only then is the clock moved on to 16.
		stage.until(() -> (Byte) Stage.get(session, "milestoneStage") == 1);
		stage.clock(16);
		stage.until(() -> Stage.slots()[6] != null);
		// Type 5 is the creature expected in slot 6 at this point.
		assertEquals(5, Stage.slots()[6].getType());
		assertTrue(stage.throwAtSlot6());
		assertTrue(slots.isHardMode());

		// the time-out after a boss catch starts the special round (40 s more, boss heads shown),
		// also when the clock runs out while the rope is hauling a catch
		stage.hook();
		// One second left while the catch is still hauling, so the time-out comes during the haul.
		stage.clock(1);
		// Energy above 30 right after the time-out can only come from the 40 s the special round
		// adds.
		stage.until(() -> slots.isStateActive() && (Integer) Stage.get(session, "energy") > 30);
		assertNotNull(Stage.get(session, "bossHead"));
		// Each of the three throws is allowed to miss; only the stage value reaching 3 afterwards
		// is checked.
		for (int lane = 0; lane < 3; lane++) {
			stage.throwAtSlot6();
		}
		// past the last lane: the round is won before its clock runs out, and the result follows
		stage.until(() -> (Byte) Stage.get(slots, "stage") == 3);
		assertTrue((Integer) Stage.get(session, "energy") > 0);
		stage.until(() -> stage.state() == 102);
	}
}
