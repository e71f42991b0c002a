package com.evrebex.game.luckydraw;

import android.view.MotionEvent;

import javax.microedition.gfx.model.c;

/**
 * Same as TapAdvanceListener, but d also calls onFire, so onFire runs once for each of a and d.
 */
class TapAdvanceReleaseListener implements c {
    final LuckyDrawScreen owner;

    TapAdvanceReleaseListener(LuckyDrawScreen owner) {
        this.owner = owner;
    }

    @Override
    public void a(MotionEvent event, int score) {
        owner.onFire();
    }

    @Override
    public void b(MotionEvent event, int score) {
    }

    @Override
    public void c(MotionEvent event, int score) {
    }

    @Override
    public void d(MotionEvent event, int score) {
        owner.onFire();
    }
}
