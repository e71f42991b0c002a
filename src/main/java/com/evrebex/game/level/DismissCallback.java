package com.evrebex.game.level;

import com.evrebex.sf.sprite.Updatable;

/**
 * Hides the shop's awardEffect on every update.
 */
class DismissCallback implements Updatable {
    final ShopScreen screen;

    DismissCallback(ShopScreen screen) {
        this.screen = screen;
    }

    @Override
    public void update() {
        screen.awardEffect.setVisible(false);
    }
}
