/*
 * Runs one monkey enemy that crosses the screen at y 250, calls RopeController.spawnDrop once when
 * it passes a random x, and can be struck by startLight near the middle of the screen. update() is
 * called each frame: it moves the hint arrow with the monkey and removes the monkey once it leaves
 * the screen. After the light animation ends, it adds 300 points at once and flies a small bonus
 * to the gold panel. state goes 0 (running), 1 (light playing), -1 (bonus flying); reset()
 * disposes everything and returns it to 0 so spawn() can run again, and update returns -1 on the
 * frame of that reset.
 */
package com.evrebex.game.d.unit;

import com.evrebex.game.GameData;
import com.evrebex.game.RandomUtil;
import com.evrebex.game.SoundManager;
import com.evrebex.game.StepSequence;
import com.evrebex.game.d.ui.DigitDisplay;
import com.evrebex.game.d.ui.GameSession;
import com.evrebex.game.rope.RopeController;
import com.evrebex.sf.control.GameControl;
import com.evrebex.sf.sprite.AnimatedSprite;

public class MonkeyEnemy {
    private AnimatedSprite monkeySprite;
    private AnimatedSprite lightSprite;
    private AnimatedSprite arrowSprite;

    /**
     * 0 when entering from the left playing run_r, 1 when entering from the right playing run_l.
     */
    private int direction;
    /**
     * Half the sprite width, used both as the off-screen start offset and as the exit margin in
     * update.
     */
    private int halfWidth;
    /**
     * x at which spawnDrop fires, drawn in 200..439.
     */
    private int triggerX;

    private DigitDisplay flyRes;
    private AnimatedSprite hitSprite;
    private StepSequence hitAnim;
    private int scoreAmount;
    private int hitFlag;

    private DigitDisplay scoreSprite;
    private AnimatedSprite numberIcon;
    private AnimatedSprite starSprite;
    private StepSequence scoreAnim;
    private int scoreValue;
    /**
     * 1 while the bonus pieces fly to the gold panel, 0 otherwise.
     */
    private int scoreState;

    /**
     * 0 running, 1 light playing, -1 after scoring; spawn only proceeds in 0.
     */
    private byte state = 0;
    /**
     * Set once spawnDrop has run so each pass drops at most once.
     */
    private boolean hitDone = false;
    private boolean active = false;

    public MonkeyEnemy() {
        state = 0;
    }

    /**
     * x and y do not affect the score. Only value is passed to addScore.
     */
    private void awardScore(int x, int y, int value) {
        scoreAmount = value;
        GameSession.getInstance().addScore(scoreAmount);
    }

    /**
     * Builds the bonus pop-up on layer 2000: icon frame 11 centred at (x, y), a star 30 pixels
     * left and the digits 14 pixels right. Setting scoreState to 1 hands these pieces and the
     * StepSequence to update, which moves them each frame.
     */
    private void showScore(int x, int y, int value) {
        if (value > 0) {
            scoreValue = value;
            numberIcon = GameSession.createImage("/Game/image/UI/UI_Num.png", 14, 18);
            numberIcon.setFrame(11);
            numberIcon.setAnchor(numberIcon.getWidth() >> 1, numberIcon.getHeight() >> 1);
            numberIcon.setPosition(x, y);
            numberIcon.addToLayer(2000);

            starSprite = AnimatedSprite.load("Gold_Star");
            starSprite.play("star");
            starSprite.setPosition(x - 30, y);
            starSprite.addToLayer(2000);

            scoreSprite = new DigitDisplay("/Game/image/UI/UI_Num.png", 14, 18, 3, 2000, true);
            scoreSprite.setDisplay(value, x + 14, y, 14, false);
            scoreState = 1;

            int startX = numberIcon.getX();
            int startY = numberIcon.getY();
            int[] hudPos = GameSession.getInstance().getGoldPanelPosition();
            int targetX = hudPos[0];
            int targetY = hudPos[1];
            // Flies the score from the pop-up position to the HUD position given by
            // getGoldPanelPosition. The arc height equals targetY - startY.
            scoreAnim = new StepSequence(startX, startY, targetX, targetY, -(startY - targetY), 4);
        }
    }

    /**
     * Each piece is disposed and nulled, so a second call, as from reset after update has already
     * cleared them, does nothing.
     */
    private void clearScore() {
        if (scoreSprite != null) {
            scoreSprite.dispose();
            scoreSprite = null;
        }
        if (numberIcon != null) {
            numberIcon.dispose();
            numberIcon = null;
        }
        if (starSprite != null) {
            starSprite.dispose();
            starSprite = null;
        }
        scoreAnim = null;
    }

    /**
     * Same pattern for the pickup pieces; hitAnim is only dropped.
     */
    private void clearPickup() {
        if (flyRes != null) {
            flyRes.dispose();
            flyRes = null;
        }
        if (hitSprite != null) {
            hitSprite.dispose();
            hitSprite = null;
        }
        hitAnim = null;
    }

    /** Spawns the monkey from either side of the screen. */
    public void spawn() {
        // A monkey still lighting or flying its bonus keeps state nonzero, so spawn waits for
        // reset.
        if (state != 0) {
            return;
        }
        direction = RandomUtil.nextInt(2);
        monkeySprite = AnimatedSprite.load("monkey");
        if (direction == 0) {
            monkeySprite.play("run_r");
        } else {
            monkeySprite.play("run_l");
        }
        halfWidth = monkeySprite.getWidth() >> 1;
        // Example: a 60-pixel sprite gives halfWidth 30 and a start at x -30 or width + 30,
        // exactly on the bounds that update tests with strict comparisons, so it is not removed on
        // its first frame.
        int startX = direction == 0 ? -halfWidth : GameControl.getWidth() + halfWidth;
        monkeySprite.setPosition(startX, 250);
        monkeySprite.addToLayer(500);
        active = true;
        state = 0;
        triggerX = RandomUtil.nextInt(240) + 200;
        hitDone = false;
        // Bit value 8 of hintFlags controls the hint. The arrow shows only while that bit is
        // clear, and the bit is set once setSlotActive(3, false) returns 1.
        if ((GameData.hintFlags & 8) == 0) {
            if (GameSession.getInstance().setSlotActive(3, false) == 1) {
                GameData.hintFlags |= 8;
            }
            // The arrow sits 18 pixels right of the monkey when entering from the left and 24 left
            // when from the right, at y 165, which is 85 above the monkey's y 250.
            if (arrowSprite == null) {
                arrowSprite = AnimatedSprite.load("Arrow_Boss");
                arrowSprite.play("Arrow_Boss");
                if (direction == 0) {
                    arrowSprite.setPosition(startX + 18, 165);
                } else {
                    arrowSprite.setPosition(startX - 24, 165);
                }
                arrowSprite.addToLayer(500);
            }
        }
        SoundManager.playSound(SoundManager.monkeySound);
    }

    public void startLight(byte unused) {
        // Striking only works on a running monkey between x 180 and 460; the running sprite is
        // replaced by the light animation at the same position and layer, and the hint arrow is
        // removed.
        if (!active || state != 0) {
            return;
        }
        int x = monkeySprite.getX();
        int y = monkeySprite.getY();
        int layer = monkeySprite.getLayer();
        if (x < 180 || x > 460) {
            return;
        }
        state = 1;
        if (monkeySprite != null) {
            monkeySprite.dispose();
            monkeySprite = null;
        }
        lightSprite = AnimatedSprite.load("Monkey_light");
        if (direction == 0) {
            lightSprite.play("light_r");
        } else {
            lightSprite.play("light_l");
        }
        lightSprite.setPosition(x, y);
        lightSprite.addToLayer(layer);
        if (arrowSprite != null) {
            arrowSprite.dispose();
            arrowSprite = null;
        }
    }

    public boolean isActive() {
        return active;
    }

    public int getRow() {
        return 0;
    }

    /** Advances the monkey by one frame; returns -1 when it was just reset, otherwise 0. */
    public int update() {
        // This block only runs while the running sprite exists; after startLight or reset it is
        // null.
        if (monkeySprite != null) {
            int x = monkeySprite.getX();
            int y = monkeySprite.getY();
            if (arrowSprite != null) {
                if (direction == 0) {
                    arrowSprite.setPosition(x + 18, y - 85);
                } else {
                    arrowSprite.setPosition(x - 24, y - 85);
                }
            }
            // After reset, -1 is returned so the caller can tell the monkey was removed
            // this frame.
            if (x > GameControl.getWidth() + halfWidth || x < -halfWidth) {
                reset();
                return -1;
            }
            // The drop fires on the first frame the monkey reaches or passes triggerX in its
            // travel direction.
            if (!hitDone && state == 0) {
                if (direction == 0) {
                    if (x >= triggerX) {
                        RopeController.getInstance().spawnDrop(x, y);
                        hitDone = true;
                    }
                } else if (x <= triggerX) {
                    RopeController.getInstance().spawnDrop(x, y);
                    hitDone = true;
                }
            }
        }

        // Pickup flight: a step with step[0] 0 moves the pieces by step[1], step[2]; any other
        // step[0] ends it, adds scoreAmount and resets unless the bonus flight is still running.
        if (hitFlag == 1 && hitAnim != null) {
            int[] step = hitAnim.nextStep();
            if (step[0] == 0) {
                hitSprite.translate(step[1], step[2]);
                flyRes.translate(step[1], step[2]);
                starSprite.translate(step[1], step[2]);
            } else {
                hitAnim = null;
                GameSession.getInstance().addScore(scoreAmount);
                clearPickup();
                scoreAmount = 0;
                hitFlag = 0;
                if (scoreState == 0) {
                    reset();
                    return -1;
                }
            }
        }

        // Bonus flight, same step protocol: when it ends the bonus goes to addBonus and the monkey
        // resets unless a pickup flight is still running.
        if (scoreState == 1 && scoreAnim != null) {
            int[] step = scoreAnim.nextStep();
            if (step[0] == 0) {
                numberIcon.translate(step[1], step[2]);
                scoreSprite.translate(step[1], step[2]);
                starSprite.translate(step[1], step[2]);
            } else {
                scoreAnim = null;
                GameSession.getInstance().addBonus(scoreValue);
                clearScore();
                scoreValue = 0;
                scoreState = 0;
                if (hitFlag == 0) {
                    reset();
                    return -1;
                }
            }
        }

        // Once the light animation stops, 300 points are paid at once through awardScore, and the
        // bonus pop-up starts 20 pixels right of and 50 above the light's position.
        if (state == 1 && !lightSprite.isPlaying()) {
            int x = lightSprite.getX();
            int y = lightSprite.getY();
            if (lightSprite != null) {
                lightSprite.dispose();
                lightSprite = null;
            }
            awardScore(x - 20, y - 50, 300);
            // The bonus is 10 plus RandomUtil.nextInt(11).
            int value = RandomUtil.nextInt(11) + 10;
            showScore(x + 20, y - 50, value);
            // state -1 keeps this block and startLight from running again until reset.
            state = -1;
        }
        return 0;
    }

    /**
     * Disposes every sprite and pop-up and returns to state 0 with active false, which is what
     * lets spawn() start a new pass.
     */
    public void reset() {
        if (monkeySprite != null) {
            monkeySprite.dispose();
            monkeySprite = null;
        }
        if (lightSprite != null) {
            lightSprite.dispose();
            lightSprite = null;
        }
        if (arrowSprite != null) {
            arrowSprite.dispose();
            arrowSprite = null;
        }
        clearScore();
        clearPickup();
        active = false;
        state = 0;
    }
}
