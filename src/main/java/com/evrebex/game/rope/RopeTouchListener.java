package com.evrebex.game.rope;

import android.view.MotionEvent;

import com.evrebex.game.award.BattleScene;

/**
 * Two of the four touch callbacks forward to BattleScene.onConfirm, and the other two ignore the
 * event.
 */
class RopeTouchListener implements javax.microedition.c.a.c {
	final RopeController controller;

	RopeTouchListener(RopeController controller) {
		this.controller = controller;
	}

	@Override
	public void a(MotionEvent event, int pointer) {
		BattleScene.getInstance().onConfirm();
	}

	@Override
	public void b(MotionEvent event, int pointer) {
	}

	@Override
	public void c(MotionEvent event, int pointer) {
	}

	@Override
	public void d(MotionEvent event, int pointer) {
		BattleScene.getInstance().onConfirm();
	}
}
