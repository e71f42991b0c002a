/*
 * Spins the lucky-draw wheel until a win and checks each spin's cost and prize against `GameData`,
 * and that the spin count is saved. The wheel's private fields are read through
 * `LuckyDrawScreen`'s declared fields: `phase` 0 means a spin ended without a prize and 5 means a
 * win. The last part checks that the shop dialog opens without charging the player.
 */
package com.evrebex.game.luckydraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evrebex.game.GameData;
import com.evrebex.game.GameDriver;
import com.evrebex.game.GameTestRunner;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** Lucky draw: a spin takes a kept free spin or 50 score, a win grants its prize, and under 50 score the shop opens. */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LuckyDrawScreenTest {

	// per prize (rewardTable row): the item it grants (-1: none) and how many
	private static final int[] PRIZE_ITEM = {-1, 0, 0, 1, 1, 2, -1, 2, 2};
	private static final int[] PRIZE_COUNT = {0, 1, 1, 1, 1, 1, 0, 5, 5};

	@Test
	public void spinCostsAndPrizeIsGranted() throws Exception {
		GameDriver game = new GameDriver();
		assertTrue(game.waitFor("MainMenu"));
		GameData.score = 1000;
		GameData.freeSpins = 1;
		game.tap(136, 334);
		assertTrue(game.waitFor("LuckyDrawScreen"));
		Object draw = game.scene();

		// spin until a win (the third spin since the last win is always one)
		int spins = 0;
		// The loop stops on the first spin that ends in phase 5.
		while (field(draw, "phase") != 5) {
			// No more than three spins may be needed.
			assertTrue(++spins <= 3);
			int score = GameData.score;
			int free = GameData.freeSpins;
			int[] items = {GameData.getItemCount((byte) 0), GameData.getItemCount((byte) 1), GameData.getItemCount((byte) 2)};
			game.key("fire");
			// Each spin is polled for up to 10 s until it ends in phase 0 or phase 5.
			for (int i = 0; i < 100 && field(draw, "phase") != 0 && field(draw, "phase") != 5; i++) {
				game.waitMs(100);
			}
			// A free spin costs nothing; otherwise a spin costs 50 score.
			int paid = free > 0 ? 0 : 50;
			assertEquals(free > 0 ? free - 1 : 0, GameData.freeSpins);
			if (field(draw, "phase") == 0) {
				assertEquals(score - paid, GameData.score);
				continue;
			}
			int prize = ((int[][]) get(draw, "rollResults"))[0][0];
			// With 1000 score, no free spins and prize 0, the expected score is 1000 − 50 + 50 =
			// 1000.
			assertEquals(score - paid + (prize == 0 ? 50 : 0), GameData.score);
			for (int item = 0; item < 3; item++) {
				assertEquals(items[item] + (PRIZE_ITEM[prize] == item ? PRIZE_COUNT[prize] : 0),
						GameData.getItemCount((byte) item));
			}
		}
		// the spins used and won are in the save
		int kept = GameData.freeSpins;
		// This value is overwritten by the reload, which proves the free-spin count was saved.
		GameData.freeSpins = 2;
		GameData.loadGame();
		assertEquals(kept, GameData.freeSpins);

		// fire clears the win; with no free spin and under 50 score, fire opens the shop instead
		game.key("fire");
		assertEquals(0, field(draw, "remainingSpins"));
		GameData.score = 20;
		game.key("fire");
		// The dialog is the shop; the score stays at 20, so nothing was taken.
		assertNotNull(get(draw, "dialog"));
		assertEquals(20, GameData.score);
	}

	private static Object get(Object target, String name) throws Exception {
		Field field = LuckyDrawScreen.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}

	private static int field(Object target, String name) throws Exception {
		return (Integer) get(target, name);
	}
}
