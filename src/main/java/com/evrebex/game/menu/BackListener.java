package com.evrebex.game.menu;

import android.view.MotionEvent;
import javax.microedition.gfx.model.TouchListener;

class BackListener implements TouchListener {
    final SettingScreen screen;

    BackListener(SettingScreen screen) {
        this.screen = screen;
    }

    /**
     * A release runs goBack, including its 100 ms wait. The press only sets the back button's
     * pressed frame.
     */
    @Override
    public void onUp(MotionEvent e, int code) {
        screen.goBack();
    }

    @Override
    public void onDown(MotionEvent e, int code) {
        screen.backButton.setFrame(1);
    }

    @Override
    public void onMove(MotionEvent e, int code) {
    }

    @Override
    public void onNearby(MotionEvent e, int code) {
    }
}
