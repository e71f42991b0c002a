/*
 * Back area on the shop screen. onUp calls ShopScreen.onBack without looking at the shared pending
 * flag, so a release alone is enough and no earlier press on this area is needed.
 */
package com.evrebex.game.level;

import android.view.MotionEvent;

import javax.microedition.gfx.model.TouchListener;

/**
 * Only the onUp callback acts; it calls onBack on the shop screen.
 */
class BackTouchListener implements TouchListener {
    final ShopScreen screen;

    BackTouchListener(ShopScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onUp(MotionEvent event, int code) {
        screen.onBack();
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
