/*
 * Touch listener for main-menu item 1. It shares MainMenu.selected and touchState with the other
 * item listeners, and touchState holds the armed item's index + 1. A release activates the menu
 * only when the press that armed it was on this item.
 */
package com.evrebex.game.menu;

import android.view.MotionEvent;
import javax.microedition.gfx.model.TouchListener;

/**
 * Touch handler for menu item 1. A press selects item 1 and arms touchState 2. The following release,
 * while still armed, activates the selection.
 */
class MenuButton1Listener implements TouchListener {
    final MainMenu menu;

    MenuButton1Listener(MainMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onUp(MotionEvent e, int code) {
        if (menu.touchState == 2) {
            menu.touchState = 0;
            MainMenu.pauseBriefly();
            menu.activateSelection();
        }
    }

    @Override
    public void onDown(MotionEvent e, int code) {
        // If item 1 is already selected, nothing is armed. After one full tap on item 1 resets
        // touchState to 0, a second tap does not activate unless selected was changed in between.
        if (MainMenu.selected != 1) {
            MainMenu.selected = 1;
            menu.updateSelection();
            menu.touchState = 2;
        }
    }

    @Override
    public void onMove(MotionEvent e, int code) {
    }

    @Override
    public void onNearby(MotionEvent e, int code) {
    }
}
