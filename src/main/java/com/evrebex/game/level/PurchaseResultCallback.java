/*
 * Passes the purchase service's boolean result on to the shop screen. Each true result calls
 * onBuySuccess once, and nothing on the screen changes for a false one.
 */
package com.evrebex.game.level;

import javax.microedition.purchase.ResultCallback;

/**
 * Only a true result reaches onBuySuccess. A false result is ignored.
 */
class PurchaseResultCallback implements ResultCallback {
    final ShopScreen screen;

    PurchaseResultCallback(ShopScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            screen.onBuySuccess();
        }
    }
}
