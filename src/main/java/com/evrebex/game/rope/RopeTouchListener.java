package com.evrebex.game.rope;

import android.view.MotionEvent;

import com.evrebex.game.award.BattleScene;

/**
 * Two of the four touch callbacks forward to BattleScene.onConfirm, and the other two ignore the
 * event.
 */
class RopeTouchListener implements javax.microedition.gfx.model.TouchListener {
	final RopeController controller;

	RopeTouchListener(RopeController controller) {
		this.controller = controller;
	}

	@Override
	public void onUp(MotionEvent event, int pointer) {
		this.onNearby(event, pointer);
	}

	@Override
	public void onDown(MotionEvent event, int pointer) {
	}

	@Override
	public void onMove(MotionEvent event, int pointer) {
	}

	@Override
	public void onNearby(MotionEvent event, int pointer) {
		BattleScene scene = BattleScene.getInstance();
		// Only the field throws: every listener hit gets the tap, and the shop, pause menu, banners
		// and result screen over the field confirm through their own.
		if (scene.getState() == scene.statePlaying || scene.getState() == scene.stateHelp) {
			scene.onConfirm();
		}
	}
}
