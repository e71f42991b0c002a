package com.evrebex.game.achieve;

import android.view.MotionEvent;

/**
 * Selects slot 1 when b fires. The check avoids restarting the first flash's timer and rebuilding
 * labels for the same slot.
 */
class SelectSlot1 implements javax.microedition.c.a.c {

    final AchieveScreen outer;

    SelectSlot1(AchieveScreen outer) {
        this.outer = outer;
    }

    @Override
    public void b(MotionEvent event, int i) {
        if (outer.current != 1) {
            outer.current = 1;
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
