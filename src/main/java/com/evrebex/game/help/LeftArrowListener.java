package com.evrebex.game.help;

import android.view.MotionEvent;

import com.evrebex.game.menu.MainMenu;

import javax.microedition.gfx.model.TouchListener;

/**
 * onDown always sets pendingUpdate. onUp then replays key code 2, so the page move is bounded exactly like
 * the left key.
 */
class LeftArrowListener implements TouchListener {
	LeftArrowListener(HelpScreen inOwner) {
		this.owner = inOwner;
	}

	final HelpScreen owner;

	@Override
	public void onUp(MotionEvent event, int code) {
		if (this.owner.pendingUpdate) {
			this.owner.pendingUpdate = false;
			MainMenu.pauseBriefly();
			// 2: left
			this.owner.onKeyPressed(2);
		}
	}

	@Override
	public void onMove(MotionEvent event, int code) {
	}

	@Override
	public void onDown(MotionEvent event, int code) {
		this.owner.pendingUpdate = true;
	}

	@Override
	public void onNearby(MotionEvent event, int code) {
	}
}
