package com.evrebex.game.luckydraw;

import com.evrebex.sf.sprite.Updatable;

/**
 * Hides star slot 0, the same effect as HideSlotZeroCallback.
 */
class DismissSlotZeroCallback implements Updatable {
    final LuckyDrawScreen owner;

    DismissSlotZeroCallback(LuckyDrawScreen owner) {
        this.owner = owner;
    }

    @Override
    public void update() {
        owner.starSprites[0].setVisible(false);
    }
}
