package com.evrebex.game.achieve;

import android.view.MotionEvent;

/**
 * Selects slot 0 when onDown fires. Skipping an unchanged slot keeps the flash timer and labels from
 * being reset.
 */
class ResetSelection implements javax.microedition.gfx.model.TouchListener {

    final AchieveScreen outer;

    ResetSelection(AchieveScreen outer) {
        this.outer = outer;
    }

    @Override
    public void onDown(MotionEvent event, int i) {
        if (outer.current != 0) {
            outer.current = 0;
            outer.refreshSelection();
        }
    }

    @Override
    public void onUp(MotionEvent event, int i) {
    }

    @Override
    public void onMove(MotionEvent event, int i) {
    }

    @Override
    public void onNearby(MotionEvent event, int i) {
    }
}
