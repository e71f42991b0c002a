/*
 * Touch listener for main-menu item 3. A press changes MainMenu.selected to 3 and arms touchState
 * as 4, and the matching release disarms it and activates the selection through the owner.
 */
package com.evrebex.game.menu;

import android.view.MotionEvent;
import javax.microedition.gfx.model.TouchListener;

/**
 * Touch handler for menu item 3. A press selects item 3 and arms touchState 4. The following release,
 * while still armed, activates the selection.
 */
class MenuButton3Listener implements TouchListener {
    final MainMenu menu;

    MenuButton3Listener(MainMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onUp(MotionEvent e, int code) {
        if (menu.touchState == 4) {
            menu.touchState = 0;
            MainMenu.pauseBriefly();
            menu.activateSelection();
        }
    }

    @Override
    public void onDown(MotionEvent e, int code) {
        // A press on the item that is already selected changes neither selected nor touchState, so
        // it can only activate if an earlier arming is still in place.
        if (MainMenu.selected != 3) {
            MainMenu.selected = 3;
            menu.updateSelection();
            menu.touchState = 4;
        }
    }

    @Override
    public void onMove(MotionEvent e, int code) {
    }

    @Override
    public void onNearby(MotionEvent e, int code) {
    }
}
