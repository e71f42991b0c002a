/*
 * Touch listener for main-menu item 4. It uses touchState value 5 in the owner's shared field, so
 * presses and releases on different items never pair up to activate each other.
 */
package com.evrebex.game.menu;

import android.view.MotionEvent;
import javax.microedition.gfx.model.TouchListener;

/**
 * Touch handler for menu item 4. A press selects item 4 and arms touchState 5. The following release,
 * while still armed, activates the selection.
 */
class MenuButton4Listener implements TouchListener {
    final MainMenu menu;

    MenuButton4Listener(MainMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onUp(MotionEvent e, int code) {
        // For example, a press on item 3 sets touchState to 4, and a release here then fails this
        // test and does nothing.
        if (menu.touchState == 5) {
            // touchState is cleared first, so activateSelection runs at most once per armed press.
            menu.touchState = 0;
            MainMenu.pauseBriefly();
            menu.activateSelection();
        }
    }

    @Override
    public void onDown(MotionEvent e, int code) {
        if (MainMenu.selected != 4) {
            MainMenu.selected = 4;
            menu.updateSelection();
            menu.touchState = 5;
        }
    }

    @Override
    public void onMove(MotionEvent e, int code) {
    }

    @Override
    public void onNearby(MotionEvent e, int code) {
    }
}
