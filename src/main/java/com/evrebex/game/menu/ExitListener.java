/*
 * Exit button on the main menu. onDown calls MainMenu.exitGame directly, without the
 * select-then-release steps that the numbered menu buttons use through touchState.
 */
package com.evrebex.game.menu;

import android.view.MotionEvent;
import javax.microedition.gfx.model.TouchListener;

class ExitListener implements TouchListener {
    final MainMenu menu;

    ExitListener(MainMenu menu) {
        this.menu = menu;
    }

    /**
     * Any press here exits the game at once. Releases, moves and hovers are ignored.
     */
    @Override
    public void onDown(MotionEvent e, int code) {
        MainMenu.exitGame();
    }

    @Override
    public void onUp(MotionEvent e, int code) {
    }

    @Override
    public void onMove(MotionEvent e, int code) {
    }

    @Override
    public void onNearby(MotionEvent e, int code) {
    }
}
