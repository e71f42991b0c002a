/*
 * Shows one error message as a standalone canvas, which GameMidlet.startApp makes current instead
 * of SceneManager when the JAD check is on and a required launch parameter is missing. The
 * constructor builds a full-screen background and two text labels on two layers, the per-frame and
 * key hooks do nothing, and the confirm key leaves through exitToPortal, whose destroyApp calls
 * release.
 */
package com.evrebex.sf.midlet;

import com.evrebex.sf.sprite.GameCanvas;
import com.evrebex.sf.sprite.PrimitiveSprite;
import com.evrebex.sf.sprite.TextSprite;

import javax.microedition.gfx.TextFont;

public class MessageScene extends GameCanvas {

	private TextSprite messageLabel;
	private TextSprite exitLabel;
	private PrimitiveSprite background;

	public MessageScene(String message) {
		TextFont font = TextFont.getFont(0, 0, 16);

		background = new PrimitiveSprite(0, 1);
		background.setWidth(getWidth());
		background.setHeight(getHeight());
		background.addToLayer(0);

		messageLabel = new TextSprite(message, font, 16777215);
		// The labels are centred on width >> 1 and 15 pixels either side of the vertical middle,
		// so a 640x530 screen puts the message at (320, 250) and the exit prompt at (320, 280).
		messageLabel.placeAt(getWidth() >> 1, (getHeight() >> 1) - 15, 33);
		messageLabel.addToLayer(1);

		exitLabel = new TextSprite("请按确认键退出", font, 16777215);
		exitLabel.placeAt(getWidth() >> 1, (getHeight() >> 1) + 15, 33);
		exitLabel.addToLayer(1);
	}

	@Override
	public void onPausedChanged(boolean isSuspend) {
		
	}

	@Override
	protected void onPressKey(int keyCode) {
		
	}

	@Override
	protected void onReleaseKey(int keyCode) {

	}

	@Override
	protected void updateScene() {
		
	}

	@Override
	public void release() {
		background.removeFromLayer();
		background = null;
		messageLabel.removeFromLayer();
		messageLabel = null;
		exitLabel.removeFromLayer();
		exitLabel = null;
	}

	@Override
	protected void onKeyDown(int keyCode) {
		// 8 is the mapped confirm key
		if (mapKey(keyCode) == 8) {
			GameMidlet.exitToPortal();
		}
	}
}
