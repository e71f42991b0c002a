/*
 * Drives one dog enemy that enters from a screen edge at y 340, picks run animations while
 * wandering, then seeks a slot from SlotManager and sits on it. update() runs once per frame and
 * moves through phase 0 (wandering and counting frames) and phase 1 (chasing the slot chosen by
 * chaseTarget and steered by moveTowards). Once the body box overlaps a slot, the dog enters a
 * held state: it is hidden and an effect plays on the slot for just over 1000 ms, then
 * releaseTarget hands the slot its rewards. flee() can interrupt and sends the dog sideways off
 * screen, where stop() disposes the sprites and clears active so spawn() can run again.
 */
package com.evrebex.game.d.unit;

import com.evrebex.game.RandomUtil;
import com.evrebex.game.Rect;
import com.evrebex.game.SoundManager;
import com.evrebex.sf.control.GameControl;
import com.evrebex.sf.log.Logger;
import com.evrebex.sf.sprite.AnimatedSprite;

public class DogEnemy {
    private AnimatedSprite dogSprite;
    private AnimatedSprite effectSprite;

    private int state;             // 0 = running, 1 = holding a slot
    private long spawnTime;
    /**
     * Moment the dog took a slot; update releases the slot once more than 1000 ms have passed
     * since it.
     */
    private long starTime;
    /**
     * Slot the dog is sitting on, from findSlotIntersecting; showEffect and releaseTarget both
     * address this same slot.
     */
    private int slotId;
    private int fleeState;         // 0 = normal, 1 = fleeing, 2 = queued flee

    /**
     * Last vertical mode chosen: 0 for plain run_l/run_r, 1 for the _u animations, 2 for the _d
     * ones; the forced-turn test in update reads it.
     */
    private int lastDirection;
    /**
     * Frames spent in phase 0; reset to 0 when phase 1 starts and when a slot is taken.
     */
    private int idleCounter;
    /**
     * Point that moveTowards steers to; update shifts aimX by 50 when the slot has moved past the
     * dog.
     */
    private int aimX;
    private int aimY;
    /**
     * 0 after moveTowards chose a rightward step, 1 after a leftward one; update rechases with it
     * near the screen edges.
     */
    private int facingDir;

    /**
     * Per-frame offset used in phase 1, -10, 0 or 10 on each axis, and set only by moveTowards.
     */
    private int stepX;
    private int stepY;
    /**
     * -1 means no slot is being chased; random direction changes run only while it is -1.
     */
    private int targetId = -1;
    /**
     * 0 wandering, 1 chasing, 2 holding a slot; releaseTarget returns it to 0.
     */
    private byte phase = 0;
    private boolean active = false;

    /**
     * Buckets y into 30-pixel bands: y up to 250 gives 0, 251..280 gives 1, and so on up to
     * 371..400 giving 5, with anything over 400 giving 255. The spawn height 340 lands in band 3
     * because each test is strictly greater than.
     */
    private int getZoneLevel(int y) {
        int level = 0;
        if (y > 400) {
            level = 255;
        } else if (y > 370) {
            level = 5;
        } else if (y > 340) {
            level = 4;
        } else if (y > 310) {
            level = 3;
        } else if (y > 280) {
            level = 2;
        } else if (y > 250) {
            level = 1;
        }
        return level;
    }

    /**
     * Sets stepX/stepY to 10 pixels per frame toward (aimX, aimY) and restarts the matching run
     * animation; an axis already level with the aim gets step 0. Example: x 300 with aimX 200
     * gives stepX -10, facingDir 1 and run_l. When x equals aimX, run_r plays and facingDir keeps
     * its old value.
     */
    private void moveTowards(int x, int y) {
        int dirX = 0;
        stepX = 0;
        stepY = 0;

        if (x > aimX) {
            stepX = -10;
            facingDir = 1;
            dirX = 1;
        } else if (x < aimX) {
            stepX = 10;
            facingDir = 0;
        }

        if (y > aimY) {
            stepY = -10;
        } else if (y < aimY) {
            stepY = 10;
        }

        String animType = dirX == 1 ? "run_l" : "run_r";
        dogSprite.stop();
        dogSprite.play(animType);
    }

    /**
     * Only acts when a slot is found. Otherwise targetId stays -1 and the previous stepX/stepY are
     * kept. aimY is taken from getSlotY.
     */
    private void chaseTarget(int x, int y, int tag) {
        targetId = SlotManager.getInstance().findNearestSlot(x, y);
        if (targetId != -1) {
            aimX = SlotManager.getInstance().getSlotX(targetId);
            aimY = SlotManager.getInstance().getSlotY(targetId);
            byte direction = SlotManager.getInstance().getSlotDirection(targetId);
            Logger.printMessage("dog target:type = " + tag + ",x = " + aimX + ",y=" + aimY + ",dir=" + (int) direction);
            // moveTowards runs after aimX and aimY are refreshed so the new step points at this
            // slot.
            moveTowards(x, y);
        }
    }

    /**
     * Buckets x into 160-pixel columns: up to 80 is 0, 81..240 is 1, 241..400 is 2, 401..560 is 3,
     * over 560 is 255. In update, the left columns get the run_r animations and the right columns
     * the run_l ones.
     */
    private int getLaneLevel(int x) {
        int level = 0;
        if (x > 560) {
            level = 255;
        } else if (x > 400) {
            level = 3;
        } else if (x > 240) {
            level = 2;
        } else if (x > 80) {
            level = 1;
        }
        return level;
    }

    /**
     * Places the effect and the hidden dog on the slot's coordinates. The effect is loaded and
     * joined to the dog's layer, and the sound plays, only when no effect exists yet, so a repeat
     * call just moves the dog.
     */
    private void showEffect(int x, int y) {
        int effectX = SlotManager.getInstance().getSlotX(slotId);
        int effectY = SlotManager.getInstance().getSlotY(slotId);
        if (effectSprite == null) {
            effectSprite = AnimatedSprite.load("EF_Dog");
            effectSprite.play("EF_Dog");
            effectSprite.setPosition(effectX, effectY);
            effectSprite.addToLayer(dogSprite.getLayer());
            SoundManager.playSound(SoundManager.dogSound);
        }
        dogSprite.setPosition(effectX, effectY);
    }

    /**
     * Does nothing unless a slot is held. Restores the dog to running in phase 0, shows it, drops
     * the effect, then has SlotManager give the slot's rewards and handle a tap with -1.
     */
    private void releaseTarget() {
        if (state == 1) {
            phase = 0;
            state = 0;
            dogSprite.resume();
            dogSprite.setVisible(true);
            removeEffect();
            SlotManager.getInstance().showRewards(slotId);
            SlotManager.getInstance().onTap(slotId, -1);
        }
    }

    /**
     * Nulling the field lets the next showEffect load a fresh effect.
     */
    private void removeEffect() {
        if (effectSprite != null) {
            effectSprite.dispose();
            effectSprite = null;
        }
    }

    /** Spawns the dog at the left or right edge, facing inward. */
    public void spawn() {
        // A dog whose sprite still exists is already in play; spawn only proceeds after stop() has
        // disposed it.
        if (dogSprite != null) {
            return;
        }
        dogSprite = AnimatedSprite.load("dog");
        if (RandomUtil.nextInt(2) == 0) {
            dogSprite.play("run_r");
            // Starts one full sprite width off the left edge. The other branch starts the same
            // distance past the right edge, which is read from GameControl.getWidth().
            dogSprite.setPosition(-dogSprite.getWidth(), 340);
            lastDirection = 0;
        } else {
            dogSprite.play("run_l");
            dogSprite.setPosition(GameControl.getWidth() + dogSprite.getWidth(), 340);
            lastDirection = 0;
        }
        dogSprite.addToLayer(790);
        active = true;
        spawnTime = System.currentTimeMillis() + RandomUtil.nextInt(2) * 1000L;
        // All movement state is cleared so a dog reused after stop() starts out wandering, not
        // chasing or fleeing.
        state = 0;
        fleeState = 0;
        idleCounter = 0;
        phase = 0;
        targetId = -1;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Disposes both sprites and clears active; update then does nothing until spawn() runs, since
     * all its work sits inside the active test.
     */
    public void stop() {
        if (dogSprite != null) {
            dogSprite.dispose();
            dogSprite = null;
        }
        if (effectSprite != null) {
            effectSprite.dispose();
            effectSprite = null;
        }
        active = false;
    }

    /** Advances the dog by one frame; always returns 0. */
    public int update() {
        if (active) {
            int x = dogSprite.getX();
            int y = dogSprite.getY();

            if (state == 0 && fleeState == 0) {
                // Layer grows with y: at y 340 it is 591.
                dogSprite.setLayer(y + 500 - 250 + 1);
                // In phase 1 the target is chosen again when there is none (tag 1), when the slot
                // is no longer idle (tag 2), when the slot lies past x 540 with direction 0 or
                // under x 100 with direction 1 (tag 3), or when the dog itself is past x 540
                // facing 0 or under x 100 facing 1 (tag 4). The tag only goes into the log
                // message.
                if (phase == 1) {
                    if (targetId == -1) {
                        chaseTarget(x, y, 1);
                    } else if (!SlotManager.getInstance()
                            .isSlotIdle(targetId)) {
                        chaseTarget(x, y, 2);
                    } else {
                        int targetX = SlotManager.getInstance()
                                .getSlotX(targetId);
                        byte direction = SlotManager.getInstance()
                                .getSlotDirection(targetId);
                        if ((targetX > 540 && direction == 0)
                                || (targetX < 100 && direction == 1)) {
                            chaseTarget(x, y, 3);
                        } else if ((x > 540 && facingDir == 0)
                                || (x < 100 && facingDir == 1)) {
                            chaseTarget(x, y, 4);
                        } else {
                            // Otherwise the dog steps toward the aim: vertical movement stops once
                            // y reaches aimY, and a 10-pixel horizontal overshoot rereads the
                            // slot's x and steers again.
                            int nextX = x + stepX;
                            int nextY = y + stepY;
                            if (stepY > 0) {
                                nextY = y < aimY ? nextY : y;
                            } else if (stepY < 0) {
                                nextY = y > aimY ? nextY : y;
                            } else {
                                nextY = y;
                            }

                            // Example: aimX 200 and x 210 while moving right. The step is held; if
                            // the slot is now at 250, the aim becomes 300 and the dog keeps going
                            // right; if it is still at 200, moveTowards turns the dog to run left.
                            if (stepX > 0) {
                                nextX = x >= aimX + 10 ? x : nextX;
                                if (x >= aimX + 10) {
                                    aimX = SlotManager.getInstance()
                                            .getSlotX(targetId);
                                    if (x < aimX) {
                                        aimX += 50;
                                    }
                                    moveTowards(x, y);
                                }
                            } else if (stepX < 0) {
                                // Mirror of the rightward case: overshooting 10 pixels left
                                // rereads the slot and, if the slot is now left of the dog, aims
                                // 50 pixels beyond it.
                                nextX = x <= aimX - 10 ? x : nextX;
                                if (x <= aimX - 10) {
                                    aimX = SlotManager.getInstance()
                                            .getSlotX(targetId);
                                    if (x > aimX) {
                                        aimX -= 50;
                                    }
                                    moveTowards(x, y);
                                }
                            }

                            dogSprite.setPosition(nextX, nextY);
                        }
                    }
                }

                if (targetId == -1) {
                    int zone = getZoneLevel(y);
                    int lane = getLaneLevel(x);
                    int path = 0;
                    // path becomes 1, forcing an immediate change, in zone 0 with lastDirection 1
                    // or in zone 255 with lastDirection 2.
                    if ((zone >= 1 || lastDirection != 1) && (zone <= 5 || lastDirection != 2)) {
                        path = 0;
                    } else {
                        path = 1;
                    }

                    // Without a forced turn, the direction changes 2000 or 3000 ms after the last
                    // change. spawnTime doubles as the time of that change, plus the extra 0 or
                    // 1000 ms drawn once then.
                    boolean changeNow = System.currentTimeMillis() > spawnTime + 2000L || path != 0;

                    if (changeNow) {
                        // mode picks the suffix: 0 plain, 1 _u, 2 _d. Zone 0 forces _d and zone
                        // 255 forces _u; band 1 excludes _u, band 5 excludes _d, and bands 2 to 4
                        // allow all three.
                        int mode;
                        if (zone < 1) {
                            mode = 2;
                        } else if (zone == 1) {
                            mode = RandomUtil.nextInt(2) == 0 ? 0 : 2;
                        } else if (zone == 5) {
                            mode = RandomUtil.nextInt(2) == 0 ? 0 : 1;
                        } else if (zone > 5) {
                            mode = 1;
                        } else {
                            mode = RandomUtil.nextInt(3);
                        }

                        // side 2 selects the run_r animations and side 1 the run_l ones; x up to
                        // 240 always gives run_r, x over 400 always run_l, and between them each
                        // is equally likely.
                        int side;
                        if (lane <= 1) {
                            side = 2;
                        } else if (lane >= 3) {
                            side = 1;
                        } else {
                            side = RandomUtil.nextInt(2) + 1;
                        }

                        String animType = "run_r";
                        if (side == 1) {
                            if (mode == 0) {
                                animType = "run_l";
                                lastDirection = 0;
                            } else if (mode == 1) {
                                animType = "run_l_u";
                                lastDirection = 1;
                            } else if (mode == 2) {
                                animType = "run_l_d";
                                lastDirection = 2;
                            }
                        } else if (mode == 0) {
                            animType = "run_r";
                            lastDirection = 0;
                        } else if (mode == 1) {
                            animType = "run_r_u";
                            lastDirection = 1;
                        } else if (mode == 2) {
                            animType = "run_r_d";
                            lastDirection = 2;
                        }
                        dogSprite.stop();
                        dogSprite.play(animType);
                        spawnTime = System.currentTimeMillis() + RandomUtil.nextInt(2) * 1000L;
                    }
                }

                if (phase == 0) {
                    idleCounter++;
                    // The threshold is drawn again each frame, so phase 1 starts between the 120th
                    // and 159th idle frame; at 159 every draw passes.
                    if (idleCounter >= 120 + RandomUtil.nextInt(40)) {
                        phase = 1;
                        idleCounter = 0;
                        chaseTarget(x, y, 0);
                    }
                } else if (phase == 1) {
                    Rect bodyRect = new Rect();
                    // The 20x20 box spans 10 pixels each side of x and from 25 to 5 pixels above
                    // y.
                    bodyRect.set(x - 10, y - 25, 20, 20);
                    slotId = SlotManager.getInstance().findSlotIntersecting(bodyRect);
                    // Holding a slot pauses and hides the running sprite while showEffect draws on
                    // the slot, and starTime starts the hold.
                    if (slotId >= 0) {
                        targetId = -1;
                        phase = 2;
                        idleCounter = 0;
                        state = 1;
                        dogSprite.pause();
                        dogSprite.setVisible(false);
                        starTime = System.currentTimeMillis();
                        showEffect(x, y);
                    }
                }
            } else if (state == 1 && fleeState != 1
                    && System.currentTimeMillis() > starTime + 1000L) {
                releaseTarget();
            }

            if (fleeState > 0) {
                // A queued flee waits until releaseTarget has put the dog back in state 0, then
                // turns it toward the nearer side as flee() does.
                if (fleeState == 2) {
                    if (state == 0) {
                        if (x < 320) {
                            dogSprite.stop();
                            dogSprite.play("run_l");
                        } else {
                            dogSprite.stop();
                            dogSprite.play("run_r");
                        }
                        fleeState = 1;
                    }
                } else if (fleeState == 1) {
                    // Passing 40 pixels beyond either edge ends the flee and disposes the dog
                    // through stop(), so isActive turns false.
                    if (x < -40 || x > GameControl.getWidth() + 40) {
                        fleeState = 0;
                        stop();
                    } else if (dogSprite.getCurrentName().equals("run_l")) {
                        dogSprite.translate(-20, 0);
                    } else {
                        dogSprite.translate(20, 0);
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Ignored when no dog is active. A running dog turns at once toward the nearer edge, split at
     * x 320; a dog holding a slot gets fleeState 2 and leaves after its hold ends.
     */
    public void flee() {
        if (active) {
            fleeState = 1;
            if (state == 0) {
                if (dogSprite.getX() < 320) {
                    dogSprite.stop();
                    dogSprite.play("run_l");
                } else {
                    dogSprite.stop();
                    dogSprite.play("run_r");
                }
            } else {
                fleeState = 2;
            }
        }
    }
}
