package com.evrebex.game.award;

import android.view.MotionEvent;

import com.evrebex.game.SoundManager;
import com.evrebex.game.menu.MainMenu;

import javax.microedition.gfx.model.c;

/**
 * Sound plays in b only when touchHeld was clear; a cancels once and clears touchHeld.
 */
class CancelTouchListener implements c {
	final BattleScene owner;

	CancelTouchListener(BattleScene ref) {
		owner = ref;
	}

	@Override
	public void a(MotionEvent e, int pointerId) {
		if (owner.touchHeld) {
			MainMenu.pauseBriefly();
			owner.onCancel();
			owner.touchHeld = false;
		}

	}

	@Override
	public void b(MotionEvent e, int pointerId) {
		if (!owner.touchHeld) {
			SoundManager.playSound(SoundManager.confirmSound);
			owner.touchHeld = true;
		}
	}

	@Override
	public void c(MotionEvent e, int pointerId) {
	}

	@Override
	public void d(MotionEvent e, int pointerId) {
	}
}
