package com.evrebex.game.luckydraw;

import android.view.MotionEvent;

import com.evrebex.game.SoundManager;

import javax.microedition.gfx.model.c;

/**
 * The confirm sound plays on b, but the dialog only closes on a, so the two come from separate
 * callbacks.
 */
class TouchGuideListener implements c {
    final LuckyDrawScreen owner;

    TouchGuideListener(LuckyDrawScreen owner) {
        this.owner = owner;
    }

    @Override
    public void a(MotionEvent event, int score) {
        owner.closeDialog();
    }

    @Override
    public void b(MotionEvent event, int score) {
        SoundManager.playSound(SoundManager.confirmSound);
    }

    @Override
    public void c(MotionEvent event, int score) {
    }

    @Override
    public void d(MotionEvent event, int score) {
    }
}
