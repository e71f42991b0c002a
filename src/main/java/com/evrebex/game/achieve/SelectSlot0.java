/*
 * Touch listener that moves the achievement screen's selection to slot 0 by writing the screen's
 * current field and then calling refreshSelection. Only onDown acts; release, move and nearby
 * events are ignored.
 */
package com.evrebex.game.achieve;

import android.view.MotionEvent;

/**
 * Selects slot 0 when onDown fires. Skipping an unchanged slot keeps the flash timer and labels from
 * being reset.
 */
class SelectSlot0 implements javax.microedition.gfx.model.TouchListener {

    final AchieveScreen screen;

    SelectSlot0(AchieveScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onDown(MotionEvent event, int code) {
        // Assigning current before refreshSelection means the refresh already sees slot 0.
        if (screen.current != 0) {
            screen.current = 0;
            screen.refreshSelection();
        }
    }

    @Override
    public void onUp(MotionEvent event, int code) {
    }

    @Override
    public void onMove(MotionEvent event, int code) {
    }

    @Override
    public void onNearby(MotionEvent event, int code) {
    }
}
