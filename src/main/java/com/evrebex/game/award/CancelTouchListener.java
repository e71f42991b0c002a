/*
 * Turns a press and release on the right touch button into one cancel. Touches that arrive while
 * the shared flag is already set are ignored, so overlapping presses on the two buttons give only
 * one action. Move and nearby events are ignored.
 */
package com.evrebex.game.award;

import android.view.MotionEvent;

import com.evrebex.game.SoundManager;
import com.evrebex.game.menu.MainMenu;

import javax.microedition.gfx.model.TouchListener;

/**
 * Sound plays in onDown only when touchHeld was clear; onUp cancels once and clears touchHeld.
 */
class CancelTouchListener implements TouchListener {
	final BattleScene owner;

	CancelTouchListener(BattleScene ref) {
		owner = ref;
	}

	@Override
	public void onUp(MotionEvent e, int pointerId) {
		if (owner.touchHeld) {
			MainMenu.pauseBriefly();
			owner.onCancel();
			owner.touchHeld = false;
		}

	}

	@Override
	public void onDown(MotionEvent e, int pointerId) {
		if (!owner.touchHeld) {
			SoundManager.playSound(SoundManager.confirmSound);
			owner.touchHeld = true;
		}
	}

	@Override
	public void onMove(MotionEvent e, int pointerId) {
	}

	@Override
	public void onNearby(MotionEvent e, int pointerId) {
	}
}
