package com.evrebex.game.level;

import android.view.MotionEvent;

import javax.microedition.gfx.model.TouchListener;

/**
 * Only the onUp callback acts; it calls onBack on the shop screen.
 */
class HelpTouchListener implements TouchListener {
    final ShopScreen screen;

    HelpTouchListener(ShopScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onUp(MotionEvent event, int pointerId) {
        screen.onBack();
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
