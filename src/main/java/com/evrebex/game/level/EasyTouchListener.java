package com.evrebex.game.level;

import android.view.MotionEvent;

import com.evrebex.game.menu.MainMenu;

import javax.microedition.gfx.model.c;

/**
 * Selects slot 0 in mode 2. purchase runs only after this press was taken.
 */
class EasyTouchListener implements c {
    final ShopScreen screen;

    EasyTouchListener(ShopScreen screen) {
        this.screen = screen;
    }

    @Override
    public void a(MotionEvent event, int pointerId) {
        // pressed is shared by all shop listeners, so this buys the last accepted selection. It is
        // cleared after purchase.
        if (screen.pressed) {
            MainMenu.pauseBriefly();
            screen.purchase();
            screen.pressed = false;
        }
    }

    @Override
    public void b(MotionEvent event, int pointerId) {
        // Ignored while a press is pending, so the earlier selection stands.
        if (!screen.pressed) {
            screen.setMode(2);
            screen.selectedIndex = 0;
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
