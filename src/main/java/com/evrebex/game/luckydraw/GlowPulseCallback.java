/*
 * Updatable callback that starts the owner's glow sprite playing its Glow2 animation when updated.
 */
package com.evrebex.game.luckydraw;

import com.evrebex.sf.sprite.Updatable;

class GlowPulseCallback implements Updatable {
    final LuckyDrawScreen owner;

    GlowPulseCallback(LuckyDrawScreen owner) {
        this.owner = owner;
    }

    @Override
    public void update() {
        owner.glowSprite.play("Glow2");
    }
}
