package com.evrebex.game.selector;

import android.view.MotionEvent;
import com.evrebex.game.SoundManager;

/**
 * b() only plays the confirm sound. a() always leaves through goBack and does not check pressed.
 */
class BackTouch implements javax.microedition.c.a.c {
	final StageSelect owner;

	BackTouch(StageSelect owner) {
		this.owner = owner;
	}

	@Override
	public void a(MotionEvent paramMotionEvent, int paramInt) {
		owner.goBack();
	}

	@Override
	public void b(MotionEvent paramMotionEvent, int paramInt) {
		SoundManager.playSound(SoundManager.confirmSound);
	}

	@Override
	public void c(MotionEvent paramMotionEvent, int paramInt) {
	}

	@Override
	public void d(MotionEvent paramMotionEvent, int paramInt) {
	}
}
