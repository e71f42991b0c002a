package com.evrebex.sf.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evrebex.game.GameDriver;
import com.evrebex.sf.favorite.FavoriteMenu;
import com.evrebex.sf.midlet.SceneManager;
import com.evrebex.sf.sprite.AnimatedSprite;
import com.evrebex.sf.ui.dialog.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The add-to-favourites prompt on backend 4: it blinks on the main menu, key 3 asks the backend,
 * and its answer (the stand-in refuses with -101) is shown until confirmed.
 */
@RunWith(com.evrebex.game.GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FavouritesTest {

	@Test
	public void answerShown() {
		GameDriver game = Backends.launch("platform", "4", "isEnableFavorite", "true");
		FavoriteMenu favourites = (FavoriteMenu) Backends.field(SceneManager.class, "popup");
		AnimatedSprite prompt = (AnimatedSprite) Backends.field(favourites, "background");
		assertTrue(Backends.await(game, prompt::isVisible));
		assertTrue(Backends.await(game, () -> !prompt.isVisible()));

		game.key("3");
		assertTrue(Backends.await(game, () -> favourites.getState() == 3));
		Object answer = Backends.field(favourites, "prompt");
		assertTrue(answer instanceof ConfirmDialog);
		assertEquals("系统异常。按确定键返回游戏。", Backends.field(Backends.field(answer, "panel"), "text"));
		assertEquals("MainMenu", game.sceneName());
		game.key("fire");
		assertFalse(favourites.isPromptShowing());
		assertEquals("MainMenu", game.sceneName());
	}
}
