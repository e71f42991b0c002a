package com.evrebex.game.help;

import android.view.MotionEvent;

import com.evrebex.game.menu.MainMenu;

import javax.microedition.gfx.model.c;

/**
 * b always sets pendingUpdate. a then replays key code 5, so the page move is bounded exactly like
 * the right key.
 */
class RightArrowListener implements c {
	RightArrowListener(HelpScreen inOwner) {
		this.owner = inOwner;
	}

	final HelpScreen owner;

	@Override
	public void a(MotionEvent motion, int button) {
		if (this.owner.pendingUpdate) {
			this.owner.pendingUpdate = false;
			MainMenu.pauseBriefly();
			// 5: right
			this.owner.onKeyPressed(5);
		}
	}

	@Override
	public void c(MotionEvent motion, int button) {
	}

	@Override
	public void b(MotionEvent motion, int button) {
		this.owner.pendingUpdate = true;
	}

	@Override
	public void d(MotionEvent motion, int button) {
	}
}
