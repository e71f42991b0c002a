package com.evrebex.game.menu;

import android.view.MotionEvent;
import javax.microedition.gfx.model.TouchListener;

/**
 * Touch handler for menu item 2. A press selects item 2 and arms touchState 3. The following release,
 * while still armed, activates the selection.
 */
class ModeTwoListener implements TouchListener {
    final MainMenu menu;

    ModeTwoListener(MainMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onUp(MotionEvent e, int slot) {
        if (menu.touchState == 3) {
            menu.touchState = 0;
            MainMenu.pauseBriefly();
            menu.activateSelection();
        }
    }

    @Override
    public void onDown(MotionEvent e, int slot) {
        if (MainMenu.selected != 2) {
            MainMenu.selected = 2;
            menu.updateSelection();
            menu.touchState = 3;
        }
    }

    @Override
    public void onMove(MotionEvent e, int slot) {
    }

    @Override
    public void onNearby(MotionEvent e, int slot) {
    }
}
