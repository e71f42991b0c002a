package com.evrebex.game.help;

import android.view.MotionEvent;

import com.evrebex.game.SoundManager;

import javax.microedition.gfx.model.c;

/**
 * b only plays the confirm sound. a returns to the menu without checking pendingUpdate, so it acts
 * on every call.
 */
class BackButtonListener implements c {
	BackButtonListener(HelpScreen inOwner) {
		this.owner = inOwner;
	}

	final HelpScreen owner;

	@Override
	public void a(MotionEvent motion, int button) {
		this.owner.returnToMenu();
	}

	@Override
	public void c(MotionEvent motion, int button) {
	}

	@Override
	public void b(MotionEvent motion, int button) {
		SoundManager.playSound(SoundManager.confirmSound);
	}

	@Override
	public void d(MotionEvent motion, int button) {
	}
}
