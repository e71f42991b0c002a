/*
 * Holds the helpers that the backend tests share. launch writes meta-data into Robolectric's
 * package info before the game starts, since the game reads it at start-up. await is the one wait
 * every test uses. openRanking and tapItemShortOfCoins drive scene changes through GameControl,
 * always setting the loading screen before the next scene, while field reads private or static
 * state by reflection.
 */
package com.evrebex.sf.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.evrebex.game.GameData;
import com.evrebex.game.GameDriver;
import com.evrebex.game.loading.LoadingScreen;
import com.evrebex.sf.control.GameControl;
import com.evrebex.sf.font.RankEntry;

import java.lang.reflect.Field;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * Launches the game with app properties (manifest meta-data) given as key, value pairs, the way a
 * portal hands them to the app; the tests point the backend URLs at the stand-in server.
 */
final class Backends {

	/**
	 * The values come in pairs; an odd count makes the last key's value read past the array and
	 * throws.
	 */
	static GameDriver launch(String... properties) {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Bundle meta = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(pkg).applicationInfo.metaData;
		for (int i = 0; i < properties.length; i += 2) {
			meta.putString(properties[i], properties[i + 1]);
		}
		// The game is built only after the meta-data is written, so it sees these values.
		GameDriver game = new GameDriver();
		assertTrue(await(game, () -> game.sceneName().equals("MainMenu")));
		return game;
	}

	/** Waits up to 20 s for the condition while the game and the main looper run. */
	static boolean await(GameDriver game, BooleanSupplier condition) {
		// This tries 200 times at 100 ms. The condition is checked once more after the loop, so a
		// condition that turns true on the last wait still counts.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			game.waitMs(100);
		}
		return condition.getAsBoolean();
	}

	/**
	 * Opens the ranking screen as the menu does and returns it once its load reaches loadState (3: its
	 * list is on the table, 1: no list came).
	 */
	static Object openRanking(GameDriver game, int loadState) {
		GameControl.setLoadingScreen(new LoadingScreen());
		GameControl.setNextScene(3);
		// The && checks the scene name first, so loadState is never looked up on a scene that
		// lacks the field, which would throw.
		assertTrue(await(game, () -> game.sceneName().equals("RankingScreen") && (int) field(game.scene(), "loadState") == loadState));
		return game.scene();
	}

	/** With 10 coins, opens the shop before a challenge and taps its first item, dearer than that. */
	static void tapItemShortOfCoins(GameDriver game) {
		// Ten coins is less than the first item's price, so the tap opens the recharge page
		// instead of buying.
		GameData.setTotalCoins(10);
		GameData.variant = 1; // menu button 1: the shop before a challenge
		GameControl.setLoadingScreen(new LoadingScreen());
		GameControl.setNextScene(1);
		assertTrue(await(game, () -> game.sceneName().equals("ShopScreen")));
		game.tap(170, 180);
	}

	/** Asserts entry i of the ranking screen's list: rank, name, score. */
	static void assertEntry(Object ranking, int i, int rank, String name, long score) {
		RankEntry entry = (RankEntry) ((Vector) field(ranking, "entries")).elementAt(i);
		// Rank, name and score are joined into one string so that a failure shows all three at
		// once.
		assertEquals(rank + " " + name + " " + score, entry.getRank() + " " + entry.getName() + " " + entry.getScore());
	}

	/**
	 * The owner is either a Class, for a static field, or an instance. The lookup walks up the
	 * superclass chain; at the top a NoSuchFieldException is rethrown, and any reflective failure
	 * is wrapped in an IllegalStateException.
	 */
	static Object field(Object owner, String name) {
		try {
			Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
			for (; ; type = type.getSuperclass()) {
				try {
					Field field = type.getDeclaredField(name);
					field.setAccessible(true);
					// A static field is read with a null receiver.
					return field.get(owner instanceof Class ? null : owner);
				} catch (NoSuchFieldException e) {
					if (type.getSuperclass() == null) {
						throw e;
					}
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
