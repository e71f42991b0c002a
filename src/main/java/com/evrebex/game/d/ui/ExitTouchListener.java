/*
 * Touch handler for a ShopScreen control that arms on press and acts on release. The pressed flag
 * it uses lives on ShopScreen, so it is shared with every listener that holds the same screen.
 */
package com.evrebex.game.d.ui;

import android.view.MotionEvent;

import com.evrebex.game.GameData;
import com.evrebex.game.award.BattleScene;
import com.evrebex.game.luckydraw.LuckyDrawScreen;
import com.evrebex.game.menu.MainMenu;

import javax.microedition.gfx.model.TouchListener;

class ExitTouchListener implements TouchListener {

	final ShopScreen scene;

	ExitTouchListener(ShopScreen screen) {
		scene = screen;
	}

	/**
	 * Fires once per arming from onDown(): variant 1 confirms in BattleScene, every other variant
	 * confirms the lucky draw dialog.
	 */
	@Override
	public void onUp(MotionEvent event, int pointerId) {
		if (scene.pressed) {
			MainMenu.pauseBriefly();
			if (GameData.variant == 1) {
				BattleScene.getInstance().onConfirm();
			} else {
				LuckyDrawScreen.getInstance().confirmDialog();
			}
			scene.pressed = false;
		}
	}

	@Override
	public void onDown(MotionEvent event, int pointerId) {
		// A press moves the selection to item 0 and redraws it before arming, so the item shows as
		// selected while the finger is still down.
		if (!scene.pressed) {
			scene.selectedItem = 0;
			scene.refreshSelection();
			scene.pressed = true;
		}

	}

	@Override
	public void onMove(MotionEvent event, int pointerId) {
	}

	@Override
	public void onNearby(MotionEvent event, int pointerId) {

	}
}
