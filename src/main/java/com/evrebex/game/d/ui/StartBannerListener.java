/*
 * Touch handler for the kind-4 StartBanner: a press plays the confirm sound and a release calls
 * BattleScene's onConfirm.
 */
package com.evrebex.game.d.ui;

import android.view.MotionEvent;

import com.evrebex.game.SoundManager;
import com.evrebex.game.award.BattleScene;

class StartBannerListener implements javax.microedition.gfx.model.TouchListener
{
	final StartBanner banner;

	StartBannerListener(StartBanner startbanner)
	{
		banner = startbanner;
	}

	@Override
	public void onUp(MotionEvent e, int i)
	{
		// No pressed flag guards this, so every release confirms, even one without a press on this
		// sprite.
		BattleScene.getInstance().onConfirm();
	}

	@Override
	public void onMove(MotionEvent e, int i)
	{
	}

	@Override
	public void onDown(MotionEvent motionevent, int i)
	{
		SoundManager.playSound(SoundManager.confirmSound);
	}

	@Override
	public void onNearby(MotionEvent motionevent, int i)
	{
	}
}
