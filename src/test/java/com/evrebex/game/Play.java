/*
 * Drives the game through a list of player steps given on the command line and saves a numbered
 * screenshot after each one. A `GameDriver` starts the game and receives every tap, key and wait.
 * `report` is called once for the start and once per step, so the shot numbers run 00, 01, 02 and
 * so on in step order.
 */
package com.evrebex.game;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): launches MyMidlet under Robolectric, plays the steps given in
 * -Dsteps (comma-separated: up, down, left, right, fire, back, a digit, x:y for a tap at logical
 * x,y, wNNN to wait NNN ms) and writes what the screen shows after each step to target/play/.
 */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

	@Test
	public void play() throws Exception {
		GameDriver game = new GameDriver();
		// The start shot is taken only after this 3 s wait, so it shows the screen the game
		// reaches by then.
		game.waitMs(3000);
		String steps = System.getProperty("steps", "");
		File dir = new File("target/play");
		int n = 0;
		report(game, dir, n, "start");
		// With no steps property, the empty string splits into one empty step, which is skipped,
		// so only 00.png is written.
		for (String step : steps.split(",")) {
			step = step.trim();
			if (step.isEmpty()) {
				continue;
			}
			// A tap step is recognised before the wait step, so "w1:2" is read as a tap and fails
			// to parse as a number.
			if (step.contains(":")) {
				String[] xy = step.split(":");
				game.tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
			} else if (step.startsWith("w")) {
				game.waitMs(Long.parseLong(step.substring(1)));
			} else {
				game.key(step);
			}
			// Every step gets 500 ms to take effect before its shot, on top of any wait the step
			// itself asked for.
			game.waitMs(500);
			report(game, dir, ++n, step);
		}
	}

	private static void report(GameDriver game, File dir, int n, String step) throws Exception {
		File file = new File(dir, String.format("%02d.png", n));
		game.save(file);
		System.out.println("step " + n + " [" + step + "] scene: " + game.sceneName() + " -> " + file);
	}
}
