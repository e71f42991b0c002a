package com.evrebex.game.achieve;

import android.view.MotionEvent;

/**
 * Selects slot 10 when onDown fires. The check avoids restarting the first flash's timer and rebuilding
 * labels for the same slot.
 */
class SelectSlot10 implements javax.microedition.gfx.model.TouchListener {

    final AchieveScreen screen;

    SelectSlot10(AchieveScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onDown(MotionEvent event, int code) {
        if (screen.current != 10) {
            screen.current = 10;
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
