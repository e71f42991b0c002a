package com.evrebex.game.d.ui;

import android.view.MotionEvent;

import com.evrebex.game.award.BattleScene;
import com.evrebex.game.menu.MainMenu;

/**
 * The b callback acts and sets pressed. The a callback confirms only after that, then clears the
 * flag. Because the flag lives on the panel, b on one button followed by a on the other also
 * confirms.
 */
class ReplayButtonListener implements javax.microedition.c.a.c {
	final GameOverPanel panel;

	ReplayButtonListener(GameOverPanel gameoverpanel) {
		panel = gameoverpanel;
	}

	@Override
	public void a(MotionEvent e, int i) {
		if (panel.pressed) {

			MainMenu.pauseBriefly();

			BattleScene.getInstance().onConfirm();

			panel.pressed = false;

		}

	}

	@Override
	public void c(MotionEvent e, int i) {
	}

	@Override
	public void d(MotionEvent e, int i) {
	}

	@Override
	public void b(MotionEvent e, int i) {
		if (!panel.pressed) {

			BattleScene.getInstance().onRightAction();

			panel.pressed = true;

		}
	}
}
