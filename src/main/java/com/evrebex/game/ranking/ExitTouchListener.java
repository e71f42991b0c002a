package com.evrebex.game.ranking;

import android.view.MotionEvent;

import com.evrebex.game.SoundManager;
import com.evrebex.game.menu.MainMenu;

import javax.microedition.gfx.model.TouchListener;

/**
 * Attached to panelButton in createButtons. The onDown callback plays the confirm sound and onUp leaves
 * the screen.
 */
class ExitTouchListener implements TouchListener {
    final RankingScreen screen;

    ExitTouchListener(RankingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onUp(MotionEvent event, int code) {
        // Pauses briefly before openScreen(2) switches the scene.
        MainMenu.pauseBriefly();
        screen.openScreen(2);
    }

    @Override
    public void onDown(MotionEvent event, int code) {
        SoundManager.playSound(SoundManager.confirmSound);
    }

    @Override
    public void onMove(MotionEvent event, int code) {
    }

    @Override
    public void onNearby(MotionEvent event, int code) {
    }
}
