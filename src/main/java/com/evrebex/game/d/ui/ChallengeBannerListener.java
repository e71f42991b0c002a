package com.evrebex.game.d.ui;

import android.view.MotionEvent;

import com.evrebex.game.award.BattleScene;

/**
 * Only one callback acts, by calling onConfirm. The others are empty.
 */
class ChallengeBannerListener implements javax.microedition.c.a.c {
	final ChallengeBanner banner;

	ChallengeBannerListener(ChallengeBanner challengebanner) {
		banner = challengebanner;
	}

	@Override
	public void a(MotionEvent e, int i) {
		BattleScene.getInstance().onConfirm();
	}

	@Override
	public void c(MotionEvent e, int i) {
	}

	@Override
	public void d(MotionEvent e, int i) {
	}

	@Override
	public void b(MotionEvent e, int i) {
	}
}
