package com.evrebex.game.luckydraw;

import android.view.MotionEvent;

import javax.microedition.gfx.model.c;

/**
 * Opens the lucky-draw dialog on a; the other callbacks are ignored.
 */
class TapSkipListener implements c {
    final LuckyDrawScreen owner;

    TapSkipListener(LuckyDrawScreen owner) {
        this.owner = owner;
    }

    @Override
    public void a(MotionEvent event, int score) {
        owner.showDialog();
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
