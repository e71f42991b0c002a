/*
 * Back button on the lucky-draw screen. Each press plays the confirm sound and each release calls
 * owner.goBack. No state links the two, so a release without an earlier press on this area still
 * goes back.
 */
package com.evrebex.game.luckydraw;

import android.view.MotionEvent;

import com.evrebex.game.SoundManager;

import javax.microedition.gfx.model.TouchListener;

/**
 * The confirm sound plays on onDown, but the dialog only closes on onUp, so the two come from separate
 * callbacks.
 */
class BackTouchListener implements TouchListener {
    final LuckyDrawScreen owner;

    BackTouchListener(LuckyDrawScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onUp(MotionEvent event, int code) {
        // goBack runs on every release, with no guard against repeats.
        owner.goBack();
    }

    @Override
    public void onDown(MotionEvent event, int code) {
        SoundManager.playSound(SoundManager.confirmSound);
    }

    @Override
    public void onMove(MotionEvent event, int code) {
    }

    @Override
    public void onNearby(MotionEvent event, int code) {
    }
}
