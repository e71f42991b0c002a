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
	public void onUp(MotionEvent event, int code) {
		owner.goBack();
	}

	@Override
	public void onDown(MotionEvent event, int code) {
		SoundManager.playSound(SoundManager.confirmSound);
	}

	@Override
	public void onMove(MotionEvent event, int code) {
	}

	@Override
	public void onNearby(MotionEvent event, int code) {
	}
}
