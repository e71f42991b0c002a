package com.evrebex.game.selector;

import android.view.MotionEvent;

import javax.microedition.gfx.model.TouchListener;
import com.evrebex.game.SoundManager;

/**
 * onDown() only plays the confirm sound. onUp() always leaves through goBack and does not check pressed.
 */
class BackTouch implements TouchListener {
	final StageSelect owner;

	BackTouch(StageSelect owner) {
		this.owner = owner;
	}

	@Override
	public void onUp(MotionEvent paramMotionEvent, int paramInt) {
		owner.goBack();
	}

	@Override
	public void onDown(MotionEvent paramMotionEvent, int paramInt) {
		SoundManager.playSound(SoundManager.confirmSound);
	}

	@Override
	public void onMove(MotionEvent paramMotionEvent, int paramInt) {
	}

	@Override
	public void onNearby(MotionEvent paramMotionEvent, int paramInt) {
	}
}
