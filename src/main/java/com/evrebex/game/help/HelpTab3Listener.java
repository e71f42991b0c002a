package com.evrebex.game.help;

import android.view.MotionEvent;

import com.evrebex.game.menu.MainMenu;

import javax.microedition.gfx.model.c;

/**
 * b selects tab 3 and sets pendingUpdate only if another tab was current. a then clears the flag
 * and refreshes highlight and page once.
 */
class HelpTab3Listener implements c {
	HelpTab3Listener(HelpScreen inOwner) {
		this.owner = inOwner;
	}

	final HelpScreen owner;

	@Override
	public void a(MotionEvent motion, int button) {
		if (this.owner.pendingUpdate) {
			this.owner.pendingUpdate = false;
			MainMenu.pauseBriefly();

			this.owner.updateTabSelection();
			this.owner.updatePage();
		}
	}

	@Override
	public void c(MotionEvent motion, int button) {
	}

	@Override
	public void b(MotionEvent motion, int button) {
		if (this.owner.currentTab != 3) {
			this.owner.currentTab = 3;
			this.owner.pendingUpdate = true;
		}
	}

	@Override
	public void d(MotionEvent motion, int button) {
	}
}
