/*
 * Runs one creature that walks sideways along a row, can be caught and carried, and then either
 * goes back to walking or is removed. The state field drives the flow: attack moves a walking
 * creature (0) to caught (1); update(dx, dy) moves the caught sprites; resume returns it to
 * walking; tryCatch sets 2; release sets -1. The no-argument update() runs every frame: it keeps
 * dust and hint sprites on the body, swaps the run animation at turnPoint, reports leaving the
 * screen, and flies score and gold icons to the session. Shared state comes from SlotManager,
 * GameSession, GameData.variant and GameData.hintFlags.
 */
package com.evrebex.game.d.unit;

import com.evrebex.game.GameData;
import com.evrebex.game.RandomUtil;
import com.evrebex.game.Rect;
import com.evrebex.game.SoundManager;
import com.evrebex.game.StepSequence;
import com.evrebex.game.d.ui.DigitDisplay;
import com.evrebex.game.d.ui.GameSession;
import com.evrebex.sf.control.GameControl;
import com.evrebex.sf.log.Logger;
import com.evrebex.sf.sprite.AnimatedSprite;

public class Creature {
    /**
     * A y coordinate, not a row. When this row is reached while carried, update(dx, dy) moves on
     * to the next one; -1 means there is no further row. Only the four-argument constructor and
     * update(dx, dy) set it.
     */
    private int nextRowY;
    /**
     * Set to 1 while the gold icons fly to the gold panel. update() checks it with pendingState to
     * choose between returning -2 and -3.
     */
    private int goldFlag;
    private int goldAmount;
    private DigitDisplay goldNumber;
    private AnimatedSprite numberIcon;
    private AnimatedSprite goldStar;
    /**
     * Step sequence that moves the gold icon, star and digits toward the panel position that
     * GameSession reports.
     */
    private StepSequence bounceMotion;
    private DigitDisplay trail;
    private AnimatedSprite shadow;
    /**
     * Step sequence for the score shadow and trail. update() advances it only while pendingState
     * is 1.
     */
    private StepSequence lineMotion;
    /**
     * Amount added to the session score, either by awardScore or when lineMotion ends.
     */
    private int scoreAmount;
    private int pendingState;
    /**
     * The two values from SlotManager.computeSpeeds, copied element by element.
     */
    private long[] speeds = new long[2];
    private byte type;
    private byte slotIndex;
    /**
     * 0 walks rightward. Any other value walks leftward. Many offsets below change sign with it.
     */
    private byte dir;
    private AnimatedSprite body;
    /**
     * Half the body width, found with a right shift; for example, a width of 81 gives 40. It is
     * the margin for spawning off screen and for the exit test in update().
     */
    private int halfWidth;
    /**
     * The x at which update() swaps the run animation for the second variant from buildSpriteName.
     * It is set to -1 after the swap, and only then is the off-screen test applied.
     */
    private int turnPoint;
    /**
     * 0 walking, 1 caught by attack, 2 taken by tryCatch, -1 after release.
     */
    private int state = 0;
    /**
     * freeze sets this to 1. While it is nonzero, distanceTo, attack, tryCatch and setEffect
     * ignore the creature, and update() pushes it 20 px per frame toward its exit.
     */
    private int paused = 0;
    private AnimatedSprite catchSprite;
    private AnimatedSprite catchEffect;
    private AnimatedSprite dustEffect;
    private AnimatedSprite dustLeft;
    private AnimatedSprite dustRight;
    private AnimatedSprite hammerEffect;
    private AnimatedSprite iceEffect;
    private AnimatedSprite lightEffect;
    private AnimatedSprite touchProp;
    private AnimatedSprite hand;
    /**
     * Bit 1 marks the hammer effect and bit 2 the ice effect. Masks 14 and 13 each clear one bit
     * and keep the others of a 4-bit value.
     */
    private byte effectFlags = 0;
    /**
     * Row index, mapped to y by row * 30 + 250.
     */
    private byte row;

    /**
     * Spawns a creature at a random direction, just off screen, on a chosen row. It then loads
     * hidden catch sprites, may show a first-time hint, and starts the dust trail.
     */
    public Creature(byte type, byte slotIndex) {
        this.type = type;
        this.slotIndex = slotIndex;
        if (GameData.variant == 0) {
            this.dir = (byte) RandomUtil.nextInt(2);
        } else {
            this.dir = (byte) RandomUtil.nextInt(2);
        }

        String runSprite = SlotManager.getInstance().getRunSpriteName(this.type);
        String runAnim = SlotManager.getInstance().buildSpriteName(this.type, this.dir, 0);
        this.body = AnimatedSprite.load(runSprite);
        this.body.play(runAnim);
        // Computed before the start x, because that position and the exit test both depend on it.
        this.halfWidth = this.body.getWidth() >> 1;
        int startX;
        // Direction 0 walks rightward from just left of x = 0. Any other direction walks leftward
        // from just past GameControl.getWidth().
        if (this.dir == 0) {
            startX = -this.halfWidth;
        } else {
            startX = GameControl.getWidth() + this.halfWidth;
        }

        // Rows are 30 px apart, the first one at y = 250
        int startY;
        // Row number to y follows y = row * 30 + 250. For example, row 2 gives y = 310.
        if (GameData.variant == 1) {
            // A special slot pins the creature to row 2. Otherwise the row is random.
            if (SlotManager.getInstance().isSpecialActive(this.slotIndex)) {
                this.row = 2;
                startY = this.row * 30 + 250;
            } else {
                // The +1 keeps the random row from being row 0.
                this.row = (byte) (RandomUtil.nextInt(3) + 1);
                startY = this.row * 30 + 250;
            }
        } else {
            // In other variants the row comes from SlotManager, based on the walking direction.
            this.row = SlotManager.getInstance().pickFreeRow(this.dir);
            startY = this.row * 30 + 250;
        }

        this.body.setPosition(startX, startY);
        // The layer is y + 250, so lower rows draw in front of higher ones. For example, row 1 (y
        // 280) gives layer 530. Catch sprites (1200) and hints (2000) sit above every row.
        this.body.addToLayer(startY + 500 - 250);
        // The local array shadows the field, so its values are copied into the field rather than
        // sharing the array.
        long[] speeds = SlotManager.getInstance().computeSpeeds(this.dir, this.halfWidth, this.type);
        this.speeds[0] = speeds[0];
        this.speeds[1] = speeds[1];
        this.turnPoint = SlotManager.getInstance().computeSpawnX(this.dir, this.type);
        String catchName = SlotManager.getInstance().getCatchSpriteName(this.type);
        // Only type 5 gets a second catch sprite. Here it is on layer 1149, just below catchSprite
        // at 1200.
        if (this.type == 5) {
            this.catchEffect = AnimatedSprite.load("niu06_catch_Body");
            this.catchEffect.setAnimation("catch", 0);
            this.catchEffect.setPosition(0, 0);
            this.catchEffect.addToLayer(1149);
            this.catchEffect.setVisible(false);
        }

        // Loaded hidden at (0, 0); attack positions it and makes it visible.
        this.catchSprite = AnimatedSprite.load(catchName);
        this.catchSprite.setAnimation("catch", 0);
        this.catchSprite.setPosition(0, 0);
        this.catchSprite.addToLayer(1200);
        this.catchSprite.setVisible(false);
        // Bits 16 and 32 of GameData.hintFlags make each hint appear only for the first creature
        // of its type. They stay set until something outside this class clears them.
        if (this.type == 4 && GameData.variant == 0) {
            if ((GameData.hintFlags & 16) == 0) {
                this.showTouchProp();
                GameData.hintFlags |= 16;
            }
        } else if (this.type == 5 && GameData.variant == 0 && (GameData.hintFlags & 32) == 0) {
            // The boss arrow sits 20 px left or 18 px right of the body, 90 px above it, depending
            // on direction. update() keeps it following the body.
            this.hand = AnimatedSprite.load("Arrow_Boss");
            this.hand.play("Arrow_Boss");
            if (this.dir == 1) {
                this.hand.setPosition(startX - 20, startY - 90);
            } else {
                this.hand.setPosition(startX + 18, startY - 90);
            }

            this.hand.addToLayer(2000);
            GameData.hintFlags |= 32;
        }

        // Must run after the body is placed, because initDust reads the body's position and layer.
        this.initDust();
    }

    /**
     * Spawns on a given row and stores nextLine as the target row used by update(dx, dy) while
     * carried; -1 means there is none. This path never shows hints.
     */
    public Creature(byte type, byte slotIndex, byte row, byte nextLine) {
        this.type = type;
        this.slotIndex = slotIndex;
        this.row = row;
        if (GameData.variant == 0) {
            this.dir = (byte) RandomUtil.nextInt(2);
        } else {
            this.dir = (byte) RandomUtil.nextInt(2);
        }

        String runSprite = SlotManager.getInstance().getRunSpriteName(this.type);
        String runAnim = SlotManager.getInstance().buildSpriteName(this.type, this.dir, 0);
        this.body = AnimatedSprite.load(runSprite);
        this.body.play(runAnim);
        this.halfWidth = this.body.getWidth() >> 1;
        int startX;
        if (this.dir == 0) {
            startX = -this.halfWidth;
        } else {
            startX = GameControl.getWidth() + this.halfWidth;
        }

        // For example, row 1 gives y = 280 and layer 530.
        int startY = this.row * 30 + 250;
        // nextRowY holds a y coordinate, not a row number. For example, nextLine 3 gives 340.
        if (nextLine == -1) {
            this.nextRowY = -1;
        } else {
            this.nextRowY = nextLine * 30 + 250;
        }

        this.body.setPosition(startX, startY);
        this.body.addToLayer(startY + 500 - 250);
        long[] speeds = SlotManager.getInstance().computeSpeeds(this.dir, this.halfWidth, this.type);
        this.speeds[0] = speeds[0];
        this.speeds[1] = speeds[1];
        this.turnPoint = SlotManager.getInstance().computeSpawnX(this.dir, this.type);
        // Unlike the other constructor, this catch effect goes on layer 1200, the same as
        // catchSprite.
        if (this.type == 5) {
            this.catchEffect = AnimatedSprite.load("niu06_catch_Body");
            this.catchEffect.setAnimation("catch", 0);
            this.catchEffect.setPosition(0, 0);
            this.catchEffect.addToLayer(1200);
            this.catchEffect.setVisible(false);
        }

        this.catchSprite = AnimatedSprite.load(SlotManager.getInstance().getCatchSpriteName(this.type));
        this.catchSprite.setAnimation("catch", 0);
        this.catchSprite.setPosition(0, 0);
        this.catchSprite.addToLayer(1200);
        this.catchSprite.setVisible(false);
        this.initDust();
    }

    /**
     * Places a dust puff behind the walking body and reuses any sprite already loaded. With dir 0
     * it sits 50 px left of the body, otherwise 43 px right. Type 4 sits 17 px lower and other
     * types 12 px. For example, a type 4 body at (100, 280) walking right puts dust at (50, 297).
     * Layer + 1 draws it in front of the body.
     */
    private void initDust() {
        if (this.dustEffect == null) {
            this.dustEffect = AnimatedSprite.load("dust01");
        }

        int x = this.body.getX();
        int y = this.body.getY();
        int layer = this.body.getLayer();
        byte offsetY;
        if (this.type == 4) {
            offsetY = 17;
        } else {
            offsetY = 12;
        }

        if (this.dir == 0) {
            this.dustEffect.play("dust_r");
            this.dustEffect.setPosition(x - 50, offsetY + y);
        } else {
            this.dustEffect.play("dust_l");
            this.dustEffect.setPosition(x + 43, offsetY + y);
        }

        this.dustEffect.addToLayer(layer + 1);
        this.dustEffect.setVisible(true);
    }

    /**
     * Adds two dust puffs 20 px left and 22 px right of the catch sprite, 40 px below it, one
     * layer above. attack calls this after positioning catchSprite, so the coordinates read here
     * are current. update(dx, dy) later keeps them only 22 px below.
     */
    private void initDustPair() {
        if (this.dustLeft == null) {
            this.dustLeft = AnimatedSprite.load("dust02");
        }

        if (this.dustRight == null) {
            this.dustRight = AnimatedSprite.load("dust02");
        }

        int x = this.catchSprite.getX();
        int y = this.catchSprite.getY();
        int layer = this.catchSprite.getLayer();
        this.dustLeft.play("dust02");
        this.dustLeft.setPosition(x - 20, y + 40);
        this.dustLeft.addToLayer(layer + 1);
        this.dustLeft.setVisible(true);
        this.dustRight.play("dust02");
        this.dustRight.setPosition(x + 22, y + 40);
        this.dustRight.addToLayer(layer + 1);
        this.dustRight.setVisible(true);
        // Type 5 still gets both sprites, hidden. update(dx, dy) skips repositioning them for that
        // type.
        if (this.type == 5) {
            this.dustLeft.setVisible(false);
            this.dustRight.setVisible(false);
        }

    }

    /**
     * Builds the touch hint image once. The file depends on the screen type, frame 3 is used, and
     * the anchor is at full width and half height. Each call moves it 100 px above the body and
     * shows it. update() then keeps its x on the body.
     */
    private void showTouchProp() {
        int x = this.body.getX();
        int y = this.body.getY();
        if (this.touchProp == null) {
            if (GameData.getScreenType() == 1) {
                this.touchProp = GameSession.createImage("/Game/image/UI/UI_Class_OT_Prop_Touch.png", 144, 92);
            } else {
                this.touchProp = GameSession.createImage("/Game/image/UI/UI_Class_OT_Prop.png", 144, 92);
            }

            this.touchProp.setFrame(3);
            this.touchProp.setAnchor(this.touchProp.getWidth(), this.touchProp.getHeight() >> 1);
            this.touchProp.addToLayer(2000);
        }

        this.touchProp.setPosition(x, y - 100);
        this.touchProp.setVisible(true);
    }

    public byte getType() {
        return this.type;
    }

    /**
     * Returns the signed gap from the hit point (body x plus typeOffset) to targetX, measured in
     * the walking direction. A positive value means the target is still ahead. For example, with
     * dir 0, x 100, offset 20 and target 200 the result is 80. With dir 1, a hit point of 300 and
     * the same target gives 100. The result is 65535 when the creature is not walking or is
     * paused.
     */
    public int distanceTo(int targetX) {
        int distance = 65535;
        if (this.state == 0 && this.paused == 0) {
            int hitX = SlotManager.getInstance().typeOffset(this.type, this.dir) + this.body.getX();
            if (this.dir == 0) {
                distance = targetX - hitX;
            } else {
                distance = hitX - targetX;
            }
        }

        return distance;
    }

    /**
     * Moves the carried sprites by (dx, dy) and realigns the dust pair. It returns -1 only when a
     * new row has just been reached; otherwise it returns 0, including when no catch sprite
     * exists.
     */
    public int update(int dx, int dy) {
        int result = -1;
        if (this.catchSprite != null) {
            this.catchSprite.translate(dx, dy);
            if (this.catchEffect != null) {
                this.catchEffect.translate(dx, dy);
            }

            int x = this.catchSprite.getX();
            int y = this.catchSprite.getY();
            if (this.type != 5) {
                this.dustLeft.setPosition(x - 20, y + 22);
                this.dustRight.setPosition(x + 22, y + 22);
            }

            if (this.hammerEffect != null) {
                this.hammerEffect.translate(dx, dy);
            }

            // Once the carried creature reaches the target row, move on to the next one
            if (GameData.variant == 0) {
                if (SlotManager.getInstance().isSpecialActive(this.slotIndex) && y >= this.nextRowY && this.nextRowY != -1) {
                    // Turns the reached y back into a row. For example, nextRowY 340 gives (340 -
                    // 250) / 30 = 3.
                    this.row = (byte) ((this.nextRowY - 250) / 30);
                    byte nextStage = SlotManager.getInstance().advanceStage();
                    // A negative stage means there is no further row, so nextRowY becomes -1 and
                    // this branch stops firing.
                    if (nextStage < 0) {
                        this.nextRowY = -1;
                    } else {
                        this.nextRowY = nextStage * 30 + 250;
                    }

                    return result;
                }
            }
        }

        return 0;
    }

    /**
     * Catches the creature when its hit point lies horizontally inside area and the area overlaps
     * getBounds() vertically. On success it plays a sound by type, hides the body, shows the catch
     * sprite, adds the dust pair and sets state 1. It returns 1 when caught and 0 in every other
     * case.
     */
    public int attack(int ropeX, Rect area) {
        if (this.state != 0) {
            return 0;
        } else if (this.paused != 0) {
            return 0;
        } else {
            Rect bounds = this.getBounds();
            int x = this.body.getX();
            int y = this.body.getY();
            int hitX = x + SlotManager.getInstance().typeOffset(this.type, this.dir);
            if (hitX >= area.left && hitX <= area.right) {
                if (area.bottom >= bounds.top && area.top <= bounds.bottom) {
                    if (GameData.variant == 0) {
                        // In variant 0, type 4 needs item 3. Without it, the catch is refused and
                        // a hint appears: the hand image when the slot is idle, otherwise the
                        // touch prop.
                        if (this.type == 4) {
                            if (GameData.getItemCount((byte) 3) == 0) {
                                // A hint that is already showing blocks the catch and stays
                                // unchanged.
                                if (this.touchProp != null || this.hand != null) {
                                    return 0;
                                }

                                if (!SlotManager.getInstance().isSlotBusy()) {
                                    if (this.hand == null) {
                                        int layer = this.body.getLayer();
                                        this.hand = GameSession.createImage("/Game/image/UI/UI_OT_Hu.png");
                                        this.hand.setFrame(0);
                                        this.hand.setAnchor(this.hand.getWidth() >> 1, this.hand.getHeight() >> 1);
                                        this.hand.setPosition(x, y - 80);
                                        this.hand.addToLayer(layer);
                                    } else {
                                        this.hand.setPosition(x, y - 80);
                                    }
                                } else {
                                    this.showTouchProp();
                                }

                                return 0;
                            }

                            // With item 3 available, the hints are removed and the slot is
                            // triggered before the catch goes ahead.
                            if (this.hand != null) {
                                this.hand.dispose();
                                this.hand = null;
                            }

                            if (this.touchProp != null) {
                                this.touchProp.dispose();
                                this.touchProp = null;
                            }

                            GameSession.getInstance().triggerSlot();
                        } else if (this.type != 6 && this.type != 7 && this.type != 8) {
                            if (this.type == 5 && this.hand != null) {
                                this.hand.dispose();
                                this.hand = null;
                            }
                        } else if (GameData.getItemCount((byte) 3) > 0) {
                            GameSession.getInstance().triggerSlot();
                        }
                    }

                    if (this.type != 6 && this.type != 7 && this.type != 8) {
                        if (this.type == 5) {
                            SoundManager.playSound(SoundManager.bossCatchSound);
                        } else {
                            SoundManager.playSound(SoundManager.catchSound);
                        }
                    } else {
                        SoundManager.playSound(SoundManager.specialCatchSound);
                    }

                    this.body.pause();
                    this.body.setVisible(false);
                    int catchX;
                    // The catch sprite sits 10 px ahead in the walking direction. resume subtracts
                    // this again.
                    if (this.dir == 0) {
                        catchX = x + 10;
                    } else {
                        catchX = x - 10;
                    }

                    if (this.type == 5) {
                        // Type 5 is lifted 44 px; resume adds the 44 back so the body lands where
                        // it was.
                        y -= 44;
                    }

                    if (this.dustEffect != null) {
                        this.dustEffect.dispose();
                        this.dustEffect = null;
                    }

                    // Reloads the catch sprite if an earlier step dropped it.
                    if (this.catchSprite == null) {
                        this.catchSprite = AnimatedSprite.load(SlotManager.getInstance().getCatchSpriteName(this.type));
                        this.catchSprite.setAnimation("catch", 0);
                        this.catchSprite.setPosition(catchX, y);
                        this.catchSprite.addToLayer(1200);
                    }

                    this.catchSprite.play("catch");
                    this.catchSprite.setPosition(catchX, y);
                    this.catchSprite.setVisible(true);
                    if (this.catchEffect != null && this.type == 5) {
                        this.catchEffect.play("catch");
                        this.catchEffect.setPosition(catchX, y);
                        this.catchEffect.setVisible(true);
                    }

                    this.initDustPair();
                    this.state = 1;
                    if ((this.effectFlags & 1) != 0) {
                        // The hammer stays on but the animation returns to normal speed. The
                        // hammer sprite moves 37 px above the catch sprite on layer 1201, just
                        // above it.
                        this.body.setSpeed(1.0F);
                        if (this.hammerEffect != null) {
                            this.hammerEffect.setPosition(catchX, y - 37);
                            this.hammerEffect.setLayer(1201);
                        }
                    }

                    if ((this.effectFlags & 2) != 0) {
                        if (this.iceEffect != null) {
                            this.iceEffect.dispose();
                            this.iceEffect = null;
                        }

                        // Being caught ends the ice effect: the sprite is dropped and bit 2 is
                        // cleared.
                        this.effectFlags &= 13;
                    }

                    return 1;
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        }
    }

    /**
     * Removes the creature when the catch rectangle from SlotManager intersects area. It stops and
     * hides the body, drops every hint, dust and effect sprite, clears effectFlags and sets state
     * 2. It returns 1 on a hit and 0 otherwise, including when the creature is not walking or is
     * paused.
     */
    public int tryCatch(Rect area) {
        if (this.state == 0 && this.paused == 0) {
            Rect catchRect = SlotManager.getInstance().createCatchRect(this.type, this.body, this.dir);
            if (catchRect.intersects(area)) {
                this.body.setSpeed(1.0F);
                this.body.stop();
                this.body.setVisible(false);
                if (this.hand != null) {
                    this.hand.dispose();
                    this.hand = null;
                }

                if (this.touchProp != null) {
                    this.touchProp.dispose();
                    this.touchProp = null;
                }

                if (this.dustEffect != null) {
                    this.dustEffect.dispose();
                    this.dustEffect = null;
                }

                this.state = 2;
                if (this.hammerEffect != null) {
                    this.hammerEffect.dispose();
                    this.hammerEffect = null;
                }

                if (this.iceEffect != null) {
                    this.iceEffect.dispose();
                    this.iceEffect = null;
                }

                this.effectFlags = 0;
                return 1;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Turns one effect on or off; it applies only while walking or caught and not paused. Effect 0
     * is the hammer, effect 1 is ice and effect 2 is lightning. Each bit in effectFlags blocks a
     * repeated enable and allows the matching disable.
     */
    public void setEffect(byte effect, boolean enabled) {
        if ((this.state == 0 || this.state == 1) && this.paused == 0) {
            int x;
            int y;
            int layer;
            if (effect == 0) {
                if (enabled) {
                    if ((this.effectFlags & 1) != 1) {
                        if (this.hammerEffect == null) {
                            this.hammerEffect = AnimatedSprite.load("EF_Hammer_02");
                            this.hammerEffect.play("EF_Hammer_02");
                        }

                        // When caught, the hammer goes 37 px above the catch sprite. When walking,
                        // it goes 70 px above the body, 55 px ahead for dir 0 or 24 px back
                        // otherwise, and the body animation runs at speed 4.
                        if (this.state == 1) {
                            x = this.catchSprite.getX();
                            y = this.catchSprite.getY();
                            this.hammerEffect.setPosition(x, y - 37);
                            layer = this.catchSprite.getLayer();
                            this.hammerEffect.addToLayer(layer + 1);
                        } else if (this.state == 0) {
                            this.body.setSpeed(4.0F);
                            x = this.body.getX();
                            y = this.body.getY();
                            if (this.dir == 0) {
                                this.hammerEffect.setPosition(x + 55, y - 70);
                            } else {
                                this.hammerEffect.setPosition(x - 24, y - 70);
                            }

                            layer = this.body.getLayer();
                            this.hammerEffect.addToLayer(layer + 1);
                        }

                        this.effectFlags |= 1;
                    }
                } else if ((this.effectFlags & 1) != 0) {
                    if (this.hammerEffect != null) {
                        this.hammerEffect.dispose();
                        this.hammerEffect = null;
                    }

                    this.effectFlags &= 14;
                    this.body.setSpeed(1.0F);
                }
            } else {
                if (effect == 1) {
                    if (enabled) {
                        // Ice applies only to a walking body whose x is between 160 and 480
                        // inclusive. Outside that range the request is ignored and the flag stays
                        // clear.
                        if ((this.effectFlags & 2) != 2 && this.state == 0) {
                            x = this.body.getX();
                            y = this.body.getY();
                            if (x >= 160 && x <= 480) {
                                this.body.pause();
                                if (this.iceEffect == null) {
                                    this.iceEffect = AnimatedSprite.load("EF_Ice_02");
                                    this.iceEffect.play("EF_Ice_02");
                                    SoundManager.playSound(SoundManager.freezeSound);
                                }

                                if (this.dir == 0) {
                                    this.iceEffect.setPosition(x, y + 5);
                                } else {
                                    this.iceEffect.setPosition(x, y + 5);
                                }

                                layer = this.body.getLayer();
                                this.iceEffect.addToLayer(layer + 1);
                                this.effectFlags |= 2;
                            }
                        }
                    } else if ((this.effectFlags & 2) != 0) {
                        if (this.iceEffect != null) {
                            this.iceEffect.dispose();
                            this.iceEffect = null;
                        }

                        // Only a walking body is resumed. A caught one keeps its hidden, paused
                        // body.
                        if (this.state == 0) {
                            this.body.resume();
                        }

                        this.effectFlags &= 13;
                    }
                } else if (effect == 2) {
                    // Lightning needs a walking body with x between 160 and 480.
                    if (this.state == 0) {
                        x = this.body.getX();
                        y = this.body.getY();
                        layer = this.body.getLayer();
                        if (x >= 160 && x <= 480) {
                            if (this.hand != null) {
                                this.hand.dispose();
                                this.hand = null;
                            }

                            if (this.touchProp != null) {
                                this.touchProp.dispose();
                                this.touchProp = null;
                            }

                            // Position and layer were read first, because release nulls the body
                            // and sets state -1. After that, update() waits for the lightning to
                            // finish before it shows rewards.
                            if (this.lightEffect == null) {
                                if (GameData.variant == 0) {
                                    this.release(false);
                                } else {
                                    this.release(true);
                                }

                                if (this.type == 5) {
                                    this.lightEffect = AnimatedSprite.load("Monkey_light");
                                } else {
                                    this.lightEffect = AnimatedSprite.load("EF_lightning2");
                                }

                                if (this.dir == 0) {
                                    this.lightEffect.play("light_r");
                                } else {
                                    this.lightEffect.play("light_l");
                                }

                                this.lightEffect.setPosition(x, y);
                                this.lightEffect.addToLayer(layer);
                            } else {
                                SlotManager.getInstance().showRewardsAt(this.slotIndex, x, y - 50);
                                SlotManager.getInstance().onTap(this.slotIndex, -1);
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Adds the score at once and keeps the value in scoreAmount.
     */
    public void awardScore(int x, int y, int value) {
        this.scoreAmount = value;
        GameSession.getInstance().addScore(this.scoreAmount);
    }

    /**
     * Unloads the body, catch and dust sprites with unloadAll, disposes the overlays and sets
     * state -1. Afterwards the body is null, so callers must not use getX, getY, getBounds,
     * showScore or showGold.
     */
    public void release(boolean unloadAll) {
        if (this.body != null) {
            this.body.unload(unloadAll);
            this.body = null;
        }

        if (this.catchSprite != null) {
            this.catchSprite.unload(unloadAll);
            this.catchSprite = null;
        }

        if (this.catchEffect != null) {
            this.catchEffect.unload(unloadAll);
            this.catchEffect = null;
        }

        if (this.dustEffect != null) {
            this.dustEffect.unload(unloadAll);
            this.dustEffect = null;
        }

        if (this.dustLeft != null) {
            this.dustLeft.unload(unloadAll);
            this.dustLeft = null;
        }

        if (this.dustRight != null) {
            this.dustRight.unload(unloadAll);
            this.dustRight = null;
        }

        if (this.lightEffect != null) {
            this.lightEffect.dispose();
            this.lightEffect = null;
        }

        if (this.hammerEffect != null) {
            this.hammerEffect.dispose();
            this.hammerEffect = null;
        }

        if (this.iceEffect != null) {
            this.iceEffect.dispose();
            this.iceEffect = null;
        }

        if (this.hand != null) {
            this.hand.dispose();
            this.hand = null;
        }

        if (this.touchProp != null) {
            this.touchProp.dispose();
            this.touchProp = null;
        }

        this.state = -1;
        this.effectFlags = 0;
    }

    public byte getRow() {
        return this.row;
    }

    /**
     * Reads the body position, so the body must not have been released.
     */
    public void showScore(int value) {
        this.awardScore(this.body.getX(), this.body.getY() - 50, value);
    }

    /**
     * Does nothing unless amount is positive. It builds an icon (frame 11), a star 30 px to the
     * left and a 3-digit display 14 px to the right, then starts bounceMotion from the icon to the
     * gold panel. For example, an icon at y 230 and a panel at y 20 give a fourth argument of
     * -(230 - 20 - 6) = -204. update() steps the motion and adds the bonus when it ends.
     */
    public void showGoldBonus(int x, int y, int amount) {
        if (amount > 0) {
            this.goldAmount = amount;
            this.numberIcon = GameSession.createImage("/Game/image/UI/UI_Num.png", 14, 18);
            this.numberIcon.setFrame(11);
            this.numberIcon.setAnchor(this.numberIcon.getWidth() >> 1, this.numberIcon.getHeight() >> 1);
            this.numberIcon.setPosition(x, y);
            this.numberIcon.addToLayer(2000);
            this.goldStar = AnimatedSprite.load("Gold_Star");
            this.goldStar.play("star");
            this.goldStar.setPosition(x - 30, y);
            this.goldStar.addToLayer(2000);
            this.goldNumber = new DigitDisplay("/Game/image/UI/UI_Num.png", 14, 18, 3, 2000, true);
            this.goldNumber.setDisplay(amount, x + 14, y, 14, false);
            this.goldFlag = 1;
            int iconX = this.numberIcon.getX();
            int iconY = this.numberIcon.getY();
            int[] board = GameSession.getInstance().getGoldPanelPosition();
            int boardX = board[0];
            int boardY = board[1];
            this.bounceMotion = new StepSequence(iconX, iconY, boardX, boardY, -(iconY - boardY - 6), 4);
        }
    }

    public byte getDirection() {
        return this.dir;
    }

    public void showGold(int amount) {
        this.showGoldBonus(this.body.getX(), this.body.getY() - 50, amount);
    }

    /**
     * True while walking, including when paused.
     */
    public boolean isIdle() {
        return this.state == 0;
    }

    /**
     * Releases everything, unloading fully unless the variant is 0, then drops the score and gold
     * visuals.
     */
    public void reset() {
        if (GameData.variant == 0) {
            this.release(false);
        } else {
            this.release(true);
        }

        this.clearEffects();
        this.clearGoldEffects();
    }

    /**
     * Returns a caught creature (state 1) to walking; other states are ignored. The body goes back
     * 10 px behind the catch x, and 44 px lower for type 5. For example, a type 5 catch sprite at
     * (110, 236) with dir 0 puts the body at (100, 280) on layer 530. The catch sprites are
     * hidden, the dust pair is dropped, dust restarts and the hammer and ice are removed.
     */
    public void resume() {
        if (this.state == 1) {
            int x = this.catchSprite.getX();
            int y = this.catchSprite.getY();
            if (this.catchSprite != null) {
                this.catchSprite.stop();
                this.catchSprite.setVisible(false);
            }

            if (this.catchEffect != null) {
                this.catchEffect.stop();
                this.catchEffect.setVisible(false);
            }

            if (this.dustLeft != null) {
                this.dustLeft.dispose();
                this.dustLeft = null;
            }

            if (this.dustRight != null) {
                this.dustRight.dispose();
                this.dustRight = null;
            }

            this.state = 0;
            int bodyX;
            if (this.dir == 0) {
                bodyX = x - 10;
            } else {
                bodyX = x + 10;
            }

            if (this.type == 5) {
                y += 44;
            }

            this.body.setVisible(true);
            this.body.setPosition(bodyX, y);
            this.body.setLayer(y + 500 - 250);
            this.body.resume();
            this.initDust();
            if ((this.effectFlags & 1) != 0) {
                if (this.hammerEffect != null) {
                    this.hammerEffect.dispose();
                    this.hammerEffect = null;
                }

                this.effectFlags &= 14;
                this.body.setSpeed(1.0F);
            }

            if ((this.effectFlags & 2) != 0) {
                if (this.iceEffect != null) {
                    this.iceEffect.dispose();
                    this.iceEffect = null;
                }

                this.effectFlags &= 13;
            }

        }
    }

    /**
     * Gives the catch sprite's position, which is where a caught creature is drawn, not the body.
     */
    public int getBodyX() {
        return this.catchSprite.getX();
    }

    public int getBodyY() {
        return this.catchSprite.getY();
    }

    public int getX() {
        return this.body.getX();
    }

    public int getY() {
        return this.body.getY();
    }

    /**
     * The vertical overlap test in attack uses this rectangle.
     */
    public Rect getBounds() {
        return SlotManager.getInstance().createHitRect(this.type, this.body, this.dir);
    }

    /**
     * Removes the hammer and ice and marks the creature paused. A walking body is resumed, because
     * ice had stopped it.
     */
    public void freeze() {
        if ((this.effectFlags & 1) != 0) {
            if (this.hammerEffect != null) {
                this.hammerEffect.dispose();
                this.hammerEffect = null;
            }

            this.effectFlags &= 14;
            this.body.setSpeed(1.0F);
        }

        if ((this.effectFlags & 2) != 0) {
            if (this.iceEffect != null) {
                this.iceEffect.dispose();
                this.iceEffect = null;
            }

            if (this.state == 0 && (this.effectFlags & 1) == 0) {
                this.body.resume();
            }

            this.effectFlags &= 13;
        }

        this.paused = 1;
    }

    // Returns -1 once off screen, -2 when done, -3 while score animations are still running
    public int update() {
        int result = -1;
        if (this.state == 0) {
            int x = this.body.getX();
            int y = this.body.getY();
            if (this.dustEffect != null) {
                // Dust follows only the body's x; its y stays where initDust put it.
                if (this.dir == 0) {
                    this.dustEffect.setPosition(x - 50, this.dustEffect.getY());
                } else {
                    this.dustEffect.setPosition(x + 43, this.dustEffect.getY());
                }
            }

            if (this.type == 4) {
                if (this.hand != null && this.hand.isVisible()) {
                    this.hand.setPosition(x, y - 80);
                }
            } else if (this.type == 5 && this.hand != null) {
                if (this.dir == 1) {
                    this.hand.setPosition(x - 20, y - 90);
                } else {
                    this.hand.setPosition(x + 18, y - 90);
                }
            }

            if (this.touchProp != null) {
                this.touchProp.setPosition(x, this.touchProp.getY());
            }

            if (this.paused == 0) {
                if (this.turnPoint != -1) {
                    String anim;
                    if (this.dir == 0) {
                        int frame = this.body.getFrameIndex();
                        // The swap waits for frame 0, so the new run animation begins at a loop
                        // boundary.
                        if (x > this.turnPoint && frame == 0) {
                            Logger.printMessage("change speed at:" + x);
                            anim = SlotManager.getInstance().buildSpriteName(this.type, this.dir, 1);
                            Logger.printMessage("dir = " + this.dir + ",line = " + this.row + ",type = " + this.type + "...change anim");
                            Logger.printMessage("change anim = " + anim);
                            this.body.stop();
                            this.body.setAnimation(anim, frame);
                            this.body.play(anim);
                            this.turnPoint = -1;
                        }
                    } else {
                        int frame = this.body.getFrameIndex();
                        if (x < this.turnPoint && frame == 0) {
                            Logger.printMessage("change speed at:" + x);
                            anim = SlotManager.getInstance().buildSpriteName(this.type, this.dir, 1);
                            this.body.stop();
                            this.body.setAnimation(anim, frame);
                            this.body.play(anim);
                            this.turnPoint = -1;
                        }
                    }
                } else if (x > GameControl.getWidth() + this.halfWidth || x < -this.halfWidth) {
                    return result;
                }

                if ((this.effectFlags & 1) != 0 && this.hammerEffect != null) {
                    if (this.dir == 0) {
                        this.hammerEffect.setPosition(x + 55, y - 70);
                    } else {
                        this.hammerEffect.setPosition(x - 24, y - 70);
                    }
                }

                if ((this.effectFlags & 2) != 0 && this.iceEffect != null) {
                    if (this.dir == 0) {
                        this.iceEffect.setPosition(x, y + 5);
                    } else {
                        this.iceEffect.setPosition(x, y + 5);
                    }
                }
            } else {
                // A paused creature skips the swap and the effects; it just moves 20 px per frame
                // toward its exit.
                if (x > GameControl.getWidth() + this.halfWidth || x < -this.halfWidth) {
                    return result;
                }

                if (this.dir == 0) {
                    this.body.translate(20, 0);
                } else {
                    this.body.translate(-20, 0);
                }
            }
        }

        if (this.pendingState == 1 && this.lineMotion != null) {
            int[] step = this.lineMotion.nextStep();
            // A step whose first value is 0 carries a (dx, dy) to apply. Any other value ends the
            // motion, adds the score and returns -2 unless gold is still flying.
            if (step[0] == 0) {
                this.shadow.translate(step[1], step[2]);
                this.trail.translate(step[1], step[2]);
            } else {
                this.lineMotion = null;
                GameSession.getInstance().addScore(this.scoreAmount);
                this.clearEffects();
                this.scoreAmount = 0;
                this.pendingState = 0;
                if (this.goldFlag == 0) {
                    return -2;
                }
            }
        }

        if (this.goldFlag == 1 && this.bounceMotion != null) {
            int[] step = this.bounceMotion.nextStep();
            // Same step rule as above. At the end the gold is added to the session bonus, and -2
            // is returned if no score motion remains.
            if (step[0] == 0) {
                this.numberIcon.translate(step[1], step[2]);
                this.goldNumber.translate(step[1], step[2]);
                this.goldStar.translate(step[1], step[2]);
            } else {
                this.bounceMotion = null;
                GameSession.getInstance().addBonus(this.goldAmount);
                this.clearGoldEffects();
                this.goldAmount = 0;
                this.goldFlag = 0;
                if (this.pendingState == 0) {
                    return -2;
                }
            }
        }

        if (this.state == -1) {
            // After a lightning release, each frame returns 0. Once the animation stops, rewards
            // appear 50 px above it and the slot is told with -1.
            if (this.lightEffect != null) {
                if (!this.lightEffect.isPlaying()) {
                    int lightX = this.lightEffect.getX();
                    int lightY = this.lightEffect.getY();
                    SlotManager.getInstance().showRewardsAt(this.slotIndex, lightX, lightY - 50);
                    SlotManager.getInstance().onTap(this.slotIndex, -1);
                }

                result = 0;
            } else if (this.pendingState != 0 || this.goldFlag != 0) {
                result = -3;
            } else {
                result = -2;
            }
        } else {
            result = 0;
        }

        return result;
    }

    /**
     * Drops the gold visuals and motion; goldFlag and goldAmount are left as they are.
     */
    public void clearGoldEffects() {
        if (this.goldNumber != null) {
            this.goldNumber.dispose();
            this.goldNumber = null;
        }

        if (this.numberIcon != null) {
            this.numberIcon.dispose();
            this.numberIcon = null;
        }

        if (this.goldStar != null) {
            this.goldStar.dispose();
            this.goldStar = null;
        }

        this.bounceMotion = null;
    }

    /**
     * Drops the score shadow, trail and motion; scoreAmount and pendingState are left as they are.
     */
    public void clearEffects() {
        if (this.trail != null) {
            this.trail.dispose();
            this.trail = null;
        }

        if (this.shadow != null) {
            this.shadow.dispose();
            this.shadow = null;
        }

        this.lineMotion = null;
    }
}
