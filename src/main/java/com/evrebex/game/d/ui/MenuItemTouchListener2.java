/*
 * Handles touches on the third quit dialog button: a press selects it and arms QuitDialog.pressed,
 * and the release confirms through BattleScene. The three item listeners differ only in the index
 * they write to selected.
 */
package com.evrebex.game.d.ui;

import android.view.MotionEvent;

import com.evrebex.game.SoundManager;
import com.evrebex.game.award.BattleScene;
import com.evrebex.game.menu.MainMenu;

import javax.microedition.gfx.model.TouchListener;

class MenuItemTouchListener2 implements TouchListener {
	final QuitDialog menu;

	MenuItemTouchListener2(QuitDialog dialog) {
		this.menu = dialog;
	}

	@Override
	public void onUp(MotionEvent event, int pointerId) {
		// Only an armed press confirms; clearing pressed afterwards means a release with no new
		// press does nothing.
		if (menu.pressed) {
			MainMenu.pauseBriefly();
			BattleScene.getInstance().onConfirm();
			menu.pressed = false;
		}
	}

	/**
	 * Selects item 2, redraws and plays the sound only while unarmed; onUp() then confirms once
	 * through BattleScene and clears pressed.
	 */
	@Override
	public void onDown(MotionEvent event, int pointerId) {
		if (!menu.pressed) {
			menu.selected = 2;
			menu.refreshButtons();
			SoundManager.playSound(SoundManager.confirmSound);
			menu.pressed = true;
		}
	}

	@Override
	public void onMove(MotionEvent event, int pointerId) {

	}

	@Override
	public void onNearby(MotionEvent event, int pointerId) {

	}
}
