package com.evrebex.game.d.ui;

import android.view.MotionEvent;

import com.evrebex.game.award.BattleScene;
import com.evrebex.game.menu.MainMenu;

/**
 * The onDown callback acts and sets pressed. The onUp callback confirms only after that, then clears the
 * flag. Because the flag lives on the panel, onDown on one button followed by onUp on the other also
 * confirms.
 */
class ReplayButtonListener implements javax.microedition.gfx.model.TouchListener {
	final GameOverPanel panel;

	ReplayButtonListener(GameOverPanel gameoverpanel) {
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

			BattleScene.getInstance().onRightAction();

			panel.pressed = true;

		}
	}
}
