/*
 * Forwards both onUp and onNearby to owner.onFire with no state linking them. A gesture that
 * produces both callbacks therefore fires twice, and any limit on repeats has to be in onFire.
 */
package com.evrebex.game.luckydraw;

import android.view.MotionEvent;

import javax.microedition.gfx.model.TouchListener;

/**
 * Same as TapAdvanceListener, but onNearby also calls onFire, so onFire runs once for each of onUp and onNearby.
 */
class TapOrDragAdvanceListener implements TouchListener {
    final LuckyDrawScreen owner;

    TapOrDragAdvanceListener(LuckyDrawScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onUp(MotionEvent event, int code) {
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
        owner.onFire();
    }
}
