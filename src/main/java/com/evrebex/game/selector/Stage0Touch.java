package com.evrebex.game.selector;

import android.view.MotionEvent;
import com.evrebex.game.menu.MainMenu;

/**
 * b() selects stage 0 without an unlock check and sets pressed. a() then starts it and clears
 * pressed, unlike the other stage handlers.
 */
class Stage0Touch implements javax.microedition.c.a.c {
	final StageSelect owner;

	Stage0Touch(StageSelect owner) {
		this.owner = owner;
	}

	@Override
	public void a(MotionEvent paramMotionEvent, int paramInt) {
		if (owner.pressed) {
			MainMenu.pauseBriefly();
			owner.startStage();
			owner.pressed = false;
		}

	}

	@Override
	public void b(MotionEvent paramMotionEvent, int paramInt) {
		if (!owner.pressed) {
			owner.selectedStage = 0;
			owner.refreshSelection();
			owner.pressTime = 500;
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
