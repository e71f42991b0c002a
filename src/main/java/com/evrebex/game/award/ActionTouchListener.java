package com.evrebex.game.award;

import android.view.MotionEvent;

import com.evrebex.game.SoundManager;
import com.evrebex.game.menu.MainMenu;

import javax.microedition.gfx.model.TouchListener;

/**
 * touchHeld is shared with CancelTouchListener. onDown only sets it; onUp acts once and clears it.
 */
class ActionTouchListener implements TouchListener {
	final BattleScene owner;

	ActionTouchListener(BattleScene ref) {
		owner = ref;
	}

	@Override
	public void onUp(MotionEvent e, int pointerId) {
		if (owner.touchHeld) {
			MainMenu.pauseBriefly();
			owner.onKeyPressed(56);
			// No sound when key 56 has just opened the shop.
			if (owner.getState() != owner.stateShop) {
				SoundManager.playSound(SoundManager.confirmSound);
			}

			owner.touchHeld = false;
		}
	}

	@Override
	public void onDown(MotionEvent e, int pointerId) {
		if (!owner.touchHeld) {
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
