/*
 * Ambient menu sprite at (220, 60) on layer 0 that starts in the fly animation and keeps a single
 * countdown as its state. Each update call decrements the countdown, and at zero it swaps the
 * animation and draws a new countdown.
 */
package com.evrebex.game.menu;

import com.evrebex.game.RandomUtil;
import com.evrebex.sf.sprite.AnimatedSprite;

/**
 * Switches between "fly" and "stop", holding each for 30 plus nextInt(60) updates.
 */
public class Butterfly {
    private AnimatedSprite sprite;
    private int flyTimer;

    public Butterfly() {
        sprite = AnimatedSprite.load("butterfly");
        sprite.play("fly");
        sprite.setPosition(220, 60);
        sprite.addToLayer(0);
        flyTimer = RandomUtil.nextInt(60) + 30;
    }

    public void dispose() {
        if (sprite != null) {
            sprite.dispose();
            sprite = null;
        }
    }

    public void update() {
        if (flyTimer > 0) {
            flyTimer--;
            if (flyTimer == 0) {
                // Any animation not named fly switches back to fly, so the sprite alternates
                // between the two.
                if (sprite.getCurrentName().equals("fly")) {
                    sprite.stop();
                    sprite.play("stop");
                } else {
                    sprite.stop();
                    sprite.play("fly");
                }
                flyTimer = RandomUtil.nextInt(60) + 30;
            }
        }
    }
}
