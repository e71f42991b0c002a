package com.evrebex.game.help;

import android.view.MotionEvent;

import com.evrebex.game.menu.MainMenu;

import javax.microedition.gfx.model.TouchListener;

/**
 * onDown selects tab 3 and sets pendingUpdate only if another tab was current. onUp then clears the flag
 * and refreshes highlight and page once.
 */
class HelpTab3Listener implements TouchListener {
	HelpTab3Listener(HelpScreen inOwner) {
		this.owner = inOwner;
	}

	final HelpScreen owner;

	@Override
	public void onUp(MotionEvent event, int code) {
		if (this.owner.pendingUpdate) {
			this.owner.pendingUpdate = false;
			MainMenu.pauseBriefly();

			this.owner.updateTabSelection();
			this.owner.updatePage();
		}
	}

	@Override
	public void onMove(MotionEvent event, int code) {
	}

	@Override
	public void onDown(MotionEvent event, int code) {
		if (this.owner.currentTab != 3) {
			this.owner.currentTab = 3;
			this.owner.pendingUpdate = true;
		}
	}

	@Override
	public void onNearby(MotionEvent event, int code) {
	}
}
