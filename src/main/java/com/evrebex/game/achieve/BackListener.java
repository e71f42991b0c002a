package com.evrebex.game.achieve;

import android.view.MotionEvent;
import com.evrebex.game.SoundManager;

/**
 * onDown only plays the confirm sound. onUp calls goBack, which switches scene and plays no sound of its
 * own.
 */
class BackListener implements javax.microedition.gfx.model.TouchListener {

    final AchieveScreen screen;

    BackListener(AchieveScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onDown(MotionEvent event, int code) {
        SoundManager.playSound(SoundManager.confirmSound);
    }

    @Override
    public void onUp(MotionEvent event, int code) {
        screen.goBack();
    }

    @Override
    public void onMove(MotionEvent event, int code) {
    }

    @Override
    public void onNearby(MotionEvent event, int code) {
    }
}
