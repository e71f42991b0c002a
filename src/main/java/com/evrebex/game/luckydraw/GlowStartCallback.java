package com.evrebex.game.luckydraw;

import com.evrebex.sf.sprite.Updatable;

/**
 * Plays "Glow2", the same call as GlowPulseCallback.
 */
class GlowStartCallback implements Updatable {
    final LuckyDrawScreen owner;

    GlowStartCallback(LuckyDrawScreen owner) {
        this.owner = owner;
    }

    @Override
    public void update() {
        owner.glowSprite.play("Glow2");
    }
}
