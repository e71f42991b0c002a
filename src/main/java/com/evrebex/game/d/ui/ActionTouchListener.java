package com.evrebex.game.d.ui;

import android.view.MotionEvent;

import com.evrebex.game.GameData;
import com.evrebex.game.award.BattleScene;
import com.evrebex.game.luckydraw.LuckyDrawScreen;
import com.evrebex.game.menu.MainMenu;

import javax.microedition.gfx.model.TouchListener;

/**
 * Shop touch handler with two steps: onDown arms the screen by selecting item 1, and onUp confirms only
 * while the screen is armed.
 */
class ActionTouchListener implements TouchListener {
    final ShopScreen screen;

    ActionTouchListener(ShopScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onUp(MotionEvent event, int pointerId) {
        if (screen.pressed) {
            MainMenu.pauseBriefly();
            // Variant 1 confirms in BattleScene; every other variant goes to the lucky-draw
            // dialog.
            if (GameData.variant == 1) {
                BattleScene.getInstance().onConfirm();
            } else {
                LuckyDrawScreen.getInstance().confirmDialog();
            }
            // Clearing the flag makes later onUp calls do nothing until onDown arms the screen again.
            screen.pressed = false;
        }
    }

    @Override
    public void onDown(MotionEvent event, int pointerId) {
        if (!screen.pressed) {
            screen.selectedItem = 1;
            screen.refreshSelection();
            screen.pressed = true;
        }
    }

    @Override
    public void onMove(MotionEvent event, int pointerId) {
    }

    @Override
    public void onNearby(MotionEvent event, int pointerId) {
    }
}
