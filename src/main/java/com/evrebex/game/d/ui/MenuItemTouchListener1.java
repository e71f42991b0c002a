package com.evrebex.game.d.ui;

import android.view.MotionEvent;

import com.evrebex.game.SoundManager;
import com.evrebex.game.award.BattleScene;
import com.evrebex.game.menu.MainMenu;

import javax.microedition.gfx.model.c;

class MenuItemTouchListener1 implements c {
	final QuitDialog menu;

	MenuItemTouchListener1(QuitDialog dialog) {
		this.menu = dialog;
	}

	@Override
	public void a(MotionEvent event, int pointerId) {
		if (menu.pressed) {
			MainMenu.pauseBriefly();
			BattleScene.getInstance().onConfirm();
			menu.pressed = false;
		}
	}

	/**
	 * Selects item 1, redraws and plays the sound only while unarmed; a() then confirms once
	 * through BattleScene and clears pressed.
	 */
	@Override
	public void b(MotionEvent event, int pointerId) {
		if (!menu.pressed) {
			menu.selected = 1;
			menu.refreshButtons();
			SoundManager.playSound(SoundManager.confirmSound);
			menu.pressed = true;
		}
	}

	@Override
	public void c(MotionEvent event, int pointerId) {

	}

	@Override
	public void d(MotionEvent event, int pointerId) {

	}
}
