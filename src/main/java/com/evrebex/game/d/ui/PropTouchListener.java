/*
 * Turns a press and release on a prop slot's background into a battle action, using the owning
 * PropView's shared pressed flag as a one-shot latch.
 */
package com.evrebex.game.d.ui;

import android.view.MotionEvent;

import com.evrebex.game.award.BattleScene;

class PropTouchListener implements javax.microedition.gfx.model.TouchListener {

	final PropView owner;

	PropTouchListener(PropView owner) {
		this.owner = owner;
	}

	@Override
	public void onUp(MotionEvent motionEvent, int pointIndex) {
		// A down arms the flag and the following up fires. Types other than 0 to 2 only clear
		// the flag.
		if (owner.pressed) {
			switch (owner.type) {
			case 0: {
				BattleScene.getInstance().onRightAction();
				break;
			}
			case 1: {
				BattleScene.getInstance().onLeftAction();
				break;
			}
			case 2: {
				BattleScene.getInstance().onUpAction();
				break;
			}
			}
			owner.pressed = false;
			return;
		}

	}

	@Override
	public void onNearby(MotionEvent motionEvent, int pointIndex) {
	}

	@Override
	public void onMove(MotionEvent motionEvent, int pointIndex) {
	}

	@Override
	public void onDown(MotionEvent motionEvent, int pointIndex) {
		// A second down while armed changes nothing, so only one action fires per up.
		if (!owner.pressed) {
			owner.pressed = true;
			return;
		}
	}
}
