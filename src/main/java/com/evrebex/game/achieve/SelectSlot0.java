package com.evrebex.game.achieve;

import android.view.MotionEvent;

/**
 * Selects slot 0 when onDown fires. Skipping an unchanged slot keeps the flash timer and labels from
 * being reset.
 */
class SelectSlot0 implements javax.microedition.gfx.model.TouchListener {

    final AchieveScreen outer;

    SelectSlot0(AchieveScreen outer) {
        this.outer = outer;
    }

    @Override
    public void onDown(MotionEvent event, int code) {
        if (outer.current != 0) {
            outer.current = 0;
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
