package com.evrebex.game.level;

import javax.microedition.purchase.e;

/**
 * Only a true result reaches onBuySuccess. A false result is ignored.
 */
class ToggleCallback implements e {
    final ShopScreen screen;

    ToggleCallback(ShopScreen screen) {
        this.screen = screen;
    }

    @Override
    public void a(boolean result) {
        if (result) {
            screen.onBuySuccess();
        }
    }
}
