/*
 * Touch handler for ChallengeBanner: every finger release calls BattleScene's onConfirm, with no
 * check that a press came first, while press, move and nearby events do nothing.
 */
package com.evrebex.game.d.ui;

import android.view.MotionEvent;

import com.evrebex.game.award.BattleScene;

class ChallengeBannerListener implements javax.microedition.gfx.model.TouchListener {
	final ChallengeBanner banner;

	ChallengeBannerListener(ChallengeBanner challengebanner) {
		banner = challengebanner;
	}

	@Override
	public void onUp(MotionEvent e, int i) {
		BattleScene.getInstance().onConfirm();
	}

	@Override
	public void onMove(MotionEvent e, int i) {
	}

	@Override
	public void onNearby(MotionEvent e, int i) {
	}

	@Override
	public void onDown(MotionEvent e, int i) {
	}
}
