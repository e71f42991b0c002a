package com.evrebex.game.d.ui;

import android.view.MotionEvent;

import com.evrebex.game.SoundManager;
import com.evrebex.game.award.BattleScene;

/**
 * Attached only to the kind 4 banner. One callback confirms in BattleScene, and another plays the
 * confirm sound.
 */
class StartBannerListener implements javax.microedition.c.a.c
{
	final StartBanner banner;

	StartBannerListener(StartBanner startbanner)
	{
		banner = startbanner;
	}

	@Override
	public void a(MotionEvent e, int i)
	{
		BattleScene.getInstance().onConfirm();
	}

	@Override
	public void c(MotionEvent e, int i)
	{
	}

	@Override
	public void b(MotionEvent motionevent, int i)
	{
		SoundManager.playSound(SoundManager.confirmSound);
	}

	@Override
	public void d(MotionEvent motionevent, int i)
	{
	}
}
