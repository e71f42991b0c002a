package com.evrebex.game.level;

import com.evrebex.sf.sprite.Updatable;

/**
 * Refreshes the shop's awardEffect with false on every update.
 */
class CloseCallback implements Updatable {
    final ShopScreen screen;

    CloseCallback(ShopScreen screen) {
        this.screen = screen;
    }

    @Override
    public void update() {
        screen.awardEffect.refresh(false);
    }
}
