package com.evrebex.game.ranking;

import android.view.MotionEvent;

import javax.microedition.gfx.model.c;

/**
 * Attached to closeButton. Only the "a" callback acts, and it routes through goBack, which is
 * openScreen(2).
 */
class BackTouchListener implements c {
    final RankingScreen screen;

    BackTouchListener(RankingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void a(MotionEvent event, int pointerId) {
        screen.goBack();
    }

    @Override
    public void b(MotionEvent event, int pointerId) {
    }

    @Override
    public void c(MotionEvent event, int pointerId) {
    }

    @Override
    public void d(MotionEvent event, int pointerId) {
    }
}
