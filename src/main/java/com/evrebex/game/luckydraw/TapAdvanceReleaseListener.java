package com.evrebex.game.luckydraw;

import android.view.MotionEvent;

import javax.microedition.gfx.model.TouchListener;

/**
 * Same as TapAdvanceListener, but onNearby also calls onFire, so onFire runs once for each of onUp and onNearby.
 */
class TapAdvanceReleaseListener implements TouchListener {
    final LuckyDrawScreen owner;

    TapAdvanceReleaseListener(LuckyDrawScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onUp(MotionEvent event, int score) {
        owner.onFire();
    }

    @Override
    public void onDown(MotionEvent event, int score) {
    }

    @Override
    public void onMove(MotionEvent event, int score) {
    }

    @Override
    public void onNearby(MotionEvent event, int score) {
        owner.onFire();
    }
}
