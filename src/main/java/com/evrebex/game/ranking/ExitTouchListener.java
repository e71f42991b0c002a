package com.evrebex.game.ranking;

import android.view.MotionEvent;

import com.evrebex.game.SoundManager;
import com.evrebex.game.menu.MainMenu;

import javax.microedition.gfx.model.c;

/**
 * Attached to backButton in createButtons. The "b" callback plays the confirm sound and "a" leaves
 * the screen.
 */
class ExitTouchListener implements c {
    final RankingScreen screen;

    ExitTouchListener(RankingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void a(MotionEvent event, int pointerId) {
        // Pauses briefly before openScreen(2) switches the scene.
        MainMenu.pauseBriefly();
        screen.openScreen(2);
    }

    @Override
    public void b(MotionEvent event, int pointerId) {
        SoundManager.playSound(SoundManager.confirmSound);
    }

    @Override
    public void c(MotionEvent event, int pointerId) {
    }

    @Override
    public void d(MotionEvent event, int pointerId) {
    }
}
