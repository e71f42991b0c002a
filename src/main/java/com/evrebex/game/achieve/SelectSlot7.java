package com.evrebex.game.achieve;

import android.view.MotionEvent;

/**
 * Selects slot 7 when b fires. The check avoids restarting the first flash's timer and rebuilding
 * labels for the same slot.
 */
class SelectSlot7 implements javax.microedition.c.a.c {

    final AchieveScreen outer;

    SelectSlot7(AchieveScreen outer) {
        this.outer = outer;
    }

    @Override
    public void b(MotionEvent event, int i) {
        if (outer.current != 7) {
            outer.current = 7;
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
