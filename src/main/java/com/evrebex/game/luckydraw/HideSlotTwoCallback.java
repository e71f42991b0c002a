/*
 * Updatable callback that hides the owner's star sprite at index 2 whenever it is updated.
 */
package com.evrebex.game.luckydraw;

import com.evrebex.sf.sprite.Updatable;

class HideSlotTwoCallback implements Updatable {
    final LuckyDrawScreen owner;

    HideSlotTwoCallback(LuckyDrawScreen owner) {
        this.owner = owner;
    }

    @Override
    public void update() {
        owner.starSprites[2].setVisible(false);
    }
}
