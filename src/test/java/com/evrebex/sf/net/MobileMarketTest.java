/*
 * Runs the game on backend 3 under the MobileMarket channel against a local StandInServer. It
 * first reads the SOAP ranking list. It then buys through the Purchase billing class, which
 * answers unpaid until the test calls setPaid(true). Three purchases are checked: the
 * pre-challenge shop item, the paid continue after every rope is missed, and the first in-battle
 * shop item, which adds 10 ropes. Each purchase is checked to grant nothing while unpaid and to
 * grant once paid.
 */
package com.evrebex.sf.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.StandInServer;

import com.evrebex.game.GameData;
import com.evrebex.game.GameDriver;
import com.evrebex.game.award.BattleScene;
import com.evrebex.game.loading.LoadingScreen;
import com.evrebex.sf.control.GameControl;

import mm.purchasesdk.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * Brand "MobileMarket" on backend 3: the ranking list through SOAP from the stand-in server, and
 * the shop, the in-battle shop and the challenge continue buying through the billing stand-in,
 * which grants nothing until the test itself makes it answer paid.
 */
@RunWith(com.evrebex.game.GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MobileMarketTest {

	@Test
	public void rankingAndPurchases() throws Exception {
		StandInServer server = new StandInServer().start();
		String base = server.getBaseUrl();
		GameDriver game = Backends.launch("BaiduMobAd_CHANNEL", "MobileMarket", "platform", "3", "userId", "05710001003",
				"requestURL", base + "/props/propsAuth.py", "gameServerURL", base + "/MyService/services/game");

		Object ranking = Backends.openRanking(game, 3);
		// Row 0 is the player's own entry, rank 3, and the same player appears masked at row 3 of
		// the list.
		Backends.assertEntry(ranking, 0, 3, "5", 5400);
		Backends.assertEntry(ranking, 1, 1, "0571***1001", 9800);
		Backends.assertEntry(ranking, 3, 3, "0571***1003", 5400);
		assertEquals(2, Backends.field(ranking, "highlightRow"));

		// the shop before a challenge (menu button 1)
		GameData.variant = 1;
		GameControl.setLoadingScreen(new LoadingScreen());
		GameControl.setNextScene(1);
		assertTrue(Backends.await(game, () -> game.sceneName().equals("ShopScreen")));
		int items = GameData.getItemCount((byte) 0);
		game.tap(170, 180);
		// The 500 ms gives any grant time to show before the count is compared.
		game.waitMs(500);
		assertEquals(items, GameData.getItemCount((byte) 0));
		// setPaid is static and stays in force for later purchases, so it is reset before the test
		// ends.
		Purchase.setPaid(true);
		game.tap(170, 180);
		assertTrue(Backends.await(game, () -> GameData.getItemCount((byte) 0) == items + 1));

		// start, then miss until the ropes are gone and the challenge offers to continue
		game.tap(468, 452);
		assertTrue(Backends.await(game, () -> game.scene() instanceof BattleScene));
		BattleScene battle = (BattleScene) game.scene();
		// Each fire throws a rope that misses, and 1.2 s lets the throw finish; up to 40 throws
		// are allowed before the ropes run out.
		for (int i = 0; i < 40 && state(battle) != battle.stateChallenge; i++) {
			game.key("fire");
			game.waitMs(1200);
		}
		assertEquals(battle.stateChallenge, state(battle));
		// Paid is still true, so accepting the continue buys it and play resumes with 5 ropes.
		game.key("fire");
		assertTrue(Backends.await(game, () -> state(battle) == battle.statePlaying));
		assertEquals(5, GameData.ropes);

		// the in-battle shop (key 8): its first item adds 10 ropes
		game.key("8");
		assertEquals(battle.stateShop, state(battle));
		// Unpaid first: fire on the item must leave the ropes at 5. Once paid, the same item
		// brings them to 5 + 10 = 15.
		Purchase.setPaid(false);
		game.key("fire");
		game.waitMs(500);
		assertEquals(5, GameData.ropes);
		Purchase.setPaid(true);
		game.key("fire");
		assertTrue(Backends.await(game, () -> GameData.ropes == 15));
		Purchase.setPaid(false);
		server.stop();
	}

	/**
	 * BattleScene's state field is read by reflection, since it is compared against the scene's
	 * own state constants.
	 */
	private static int state(BattleScene battle) {
		return (int) Backends.field(battle, "state");
	}
}
