package com.evrebex.game.selector;

import android.view.MotionEvent;
import com.evrebex.game.menu.MainMenu;

import javax.microedition.gfx.model.TouchListener;

/**
 * onDown() selects stage 11 only if it is unlocked and not already selected. onUp() starts the selected
 * stage while pressed is set.
 */
class Stage11Touch implements TouchListener {
	final StageSelect owner;

	Stage11Touch(StageSelect owner) {
		this.owner = owner;
	}

	@Override
	public void onUp(MotionEvent event, int code) {
		if (owner.pressed) {
			MainMenu.pauseBriefly();
			owner.startStage();
		}
	}

	@Override
	public void onDown(MotionEvent event, int code) {
		if (owner.selectedStage != 11 && 11 < owner.unlockedCount) {
			owner.selectedStage = 11;
			owner.refreshSelection();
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
