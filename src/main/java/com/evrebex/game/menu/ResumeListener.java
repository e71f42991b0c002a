package com.evrebex.game.menu;

import android.view.MotionEvent;
import javax.microedition.gfx.model.TouchListener;

class ResumeListener implements TouchListener {
    final MainMenu menu;

    ResumeListener(MainMenu menu) {
        this.menu = menu;
    }

    /**
     * Any press here exits the game at once. Releases, moves and hovers are ignored.
     */
    @Override
    public void onDown(MotionEvent e, int slot) {
        MainMenu.exitGame();
    }

    @Override
    public void onUp(MotionEvent e, int slot) {
    }

    @Override
    public void onMove(MotionEvent e, int slot) {
    }

    @Override
    public void onNearby(MotionEvent e, int slot) {
    }
}
