package com.evrebex.game.selector;

import android.view.MotionEvent;
import com.evrebex.game.menu.MainMenu;

/**
 * b() selects stage 2 only if it is unlocked and not already selected. a() starts the selected
 * stage while pressed is set.
 */
class Stage2Touch implements javax.microedition.c.a.c {
	final StageSelect owner;

	Stage2Touch(StageSelect owner) {
		this.owner = owner;
	}

	@Override
	public void a(MotionEvent paramMotionEvent, int paramInt) {
		if (owner.pressed) {
			MainMenu.pauseBriefly();
			owner.startStage();
		}
	}

	@Override
	public void b(MotionEvent paramMotionEvent, int paramInt) {
		if (owner.selectedStage != 2 && 2 < owner.unlockedCount) {
			owner.selectedStage = 2;
			owner.refreshSelection();
			owner.pressed = true;
		}
	}

	@Override
	public void c(MotionEvent paramMotionEvent, int paramInt) {
	}

	@Override
	public void d(MotionEvent paramMotionEvent, int paramInt) {
	}
}
