package com.evrebex.game.selector;

import android.view.MotionEvent;
import com.evrebex.game.menu.MainMenu;

import javax.microedition.gfx.model.TouchListener;

/**
 * onDown() selects stage 9 only if it is unlocked and not already selected. onUp() starts the selected
 * stage while pressed is set.
 */
class Stage9Touch implements TouchListener {
	final StageSelect owner;

	Stage9Touch(StageSelect owner) {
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
		if (owner.selectedStage != 9 && 9 < owner.unlockedCount) {
			owner.selectedStage = 9;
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
