package com.evrebex.game.ranking;

import android.view.MotionEvent;

import javax.microedition.gfx.model.TouchListener;

/**
 * Attached to backButton. Only the onUp callback acts, and it routes through goBack, which is
 * openScreen(2).
 */
class BackTouchListener implements TouchListener {
    final RankingScreen screen;

    BackTouchListener(RankingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onUp(MotionEvent event, int code) {
        screen.goBack();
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
