/*
 * Runs the game on backend 4 with favourites and recharge enabled, and drives the favourites popup
 * held by SceneManager. Its blinking prompt, the key 3 request and the confirm dialog holding the
 * backend's refusal are all checked while the scene stays MainMenu. The recharge page is then
 * opened from the shop twice, first with the points option and then after Config.setShowAd(false).
 * The second time, picking the 1 yuan amount must create a RechargeConfirm.
 */
package com.evrebex.sf.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evrebex.game.GameDriver;
import com.evrebex.sf.favorite.FavoriteMenu;
import com.evrebex.sf.log.Config;
import com.evrebex.sf.midlet.SceneManager;
import com.evrebex.sf.recharge.RechargeConfirm;
import com.evrebex.sf.sprite.AnimatedSprite;
import com.evrebex.sf.sprite.LayerManager;
import com.evrebex.sf.sprite.TextSprite;
import com.evrebex.sf.ui.dialog.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The add-to-favourites prompt on backend 4: it blinks on the main menu, key 3 asks the backend,
 * and its answer (the stand-in refuses with -101) is shown until confirmed. Also backend 4's
 * recharge page with four amounts, with and without the points option.
 */
@RunWith(com.evrebex.game.GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FavouritesTest {

	@Test
	public void answerShownAndRechargePage() {
		GameDriver game = Backends.launch("platform", "4", "isEnableFavorite", "true", "isEnableRecharge", "true",
				"price", "1/2/5/10");
		FavoriteMenu favourites = (FavoriteMenu) Backends.field(SceneManager.class, "popup");
		AnimatedSprite prompt = (AnimatedSprite) Backends.field(favourites, "background");
		// The first wait is until the prompt shows and the second until it hides, which shows it
		// blinks rather than staying on.
		assertTrue(Backends.await(game, prompt::isVisible));
		assertTrue(Backends.await(game, () -> !prompt.isVisible()));

		game.key("3");
		// State 3 is reached once the backend's answer is in.
		assertTrue(Backends.await(game, () -> favourites.getState() == 3));
		Object answer = Backends.field(favourites, "prompt");
		assertTrue(answer instanceof ConfirmDialog);
		// The dialog's panel text is the message for the -101 refusal.
		assertEquals("系统异常。按确定键返回游戏。", Backends.field(Backends.field(answer, "panel"), "text"));
		// The dialog is drawn over the menu, so the scene name stays MainMenu until it is
		// confirmed.
		assertEquals("MainMenu", game.sceneName());
		game.key("fire");
		assertFalse(favourites.isPromptShowing());
		assertEquals("MainMenu", game.sceneName());

		// the recharge page with the points option on: four downs reach the back button, which
		// closes the page and leaves none of its buttons drawn
		Backends.tapItemShortOfCoins(game);
		assertEquals("ShopScreen + RechargePage", game.sceneName());
		// With the points option on, four downs from the first amount reach the back button.
		for (int i = 0; i < 4; i++) {
			game.key("down");
		}
		game.key("fire");
		assertEquals("ShopScreen", game.sceneName());
		// Scanning LayerManager's draw list for the back label's TextSprite shows that closing the
		// page removed its buttons.
		for (Object drawn : (Object[]) Backends.field(LayerManager.class, "items")) {
			assertFalse(drawn instanceof TextSprite && ((TextSprite) drawn).getText().equals("返     回"));
		}

		// without it, the last amount (1 yuan, 10 coins) opens its own confirm page
		Config.setShowAd(false);
		game.tap(170, 180);
		assertEquals("ShopScreen + RechargePage", game.sceneName());
		// Three downs from the highest amount, 10, reach the last one, 1.
		for (int i = 0; i < 3; i++) {
			game.key("down");
		}
		game.key("fire");
		// The confirm page appears after the key call returns, so the test waits for
		// RechargeConfirm's static instance.
		assertTrue(Backends.await(game, () -> Backends.field(RechargeConfirm.class, "instance") != null));
		assertEquals(1, Backends.field(Backends.field(RechargeConfirm.class, "instance"), "amount"));
	}
}
