/*
 * Builds the game-over dialog: a title and two buttons that share one 64x64 icon sheet, each with
 * its own touch listener. It also holds a replay-or-menu choice that select() sets and reads back.
 * Both listeners share the package-visible pressed flag, so a press on either button arms the
 * release on both.
 */
package com.evrebex.game.d.ui;

import com.evrebex.sf.sprite.AnimatedSprite;

public class GameOverPanel {
	private AnimatedSprite overlaySprite;
	private AnimatedSprite titleSprite;
	private AnimatedSprite replayButton;
	private AnimatedSprite menuButton;
	private int choice; // 0 -- replay , 1 -- menu ,

	private int[] center = { 320, 265 };

	/**
	 * Both button listeners read and write this flag, setting it on press and clearing it after a
	 * confirmed release.
	 */
	boolean pressed = false;

	public GameOverPanel() {
		overlaySprite = null;
		titleSprite = GameSession.createImage("/Game/image/UI/Game_Over_TZ_OT.png");

		// 词条
		titleSprite.setFrame(0);
		titleSprite.setAnchor(titleSprite.getWidth() >> 1, titleSprite.getHeight() >> 1);
		titleSprite
				.setPosition(center[0] + 8, center[1] - 7);
		titleSprite.addToLayer(2000);

		// continue
		replayButton = GameSession.createImage("/Game/image/UI/Game_TZ_Icon.png", 64, 64);

		replayButton.setFrame(0);
		replayButton.setAnchor(replayButton.getWidth() >> 1, replayButton.getHeight() >> 1);
		replayButton
				.setPosition(center[0] - 35, center[1] + 30);
		replayButton.addToLayer(2000);

		// menu
		menuButton = GameSession.createImage("/Game/image/UI/Game_TZ_Icon.png", 64, 64);

		menuButton.setFrame(0);
		menuButton.setAnchor(menuButton.getWidth() >> 1, menuButton.getHeight() >> 1);
		menuButton
				.setPosition(center[0] + 50, center[1] + 30);
		menuButton.addToLayer(2000);

		// The panel opens with replay chosen, and refreshIcons must follow any change to choice
		// for the button frames to match it.
		choice = 0;
		refreshIcons();

		attachListeners();
	}

	private void refreshIcons() {
		if (choice == 0) {
			replayButton.setFrame(2);
			menuButton.setFrame(1);
		} else {
			replayButton.setFrame(0);
			menuButton.setFrame(3);
		}
	}

	private void attachListeners() {

		replayButton.setListener(new ReplayButtonListener(this));

		menuButton.setListener(new MenuButtonListener(this));

	}

	private void removeSprites() {
		javax.microedition.gfx.Displayable
				.removeListener(replayButton);
		javax.microedition.gfx.Displayable
				.removeListener(menuButton);
	}

	// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// cmd 0, 1 -- 选择 ; 2 -- 返回当前选择
	// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

	public int select(int cmd) {
		// cmd 0 and 1 return -1 after updating the icons, as does any unknown cmd; only 2 returns
		// the stored choice.
		if (cmd == 0) {
			choice = 0;
			refreshIcons();
		} else if (cmd == 1) {
			choice = 1;
			refreshIcons();
		} else if (cmd == 2) {
			return choice;
		}

		return -1;
	}

	public void dispose() {
		removeSprites();

		if (overlaySprite != null) {
			overlaySprite.dispose();
			overlaySprite = null;
		}

		if (titleSprite != null) {
			titleSprite.dispose();
			titleSprite = null;
		}

		if (replayButton != null) {
			replayButton.dispose();
			replayButton = null;
		}

		if (menuButton != null) {
			menuButton.dispose();
			menuButton = null;
		}
	}
}
