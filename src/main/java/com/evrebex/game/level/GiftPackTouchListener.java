/*
 * Touch area for the gift pack, slot 14 shown in modeIntro. It follows the shop's shared pending
 * protocol: an accepted onDown records the selection and arms pending, and the next onUp on any
 * shop area calls purchase once.
 */
package com.evrebex.game.level;

import android.view.MotionEvent;

import com.evrebex.game.menu.MainMenu;

import javax.microedition.gfx.model.TouchListener;

/**
 * Selects slot 14 in modeIntro. A purchase runs only if this press was taken first.
 */
class GiftPackTouchListener implements TouchListener {
    final ShopScreen screen;

    GiftPackTouchListener(ShopScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onUp(MotionEvent event, int code) {
        // pending is shared by all shop listeners, so this buys whatever selection the last
        // accepted onDown set. It is cleared only after purchase returns.
        if (screen.pending) {
            MainMenu.pauseBriefly();
            screen.purchase();
            screen.pending = false;
        }
    }

    @Override
    public void onDown(MotionEvent event, int code) {
        // A second press before onUp is ignored, so the first selection stands.
        if (!screen.pending) {
            // Here slot 14 is assigned before the mode switch, the reverse of the prop and dog
            // listeners. updateCursor still runs after both.
            screen.selectedIndex = 14;
            screen.setMode(screen.modeIntro);
            screen.updateCursor();
            // pending is set last so the purchase step sees a finished selection.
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
