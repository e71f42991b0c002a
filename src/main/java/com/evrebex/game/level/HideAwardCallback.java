/*
 * Updatable that hides screen.awardEffect every time update runs. It keeps no state of its own,
 * and screen.awardEffect must be non-null whenever it is called.
 */
package com.evrebex.game.level;

import com.evrebex.sf.sprite.Updatable;

/**
 * Hides the shop's awardEffect on every update.
 */
class HideAwardCallback implements Updatable {
    final ShopScreen screen;

    HideAwardCallback(ShopScreen screen) {
        this.screen = screen;
    }

    @Override
    public void update() {
        screen.awardEffect.setVisible(false);
    }
}
