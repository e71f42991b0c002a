/*
 * Builds a three-button quit dialog centred on a board sprite and tracks which button is selected.
 * moveSelection() changes the selection from key input, and the per-button touch listeners write
 * selected and pressed directly; either way refreshButtons() redraws all three buttons. release()
 * removes the listeners before it disposes the sprites.
 */
package com.evrebex.game.d.ui;

import com.evrebex.game.SoundManager;
import com.evrebex.sf.sprite.AnimatedSprite;

public class QuitDialog {
	private AnimatedSprite title;
	private final int[] position = new int[] { 320, 260 };
	/**
	 * Index of the selected button, kept within 0..2 by moveSelection().
	 */
	int selected;
	private final int count = 3;
	private AnimatedSprite buttons[];
	/**
	 * Set by a button listener on press and cleared on release, so each press confirms once.
	 */
	boolean pressed;

	public QuitDialog() {
		selected = 0;
		pressed = false;
		title = GameSession.createImage("/Game/image/UI/Game_Quit_Boart.png");
		title.setFrame(0);
		title.setAnchor(title.getWidth() >> 1, title.getHeight() >> 1);
		title.setPosition(position[0], position[1]);
		title.addToLayer(2000);
		buttons = new AnimatedSprite[count];
		buttons[0] = GameSession.createImage(
				"/Game/image/UI/Game_Quit_Icon2.png", 152, 52);
		buttons[0].setFrame(1);
		buttons[0].setAnchor(buttons[0].getWidth() >> 1, buttons[0].getHeight() >> 1);
		// The buttons stack 60 pixels apart around the board centre, at y 200, 260 and 320.
		buttons[0].setPosition(position[0], position[1] - 60);
		buttons[0].addToLayer(2000);
		buttons[1] = GameSession.createImage(
				"/Game/image/UI/Game_Quit_Icon2.png", 152, 52);
		buttons[1].setFrame(2);
		buttons[1].setAnchor(buttons[1].getWidth() >> 1, buttons[1].getHeight() >> 1);
		buttons[1].setPosition(position[0], position[1]);
		buttons[1].addToLayer(2000);
		buttons[2] = GameSession.createImage(
				"/Game/image/UI/Game_Quit_Icon2.png", 152, 52);
		buttons[2].setFrame(4);
		buttons[2].setAnchor(buttons[2].getWidth() >> 1, buttons[2].getHeight() >> 1);
		buttons[2].setPosition(position[0], position[1] + 60);
		buttons[2].addToLayer(2000);
		refreshButtons();
		bindListeners();
	}

	final void refreshButtons() {
		for (int i = 0; i < count; i++) {
			if (selected == i) {
				// Each button owns two frames in the sheet, 2*i when idle and 2*i+1 when selected,
				// so selecting button 2 shows frame 5 and leaves buttons 0 and 1 on frames 0 and
				// 2.
				buttons[i].setFrame(1 + i * 2);
			} else {
				buttons[i].setFrame(i * 2);
			}
		}
	}

	private void bindListeners() {
		buttons[0].setListener(new MenuItemTouchListener0(this));
		buttons[1].setListener(new MenuItemTouchListener1(this));
		buttons[2].setListener(new MenuItemTouchListener2(this));
	}

	private void unbindButtons() {
		for (AnimatedSprite button : buttons) {
			javax.microedition.gfx.Displayable.removeListener(button);
		}
	}

	public int getSelected() {
		return selected;
	}

	/**
	 * 
	 * @param dir
	 *            0: top, 1: bottom
	 */
	public void moveSelection(int dir) {
		if (dir == 0) {
			// Moves stop at either end without sound, so moving up from button 0 changes nothing.
			if (selected > 0) {
				selected--;
				refreshButtons();
				SoundManager.playSound(SoundManager.confirmSound);
			}
		} else if (dir == 1) {
			if (selected < 2) {
				selected++;
				refreshButtons();
				SoundManager.playSound(SoundManager.confirmSound);
			}
		}
	}

	public void release() {
		unbindButtons();
		if (title != null) {
			title.dispose();
			title = null;
		}

		if (buttons != null) {
			int len = buttons.length;
			for (int i = 0; i < len; i++) {
				if (buttons[i] != null) {
					buttons[i].dispose();
					buttons[i] = null;
				}
			}
			buttons = null;
		}

	}
}
