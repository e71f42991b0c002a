package com.evrebex.game.award;

import android.view.MotionEvent;

import com.evrebex.game.SoundManager;
import com.evrebex.game.menu.MainMenu;

import javax.microedition.gfx.model.c;

/**
 * touchHeld is shared with CancelTouchListener. b only sets it; a acts once and clears it.
 */
class ActionTouchListener implements c {
	final BattleScene owner;

	ActionTouchListener(BattleScene ref) {
		owner = ref;
	}

	@Override
	public void a(MotionEvent e, int pointerId) {
		if (owner.touchHeld) {
			MainMenu.pauseBriefly();
			owner.onKeyPressed(56);
			// 9 is stateCount: no sound when key 56 has just opened the count overlay.
			if (owner.getState() != 9) {
				SoundManager.playSound(SoundManager.confirmSound);
			}

			owner.touchHeld = false;
		}
	}

	@Override
	public void b(MotionEvent e, int pointerId) {
		if (!owner.touchHeld) {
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
