/*
 * Menu-button touch handler: a press sends BattleScene's onUpAction once and sets the panel's
 * shared pressed flag. A release pauses briefly, calls onConfirm and clears the flag, but only
 * when the flag is set.
 */
package com.evrebex.game.d.ui;

import android.view.MotionEvent;

import com.evrebex.game.award.BattleScene;
import com.evrebex.game.menu.MainMenu;

class MenuButtonListener implements javax.microedition.gfx.model.TouchListener {
	final GameOverPanel panel;

	MenuButtonListener(GameOverPanel gameoverpanel) {
		panel = gameoverpanel;
	}

	@Override
	public void onUp(MotionEvent e, int i) {
		if (panel.pressed) {

			MainMenu.pauseBriefly();

			BattleScene.getInstance().onConfirm();

			panel.pressed = false;

		}

	}

	@Override
	public void onMove(MotionEvent e, int i) {
	}

	@Override
	public void onNearby(MotionEvent e, int i) {
	}

	@Override
	public void onDown(MotionEvent e, int i) {
		if (!panel.pressed) {

			BattleScene.getInstance().onUpAction();

			panel.pressed = true;

		}
	}
}
