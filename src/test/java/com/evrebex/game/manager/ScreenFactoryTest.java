/*
 * Opens the help and ranking screens by setting a loading screen and a next-scene number on
 * `GameControl`, because no menu leads to them. Each screen is then checked through its private
 * fields. Each one is left with a key that returns to the main menu.
 */
package com.evrebex.game.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrebex.game.GameDriver;
import com.evrebex.game.GameTestRunner;
import com.evrebex.game.help.HelpScreen;
import com.evrebex.game.loading.LoadingScreen;
import com.evrebex.game.ranking.RankingScreen;
import com.evrebex.sf.control.GameControl;
import com.evrebex.sf.sprite.TextSprite;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** The help (8) and ranking (3) screens, which no menu opens, work when the factory opens them. */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenFactoryTest {

	@Test
	public void helpAndRankingScreens() throws Exception {
		GameDriver game = new GameDriver();
		assertTrue(game.waitFor("MainMenu"));
		// A fresh loading screen is set before each scene switch, and the scene number chooses the
		// screen.
		GameControl.setLoadingScreen(new LoadingScreen());
		GameControl.setNextScene(8);
		assertTrue(game.waitFor("HelpScreen"));
		HelpScreen help = (HelpScreen) game.scene();
		// down to the last tab (3 pages), right to its last page and no further
		for (String key : new String[] {"down", "down", "down", "right", "right", "right"}) {
			game.key(key);
		}
		assertEquals(3, get(help, "currentTab"));
		assertEquals(2, get(help, "currentPage"));
		// a tap on tab 2 opens its first page, a tap on the right arrow its second
		game.tap(72, 263);
		assertEquals(2, get(help, "currentTab"));
		assertEquals(0, get(help, "currentPage"));
		game.tap(590, 95);
		assertEquals(1, get(help, "currentPage"));
		game.key("back");
		assertTrue(game.waitFor("MainMenu"));

		// the ranking loads the (offline) rank list: ten rows, and the player's own rank and score
		GameControl.setLoadingScreen(new LoadingScreen());
		GameControl.setNextScene(3);
		assertTrue(game.waitFor("RankingScreen"));
		RankingScreen ranking = (RankingScreen) game.scene();
		// The rank list loads for up to 5 s, until `loadState` reaches 3.
		for (int i = 0; i < 50 && (Integer) get(ranking, "loadState") != 3; i++) {
			game.waitMs(100);
		}
		assertEquals(3, get(ranking, "loadState"));
		TextSprite[][] cells = (TextSprite[][]) get(ranking, "cells");
		// Row 0 holds the highest score and row 9 the tenth; the player is ranked 11th, below the
		// list.
		assertEquals("100000", cells[0][1].getText());
		assertEquals("55000", cells[9][1].getText());
		assertEquals("11", ((TextSprite) get(ranking, "myRankText")).getText());
		assertEquals("5000", ((TextSprite) get(ranking, "myScoreText")).getText());
		game.key("fire");
		assertTrue(game.waitFor("MainMenu"));
	}

	private static Object get(Object target, String name) throws Exception {
		// Fields are looked up on the object's own class, so inherited fields cannot be read here.
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}
}
