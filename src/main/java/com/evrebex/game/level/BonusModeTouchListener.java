package com.evrebex.game.level;

import android.view.MotionEvent;

import com.evrebex.game.menu.MainMenu;

import javax.microedition.gfx.model.c;

/**
 * Selects slot 14 in mode 1. A purchase runs only if this press was taken first.
 */
class BonusModeTouchListener implements c {
    final ShopScreen screen;

    BonusModeTouchListener(ShopScreen screen) {
        this.screen = screen;
    }

    @Override
    public void a(MotionEvent event, int pointerId) {
        // pressed is shared by all shop listeners, so this buys whatever selection the last
        // accepted "b" set. It is cleared only after purchase returns.
        if (screen.pressed) {
            MainMenu.pauseBriefly();
            screen.purchase();
            screen.pressed = false;
        }
    }

    @Override
    public void b(MotionEvent event, int pointerId) {
        // A second press before "a" is ignored, so the first selection stands.
        if (!screen.pressed) {
            screen.selectedIndex = 14;
            screen.setMode(1);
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
