/*
 * Base for dialog screens: it owns a MessagePanel built from a title and optional text. Every
 * GameListener callback does nothing except release, which disposes the panel. The two static
 * fonts are shared by subclasses and by MessagePanel for measuring and layout.
 */
package com.evrebex.sf.ui.dialog;

import com.evrebex.sf.listener.GameListener;
import javax.microedition.gfx.TextFont;

public class BaseScreen implements GameListener {
	protected MessagePanel panel;
	public static final TextFont textFont = TextFont.getFont(0, 0, 0);
	public static final TextFont titleFont = TextFont.getFont(0, 0, 16);

	public BaseScreen(String title) {
		panel = new MessagePanel(title, null);
	}

	public BaseScreen(String title, String text) {
		panel = new MessagePanel(title, text);
	}

	@Override
	public void release() {
		panel.dispose();
	}

	@Override
	public void update() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onKeyPressed(int key) {
	}

	@Override
	public void onKeyReleased(int key) {
		// do nothing.
	}

	/**
	 * The panel lays itself out again at the new width, which moves its option positions.
	 */
	public void setWidth(int width) {
		panel.setWidth(width);
	}

	public void setTitle(String title) {
		panel.setTitle(title);
	}
}
