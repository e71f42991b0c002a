package com.evrebex.game.level;

import android.view.MotionEvent;

import com.evrebex.game.menu.MainMenu;

import javax.microedition.gfx.model.c;

/**
 * Start entry: selects slot 0 in mode 3 and shows frame 1 of iconSprite.
 */
class StartGameTouchListener implements c {
    final ShopScreen screen;

    StartGameTouchListener(ShopScreen screen) {
        this.screen = screen;
    }

    @Override
    public void a(MotionEvent event, int pointerId) {
        // Acts only after a press was taken. pressed clears after purchase returns.
        if (screen.pressed) {
            MainMenu.pauseBriefly();
            screen.purchase();
            screen.pressed = false;
        }
    }

    @Override
    public void b(MotionEvent event, int pointerId) {
        if (!screen.pressed) {
            // Runs only when no press is pending, before the selection changes.
            MainMenu.clearState();
            screen.selectedIndex = 0;
            screen.iconSprite.setFrame(1);
            screen.setMode(3);
            screen.updateCursor();
            screen.pressed = true;
        }
    }

    @Override
    public void c(MotionEvent event, int pointerId) {
    }

    @Override
    public void d(MotionEvent event, int pointerId) {
    }
}
