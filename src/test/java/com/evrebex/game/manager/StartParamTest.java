/*
 * Turns on the start-up property check and removes the price property, then starts the game. It
 * checks that the message scene appears, that white text is drawn in its middle row, and that fire
 * finishes the activity.
 */
package com.evrebex.game.manager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.evrebex.game.GameDriver;
import com.evrebex.game.GameTestRunner;
import com.evrebex.sf.midlet.GameMidlet;
import com.evrebex.sf.midlet.MessageScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** With the check on (isNeedCheckJad) and the required app property price missing, the start shows the error screen; fire exits. */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartParamTest {

	@Test
	public void missingPriceShowsErrorScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData;
		// Both metadata changes are made before `GameDriver` starts, so the check runs at launch.
		meta.putString("isNeedCheckJad", "true");
		meta.remove("price");
		GameDriver game = new GameDriver();
		// A fixed 2 s wait is used here rather than waiting for a scene name.
		game.waitMs(2000);
		assertTrue(GameMidlet.scene instanceof MessageScene);
		// the message shows (white text across the middle of the black screen)
		Bitmap frame = game.frame();
		int lit = 0;
		// Any white pixel in x 200 to 439 on row 238 counts as the message text being drawn.
		for (int x = 200; x < 440; x++) {
			lit += frame.getPixel(x, 238) == Color.WHITE ? 1 : 0;
		}
		assertTrue(lit > 0);
		game.key("fire");
		assertTrue(game.activity.isFinishing());
	}
}
