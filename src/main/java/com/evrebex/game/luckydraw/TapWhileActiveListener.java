/*
 * Touch listener for a LuckyDrawScreen that calls onFire on a release only while the screen has a
 * glow sprite; the other three events do nothing.
 */
package com.evrebex.game.luckydraw;

import android.view.MotionEvent;

import javax.microedition.gfx.model.TouchListener;

class TapWhileActiveListener implements TouchListener {
    final LuckyDrawScreen owner;

    TapWhileActiveListener(LuckyDrawScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onUp(MotionEvent event, int code) {
        // A null glowSprite makes a release do nothing at all.
        if (owner.glowSprite != null) {
            owner.onFire();
        }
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
