/*
 * Touch handler for the second settings option: pressing its hit area toggles option 1 (sound)
 * through toggleOption as soon as the finger goes down, and release, move and nearby events do
 * nothing.
 */
package com.evrebex.game.menu;

import android.view.MotionEvent;
import javax.microedition.gfx.model.TouchListener;

class ToggleSecondListener implements TouchListener {
    final SettingScreen screen;

    ToggleSecondListener(SettingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onDown(MotionEvent e, int code) {
        screen.toggleOption(1);
    }

    @Override
    public void onUp(MotionEvent e, int code) {
    }

    @Override
    public void onMove(MotionEvent e, int code) {
    }

    @Override
    public void onNearby(MotionEvent e, int code) {
    }
}
