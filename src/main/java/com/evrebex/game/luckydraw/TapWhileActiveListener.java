package com.evrebex.game.luckydraw;

import android.view.MotionEvent;

import javax.microedition.gfx.model.c;

class TapWhileActiveListener implements c {
    final LuckyDrawScreen owner;

    TapWhileActiveListener(LuckyDrawScreen owner) {
        this.owner = owner;
    }

    @Override
    public void a(MotionEvent event, int score) {
        // Taps are ignored before glowSprite exists or after it has been cleared.
        if (owner.glowSprite != null) {
            owner.onFire();
        }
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
