package com.evrebex.game.d.ui;

import javax.microedition.purchase.e;

class ToggleChangeListener implements e {
    final ShopScreen screen;

    ToggleChangeListener(ShopScreen screen) {
        this.screen = screen;
    }

    /**
     * Buys only on a true result; false leaves the shop as it was.
     */
    @Override
    public void a(boolean success) {
        if (success) {
            screen.purchase();
        }
    }
}
