/*
 * Touch handler for the third settings option, attached only when three options are shown:
 * pressing toggles option 2 (vibration) through toggleOption, and other touch events do nothing.
 */
package com.evrebex.game.menu;

import android.view.MotionEvent;
import javax.microedition.gfx.model.TouchListener;

class ToggleThirdListener implements TouchListener {
    final SettingScreen screen;

    ToggleThirdListener(SettingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onDown(MotionEvent e, int code) {
        screen.toggleOption(2);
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
