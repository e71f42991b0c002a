package com.evrebex.game.ranking;

import android.view.MotionEvent;

import javax.microedition.gfx.model.TouchListener;

/**
 * Attached to closeButton. Only the onUp callback acts, and it routes through goBack, which is
 * openScreen(2).
 */
class BackTouchListener implements TouchListener {
    final RankingScreen screen;

    BackTouchListener(RankingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onUp(MotionEvent event, int pointerId) {
        screen.goBack();
    }

    @Override
    public void onDown(MotionEvent event, int pointerId) {
    }

    @Override
    public void onMove(MotionEvent event, int pointerId) {
    }

    @Override
    public void onNearby(MotionEvent event, int pointerId) {
    }
}
