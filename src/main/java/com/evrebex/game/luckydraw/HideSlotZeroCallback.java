/*
 * Updatable callback that hides the owner's star sprite at index 0 each time it is updated.
 */
package com.evrebex.game.luckydraw;

import com.evrebex.sf.sprite.Updatable;

class HideSlotZeroCallback implements Updatable {
    final LuckyDrawScreen owner;

    HideSlotZeroCallback(LuckyDrawScreen owner) {
        this.owner = owner;
    }

    @Override
    public void update() {
        owner.starSprites[0].setVisible(false);
    }
}
