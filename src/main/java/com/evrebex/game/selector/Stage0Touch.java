package com.evrebex.game.selector;

import android.view.MotionEvent;
import com.evrebex.game.menu.MainMenu;

import javax.microedition.gfx.model.TouchListener;

/**
 * onDown() selects stage 0 without an unlock check and sets pressed. onUp() then starts it and clears
 * pressed, unlike the other stage handlers.
 */
class Stage0Touch implements TouchListener {
	final StageSelect owner;

	Stage0Touch(StageSelect owner) {
		this.owner = owner;
	}

	@Override
	public void onUp(MotionEvent event, int code) {
		if (owner.pressed) {
			MainMenu.pauseBriefly();
			owner.startStage();
			owner.pressed = false;
		}

	}

	@Override
	public void onDown(MotionEvent event, int code) {
		if (!owner.pressed) {
			owner.selectedStage = 0;
			owner.refreshSelection();
			owner.pressTime = owner.PRESS_DURATION;
			owner.pressed = true;
		}
	}

	@Override
	public void onMove(MotionEvent event, int code) {
	}

	@Override
	public void onNearby(MotionEvent event, int code) {
	}

}
