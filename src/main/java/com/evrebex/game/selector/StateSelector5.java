package com.evrebex.game.selector;

import android.view.MotionEvent;
import com.evrebex.game.menu.MainMenu;

import javax.microedition.gfx.model.TouchListener;

class StateSelector5 implements TouchListener {
	final StageSelect screen;
	
	StateSelector5(StageSelect screen){
	    this.screen = screen;
	}
	
	@Override
	public void onUp(MotionEvent event, int finger) {
        if (screen.pressed) {
            MainMenu.pauseBriefly();
            screen.startStage();
        }
    }

    @Override
    public void onDown(MotionEvent event, int finger) {
        // Selects stage 5 only if it exists (unlockedCount above 5) and isn't already selected, so
        // repeats never refresh again.
        if (screen.selectedStage != 5 && 5 < screen.unlockedCount) {
        	screen.selectedStage = 5;
        	screen.refreshSelection();
            screen.pressed = true;
        }
    }

    @Override
    public void onMove(MotionEvent event, int finger) {
    }

    @Override
    public void onNearby(MotionEvent event, int finger) {
    }
}
