package com.evrebex.game.menu;

import android.view.MotionEvent;
import javax.microedition.gfx.model.TouchListener;

/**
 * Touch handler for menu item 3. A press selects item 3 and arms touchState 4. The following release,
 * while still armed, activates the selection.
 */
class ModeThreeListener implements TouchListener {
    final MainMenu menu;

    ModeThreeListener(MainMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onUp(MotionEvent e, int slot) {
        if (menu.touchState == 4) {
            menu.touchState = 0;
            MainMenu.pauseBriefly();
            menu.activateSelection();
        }
    }

    @Override
    public void onDown(MotionEvent e, int slot) {
        if (MainMenu.selected != 3) {
            MainMenu.selected = 3;
            menu.updateSelection();
            menu.touchState = 4;
        }
    }

    @Override
    public void onMove(MotionEvent e, int slot) {
    }

    @Override
    public void onNearby(MotionEvent e, int slot) {
    }
}
