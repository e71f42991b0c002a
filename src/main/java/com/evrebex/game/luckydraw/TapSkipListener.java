package com.evrebex.game.luckydraw;

import android.view.MotionEvent;

import javax.microedition.gfx.model.TouchListener;

/**
 * Opens the lucky-draw dialog on onUp; the other callbacks are ignored.
 */
class TapSkipListener implements TouchListener {
    final LuckyDrawScreen owner;

    TapSkipListener(LuckyDrawScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onUp(MotionEvent event, int score) {
        owner.showDialog();
    }

    @Override
    public void onDown(MotionEvent event, int score) {
    }

    @Override
    public void onMove(MotionEvent event, int score) {
    }

    @Override
    public void onNearby(MotionEvent event, int score) {
    }
}
