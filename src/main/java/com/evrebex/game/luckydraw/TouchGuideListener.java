package com.evrebex.game.luckydraw;

import android.view.MotionEvent;

import com.evrebex.game.SoundManager;

import javax.microedition.gfx.model.TouchListener;

/**
 * The confirm sound plays on onDown, but the dialog only closes on onUp, so the two come from separate
 * callbacks.
 */
class TouchGuideListener implements TouchListener {
    final LuckyDrawScreen owner;

    TouchGuideListener(LuckyDrawScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onUp(MotionEvent event, int score) {
        owner.closeDialog();
    }

    @Override
    public void onDown(MotionEvent event, int score) {
        SoundManager.playSound(SoundManager.confirmSound);
    }

    @Override
    public void onMove(MotionEvent event, int score) {
    }

    @Override
    public void onNearby(MotionEvent event, int score) {
    }
}
