/*
 * Touch listener for main-menu item 0. It shares MainMenu.selected and the owner's touchState with
 * the other item listeners, and each button arms touchState with its own value, item index + 1, so
 * only the release of a press that armed this button activates it.
 */
package com.evrebex.game.menu;

import android.view.MotionEvent;

import javax.microedition.gfx.model.TouchListener;

/**
 * The first onDown on button 0 only selects it and arms touchState. The following onUp activates once and
 * disarms. If 0 was already selected when the areas were built, onUp works without a preceding onDown.
 */
class MenuButton0Listener implements TouchListener {
    final MainMenu owner;

    MenuButton0Listener(MainMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onUp(MotionEvent event, int code) {
        // Value 1 is this button's; the other items use 2 to 7, so a press armed on another item
        // does not activate on a release here.
        if (owner.touchState == 1) {
            // touchState is cleared before activateSelection, so a repeated onUp cannot activate
            // twice.
            owner.touchState = 0;
            MainMenu.pauseBriefly();
            owner.activateSelection();
        }
    }

    @Override
    public void onDown(MotionEvent event, int code) {
        // Does nothing when 0 is already selected, so touchState keeps its current value.
        if (MainMenu.selected != 0) {
            MainMenu.selected = 0;
            owner.updateSelection();
            owner.touchState = 1;
        }
    }

    @Override
    public void onMove(MotionEvent event, int code) {
    }

    @Override
    public void onNearby(MotionEvent event, int code) {
    }
}
