package com.evrebex.game.menu;

import android.view.MotionEvent;
import javax.microedition.gfx.model.TouchListener;

/**
 * Touch handler for menu item 5. A press selects item 5 and arms touchState 6. The following release,
 * while still armed, activates the selection.
 */
class ModeFiveListener implements TouchListener {
    final MainMenu menu;

    ModeFiveListener(MainMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onUp(MotionEvent e, int slot) {
        if (menu.touchState == 6) {
            menu.touchState = 0;
            MainMenu.pauseBriefly();
            menu.activateSelection();
        }
    }

    @Override
    public void onDown(MotionEvent e, int slot) {
        if (MainMenu.selected != 5) {
            MainMenu.selected = 5;
            menu.updateSelection();
            menu.touchState = 6;
        }
    }

    @Override
    public void onMove(MotionEvent e, int slot) {
    }

    @Override
    public void onNearby(MotionEvent e, int slot) {
    }
}
