/*
 * Touch listener tied to one LuckyDrawScreen that calls onFire on every release without checking
 * any screen state, unlike the listener that first requires a glow sprite.
 */
package com.evrebex.game.luckydraw;

import android.view.MotionEvent;

import javax.microedition.gfx.model.TouchListener;

/**
 * Advances the lucky draw on onUp; onDown, onMove and onNearby are ignored.
 */
class TapAdvanceListener implements TouchListener {
    final LuckyDrawScreen owner;

    TapAdvanceListener(LuckyDrawScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onUp(MotionEvent event, int code) {
        // No press needs to come before this release, because onDown keeps no state.
        owner.onFire();
    }

    @Override
    public void onDown(MotionEvent event, int code) {
    }

    @Override
    public void onMove(MotionEvent event, int code) {
    }

    @Override
    public void onNearby(MotionEvent event, int code) {
    }
}
