/*
 * Runs backend 0 against a local StandInServer: the favourites request, the ranking list, and a
 * recharge paid through the PaymentLib dialog. The dialog replaces the game screen on
 * DisplayManager and hands its result to PaymentLib's static callback, which the test swaps for
 * one that records results. Cancelling must restore GameMidlet.scene and report 2. Confirming must
 * send the request and show the server's -13 as the failure, with coins unchanged. With the server
 * stopped, clearing OnlineRankService's code and time stamp must leave the stamp null.
 */
package com.evrebex.sf.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import backend.StandInServer;

import com.brivetor.pay.ui.PayCallback;
import com.brivetor.pay.ui.PayScreen;
import com.brivetor.pay.ui.PaymentLib;
import com.evrebex.game.GameData;
import com.evrebex.game.GameDriver;
import com.evrebex.sf.favorite.FavoriteMenu;
import com.evrebex.sf.midlet.GameMidlet;
import com.evrebex.sf.midlet.SceneManager;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.gfx.DisplayManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * Backend 0 against the stand-in server: the favourites prompt, the ranking list, and a shop
 * order short of coins going through the pay library's dialog, which the server answers unpaid.
 */
@RunWith(com.evrebex.game.GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineBackendTest {

	/** The selected button of the pay dialog. */
	private static final int YELLOW = 0xffc828;

	@Test
	public void favouritesRankingAndUnpaidRecharge() throws Exception {
		StandInServer server = new StandInServer().start();
		String base = server.getBaseUrl();
		// no timeStmp: the code and time stamp are fetched from the server's getCode.jsp
		GameDriver game = Backends.launch("platform", "0", "gameSaveUrl", base + "/SaveGameInfo", "hosturl", base,
				"userid", "05710001003", "code", "c", "feeCode500", "p500", "price", "1/2/5",
				"isEnableFavorite", "true", "isEnableRecharge", "true");

		// the favourites prompt stands on the main menu; key 3 asks backend 0, whose answer (0)
		// names no result, so the "saving" prompt goes without a dialog
		FavoriteMenu favourites = (FavoriteMenu) Backends.field(SceneManager.class, "popup");
		// Key 3 on the main menu sends the favourites request through backend 0.
		game.key("3");
		assertTrue(Backends.await(game, () -> favourites.getState() == 3));
		assertFalse(favourites.isPromptShowing());

		Object ranking = Backends.openRanking(game, 3);
		// The ranking holds six rows: the player's own first, then the list.
		assertEquals(6, ((Vector) Backends.field(ranking, "entries")).size());
		Backends.assertEntry(ranking, 0, 3, "3", 5400);
		Backends.assertEntry(ranking, 1, 1, "05710001001", 9800);
		// Row 2 is where the player, rank 3, falls in the list after their own row and rank 1.
		assertEquals(2, Backends.field(ranking, "highlightRow"));

		// an item dearer than the coins opens the recharge page; its first amount (5) pays
		// through the pay library's dialog
		Backends.tapItemShortOfCoins(game);
		assertEquals("ShopScreen + RechargePage", game.sceneName());
		game.key("fire");
		DisplayManager display = DisplayManager.getDisplay(game.activity);
		assertTrue(Backends.await(game, () -> display.getCurrent() instanceof PayScreen));
		PayScreen pay = (PayScreen) display.getCurrent();
		// The pay screen's view is the first child of the activity's content view, so it has
		// replaced the game on screen.
		assertSame(pay.getView(), ((ViewGroup) game.activity.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals(PayScreen.STATE_DIALOG, pay.state);
		// back (selected first) cancels: the scene comes back and the caller hears of the failure
		Vector results = new Vector();
		Field callback = PaymentLib.class.getDeclaredField("callback");
		callback.setAccessible(true);
		// The static callback is replaced by one that collects each result, so the cancel result
		// can be read.
		callback.set(null, (PayCallback) results::add);
		game.key("fire");
		assertTrue(Backends.await(game, () -> results.size() == 1));
		assertEquals(2, results.get(0));
		assertSame(GameMidlet.scene, display.getCurrent());
		// Fire on the recharge page, which is showing again, brings back the same PayScreen
		// instance.
		game.key("fire");
		assertTrue(Backends.await(game, () -> display.getCurrent() == pay));
		// "确定购买吗?" with its two buttons: back (right) selected, left selects confirm
		assertEquals(YELLOW, pixel(pay, 395, 330));
		game.key("left");
		assertEquals(YELLOW, pixel(pay, 160, 330));
		game.key("fire");
		// the request went to the server, whose answer -13 (no points) is shown as the failure
		assertTrue(Backends.await(game, () -> ((String) Backends.field(PaymentLib.class, "errorMsg")).endsWith("-13")));
		assertEquals(PayScreen.STATE_RESULT, pay.state);
		assertEquals(2, PaymentLib.getResult());
		// A payment that fails leaves the coins at the 10 set before the shop.
		assertEquals(10, GameData.getCoins());
		game.key("fire");
		assertSame(GameMidlet.scene, display.getCurrent());

		// with the server gone the code is asked for in vain: the failure is not taken for a code
		server.stop();
		// The private static time stamp is cleared by reflection, so that setCode(null) has to ask
		// the server again. The stamp stays null because the failed request is not stored.
		Field stamp = OnlineRankService.class.getDeclaredField("timeStamp");
		stamp.setAccessible(true);
		stamp.set(null, null);
		OnlineRankService.setCode(null);
		assertNull(stamp.get(null));
	}

	private static int pixel(PayScreen pay, int x, int y) {
		// A frame is painted first so that the back buffer shows the latest selection; the alpha
		// byte is then masked off.
		pay.paintFrame(0);
		return pay.getBackBuffer().getBitmap().getPixel(x, y) & 0xffffff;
	}
}
