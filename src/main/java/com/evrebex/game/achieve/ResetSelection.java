package com.evrebex.game.achieve;

import android.view.MotionEvent;

/**
 * Selects slot 0 when b fires. Skipping an unchanged slot keeps the flash timer and labels from
 * being reset.
 */
class ResetSelection implements javax.microedition.c.a.c {

    final AchieveScreen outer;

    ResetSelection(AchieveScreen outer) {
        this.outer = outer;
    }

    @Override
    public void b(MotionEvent event, int i) {
        if (outer.current != 0) {
            outer.current = 0;
            outer.refreshSelection();
        }
    }

    @Override
    public void a(MotionEvent event, int i) {
    }

    @Override
    public void c(MotionEvent event, int i) {
    }

    @Override
    public void d(MotionEvent event, int i) {
    }
}
