/*
 * Touch listener for main-menu item 2. Selection lives in the static MainMenu.selected and arming
 * in the shared touchState, where 3 means item 2. A release activates only while that value is
 * still set.
 */
package com.evrebex.game.menu;

import android.view.MotionEvent;
import javax.microedition.gfx.model.TouchListener;

/**
 * Touch handler for menu item 2. A press selects item 2 and arms touchState 3. The following release,
 * while still armed, activates the selection.
 */
class MenuButton2Listener implements TouchListener {
    final MainMenu menu;

    MenuButton2Listener(MainMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onUp(MotionEvent e, int code) {
        // The check fails if another item's press has re-armed touchState with its own value since
        // this one was armed.
        if (menu.touchState == 3) {
            // touchState is reset before activateSelection, so a repeated onUp cannot activate
            // twice.
            menu.touchState = 0;
            MainMenu.pauseBriefly();
            menu.activateSelection();
        }
    }

    @Override
    public void onDown(MotionEvent e, int code) {
        if (MainMenu.selected != 2) {
            MainMenu.selected = 2;
            menu.updateSelection();
            menu.touchState = 3;
        }
    }

    @Override
    public void onMove(MotionEvent e, int code) {
    }

    @Override
    public void onNearby(MotionEvent e, int code) {
    }
}
