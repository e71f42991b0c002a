/*
 * Touch listener for main-menu item 6, the highest of the numbered items. It arms touchState with
 * 7 on a press that changes the selection and activates on the release that finds 7 still set.
 */
package com.evrebex.game.menu;

import android.view.MotionEvent;
import javax.microedition.gfx.model.TouchListener;

/**
 * Touch handler for menu item 6. A press selects item 6 and arms touchState 7. The following release,
 * while still armed, activates the selection.
 */
class MenuButton6Listener implements TouchListener {
    final MainMenu menu;

    MenuButton6Listener(MainMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onUp(MotionEvent e, int code) {
        // Clearing touchState before activateSelection keeps a repeated onUp from activating
        // twice.
        if (menu.touchState == 7) {
            menu.touchState = 0;
            MainMenu.pauseBriefly();
            menu.activateSelection();
        }
    }

    @Override
    public void onDown(MotionEvent e, int code) {
        // Because the check compares against the shared static selected, a press here after
        // another screen set item 6 arms nothing.
        if (MainMenu.selected != 6) {
            MainMenu.selected = 6;
            menu.updateSelection();
            menu.touchState = 7;
        }
    }

    @Override
    public void onMove(MotionEvent e, int code) {
    }

    @Override
    public void onNearby(MotionEvent e, int code) {
    }
}
