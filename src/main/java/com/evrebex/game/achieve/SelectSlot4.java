package com.evrebex.game.achieve;

import android.view.MotionEvent;

/**
 * Selects slot 4 when onDown fires. The check avoids restarting the first flash's timer and rebuilding
 * labels for the same slot.
 */
class SelectSlot4 implements javax.microedition.gfx.model.TouchListener {

    final AchieveScreen screen;

    SelectSlot4(AchieveScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onDown(MotionEvent event, int code) {
        if (screen.current != 4) {
            screen.current = 4;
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
