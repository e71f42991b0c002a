/*
 * Updatable callback that hides the owner's star sprite at index 1 whenever it is updated.
 */
package com.evrebex.game.luckydraw;

import com.evrebex.sf.sprite.Updatable;

class HideSlotOneCallback implements Updatable {
    final LuckyDrawScreen owner;

    HideSlotOneCallback(LuckyDrawScreen owner) {
        this.owner = owner;
    }

    @Override
    public void update() {
        owner.starSprites[1].setVisible(false);
    }
}
