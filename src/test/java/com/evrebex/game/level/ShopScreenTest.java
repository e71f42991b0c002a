/*
 * Buys from the full shop and tops up coins through the recharge page, with recharge validation
 * switched on by app metadata. It also checks `TextLayout` directly, reading its private `lines`
 * and `rows` fields. Coins come from `GameData` and are set through `RechargePage.setBalance`, so
 * both views share one balance.
 */
package com.evrebex.game.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.evrebex.game.GameData;
import com.evrebex.game.GameDriver;
import com.evrebex.game.GameTestRunner;
import com.evrebex.game.TextLayout;
import com.evrebex.game.TextLine;
import com.evrebex.sf.recharge.CaptchaScreen;
import com.evrebex.sf.recharge.RechargePage;
import com.evrebex.sf.sprite.TextSprite;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The full shop (challenge entry): a purchase takes its price in coins and grants the item; too few
 * coins open the recharge page, whose offline top-up (confirm, captcha, result) adds to the balance.
 */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopScreenTest {

	@Test
	public void purchaseAndTopUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The `rechargeValidate` flag is set in the app's metadata before the game starts, so it
		// is in place at launch.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putString("rechargeValidate", "true");
		GameDriver game = new GameDriver();
		assertTrue(game.waitFor("MainMenu"));
		GameData.challengeLocked = 0;
		game.key("down");
		game.key("fire");
		assertTrue(game.waitFor("ShopScreen"));

		// a tap on item 1 (22 coins) buys one, and the save has it
		game.tap(292, 180);
		// A new game starts with 1000 coins.
		assertEquals(1000 - 22, GameData.getCoins());
		// The count becomes 2, so one of item 1 was already held.
		assertEquals(2, GameData.getItemCount((byte) 1));
		// Clearing the count before reloading shows that 2 was written to the save.
		GameData.setItemCount((byte) 1, (byte) 0);
		GameData.loadGame();
		assertEquals(2, GameData.getItemCount((byte) 1));

		// with 10 coins item 0 (18) opens the recharge page and grants nothing
		RechargePage.setBalance(10);
		game.tap(171, 180);
		assertTrue(game.waitFor("ShopScreen + RechargePage"));
		// Item 0 stays at its starting count of 1, since nothing was granted.
		assertEquals(1, GameData.getItemCount((byte) 0));
		// the first amount (100 yuan, 1000 coins): confirm page with a captcha; type the answer,
		// close the keypad and the captcha, step from cancel to confirm, fire
		game.key("fire");
		Field answer = CaptchaScreen.class.getDeclaredField("answer");
		answer.setAccessible(true);
		// The captcha's expected answer is read from its private field and typed in digit by
		// digit.
		String text = (String) answer.get(GameDriver.staticField(CaptchaScreen.class, "instance"));
		for (char digit : text.toCharArray()) {
			game.key(String.valueOf(digit));
		}
		// Back closes the keypad, fire closes the captcha, and left moves the focus from cancel to
		// confirm.
		game.key("back");
		game.key("fire");
		game.key("left");
		game.key("fire");
		// The coins are polled for up to 50 × 200 ms, since the top-up completes later than the
		// key press.
		for (int i = 0; i < 50 && GameData.getCoins() == 10; i++) {
			game.waitMs(200);
		}
		assertEquals(10 + 1000, GameData.getCoins());
		// the result shows, then the confirm page closes; back closes the recharge page
		Field subPage = RechargePage.class.getDeclaredField("subPage");
		subPage.setAccessible(true);
		// The page is waited on for up to 10 s until its sub-page is cleared, before back is sent.
		for (int i = 0; i < 100 && subPage.get(RechargePage.getCurrentPage()) != null; i++) {
			game.waitMs(100);
		}
		game.key("back");
		assertTrue(game.waitFor("ShopScreen"));
		game.tap(171, 180);
		// 10 + 1000 − 18 = 992: the new balance pays for item 0 this time.
		assertEquals(1010 - 18, GameData.getCoins());
		assertEquals(2, GameData.getItemCount((byte) 0));
	}

	/** The shop's text panels: every text lays out, and each further text gets its own group. */
	@Test
	public void textLayoutTakesEveryText() throws Exception {
		// an empty text lays out no row
		TextLayout layout = new TextLayout();
		// The width and height passed are 200 and 100 for this and the other layouts below.
		layout.layoutText("", 0, 0, 200, 100);
		assertEquals("", rows(layout));
		// a word wider than the row is broken at the row's end
		layout = new TextLayout();
		// A 40 px row is too narrow for the word, so it splits over rows without losing a letter.
		layout.layoutText("abcdefghijklmnopqrstuvwxyz", 0, 0, 40, 400);
		assertTrue(rows(layout).split("\\|").length > 1);
		assertEquals("abcdefghijklmnopqrstuvwxyz", rows(layout).replace("|", ""));
		// a break after a closing highlight ends the text with no empty row
		layout = new TextLayout();
		// In this case the layout gives the single row "#ab" followed by nothing.
		layout.layoutText("#ab#^", 0, 0, 200, 100);
		assertEquals("#ab|", rows(layout));
		// a second text on the same panel: group 0 shows the first text, group 1 the second
		layout = new TextLayout();
		layout.layoutText("abc", 0, 0, 200, 100);
		// The second layout call on the same object is kept as a separate group rather than
		// replacing the first.
		layout.layoutText("xyz", 0, 0, 200, 100);
		Field sprites = TextLayout.class.getDeclaredField("rows");
		sprites.setAccessible(true);
		layout.showGroup(0);
		assertEquals("abc", ((TextSprite[]) sprites.get(layout))[0].getText());
		layout.showGroup(1);
		assertEquals("xyz", ((TextSprite[]) sprites.get(layout))[0].getText());
		layout.releaseRows();
	}

	/** The laid-out rows, each followed by '|'. */
	private static String rows(TextLayout layout) throws Exception {
		// The rows are read from the private `lines` vector, with '|' separators so a test can
		// count them.
		Field lines = TextLayout.class.getDeclaredField("lines");
		lines.setAccessible(true);
		StringBuilder text = new StringBuilder();
		for (Object line : (Vector<?>) lines.get(layout)) {
			text.append(((TextLine) line).getText()).append('|');
		}
		return text.toString();
	}
}
