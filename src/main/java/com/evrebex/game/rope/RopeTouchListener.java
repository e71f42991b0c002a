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
		if (!onField()) {
			return;
		}
		BattleScene.getInstance().onConfirm();
	}

	@Override
	public void onDown(MotionEvent event, int pointer) {
	}

	@Override
	public void onMove(MotionEvent event, int pointer) {
	}

	@Override
	public void onNearby(MotionEvent event, int pointer) {
		if (!onField()) {
			return;
		}
		BattleScene.getInstance().onConfirm();
	}

	/**
	 * Every listener hit gets a tap, so only the field throws; the shop, pause menu, banners and
	 * result screen over it confirm through their own listeners.
	 */
	private static boolean onField() {
		BattleScene scene = BattleScene.getInstance();
		return scene.getState() == scene.statePlaying || scene.getState() == scene.stateHint;
	}
}
