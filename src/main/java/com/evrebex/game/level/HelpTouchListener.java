package com.evrebex.game.level;

import android.view.MotionEvent;

import javax.microedition.gfx.model.c;

/**
 * Only the "a" callback acts; it calls onBack on the shop screen.
 */
class HelpTouchListener implements c {
    final ShopScreen screen;

    HelpTouchListener(ShopScreen screen) {
        this.screen = screen;
    }

    @Override
    public void a(MotionEvent event, int pointerId) {
        screen.onBack();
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
