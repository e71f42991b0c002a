package com.evrebex.game.help;

import android.view.MotionEvent;

import com.evrebex.game.SoundManager;

import javax.microedition.gfx.model.TouchListener;

/**
 * onDown only plays the confirm sound. onUp returns to the menu without checking pendingUpdate, so it acts
 * on every call.
 */
class BackButtonListener implements TouchListener {
	BackButtonListener(HelpScreen inOwner) {
		this.owner = inOwner;
	}

	final HelpScreen owner;

	@Override
	public void onUp(MotionEvent event, int code) {
		this.owner.returnToMenu();
	}

	@Override
	public void onMove(MotionEvent event, int code) {
	}

	@Override
	public void onDown(MotionEvent event, int code) {
		SoundManager.playSound(SoundManager.confirmSound);
	}

	@Override
	public void onNearby(MotionEvent event, int code) {
	}
}
