package com.evrebex.game.d.ui;

import android.view.MotionEvent;

import com.evrebex.game.GameData;
import com.evrebex.game.SoundManager;
import com.evrebex.game.award.BattleScene;
import com.evrebex.game.luckydraw.LuckyDrawScreen;

import javax.microedition.gfx.model.TouchListener;

class ConfirmTouchListener implements TouchListener {

	final ShopScreen scene;

	ConfirmTouchListener(ShopScreen screen) {
		scene = screen;
	}

	/**
	 * Acts only after onDown() has armed the shared flag, then disarms it, so one arming gives one
	 * action. Variant 2 goes to the lucky draw screen; others cancel.
	 */
	@Override
	public void onUp(MotionEvent event, int pointerId) {
		if (scene.pressed) {
			SoundManager.playSound(SoundManager.confirmSound);
			if (GameData.variant == 2) {
				LuckyDrawScreen.getInstance().onKeyPressed(56);
			} else {
				BattleScene.getInstance().onCancel();
			}
			scene.pressed = false;
		}
	}

	@Override
	public void onDown(MotionEvent event, int pointerId) {
		if (!scene.pressed) {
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
