/*
 * Touch listener for main-menu item 5. A press that changes the selection to 5 arms touchState
 * with 6, and the next release on this item activates the menu and disarms.
 */
package com.evrebex.game.menu;

import android.view.MotionEvent;
import javax.microedition.gfx.model.TouchListener;

/**
 * Touch handler for menu item 5. A press selects item 5 and arms touchState 6. The following release,
 * while still armed, activates the selection.
 */
class MenuButton5Listener implements TouchListener {
    final MainMenu menu;

    MenuButton5Listener(MainMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onUp(MotionEvent e, int code) {
        // Only a value of 6 activates, so a release here after a press on another item, which
        // armed a different value, does nothing.
        if (menu.touchState == 6) {
            menu.touchState = 0;
            MainMenu.pauseBriefly();
            menu.activateSelection();
        }
    }

    @Override
    public void onDown(MotionEvent e, int code) {
        // The arming happens only when the selection actually changes; a press on the already
        // selected item 5 leaves touchState as it was.
        if (MainMenu.selected != 5) {
            MainMenu.selected = 5;
            menu.updateSelection();
            menu.touchState = 6;
        }
    }

    @Override
    public void onMove(MotionEvent e, int code) {
    }

    @Override
    public void onNearby(MotionEvent e, int code) {
    }
}
