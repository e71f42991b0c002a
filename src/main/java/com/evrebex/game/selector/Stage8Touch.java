/*
 * Touch area for stage slot 8. It follows the shared stage-select pattern: press to select if
 * unlocked, then release to start, with pressed and selectedStage held by the owner.
 */
package com.evrebex.game.selector;

import android.view.MotionEvent;
import com.evrebex.game.menu.MainMenu;

import javax.microedition.gfx.model.TouchListener;

class Stage8Touch implements TouchListener {
	final StageSelect owner;
	
	Stage8Touch(StageSelect owner){
	    this.owner = owner;
	}
	
	@Override
	public void onUp(MotionEvent event, int code) {
        // With unlockedCount 9 or more the press at slot 8 is accepted; with 8 or fewer it is
        // skipped and this release depends on an earlier pressed flag.
        if (owner.pressed) {
            MainMenu.pauseBriefly();
            owner.startStage();
        }
    }

    @Override
    public void onDown(MotionEvent event, int code) {
        // Selects stage 8 only if it exists (unlockedCount above 8) and isn't already selected, so
        // repeats never refresh again.
        if (owner.selectedStage != 8 && 8 < owner.unlockedCount) {
        	owner.selectedStage = 8;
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
