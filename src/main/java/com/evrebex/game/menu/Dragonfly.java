/*
 * Ambient menu dragonfly driven by a stage number that is passed to the constructor and moved on
 * by advance calls. Stages 1 to 9 keep the sprite in place and play fly1_1 to fly1_4 in turn. Odd
 * stages count up to a random delay, even stages wait for the clip to stop, and stage 9 loops back
 * to 1. Stages 100 to 107 fly the sprite left in four legs, each followed by a pause, then put it
 * back at (670, 175) and restart at 100. Any other stage does nothing.
 */
package com.evrebex.game.menu;

import com.evrebex.game.RandomUtil;
import com.evrebex.sf.sprite.AnimatedSprite;

public class Dragonfly {
    private AnimatedSprite sprite;
    private int stage;
    private int timer;
    private int delay;

    public Dragonfly(int stage) {
        this.stage = stage;
        if (this.stage == 1) {
            sprite = AnimatedSprite.load("Dragonfly");
            sprite.setAnimation("fly", 0);
            sprite.setPosition(355, 444);
            sprite.addToLayer(0);
            delay = RandomUtil.nextInt(20) + 30;
            timer = 0;
        } else {
            sprite = AnimatedSprite.load("Dragonfly");
            sprite.play("fly");
            sprite.setPosition(670, 175);
            sprite.addToLayer(0);
            // delay stays 0 on this path because stage 100 sets it before any pause stage reads
            // it.
            timer = 0;
        }
    }

    public void advance() {
        if (stage == 1) {
            timer++;
            if (timer >= delay) {
                sprite.play("fly1_1");
                stage++;
            }
        } else if (stage == 3) {
            timer++;
            if (timer >= delay) {
                sprite.play("fly1_2");
                stage++;
            }
        } else if (stage == 5) {
            timer++;
            if (timer >= delay) {
                sprite.play("fly1_3");
                stage++;
            }
        } else if (stage == 7) {
            timer++;
            if (timer >= delay) {
                sprite.play("fly1_4");
                stage++;
            }
        } else if (stage == 9) {
            timer++;
            if (timer >= delay) {
                sprite.stop();
                sprite.setAnimation("fly", 0);
                delay = RandomUtil.nextInt(20) + 30;
                timer = 0;
                stage = 1;
            }
        } else if (stage == 2 || stage == 4 || stage == 6 || stage == 8) {
            // Even stages wait until isPlaying is false, then switch back to fly and draw the
            // length of the next pause.
            if (!sprite.isPlaying()) {
                sprite.play("fly");
                if (stage == 8) {
                    // The pause before restarting (stage 9) is shorter: 5 plus nextInt(5),
                    // against 10 plus nextInt(20) for the others.
                    delay = RandomUtil.nextInt(5) + 5;
                } else {
                    delay = RandomUtil.nextInt(20) + 10;
                }
                timer = 0;
                stage++;
            }
        }

        // No stage in the first chain ever reaches 100, so at most one of the two chains acts on a
        // given call.
        if (stage == 100) {
            timer++;
            sprite.translate(-10, -10);
            // Each leg moves by a fixed step until screen x reaches a threshold, e.g. from x 670
            // the first leg takes 10 calls to reach 570 while rising 100.
            if (sprite.getScreenX() <= 570) {
                stage++;
                timer = 0;
                delay = RandomUtil.nextInt(20) + 20;
            }
        } else if (stage == 102) {
            timer++;
            sprite.translate(-29, 10);
            if (sprite.getScreenX() <= 280) {
                stage++;
                timer = 0;
                delay = RandomUtil.nextInt(20) + 20;
            }
        } else if (stage == 104) {
            timer++;
            sprite.translate(-25, 6);
            if (sprite.getScreenX() <= 30) {
                stage++;
                timer = 0;
                delay = RandomUtil.nextInt(20) + 20;
            }
        } else if (stage == 106) {
            timer++;
            sprite.translate(-20, 0);
            // The last leg runs until x is -30 or less, then the sprite jumps back to (670, 175)
            // for the next pass.
            if (sprite.getScreenX() <= -30) {
                stage++;
                timer = 0;
                sprite.setPosition(670, 175);
                // The pause after the last leg is longer: 40 plus nextInt(40) calls, against 20
                // plus nextInt(20) after the other legs.
                delay = RandomUtil.nextInt(40) + 40;
            }
        } else if (stage == 101 || stage == 103 || stage == 105 || stage == 107) {
            timer++;
            if (timer >= delay) {
                timer = 0;
                if (stage == 107) {
                    // Stage 107 wraps to 100 rather than moving on to 108, so the flight repeats.
                    stage = 100;
                } else {
                    stage++;
                }
            } else {
                // While a pause runs, the sprite drifts right by 1 on each call, plus a vertical
                // step taken from nextInt(2).
                sprite.translate(1, RandomUtil.nextInt(2));
            }
        }
    }

    public void dispose() {
        if (sprite != null) {
            sprite.dispose();
            sprite = null;
        }
    }
}
