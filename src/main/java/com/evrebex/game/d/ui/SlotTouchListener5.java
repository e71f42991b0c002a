package com.evrebex.game.d.ui;

import android.view.MotionEvent;

import com.evrebex.game.award.BattleScene;
import com.evrebex.game.menu.MainMenu;

import javax.microedition.gfx.model.TouchListener;

class SlotTouchListener5 implements TouchListener {

	final ShopScreen scene;

	SlotTouchListener5(ShopScreen screen) {
		scene = screen;
	}

	@Override
	public void onUp(MotionEvent event, int pointerId) {
		if (scene.pressed) {
			MainMenu.pauseBriefly();
			BattleScene.getInstance().onConfirm();
			scene.pressed = false;
		}
	}

	/**
	 * Selects slot 5 and redraws only while unarmed; onUp() then confirms once through BattleScene
	 * and disarms the flag shared with ShopScreen.
	 */
	@Override
	public void onDown(MotionEvent event, int pointerId) {
		if (!scene.pressed) {
			scene.selectedItem = 5;
			scene.refreshSelection();
			scene.pressed = true;
		}
	}

	@Override
	public void onMove(MotionEvent event, int pointerId) {
	}

	@Override
	public void onNearby(MotionEvent event, int pointerId) {

	}
}
