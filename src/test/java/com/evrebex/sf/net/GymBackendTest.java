/*
 * Starts a local StandInServer and points backend 6's order, rank and user URLs at its
 * /GYMITV/iptv paths. It then checks the ranking table the screen builds from the server's answer,
 * and that an order the server leaves unpaid changes neither coins nor items. Once the server is
 * stopped, the same order must fail with the popup again and the ranking must load no list.
 */
package com.evrebex.sf.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.StandInServer;

import com.evrebex.game.GameData;
import com.evrebex.game.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * Backend 6 against the stand-in server: the ranking list, and a shop order short of coins that
 * the server answers unpaid.
 */
@RunWith(com.evrebex.game.GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GymBackendTest {

	@Test
	public void rankingAndUnpaidOrder() throws Exception {
		StandInServer server = new StandInServer().start();
		String base = server.getBaseUrl() + "/GYMITV/iptv";
		GameDriver game = Backends.launch("platform", "6", "userId", "05710001002",
				"URL_BSCS_PROPS_ORDER", base + "/order/order.py", "URL_BSCS_RANK_QUERY", base + "/rank/query.py",
				"URL_BSCS_USER_QUERY", base + "/account/query.py");

		Object ranking = Backends.openRanking(game, 3);
		// Row 0 is the player's own entry, rank 2; the list from rank 1 follows, with other
		// players' ids masked.
		Backends.assertEntry(ranking, 0, 2, "100000", 7600);
		Backends.assertEntry(ranking, 1, 1, "0571***1001", 9800);
		Backends.assertEntry(ranking, 5, 5, "0571***1005", 1000);
		assertEquals(1, Backends.field(ranking, "highlightRow"));

		// an item dearer than the coins: recharge page, confirm (left selects it), the order
		int items = GameData.getItemCount((byte) 0);
		Backends.tapItemShortOfCoins(game);
		// Fire picks the recharge page's first amount, left selects confirm, and fire sends the
		// order.
		game.key("fire");
		game.key("left");
		game.key("fire");
		// the failure popup (its panel colour) tells the player
		assertTrue(Backends.await(game, () -> (game.frame().getPixel(200, 300) & 0xffffff) == 0x165773));
		assertEquals(10, GameData.getCoins());
		assertEquals(items, GameData.getItemCount((byte) 0));

		// with the server gone: the order fails with the popup, the ranking with no list
		server.stop();
		// Waiting for that colour to leave makes the next wait see a new popup, not the old one
		// still on screen.
		assertTrue(Backends.await(game, () -> (game.frame().getPixel(200, 300) & 0xffffff) != 0x165773));
		game.key("fire");
		game.key("left");
		game.key("fire");
		assertTrue(Backends.await(game, () -> (game.frame().getPixel(200, 300) & 0xffffff) == 0x165773));
		// loadState 1 is the state in which no list arrived.
		Backends.openRanking(game, 1);
	}
}
