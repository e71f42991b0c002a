package com.evrebex.game.level;

import com.evrebex.sf.sprite.Updatable;

/**
 * Hides the shop's awardEffect on every update.
 */
class CloseCallback implements Updatable {
    final ShopScreen screen;

    CloseCallback(ShopScreen screen) {
        this.screen = screen;
    }

    @Override
    public void update() {
        screen.awardEffect.setVisible(false);
    }
}
