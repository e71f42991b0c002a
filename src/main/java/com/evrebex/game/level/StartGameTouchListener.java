package com.evrebex.game.level;

import android.view.MotionEvent;

import com.evrebex.game.menu.MainMenu;

import javax.microedition.gfx.model.TouchListener;

/**
 * Start entry: selects slot 0 in modeEnter and shows frame 1 of iconSprite.
 */
class StartGameTouchListener implements TouchListener {
    final ShopScreen screen;

    StartGameTouchListener(ShopScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onUp(MotionEvent event, int code) {
        // Acts only after a press was taken. pending clears after purchase returns.
        if (screen.pending) {
            MainMenu.pauseBriefly();
            screen.purchase();
            screen.pending = false;
        }
    }

    @Override
    public void onDown(MotionEvent event, int code) {
        if (!screen.pending) {
            // Runs only when no press is pending, before the selection changes.
            MainMenu.clearState();
            screen.selectedIndex = 0;
            screen.iconSprite.setFrame(1);
            screen.setMode(screen.modeEnter);
            screen.updateCursor();
            screen.pending = true;
        }
    }

    @Override
    public void onMove(MotionEvent event, int code) {
    }

    @Override
    public void onNearby(MotionEvent event, int code) {
    }
}
