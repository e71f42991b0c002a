/*
 * Drives the game under Robolectric with native graphics and checks the javax.microedition layer
 * against real results: bitmap pixels, listener calls on touch regions, media player states and
 * the process's open file descriptors. The first test starts the game through GameDriver and polls
 * until a scene is up. It then works on static state the layer publishes: DisplayInfo,
 * GameMidlet.scene and its back buffer, and regions registered with Displayable, which it removes
 * again after the tap. The other two tests stand alone, one on a SoundPlayer and one on a fresh
 * image.
 */
package javax.microedition.midlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;

import com.evrebex.game.GameDriver;
import com.evrebex.game.GameTestRunner;
import com.evrebex.sf.midlet.GameMidlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;

import javax.microedition.gfx.Displayable;
import javax.microedition.gfx.Graphics;
import javax.microedition.gfx.Image;
import javax.microedition.gfx.TextFont;
import javax.microedition.gfx.model.TiledSprite;
import javax.microedition.gfx.model.TouchListener;
import javax.microedition.media.SoundPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The layer as MyMidlet runs on it: the start, app properties, drawing into the back buffer, images
 * from a stream, touches reaching regions in logical pixels, and the music player.
 */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MIDletTest {

	@Test
	public void startDrawAndTouch() throws Exception {
		// app properties are the manifest meta-data, typed or not
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.evrebex.game.crazycowboy").applicationInfo.metaData.putInt("level", 6);
		GameDriver game = new GameDriver();
		// Polls at most 100 times at 100 ms each, giving the start about ten seconds; a timeout
		// throws nothing here but shows up as a wrong scene name in the assert below.
		for (int i = 0; i < 100 && !game.sceneName().equals("MainMenu"); i++) {
			game.waitMs(100);
		}
		assertEquals("MainMenu", game.sceneName());
		assertSame(game.activity, DisplayInfo.activity);
		assertSame(game.activity, DisplayInfo.context);
		assertEquals(960, DisplayInfo.getScreenWidth());
		assertEquals(789, DisplayInfo.getScreenHeight());
		// Properties come back as strings whatever their meta-data type: the int 6 put above reads
		// as "6", and a key with no entry gives null.
		assertEquals("true", game.activity.getAppProperty("isAndroid"));
		assertEquals("6", game.activity.getAppProperty("level"));
		assertNull(game.activity.getAppProperty("platform"));

		// an image from a stream: a sheet of two 10x6 frames, blue then green
		Bitmap png = Bitmap.createBitmap(20, 6, Bitmap.Config.ARGB_8888);
		png.eraseColor(0xff0000ff);
		for (int y = 0; y < 6; y++) {
			for (int x = 10; x < 20; x++) {
				png.setPixel(x, y, 0xff00ff00);
			}
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		png.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		Image sheet = Image.createImageFromStream(new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals(20, sheet.getWidth());
		assertEquals(6, sheet.getHeight());
		// drawn into the back buffer: a rectangle; the sheet by its bottom-right corner; frame 1
		// turned 90 degrees (6 wide, 10 high) by its centre
		Image buffer = GameMidlet.scene.getBackBuffer();
		Graphics g = buffer.getGraphics();
		g.setColor(0xff0000);
		g.fillRect(10, 20, 30, 40);
		// With BOTTOM | RIGHT, (200, 100) is the corner just outside the image, so the 20x6 sheet
		// lands on x 180 to 199 and y 94 to 99: blue at (180, 94), green at (199, 99), nothing of
		// it at x 200 or y 93.
		g.drawImage(sheet, 200, 100, Graphics.BOTTOM | Graphics.RIGHT);
		// Frame 1 is x 10 to 19 of the sheet; turned, it is 6 wide and 10 high, and centred on
		// (300, 200) it spans x 297 to 302 (300 - 6/2) and y 195 to 204 (200 - 10/2), checked
		// below at both corners and one pixel past three edges.
		g.drawRegion(sheet, 10, 0, 10, 6, 5, 300, 200, Graphics.HCENTER | Graphics.VCENTER);
		Bitmap pixels = buffer.getBitmap();
		assertEquals(0xff0000, rgb(pixels, 10, 20));
		assertEquals(0xff0000, rgb(pixels, 39, 59));
		assertNotEquals(0xff0000, rgb(pixels, 40, 59));
		assertEquals(0x0000ff, rgb(pixels, 180, 94));
		assertEquals(0x00ff00, rgb(pixels, 199, 99));
		assertNotEquals(0x00ff00, rgb(pixels, 200, 99));
		assertNotEquals(0x0000ff, rgb(pixels, 180, 93));
		assertEquals(0x00ff00, rgb(pixels, 297, 195));
		assertEquals(0x00ff00, rgb(pixels, 302, 204));
		assertNotEquals(0x00ff00, rgb(pixels, 303, 200));
		assertNotEquals(0x00ff00, rgb(pixels, 300, 205));
		assertNotEquals(0x00ff00, rgb(pixels, 296, 200));

		// A tap in device pixels reaches the regions under it in logical pixels. A region whose press
		// opens a dialog (adds a region) and whose release closes one (removes a region) leaves the
		// others their press, and the removed one gets no release.
		int[] count = new int[6];
		TiledSprite other = new TiledSprite(400, 100, 40, 40);
		TiledSprite dialog = new TiledSprite(0, 0, 640, 526);
		TiledSprite first = new TiledSprite(400, 100, 40, 40);
		first.setListener(new Counter(count, 0) {
			@Override
			public void onDown(MotionEvent event, int code) {
				super.onDown(event, code);
				dialog.setListener(new Counter(count, 4));
			}

			@Override
			public void onUp(MotionEvent event, int code) {
				super.onUp(event, code);
				Displayable.removeListener(other);
			}
		});
		other.setListener(new Counter(count, 2));
		// Trace of [1, 1, 1, 0, 0, 1]: the press reaches first (slot 0) and other (slot 2), and
		// inside first's press dialog is registered, too late for that press (slot 4 stays 0); the
		// release reaches first (slot 1), whose handler removes other before its release (slot 3
		// stays 0), then dialog (slot 5).
		game.tap(420, 120);
		Displayable.removeListener(first);
		Displayable.removeListener(dialog);
		// presses and releases of: the first region, the other, the one added during the press
		assertEquals("[1, 1, 1, 0, 0, 1]", Arrays.toString(count));

		// the start hook runs once: pausing and restarting keeps the player where they were
		game.key("fire");
		for (int i = 0; i < 100 && !game.sceneName().equals("StageSelect"); i++) {
			game.waitMs(100);
		}
		assertEquals("StageSelect", game.sceneName());
		Object canvas = GameMidlet.scene;
		// Takes the activity through pause, stop, restart and resume; if the start hook ran again,
		// a new scene would replace GameMidlet.scene and assertSame below would fail.
		game.controller.pause().stop().restart().resume();
		game.waitMs(1000);
		assertEquals("StageSelect", game.sceneName());
		assertSame(canvas, GameMidlet.scene);
	}

	@Test
	public void soundPlayer() throws Exception {
		// Every source reports 1000 ms length and no preparation delay, so preparation completes
		// once the main looper runs.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// a call in the wrong state fails as on a device
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(
				ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		Context app = RuntimeEnvironment.getApplication();
		SoundPlayer music = new SoundPlayer(app, "menu.ogg");
		music.attachListeners();
		music.setLooping(true);
		music.prepare();
		shadowOf(Looper.getMainLooper()).idle();
		// asked again once prepared, it plays on instead of preparing anew
		music.prepare();
		music.release();
		// a player leaves no more files open than opening and closing its asset does (the host's
		// own share)
		int open = openFiles();
		app.getAssets().openFd("menu.ogg").close();
		// host is what one open and close of the asset leaves behind in this environment: 40
		// descriptors before and 41 after gives host 1.
		int host = openFiles() - open;
		new SoundPlayer(app, "menu.ogg").release();
		// Two host shares, one from the openFd above and one from the player's own opening; with
		// open 40 and host 1, anything above 42 means the player kept a descriptor.
		assertEquals(open + 2 * host, openFiles());
	}

	@Test
	public void filledArcAndSerifText() {
		// a filled quarter arc is a pie slice out to the centre (45 to 135 degrees: straight up or
		// down from the centre, whichever way it turns), not the segment cut off by its chord
		Image image = Image.createImage(100, 100);
		Graphics g = image.getGraphics();
		g.setColor(0xff0000);
		// Centre (50, 50), radius 50; the chord between the arc's ends lies about 35 px (50 cos
		// 45) from the centre, so points 5 px above or below the centre are filled only by a pie
		// slice.
		g.fillArc(0, 0, 100, 100, 45, 90);
		Bitmap pixels = image.getBitmap();
		assertTrue(rgb(pixels, 50, 45) == 0xff0000 || rgb(pixels, 50, 55) == 0xff0000);
		// a serif font measures in its serif typeface
		assertNotEquals(TextFont.getFont(0, 0, 16).stringWidth("Main menu"), TextFont.getFont(64, 0, 16).stringWidth("Main menu"));
	}

	private static int openFiles() {
		return new File("/proc/self/fd").list().length;
	}

	private static int rgb(Bitmap bitmap, int x, int y) {
		return bitmap.getPixel(x, y) & 0xffffff;
	}

	/** Counts the presses at index i and the releases at i + 1. */
	private static class Counter implements TouchListener {
		final int[] count;
		final int i;

		Counter(int[] count, int i) {
			this.count = count;
			this.i = i;
		}

		@Override
		public void onUp(MotionEvent event, int code) {
			count[i + 1]++;
		}

		@Override
		public void onDown(MotionEvent event, int code) {
			count[i]++;
		}

		@Override
		public void onMove(MotionEvent event, int code) {
		}

		@Override
		public void onNearby(MotionEvent event, int code) {
		}
	}
}
