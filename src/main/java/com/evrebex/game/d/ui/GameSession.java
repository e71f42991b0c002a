/*
 * Runs the in-game heads-up display as one shared session that getInstance creates on first use
 * and releaseAll discards. The constructor reads GameData.variant once to choose between two
 * layouts: a level-based one with a progress bar and item slots 0 to 4, or a score-chase one with
 * coin and best-score meters, slot 6 and a record panel. The game loop calls update every frame to
 * advance the banner, item slots, time-out animation, one-second energy countdown, combo counter,
 * boss head, result panel and shop. Each countdown tick goes through addEnergy, which clamps
 * energy, fires level milestones and ends play at zero. The start methods for the shop, help, quit
 * dialog and game-over panel pause the timer, and their release methods leave it paused.
 */
package com.evrebex.game.d.ui;

import com.evrebex.game.GameData;
import com.evrebex.game.award.BattleScene;
import com.evrebex.game.rope.RopeController;
import com.evrebex.game.d.unit.SlotManager;
import com.evrebex.sf.sprite.AnimatedSprite;

public class GameSession {
    private static GameSession instance = null;
    private final int baseEnergy = 15;
    private final int maxEnergy = 30;
    private int bonusTotal = 0;
    private int score = 0;
    /**
     * Seconds left on the countdown. update subtracts one per elapsed second through addEnergy,
     * and in variant 0 exact values of this field trigger milestones there.
     */
    private int energy;
    /**
     * Starts at 3 only when hint bit 0x100 is already set at construction. addEnergy lowers it on
     * each negative change and shows banner 5 when it reaches 0, so in that case the banner
     * appears on the third countdown tick.
     */
    private byte warningCountdown;
    private GoldPanel goldPanel;
    private ProgressBar progressBar;
    private PropView slot0;
    private PropView slot1;
    private PropView slot2;
    private PropView slot3;
    private PropView slot4;
    private PropView slot6;
    private RecordPanel recordPanel;
    private ScorePanel coinMeter;
    private ScorePanel scoreMeter;
    private BossHeadPanel bossHead;
    private TimedScorePanel energyBar;
    private QuitDialog quitDialog;
    private ShopScreen shopScreen;
    private ComboCounter comboCounter;
    private HelpPanel helpPanel;
    private GameOverScreen resultPanel;
    private GameOverPanel gameOverPanel;
    private StartBanner banner;
    private ChallengeBanner challengeBanner;
    /**
     * Slot selection code: -1 means none, 1 to 3 means the slot for that prop is selected without
     * a highlight, and 4 to 6 (prop + 3) means it is selected and highlighted. useSlot reads these
     * codes to decide what happens next.
     */
    private int slotState;
    private boolean maxLevel;
    private boolean won;
    /**
     * Milestone progress in variant 0, advanced only by addEnergy: 0 becomes 1 at energy 56, 1
     * becomes 2 at energy 15, and 2 becomes 3 at energy 12. Stages are never skipped.
     */
    private byte milestoneStage;
    private AnimatedSprite timeOutImage;
    /**
     * Shared clock field. While the countdown runs it holds the millisecond time of the last tick.
     * While paused it holds the milliseconds elapsed since that tick. During time-out phase 2 it
     * holds the moment the wait began.
     */
    private long timestamp;
    private boolean timerRunning;
    private boolean timerPaused;
    private boolean energyAnimating;
    /**
     * Time-out animation phase: 0 idle, 1 dropping in, 2 holding for two seconds, 3 sliding out to
     * the left.
     */
    private byte timeOutPhase;
    /**
     * Set to 1 when showResult builds the result panel. update polls that panel only in this
     * state.
     */
    private byte resultState;
    /**
     * Kind of the banner on screen, or -1 when none is shown. update checks it when the banner
     * finishes.
     */
    private int bannerKind;

    /**
     * Variant 0 shows the gold panel, level-timed energy, the progress bar and item slots 0 to 4. Any
     * other variant shows coin and best-score meters, a fixed 15 seconds, slot 6 and the record
     * panel.
     */
    public GameSession() {
        this.milestoneStage = 0;
        this.timerPaused = false;
        this.energyAnimating = false;
        this.timeOutPhase = 0;
        this.resultState = 0;
        this.bannerKind = -1;
        this.slotState = -1;
        this.won = false;
        this.maxLevel = false;
        if (GameData.variant == 0) {
            this.goldPanel = new GoldPanel(GameData.score, 464, 29);
            this.energy = GameData.getLevelTime(GameData.currentLevel);
            this.energyBar = new TimedScorePanel(this.energy, 348, 29);
            this.progressBar = new ProgressBar(this.score, 0, 30);
            this.slot0 = new PropView((byte) 0, 0, 287);
            this.slot1 = new PropView((byte) 1, 0, 367);
            this.slot2 = new PropView((byte) 2, 0, 447);
            // Slots 3 and 4 share the bottom-right spot at x 605. When both items are owned, slot
            // 3 keeps that spot and slot 4 moves left to x 550.
            byte item3Count = GameData.getItemCount((byte) 3);
            if (item3Count > 0) {
                this.slot3 = new PropView((byte) 3, 605, 447);
            }
            if (GameData.getItemCount((byte) 4) > 0) {
                if (item3Count == 0) {
                    this.slot4 = new PropView((byte) 4, 605, 447);
                } else {
                    this.slot4 = new PropView((byte) 4, 550, 447);
                }
            }
            // Bit 0x100 is the flag addEnergy sets the first time banner 5 appears at energy 56.
            // If it is already set, banner 5 is scheduled through warningCountdown.
            if ((GameData.hintFlags & 0x100) != 0) {
                this.warningCountdown = 3;
            }
        } else {
            this.goldPanel = new GoldPanel(GameData.score, 536, 29);
            this.energy = 15;
            this.energyBar = new TimedScorePanel(this.energy, 392, 29);
            this.coinMeter = new ScorePanel(0, this.score, 103, 29);
            this.scoreMeter = new ScorePanel(1, GameData.bestScore, 248, 29);
            // A player with no ropes is given one before slot 6 is built.
            if (GameData.ropes == 0) {
                // addRopes changes the global GameData count, so the granted rope persists beyond
                // this session.
                GameData.addRopes(1);
            }
            this.slot6 = new PropView((byte) 6, 608, 452);
            this.recordPanel = new RecordPanel();
        }
        // The countdown starts stopped and does not tick until setRunning(true, ...) or
        // resetEnergy is called.
        this.timerRunning = false;
        this.timerPaused = false;
    }

    private void releaseCombo() {
        if (this.comboCounter != null) {
            this.comboCounter.dispose();
            this.comboCounter = null;
        }
    }

    /**
     * Lazily builds the session from the current GameData. After releaseAll clears the instance,
     * the next call builds a fresh session, which picks up any change to variant or level made in
     * between.
     */
    public static GameSession getInstance() {
        if (instance == null) {
            instance = new GameSession();
        }
        return instance;
    }

    public static AnimatedSprite createImage(String imagePath) {
        return new AnimatedSprite(imagePath, true);
    }

    public static AnimatedSprite createImage(String imagePath, int x, int y) {
        return new AnimatedSprite(imagePath, x, y, true);
    }

    public boolean hasWon() {
        return this.won;
    }

    public boolean isMaxLevel() {
        return this.maxLevel;
    }

    /**
     * Resetting bannerKind to -1 keeps a later banner from being mistaken for the type-3 banner
     * that resumes play.
     */
    public void releaseBanner() {
        if (this.banner != null) {
            this.banner.dispose();
            this.banner = null;
        }
        this.bannerKind = -1;
    }

    public void refreshShopGold() {
        if (this.shopScreen != null) {
            this.shopScreen.refreshGoldLabel();
        }
    }

    /**
     * Calls System.gc even when no shop is open.
     */
    public void releaseShop() {
        if (this.shopScreen != null) {
            this.shopScreen.dispose();
            this.shopScreen = null;
        }
        System.gc();
    }

    /**
     * Releases the HUD views and overlays, then clears the singleton. Code still holding this
     * object afterwards sees null views, so getInstance must be called again for a new session.
     */
    public void releaseAll() {
        if (this.progressBar != null) {
            this.progressBar.release();
            this.progressBar = null;
        }
        if (this.goldPanel != null) {
            this.goldPanel.dispose();
            this.goldPanel = null;
        }
        if (this.energyBar != null) {
            this.energyBar.release();
            this.energyBar = null;
        }
        if (this.coinMeter != null) {
            this.coinMeter.release();
            this.coinMeter = null;
        }
        if (this.scoreMeter != null) {
            this.scoreMeter.release();
            this.scoreMeter = null;
        }
        if (this.slot0 != null) {
            this.slot0.release();
            this.slot0 = null;
        }
        if (this.slot1 != null) {
            this.slot1.release();
            this.slot1 = null;
        }
        if (this.slot2 != null) {
            this.slot2.release();
            this.slot2 = null;
        }
        if (this.slot3 != null) {
            this.slot3.release();
            this.slot3 = null;
        }
        if (this.slot4 != null) {
            this.slot4.release();
            this.slot4 = null;
        }
        if (this.slot6 != null) {
            this.slot6.release();
            this.slot6 = null;
        }
        hideTimeOut();
        releaseCombo();
        releaseHelp();
        releaseQuitDialog();
        releaseResult();
        releaseShop();
        releaseGameOverPanel();
        releaseChallengeBanner();
        releaseBossHead();
        releaseBanner();
        if (this.recordPanel != null) {
            this.recordPanel.release();
            this.recordPanel = null;
        }
        instance = null;
    }

    /**
     * Only the non-zero variant builds a record panel, so in variant 0 this does nothing.
     */
    public void refreshRecord() {
        if (this.recordPanel != null) {
            this.recordPanel.setValue(RopeController.getInstance().getScore());
        }
    }

    /**
     * Outside variant 0, or once the progress bar has been released, this returns 0 for every
     * index.
     */
    public int getMarkerX(int index) {
        return (GameData.variant != 0 || this.progressBar == null) ? 0 : this.progressBar.getMarkerX(index);
    }

    /**
     * Maps props 1, 2 and 3 to slots 0, 1 and 2. Example: prop 2 with isActive true highlights
     * slot 1 and sets slotState to 5. Any other prop returns 0 and leaves slotState unchanged. The
     * slot fields exist only in variant 0, so callers must be in that layout.
     */
    public int setSlotActive(int prop, boolean isActive) {
        int handled = 1;
        if (prop == 1) {
            this.slot0.setHighlight(isActive);
            this.slotState = prop;
            if (isActive) {
                this.slotState = prop + 3;
            }
        } else if (prop == 2) {
            this.slot1.setHighlight(isActive);
            this.slotState = prop;
            if (isActive) {
                this.slotState = prop + 3;
            }
        } else if (prop == 3) {
            this.slot2.setHighlight(isActive);
            this.slotState = prop;
            if (isActive) {
                this.slotState = prop + 3;
            }
        } else {
            handled = 0;
        }
        return handled;
    }

    /**
     * With isUpdate false this runs the full frame. With isUpdate true it only polls the result
     * panel and animates the shop, so it can run while play is frozen. The return value is 0,
     * except -1 when a banner finished this frame.
     */
    public int update(boolean isUpdate) {
        int result = -1;
        if (!isUpdate) {
            // When the banner finishes, this frame ends here with -1, and slots, timers, combo counter,
            // boss heads, result panel and shop wait for the next frame. Banner type 3 resumes play by
            // refilling energy and restarting the clock.
            if (this.banner != null && this.banner.update() == -1) {
                if (this.bannerKind == 3) {
                    RopeController.getInstance().setPendingHit(true);
                    SlotManager.getInstance().activate();
                    resetEnergy();
                }
                releaseBanner();
                return result;
            }
            if (GameData.variant == 0) {
                // A slot whose update returns -1 is passed to useSlot as slot index plus one,
                // which matches the prop numbers setSlotActive uses.
                if (this.slot0 != null && this.slot0.update() == -1) {
                    useSlot(1);
                }
                if (this.slot1 != null && this.slot1.update() == -1) {
                    useSlot(2);
                }
                if (this.slot2 != null && this.slot2.update() == -1) {
                    useSlot(3);
                }
                if (this.slot3 != null) {
                    this.slot3.update();
                }
                if (this.slot4 != null) {
                    this.slot4.update();
                }
            } else if (this.slot6 != null) {
                this.slot6.update();
            }
            // Phase 1 moves the image down 32 pixels per frame until its bottom edge reaches y
            // 320, then records the start of a 2000 ms hold. After the hold, phase 3 asks
            // BattleScene whether play can continue and slides the image left 32 pixels per frame.
            // Because the anchor is at the horizontal centre, x at or below minus half the width
            // means the image is fully off-screen, and it is then disposed.
            if (this.timeOutPhase == 1) {
                this.timeOutImage.translate(0, 32);
                if (this.timeOutImage.getY() >= 320) {
                    this.timeOutPhase = 2;
                    this.timestamp = System.currentTimeMillis();
                }
            } else if (this.timeOutPhase == 2) {
                if (System.currentTimeMillis() > this.timestamp + 2000) {
                    this.timeOutPhase = 3;
                    BattleScene.getInstance().tryContinue();
                }
            } else if (this.timeOutPhase == 3) {
                this.timeOutImage.translate(-32, 0);
                if (this.timeOutImage.getX() <= (-(this.timeOutImage.getWidth() >> 1))) {
                    this.timeOutPhase = 0;
                    hideTimeOut();
                }
            }
            if (this.timerRunning && !this.timerPaused) {
                long currentTime = System.currentTimeMillis();
                // Advancing by exactly 1000 instead of jumping to now keeps leftover milliseconds.
                // Example: timestamp 10000 and now 12500 gives one tick and timestamp 11000, then
                // another tick on the next frame and timestamp 12000. A long stall is therefore
                // caught up at one second per frame.
                if (currentTime > this.timestamp + 1000) {
                    this.timestamp += 1000;
                    addEnergy(-1);
                } else if (this.timestamp > 100000 + currentTime) {
                    this.timestamp = currentTime;
                }
            }
            if (this.energyAnimating) {
                // A result of 1 from the time effect adds 30 seconds of energy. A result of -1
                // means the effect ended, so its sprites are freed.
                int energyUpdateResult = this.energyBar.update();
                if (energyUpdateResult == 1) {
                    addEnergy(30);
                } else if (energyUpdateResult == -1) {
                    this.energyBar.releaseTimeSprites();
                }
            }
            if (this.comboCounter != null) {
                // -1 means the counter has finished and is released. A positive value starts its
                // fade-out.
                int update = this.comboCounter.update();
                if (update == -1) {
                    releaseCombo();
                } else if (update > 0) {
                    fadeOutCombo();
                }
            }
            if (this.bossHead != null && this.bossHead.update() == -1) {
                releaseBossHead();
            }
        }
        // This runs whatever isUpdate is. When the result panel reports -1, BattleScene shows the
        // statistics screen.
        if (this.resultState == 1 && this.resultPanel != null && this.resultPanel.update() == -1) {
            BattleScene.getInstance().showStatistics();
        }
        if (this.shopScreen != null) {
            this.shopScreen.animate(isUpdate);
        }
        return 0;
    }

    /**
     * For ids 0 to 2, count is added to the stored item count only when the matching slot exists.
     * The total is cast to a byte, so a sum above 127 wraps to a negative value. For ids 3, 4 and
     * 5, count is ignored and the stored counts are read, so the caller must update GameData
     * before calling.
     */
    public void applyBooster(byte boosterId, byte count) {
        if (boosterId == 0) {
            if (this.slot0 != null) {
                GameData.setItemCount(boosterId, (byte) (GameData.getItemCount(boosterId) + count));
                this.slot0.refreshNumber();
                return;
            }
        } else if (boosterId == 1) {
            if (this.slot1 != null) {
                GameData.setItemCount(boosterId, (byte) (GameData.getItemCount(boosterId) + count));
                this.slot1.refreshNumber();
                return;
            }
        } else if (boosterId == 2) {
            if (this.slot2 != null) {
                GameData.setItemCount(boosterId, (byte) (GameData.getItemCount(boosterId) + count));
                this.slot2.refreshNumber();
                return;
            }
        } else if (boosterId == 3) {
            byte item3Count = GameData.getItemCount((byte) 3);
            byte item4Count = GameData.getItemCount((byte) 4);
            // Unlike the constructor, slot 3 is placed here at x 550 when item 4 is already owned.
            // Both slots can therefore end up at x 550, depending on the order in which items
            // arrive.
            if (item3Count > 0 && this.slot3 == null) {
                if (item4Count == 0) {
                    this.slot3 = new PropView((byte) 3, 605, 447);
                    return;
                } else {
                    this.slot3 = new PropView((byte) 3, 550, 447);
                    return;
                }
            }
            return;
        } else if (boosterId == 4) {
            byte item3Count = GameData.getItemCount((byte) 3);
            byte item4Count = GameData.getItemCount((byte) 4);
            if (item4Count > 0 && this.slot4 == null) {
                if (item3Count == 0) {
                    this.slot4 = new PropView((byte) 4, 605, 447);
                } else {
                    this.slot4 = new PropView((byte) 4, 550, 447);
                }
                // With more than 3 seconds left, the 30 seconds are delivered by the time effect
                // through update. Otherwise they are added at once. At 2 seconds or fewer the
                // SlotManager timers are reset first, because addEnergy already deactivated the
                // slots at exactly 2.
                if (this.energy > 3) {
                    this.energyBar.showTimeEffect();
                    this.energyAnimating = true;
                    return;
                } else {
                    if (this.energy <= 2) {
                        SlotManager.getInstance().resetTimers();
                    }
                    addEnergy(30);
                    return;
                }
            }
            return;
        } else if (boosterId == 5) {
            if (GameData.getItemCount((byte) 5) > 0) {
                SlotManager.getInstance().startDog();
                return;
            }
            return;
        } else {
            // Ropes are added for any id 6 call while slot 6 exists. Unknown ids are ignored.
            if (boosterId == 6 && this.slot6 != null) {
                GameData.addRopes(count);
                this.slot6.refreshNumber();
                return;
            }
            return;
        }
    }

    /**
     * Ignored while a boss head is already shown, so the first icon stays until releaseBossHead.
     */
    public void startBossHead(byte bossIcon, int deltaY) {
        if (this.bossHead == null) {
            this.bossHead = new BossHeadPanel(bossIcon);
        }
    }

    /**
     * A request made while another banner is on screen is dropped, including the milestone banners
     * that addEnergy starts.
     */
    public void startBanner(int kind, int stage, int kindVariant) {
        if (this.banner == null) {
            this.bannerKind = kind;
            this.banner = new StartBanner(kind, stage, kindVariant);
        }
    }

    /**
     * Every call resets the timestamp to now, so any partial second since the last tick is
     * discarded. When the timer starts in variant 0 with skipBonus false and item 4 owned, the
     * time effect plays and later adds 30 seconds through update.
     */
    public void setRunning(boolean running, boolean skipBonus) {
        this.timerRunning = running;
        if (this.timerRunning) {
            this.timerPaused = false;
        }
        this.timestamp = System.currentTimeMillis();
        if (this.timerRunning && !skipBonus && GameData.variant == 0 && GameData.getItemCount((byte) 4) > 0) {
            this.energyBar.showTimeEffect();
            this.energyAnimating = true;
        }
    }

    public void triggerSlot() {
        if (this.slot3 != null) {
            this.slot3.playEffect();
        }
    }

    /**
     * Handles a finished slot prompt according to slotState. State 1 clears slot 0 and sets hint
     * mode 0. State 4 chains to the next slot: it highlights slot 1 (state 5), which in turn
     * highlights slot 2 (state 6), which then clears. Prop values that do not match the current
     * state do nothing.
     */
    public void useSlot(int propType) {
        if (propType == 1) {
            if (this.slotState == 1) {
                this.slot0.clearArrow();
                this.slotState = -1;
                BattleScene.getInstance().setHintMode(0);
            } else if (this.slotState == 4) {
                this.slot0.clearArrow();
                this.slotState = -1;
                setSlotActive(2, true);
            }
        } else if (propType == 2) {
            if (this.slotState == 2) {
                this.slot1.clearArrow();
                this.slotState = -1;
            } else if (this.slotState == 5) {
                this.slot1.clearArrow();
                this.slotState = -1;
                setSlotActive(3, true);
            }
        } else if (propType == 3) {
            if (this.slotState == 3 || this.slotState == 6) {
                this.slot2.clearArrow();
                this.slotState = -1;
            }
        }
    }

    /**
     * Starts the exit animation on each existing slot and sends the boss head away. Release
     * happens separately through releaseAll.
     */
    public void startSlotExits() {
        if (this.slot0 != null) {
            this.slot0.startExit();
        }
        if (this.slot1 != null) {
            this.slot1.startExit();
        }
        if (this.slot2 != null) {
            this.slot2.startExit();
        }
        if (this.slot3 != null) {
            this.slot3.startExit();
        }
        if (this.slot4 != null) {
            this.slot4.startExit();
        }
        if (this.slot6 != null) {
            this.slot6.startExit();
        }
        if (this.bossHead != null) {
            this.bossHead.retreat();
        }
    }

    /**
     * Score is capped at 999999 before any meter or achievement check sees it.
     */
    public void addScore(int delta) {
        byte requiredLevels = 0;
        this.score += delta;
        if (this.score > 999999) {
            this.score = 999999;
        }
        if (GameData.variant == 0) {
            if (this.progressBar != null) {
                this.progressBar.setValue(this.score);
            }
            // Achievement 8 is checked only on level 0, against that level's pass mark.
            if (GameData.currentLevel == 0 && GameData.isAchievementUnlocked(8) == 0) {
                int passScoreMark = GameData.getPassScoreMark(GameData.currentLevel);
                if (this.score >= passScoreMark) {
                    BattleScene.getInstance().useItem((byte) 8);
                }
            }
            int topScoreMark = GameData.getTopScoreMark(GameData.currentLevel);
            if (this.score >= topScoreMark) {
                if (GameData.isAchievementUnlocked(9) == 0 && GameData.getItemCount((byte) 5) > 0) {
                    BattleScene.getInstance().useItem((byte) 9);
                }
                // Achievement 10 counts the stored best scores in GameData.levelScores that reach
                // each level's top mark and fires once at least 9 of them do. The current run
                // counts only if it has already been stored there.
                if (GameData.isAchievementUnlocked(10) == 0) {
                    int levelCount = GameData.levelScores.length;
                    for (byte i = 0; i < levelCount; i = (byte) (i + 1)) {
                        if (GameData.levelScores[i] >= GameData.getTopScoreMark(i)) {
                            requiredLevels = (byte) (requiredLevels + 1);
                        }
                    }
                    if (requiredLevels >= 9) {
                        BattleScene.getInstance().useItem((byte) 10);
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        if (this.coinMeter != null) {
            this.coinMeter.setScore(this.score);
        }
        // This fires on every call while the score is at least 2000, not only when the score first
        // crosses 2000.
        if (this.score >= 2000) {
            BattleScene.getInstance().useItem((byte) 2);
        }
    }

    public int getScore() {
        return this.score;
    }

    public void addBonus(int bonusScore) {
        // bonusTotal counts this session only, while the gold panel shows the global total from
        // GameData.
        this.bonusTotal += bonusScore;
        GameData.addScore(bonusScore);
        if (this.goldPanel != null) {
            this.goldPanel.setScore(GameData.score);
        }
    }

    /**
     * Milestones compare with ==, so they fire only when energy lands exactly on a value.
     * Countdown ticks of -1 pass through every value, but a +30 jump can skip one. Example: from
     * 20 a tick to 15 in stage 1 shows banner 2, switches to medium mode and moves to stage 2. The
     * later tick to 12 spawns the bonus slot and moves to stage 3. The return value is always 0.
     */
    public int addEnergy(int delta) {
        this.energy += delta;
        if (GameData.variant == 0) {
            // At zero the countdown stops with skipBonus true. Play then either leaves SlotManager
            // hard mode or restarts through BattleScene.
            if (this.energy <= 0) {
                this.energy = 0;
                setRunning(false, true);
                if (SlotManager.getInstance().isHardMode()) {
                    SlotManager.getInstance().exitMode();
                } else {
                    BattleScene.getInstance().restartGame();
                }
            } else if (this.energy == 2) {
                SlotManager.getInstance().deactivate();
            } else if (this.energy == 12 && this.milestoneStage == 2) {
                SlotManager.getInstance().spawnBonusSlot();
                this.milestoneStage = 3;
            } else if (this.energy == 15 && this.milestoneStage == 1) {
                startBanner(2, 0, 0);
                SlotManager.getInstance().setMediumMode();
                this.milestoneStage = 2;
            } else if (this.energy == 56 && this.milestoneStage == 0) {
                // Banner 5 is shown here only the first time. Setting bit 0x100 makes later
                // sessions use warningCountdown instead.
                if ((GameData.hintFlags & 0x100) == 0) {
                    startBanner(5, 0, 0);
                    GameData.hintFlags |= 256;
                }
                this.milestoneStage = 1;
            }
            if (delta < 0 && this.warningCountdown > 0) {
                this.warningCountdown = (byte) (this.warningCountdown - 1);
                if (this.warningCountdown == 0) {
                    startBanner(5, 0, 0);
                }
            }
        } else if (this.energy <= 0) {
            this.energy = 0;
            setRunning(false, true);
            if (RopeController.getInstance().isReady()) {
                RopeController.getInstance().launch();
            }
        }
        if (this.energyBar == null) {
            return 0;
        }
        this.energyBar.setScore(this.energy);
        return 0;
    }

    /**
     * Uses progressBar in variant 0 and coinMeter otherwise. Both are null after releaseAll.
     */
    public int[] getScorePanelPosition() {
        if (GameData.variant == 0) {
            return this.progressBar.getScorePosition();
        }
        return this.coinMeter.getPosition();
    }

    public void showBossFrontHeads(int iValue) {
        if (this.bossHead != null) {
            this.bossHead.showFrontHeads(iValue);
        }
    }

    public int[] getGoldPanelPosition() {
        return this.goldPanel.getPosition();
    }

    /**
     * Any variant other than 1 refills to the level's refill time and uses the x 348 bar position.
     * Variant 1 gets 30 seconds while SlotManager reports an active state and 15 otherwise. The
     * bar is rebuilt if it was released, and the clock restarts with the item-4 time effect
     * suppressed.
     */
    public void resetEnergy() {
        if (GameData.variant != 1) {
            this.energy = GameData.getRefillTime(GameData.currentLevel);
            if (this.energyBar != null) {
                this.energyBar.setScore(this.energy);
            } else {
                this.energyBar = new TimedScorePanel(this.energy, 348, 29);
            }
            setRunning(true, true);
            return;
        }
        if (SlotManager.getInstance().isStateActive()) {
            this.energy = 30;
        } else {
            this.energy = 15;
        }
        if (this.energyBar != null) {
            this.energyBar.setScore(this.energy);
        } else {
            this.energyBar = new TimedScorePanel(this.energy, 392, 29);
        }
        setRunning(true, true);
    }

    public void startCombo(int count) {
        if (this.comboCounter == null) {
            this.comboCounter = new ComboCounter(count);
        }
    }

    public void pauseTimer() {
        // The guard keeps a second pause, for example help opened over the shop, from overwriting
        // the stored elapsed time. A clock that moved backwards stores 0.
        if (!this.timerPaused && this.timerRunning) {
            this.timerPaused = true;
            long currentTime = System.currentTimeMillis();
            // While paused, the timestamp holds the time elapsed since the last tick
            this.timestamp = currentTime >= this.timestamp ? currentTime - this.timestamp : 0L;
        }
    }

    public void moveQuitSelection(int dir) {
        if (this.quitDialog != null) {
            this.quitDialog.moveSelection(dir);
        }
    }

    public int selectGameOverItem(int cmd) {
        if (this.gameOverPanel != null) {
            return this.gameOverPanel.select(cmd);
        }
        return -1;
    }

    /**
     * Turns the stored elapsed time back into a tick time. Example: paused 400 ms after a tick and
     * resumed at 50000 gives timestamp 49600, so the next tick comes at 50600.
     */
    public void resumeTimer() {
        if (this.timerPaused && this.timerRunning) {
            this.timerPaused = false;
            long currentTime = System.currentTimeMillis();
            long elapsed = currentTime - this.timestamp;
            this.timestamp = currentTime >= this.timestamp ? currentTime - this.timestamp : currentTime;
        }
    }

    /**
     * Any earlier image is disposed first. The new one is anchored at its bottom centre and starts
     * at x 320, y 0, just above the screen, on layer 2000. Phase 1 then makes update drop it in.
     */
    public void showTimeOut() {
        if (this.timeOutImage != null) {
            this.timeOutImage.dispose();
            this.timeOutImage = null;
        }
        this.timeOutImage = createImage("/Game/image/UI/Game_Over_TimeOut.png");
        this.timeOutImage.setSpeed(0);
        this.timeOutImage.setAnchor(this.timeOutImage.getWidth() >> 1, this.timeOutImage.getHeight());
        this.timeOutImage.setPosition(320, 0);
        this.timeOutImage.addToLayer(2000);
        this.timeOutPhase = 1;
    }

    public void moveResultSelection(int selection) {
        if (this.resultPanel != null) {
            this.resultPanel.moveSelection(selection);
        }
    }

    public void hideTimeOut() {
        if (this.timeOutImage != null) {
            this.timeOutImage.dispose();
            this.timeOutImage = null;
        }
    }

    /**
     * Opening the shop pauses the countdown. releaseShop does not resume it, so the caller must
     * call resumeTimer.
     */
    public void startShop(int initialItem) {
        if (this.shopScreen == null) {
            pauseTimer();
            this.shopScreen = new ShopScreen(initialItem);
        }
    }

    public void hideBossHead() {
        if (this.bossHead != null) {
            this.bossHead.setPhase(false);
        }
    }

    public void sendShopKey(int key) {
        if (this.shopScreen != null) {
            this.shopScreen.onKeyPressed(key);
        }
    }

    public void releaseBossHead() {
        if (this.bossHead != null) {
            this.bossHead.release();
            this.bossHead = null;
        }
    }

    public void fadeOutCombo() {
        if (this.comboCounter != null) {
            this.comboCounter.beginFadeOut();
        }
    }

    /**
     * Pauses the countdown like the shop. releaseHelp leaves it paused.
     */
    public void startHelp() {
        if (this.helpPanel == null) {
            pauseTimer();
            this.helpPanel = new HelpPanel();
        }
    }

    public void releaseHelp() {
        if (this.helpPanel != null) {
            this.helpPanel.dispose();
            this.helpPanel = null;
        }
        System.gc();
    }

    /**
     * Pauses the countdown. releaseQuitDialog leaves it paused.
     */
    public void startQuitDialog() {
        if (this.quitDialog == null) {
            pauseTimer();
            this.quitDialog = new QuitDialog();
        }
    }

    public void releaseQuitDialog() {
        if (this.quitDialog != null) {
            this.quitDialog.release();
            this.quitDialog = null;
        }
    }

    /**
     * Returns 0 when no dialog is open, which callers cannot tell apart from the first option.
     */
    public int getQuitSelection() {
        if (this.quitDialog != null) {
            return this.quitDialog.getSelected();
        }
        return 0;
    }

    /**
     * Builds the panel and pauses the countdown only when none is shown yet.
     */
    public void startGameOverPanel() {
        if (this.gameOverPanel == null) {
            this.gameOverPanel = new GameOverPanel();
            pauseTimer();
        }
    }

    public void releaseGameOverPanel() {
        if (this.gameOverPanel != null) {
            this.gameOverPanel.dispose();
            this.gameOverPanel = null;
        }
    }

    public void startChallengeBanner() {
        if (this.challengeBanner == null) {
            this.challengeBanner = new ChallengeBanner();
        }
    }

    public void releaseChallengeBanner() {
        if (this.challengeBanner != null) {
            this.challengeBanner.dispose();
            this.challengeBanner = null;
        }
    }

    /**
     * SlotManager sprites are released on every call, but the panel is built only once. In variant
     * 0 the bonus is 50, 20 or 5 for reaching the top, mid or pass mark. addBonus runs before the
     * panel is built, so the bonus total passed to it already includes that bonus.
     */
    public void showResult() {
        SlotManager.getInstance().releaseSprites();
        if (this.resultPanel == null) {
            if (GameData.variant == 0) {
                int topScoreMark = GameData.getTopScoreMark(GameData.currentLevel);
                int midScoreMark = GameData.getMidScoreMark(GameData.currentLevel);
                int passScoreMark = GameData.getPassScoreMark(GameData.currentLevel);
                if (this.score >= topScoreMark) {
                    addBonus(50);
                } else if (this.score >= midScoreMark) {
                    addBonus(20);
                } else if (this.score >= passScoreMark) {
                    addBonus(5);
                }
                if (this.score >= passScoreMark) {
                    this.won = true;
                    boolean newRecord = GameData.updateLevelScore(this.score);
                    // maxLevel is decided before the level counter advances, so it marks clearing
                    // level 11.
                    if (GameData.currentLevel == 11) {
                        this.maxLevel = true;
                    }
                    this.resultState = 1;
                    this.resultPanel = new GameOverScreen(this.score, this.bonusTotal, this.won, newRecord, this.maxLevel);
                    // Level 11 is the last. After it play wraps to level 0 with reachedLevel 12;
                    // otherwise reachedLevel tracks the highest level reached.
                    GameData.currentLevel++;
                    // Example: clearing level 11 makes currentLevel 12, which wraps to 0 and sets
                    // reachedLevel to 12. The following check then leaves 12 in place. Clearing
                    // level 4 makes currentLevel 5 and raises reachedLevel to 5 if it was lower.
                    if (GameData.currentLevel >= 12) {
                        GameData.currentLevel = 0;
                        GameData.reachedLevel = 12;
                    }
                    if (GameData.currentLevel > GameData.reachedLevel) {
                        GameData.reachedLevel = GameData.currentLevel;
                    }
                    GameData.challengeLocked = 0;
                } else {
                    this.resultState = 1;
                    this.resultPanel = new GameOverScreen(this.score, this.bonusTotal, this.won, false, this.maxLevel);
                }
            } else {
                boolean newRecord;
                // A new best requires a strictly higher score. Matching the best score gives no
                // bonus and no record.
                if (this.score > GameData.bestScore) {
                    GameData.updateBestScore(this.score);
                    this.won = true;
                    addBonus(20);
                    newRecord = true;
                } else {
                    newRecord = false;
                }
                this.resultState = 1;
                this.resultPanel = new GameOverScreen(this.score, this.bonusTotal, this.won, newRecord, this.maxLevel);
            }
        }
    }

    /**
     * resultState stays 1 after release, but update also checks resultPanel for null before
     * polling it. System.gc runs even when no panel was open.
     */
    public void releaseResult() {
        if (this.resultPanel != null) {
            this.resultPanel.dispose();
            this.resultPanel = null;
        }
        System.gc();
    }

    /**
     * Returns 0 when no result panel is shown.
     */
    public int getResultSelection() {
        if (this.resultPanel != null) {
            return this.resultPanel.getSelectedIndex();
        }
        return 0;
    }
}
