/*
 * Shop button on the lucky-draw screen. Each release over the area calls owner.showDialog; there
 * is no state or guard, so each further release calls it again.
 */
package com.evrebex.game.luckydraw;

import android.view.MotionEvent;

import javax.microedition.gfx.model.TouchListener;

/**
 * Opens the shop dialog on onUp; the other callbacks are ignored.
 */
class OpenShopListener implements TouchListener {
    final LuckyDrawScreen owner;

    OpenShopListener(LuckyDrawScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onUp(MotionEvent event, int code) {
        owner.showDialog();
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
