/*
 * Updatable callback that hides the owner's star sprite at index 3 each time it is updated.
 */
package com.evrebex.game.luckydraw;

import com.evrebex.sf.sprite.Updatable;

class HideSlotThreeCallback implements Updatable {
    final LuckyDrawScreen owner;

    HideSlotThreeCallback(LuckyDrawScreen owner) {
        this.owner = owner;
    }

    @Override
    public void update() {
        owner.starSprites[3].setVisible(false);
    }
}
