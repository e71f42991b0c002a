package com.evrebex.game.luckydraw;

import android.view.MotionEvent;

import javax.microedition.gfx.model.c;

/**
 * Advances the lucky draw on a; b, c and d are ignored.
 */
class TapAdvanceListener implements c {
    final LuckyDrawScreen owner;

    TapAdvanceListener(LuckyDrawScreen owner) {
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
    }
}
