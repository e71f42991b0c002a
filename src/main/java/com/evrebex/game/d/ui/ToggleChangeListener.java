/*
 * Purchase result callback: on a successful result it calls the shop screen's purchase, and a
 * failure does nothing.
 */
package com.evrebex.game.d.ui;

import javax.microedition.purchase.ResultCallback;

class ToggleChangeListener implements ResultCallback {
    final ShopScreen screen;

    ToggleChangeListener(ShopScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            screen.purchase();
        }
    }
}
