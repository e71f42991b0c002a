package com.evrebex.game.achieve;

import android.view.MotionEvent;

/**
 * Selects slot 11 when onDown fires. The check avoids restarting the first flash's timer and rebuilding
 * labels for the same slot.
 */
class SelectSlot11 implements javax.microedition.gfx.model.TouchListener {

    final AchieveScreen outer;

    SelectSlot11(AchieveScreen outer) {
        this.outer = outer;
    }

    @Override
    public void onDown(MotionEvent event, int code) {
        if (outer.current != 11) {
            outer.current = 11;
            outer.refreshSelection();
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
