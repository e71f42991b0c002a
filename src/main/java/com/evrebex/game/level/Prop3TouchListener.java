/*
 * Touch area for shop slot 3 in modeProp. It uses the shared pending flag: an accepted press
 * stores slot 3 and arms the flag, and the following release on any shop area buys the stored
 * selection.
 */
package com.evrebex.game.level;

import android.view.MotionEvent;

import com.evrebex.game.menu.MainMenu;

import javax.microedition.gfx.model.TouchListener;

/**
 * Selects slot 3 in modeProp. purchase runs only after this press was taken.
 */
class Prop3TouchListener implements TouchListener {
    final ShopScreen screen;

    Prop3TouchListener(ShopScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onUp(MotionEvent event, int code) {
        // pending is shared by all shop listeners, so this buys the last accepted selection. It is
        // cleared after purchase.
        if (screen.pending) {
            MainMenu.pauseBriefly();
            screen.purchase();
            screen.pending = false;
        }
    }

    @Override
    public void onDown(MotionEvent event, int code) {
        // Ignored while a press is pending, so the earlier selection stands.
        if (!screen.pending) {
            // setMode runs before slot 3 is stored, and updateCursor runs after both.
            screen.setMode(screen.modeProp);
            screen.selectedIndex = 3;
            screen.updateCursor();
            // For example, a press here followed by a release over the slot 4 area still buys slot
            // 3, because that onUp only checks pending.
            screen.pending = true;
        }
    }

    @Override
    public void onMove(MotionEvent event, int code) {
    }

    @Override
    public void onNearby(MotionEvent event, int code) {
    }
}
