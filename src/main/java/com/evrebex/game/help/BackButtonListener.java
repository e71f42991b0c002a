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
	public void onUp(MotionEvent motion, int button) {
		this.owner.returnToMenu();
	}

	@Override
	public void onMove(MotionEvent motion, int button) {
	}

	@Override
	public void onDown(MotionEvent motion, int button) {
		SoundManager.playSound(SoundManager.confirmSound);
	}

	@Override
	public void onNearby(MotionEvent motion, int button) {
	}
}
