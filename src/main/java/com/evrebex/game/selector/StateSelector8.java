package com.evrebex.game.selector;

import android.view.MotionEvent;
import com.evrebex.game.menu.MainMenu;

class StateSelector8 implements javax.microedition.c.a.c {
	final StageSelect screen;
	
	StateSelector8(StageSelect screen){
	    this.screen = screen;
	}
	
	@Override
	public void a(MotionEvent event, int finger) {
        if (screen.selectionMade) {
            MainMenu.pauseBriefly();
            screen.startStage();
        }
    }

    @Override
    public void b(MotionEvent event, int finger) {
        // Selects stage 8 only if it exists (stageCount above 8) and isn't already selected, so
        // repeats never refresh again.
        if (screen.selectedStage != 8 && 8 < screen.stageCount) {
        	screen.selectedStage = 8;
        	screen.refreshSelection();
            screen.selectionMade = true;
        }
    }

    @Override
    public void c(MotionEvent event, int finger) {
    }

    @Override
    public void d(MotionEvent event, int finger) {
    }
}
