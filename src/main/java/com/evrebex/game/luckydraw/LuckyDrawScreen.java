/*
 * Runs a three-reel slot-machine lucky draw: each spin costs 50 score unless a stored free spin is
 * used, and three matching results pay a prize. The constructor loads the animation script, builds
 * every sprite, restores stored free spins and the score display, and registers touch listeners.
 * onFire (from keys or the listener objects) pulls the handle; update is then called once per tick
 * and moves a phase field through handle wait (4), reel scroll (1), then a win display (2, then 5
 * until dismissed) or a short loss pause (3, then 0). Alongside it, update runs two banner rows of
 * prizes that flash and change, a bobbing spin board, win stars and a scrolling caption. Counters
 * that carry across spins decide when a spin is forced to win and which prize the first reel
 * shows; the single shared instance lives until release.
 */
package com.evrebex.game.luckydraw;

import com.baidu.mobstat.StatService;
import com.evrebex.game.GameData;
import com.evrebex.game.HudFactory;
import com.evrebex.game.RandomUtil;
import com.evrebex.game.SoundManager;
import com.evrebex.game.d.ui.ShopScreen;
import com.evrebex.game.loading.LoadingScreen;
import com.evrebex.game.manager.MyMidlet;
import com.evrebex.sf.control.GameControl;
import com.evrebex.sf.listener.GameListener;
import com.evrebex.sf.log.Logger;
import com.evrebex.sf.midlet.GameMidlet;
import com.evrebex.sf.sprite.AnimatedSprite;
import com.evrebex.sf.sprite.AnimationLoader;
import com.evrebex.sf.sprite.GameCanvas;
import com.evrebex.sf.sprite.TextSprite;

public class LuckyDrawScreen implements GameListener {
  private static LuckyDrawScreen instance;
  final int startIndex;
  final int frameCount;
  final int spinLayer;
  final int tickInterval;
  private int flashTimer;
  private int flashIndex;
  private int stateTimer;
  private int spinTicks;
  private AnimatedSprite backgroundSprite;
  private AnimatedSprite backdropSprite;
  // Frame indices per prize; -1 leaves the slot hidden.
  private final byte[][] rewardTable = {
      { 0, 15, 0, 15, 0, 16, 9, 10, 5, 0 }, 
      { 3, 15, 3, 15, 3, 16, 11, 10, 1, -1 }, 
      { 3, 15, 3, 15, 3, 16, 11, 10, 1, -1 }, 
      { 4, 15, 4, 15, 4, 16, 12, 10, 1, -1 }, 
      { 4, 15, 4, 15, 4, 16, 12, 10, 1, -1 }, 
      { 5, 15, 5, 15, 5, 16, 13, 10, 1, -1 },
      { 6, 15, 6, 15, 6, 16, 14, -1, -1, -1 }, 
      { 8, 15, 8, 15, 8, 16, 13, 10, 5, -1 }, 
      { 8, 15, 8, 15, 8, 16, 13, 10, 5, -1 } 
      };
  /**
   * X centre of each of the ten columns in a banner row, indexed the same as the columns of
   * rewardTable; showRewardRow adds 45 px to slotY for the second row.
   */
  private final int[] slotX = { 207, 235, 265, 293, 323, 352, 390, 418, 432,
      447 };
  private final int[] slotY = { 390, 393, 390, 393, 390, 393, 390, 393, 393,
      393 };
  /**
   * X offsets added to 772 for the four caption icons, which show rewardTable columns 6 to 9 of
   * one prize row.
   */
  private final int[] awardDigitX = { 3, 30, 44, 59 };
  /**
   * The first three entries are the x centres of the three reels; entry 3 (270) is the y where a
   * reel's result cell comes to rest, and entry 4 (90) is the vertical gap between a reel's two
   * cells, so cell 1 starts at y 180.
   */
  private final int[] anchors = { 229, 324, 418, 270, 90 };
  final int hitSlot = 9;
  final int maxRounds = 2;
  final int slotCount = 6;
  final int startCount = 3;
  private final int stateNone = 0;
  private final int stateSpin = 1;
  private final int ctxIndex0 = 0;
  private final int ctxIndex1 = 1;
  private final int ctxIndex2 = 2;
  private final int ctxIndex3 = 3;
  private final int ctxIndex4 = 4;
  private final int ctxIndex5 = 5;
  /**
   * One sprite per decimal digit of the score, so at most six digits are drawn.
   */
  private AnimatedSprite[] digitSprites = new AnimatedSprite[slotCount];
  /**
   * Two banner rows of ten icons, created lazily by showRewardRow.
   */
  private AnimatedSprite[][] rewardIcons = new AnimatedSprite[2][10];
  /**
   * Each reel has two cells 90 px apart that take turns scrolling through view; cell 0 is the one
   * whose result decides the spin.
   */
  private AnimatedSprite[][] answerCells = new AnimatedSprite[3][2];
  private AnimatedSprite[] numberSprites = new AnimatedSprite[3];
  AnimatedSprite[] starSprites = new AnimatedSprite[4];
  private TextSprite captionText = null;
  private AnimatedSprite[] awardDigits = new AnimatedSprite[4];
  /**
   * Prize row shown in each banner row; rows start on prizes 7 and 8.
   */
  private int[] pickedValues = new int[2];
  /**
   * Per reel: 0 idle, 1 scrolling, 2 may stop at the next chance, 3 landed.
   */
  private int[] lineStates = new int[3];
  /**
   * Pixels each reel cell moves down per tick, stepped down from 45 by updateAnswers.
   */
  private int[] lineSpeeds = new int[3];
  /**
   * Prize index per reel and cell; only the column-0 values are compared for a win.
   */
  private int[][] rollResults = new int[3][2];
  /**
   * Set to 1 when a forced award has already fixed this reel's cell 0, so wrap-arounds stop
   * re-rolling it.
   */
  private int[] lineLanded = new int[3];
  /**
   * Per win star, 0 means idle; otherwise a counter that updateStars advances each tick.
   */
  private int[] starTicks = new int[4];
  private LuckyDrawCard awardItem6 = null;
  private javax.microedition.gfx.model.TiledSprite backButtonArea = null;
  private javax.microedition.gfx.model.TiledSprite spinArea = null;
  private AnimatedSprite infoBar;
  private AnimatedSprite boardSprite;
  private AnimatedSprite otButton;
  private AnimatedSprite otIndicator;
  private AnimatedSprite levelNumSprite;
  private AnimatedSprite handleSprite;
  private AnimatedSprite adSprite;
  private AnimatedSprite maskSprite;
  private AnimatedSprite keySprite;
  AnimatedSprite glowSprite;
  private AnimatedSprite resultOtSprite;
  private AnimatedSprite gainSprite;
  private AnimatedSprite bgMaskSprite;
  private int flashTick;
  private int flashState;
  private int pickRounds;
  /**
   * 0 idle, 4 waiting for the handle animation, 1 reels scrolling, 2 win display, 3 short loss
   * pause, 5 win shown and waiting for fire.
   */
  private int phase;
  /**
   * Free spins left (0 to 3), mirrored into GameData.freeSpins and saved whenever it changes.
   */
  private int remainingSpins;
  /**
   * Set to 1 once prize 6 has been won; from then on reel 0's deciding cell is re-rolled whenever
   * it comes up 6.
   */
  private int retryFlag;
  /**
   * Set to 1 for a spin that must pay out: rollAnswer overrides reel 0's result and updateAnswers
   * copies it onto the later reels.
   */
  private int awardFlag;
  private int awardDone;
  /**
   * Spins since the last win; reset to 0 at the end of each win display.
   */
  private int answerCount;
  /**
   * Number of spins after a win before the next forced award, chosen by pickAnswerTarget.
   */
  private int answerTarget;
  /**
   * Spins counted across wins; picks the award rules and is reset to 0 once it passes 30 in stage
   * 2.
   */
  private int totalAnswers;
  /**
   * 0 until more than 15 spins have been counted, then 2 until the count passes 30 and everything
   * resets.
   */
  private int awardStage;
  /**
   * Wins so far within the first nine counted spins, which picks the forced prize; set to 100
   * afterwards so those rules no longer match.
   */
  private int splAwardCount;
  /**
   * 0 stops the board bob; any other value is the bob cycle counter used by updateBlink.
   */
  private int blinkTick;
  private int captionIndex;
  /**
   * Lets updateStars run the four win stars; cleared by releaseRoundSprites.
   */
  private boolean starsActive;
  private LuckyDrawCard awardItem0;
  private LuckyDrawCard awardItem1;
  private LuckyDrawCard awardItem2;
  private ShopScreen dialog;

  public LuckyDrawScreen() {
    this.startIndex = 0;
    this.frameCount = 5;
    this.spinLayer = 6;
    this.tickInterval = 10;

    this.dialog = null;
    this.awardItem6 = null;

    GameData.variant = 2;

    AnimationLoader.load("/LuckyDraw/script/luckydraw.anim");

    this.keySprite = null;

    for (int i = 0; i < 2; i++) {
      for (int j = 0; j < 10; j++) {
        this.rewardIcons[i][j] = null;
      }
    }

    for (int i = 0; i < 3; i++) {
      for (int j = 0; j < 2; j++) {
        this.answerCells[i][j] = null;
      }
    }

    for (int i = 0; i < slotCount; i++) {
      this.digitSprites[i] = null;
    }
    this.boardSprite = null;
    this.otButton = null;
    this.otIndicator = null;
    this.levelNumSprite = null;
    this.handleSprite = null;

    this.adSprite = null;

    this.maskSprite = null;

    this.glowSprite = null;

    for (int i = 0; i < this.starSprites.length; i++) {
      this.starSprites[i] = null;
      this.starTicks[i] = 0;
    }

    this.resultOtSprite = null;

    this.gainSprite = null;

    for (int i = 0; i < 3; i++) {
      this.numberSprites[i] = null;
    }

    this.bgMaskSprite = null;

    this.dialog = null;

    for (int i = 0; i < 4; i++) {
      this.awardDigits[i] = null;
    }

    this.flashState = 0;

    this.phase = 0;

    for (int i = 0; i < 3; i++) {
      this.lineStates[i] = 0;
    }

    this.flashTick = 0;
    this.pickedValues[0] = 7;
    this.pickedValues[1] = 8;

    this.pickRounds = 0;

    // A stored free-spin count outside 0 to 3 is treated as none.
    if ((GameData.freeSpins > 3) || (GameData.freeSpins < 0))
      GameData.freeSpins = 0;
    this.remainingSpins = GameData.freeSpins;

    this.retryFlag = 0;
    this.awardFlag = 0;
    this.awardDone = 0;
    this.answerCount = 0;
    this.totalAnswers = 0;
    this.awardStage = 0;
    this.blinkTick = 0;
    this.captionIndex = 0;
    this.starsActive = false;
    this.splAwardCount = 0;
    this.answerTarget = 3;
    // Chooses the first award target now, with totalAnswers 0, so the first forced win comes after
    // one to three spins if seededInt(3, 0) returns 0 to 2.
    pickAnswerTarget();

    initBackground();

    // initSprites must come before restoreBoard and initTouchAreas, because both read the board,
    // handle and key sprites it creates.
    initSprites();
    // Shows the free spins kept from an earlier visit.
    restoreBoard();

    showRewardRow(0, this.pickedValues[0]);

    showRewardRow(1, this.pickedValues[1]);

    showNumber(GameData.score);

    // The four cards are built with item ids 6, 0, 1 and 2 at x 0 and y 242 to 452, 70 px apart;
    // applyAward refreshes the matching card after changing a count.
    this.awardItem6 = new LuckyDrawCard((byte) 6, 0, 242);

    this.awardItem0 = new LuckyDrawCard((byte) 0, 0, 312);

    this.awardItem1 = new LuckyDrawCard((byte) 1, 0, 382);

    this.awardItem2 = new LuckyDrawCard((byte) 2, 0, 452);

    initTouchAreas();

    this.infoBar = HudFactory.createInfoBar(true);
    SoundManager.playMusic("game.ogg");
    // Records an analytics event each time the screen is built.
    StatService.onEvent(GameMidlet.instance, "luckystar", "In");
  }

  /**
   * Unhooks every sprite or area given a listener in initTouchAreas; release calls it before
   * disposing those sprites.
   */
  private void removeListeners() {
    javax.microedition.gfx.Displayable.removeListener(this.boardSprite);
    javax.microedition.gfx.Displayable.removeListener(this.handleSprite);
    javax.microedition.gfx.Displayable.removeListener(this.spinArea);
    javax.microedition.gfx.Displayable.removeListener(this.keySprite);
    javax.microedition.gfx.Displayable.removeListener(this.backButtonArea);
  }

  /**
   * Lazily creates the shared screen; release nulls it.
   */
  public static LuckyDrawScreen getInstance() {
    if (instance == null)
      instance = new LuckyDrawScreen();
    return instance;
  }

  /**
   * Rolls the prize for one reel cell and sets the cell's frame to it. Overrides only touch reel 0
   * cell 0 and are applied in order, so a later match replaces an earlier one: with awardFlag 1,
   * 16 counted spins, awardStage 0 and splAwardCount 1, the value is first forced to 7 and then
   * replaced by seededInt(4, 1).
   */
  private void rollAnswer(int reel, int cell) {
    // The loop repeats only for reel 0 cell 0 after prize 6 has been won, drawing again until the
    // value is not 6.
    do {
      this.rollResults[reel][cell] = RandomUtil.seededInt(7, reel);
    } while (((reel == 0) && (cell == 0) && (this.retryFlag == 1))
        && (this.rollResults[reel][cell] == 6));

    // Forced prizes 7 and 8 are keyed on the stage counters that update advances at the end of
    // each win display; the random draw uses bound 7, and these overrides are the only places this
    // method assigns 7 or 8 directly.
    if ((this.awardFlag == 1) && (reel == 0) && (cell == 0)
        && (this.totalAnswers > 15) && (this.awardStage == 0)) {
      this.rollResults[reel][cell] = 7;
      Logger.print("Award25:");
    }

    if ((this.awardFlag == 1) && (reel == 0) && (cell == 0)
        && (this.totalAnswers > 30) && (this.awardStage == 2)) {
      this.rollResults[reel][cell] = 8;
      Logger.print("Award10:");
    }

    // The next three rules apply while splAwardCount is 0, 1 or 2, within the first nine counted
    // spins: the first forced win pays prize 0, the second a value from seededInt(4, 1), the third
    // one from seededInt(7, 2).
    if ((this.awardFlag == 1) && (reel == 0) && (cell == 0)
        && (this.splAwardCount == 0)) {
      this.rollResults[reel][cell] = 0;
    }

    if ((this.awardFlag == 1) && (reel == 0) && (cell == 0)
        && (this.splAwardCount == 1)) {
      this.rollResults[reel][cell] = RandomUtil.seededInt(4, 1);
    }

    if ((this.awardFlag == 1) && (reel == 0) && (cell == 0)
        && (this.splAwardCount == 2)) {
      this.rollResults[reel][cell] = RandomUtil.seededInt(7, 2);
    }

    // The frame shown equals the prize index, so rewardTable rows and the cell sprite sheet share
    // one numbering.
    this.answerCells[reel][cell]
        .setFrame(this.rollResults[reel][cell]);
  }

  /**
   * Hiding hides every icon already built in the row; showing skips columns whose entry in
   * rewardTable[row] is -1.
   */
  private void setRewardVisible(int row, boolean visible) {
    for (int col = 0; col < 10; col++)
      if ((this.rewardIcons[row][col] != null)
          && ((!visible) || (this.rewardTable[row][col] != -1)))
        this.rewardIcons[row][col].setVisible(visible);
  }

  /**
   * Draws prize row tableRow of rewardTable into banner row listIndex, building icons on first
   * use. Columns set to -1 are left as they are, so a row should be hidden first; update hides it
   * four ticks before redrawing it.
   */
  private void showRewardRow(int listIndex, int tableRow) {
    int yOffset = listIndex == 1 ? 45 : 0;
    for (int col = 0; col < 10; col++) {
      if (this.rewardTable[tableRow][col] != -1) {
        if (this.rewardIcons[listIndex][col] == null) {
          // Columns 7 to 9 hold small digits on the 14x18 sheet; columns 0 to 6 use the 56x40
          // sheet.
          if (col >= 7)
            this.rewardIcons[listIndex][col] = new AnimatedSprite(
                "/LuckyDraw/image/Menu_Luck_Num2.png", 14, 18);
          else {
            this.rewardIcons[listIndex][col] = new AnimatedSprite(
                "/LuckyDraw/image/Menu_Luck_AD.png", 56, 40);
          }

          this.rewardIcons[listIndex][col].setAnchor(
              this.rewardIcons[listIndex][col].getWidth() >> 1,
              this.rewardIcons[listIndex][col].getHeight() >> 1);
          this.rewardIcons[listIndex][col].setPosition(this.slotX[col],
              this.slotY[col] + yOffset);
          this.rewardIcons[listIndex][col].addToLayer(6);
        }

        this.rewardIcons[listIndex][col]
            .setFrame(this.rewardTable[tableRow][col]);

        this.rewardIcons[listIndex][col].setVisible(true);
      }
    }
  }

  /**
   * Installs a fresh loading screen before naming the next scene, so the switch passes through
   * loading.
   */
  private void switchTo(int sceneId) {
    GameControl.setLoadingScreen(new LoadingScreen());
    GameControl.setNextScene(sceneId);
  }

  /**
   * Chooses a new prize row for banner row pickIndex, different from the prizes shown in both rows
   * when possible.
   */
  private void pickNewValue(int pickIndex) {
    int triesLeft = 0;

    int pickedAlt = 0;
    // Retry up to 12 times to avoid a value already shown in either row.
    do {
      triesLeft++;
      pickedAlt = RandomUtil.seededInt(9, pickIndex);
      boolean collision = (pickedAlt == this.pickedValues[0])
          || (pickedAlt == this.pickedValues[1]);
      // After 12 colliding tries the 13th draw is taken even if it repeats a shown prize.
      if ((triesLeft <= 12) && (collision))
        continue;
      break;
    } while (true);

    // pickRounds counts calls across both rows: the 8th call shows 7 and the 10th call shows 8,
    // each only if no row already shows it; the 10th call also restarts the count.
    this.pickRounds += 1;
    if ((this.pickRounds == 8) && (this.pickedValues[0] != 7)
        && (this.pickedValues[1] != 7))
      pickedAlt = 7;
    if (this.pickRounds == 10) {
      this.pickRounds = 0;
      if ((this.pickedValues[0] != 8) && (this.pickedValues[1] != 8))
        pickedAlt = 8;
    }
    this.pickedValues[pickIndex] = pickedAlt;
  }

  private void initBackground() {
    this.backgroundSprite = new AnimatedSprite(
        "/LuckyDraw/image/Menu_Luck_BG.jpg");
    this.backgroundSprite.setFrame(0);
    this.backgroundSprite.addToLayer(0);
  }

  /**
   * Builds the fixed frame sprites, spin board, handle and the six reel cells; screen type 1 gets
   * the touch variants of the key and board button images.
   */
  private void initSprites() {
    this.bgMaskSprite = new AnimatedSprite(
        "/LuckyDraw/image/Menu_Luck_BG_Mask.png");
    this.bgMaskSprite.setAnchor(this.bgMaskSprite.getWidth() >> 1,
        this.bgMaskSprite.getHeight() >> 1);
    this.bgMaskSprite.setPosition(320, 47);
    this.bgMaskSprite.addToLayer(6);
    if (GameData.getScreenType() == 1)
      this.keySprite = new AnimatedSprite(
          "/LuckyDraw/image/Menu_Luck_Key_Touch.png");
    else {
      this.keySprite = new AnimatedSprite(
          "/LuckyDraw/image/Menu_Luck_Key.png");
    }
    this.keySprite.setAnchor(this.keySprite.getWidth() >> 1,
        this.keySprite.getHeight() >> 1);
    this.keySprite.setPosition(598, 450);
    this.keySprite.addToLayer(6);

    this.maskSprite = new AnimatedSprite(
        "/LuckyDraw/image/Menu_Luck_Mask.png");
    this.maskSprite.setAnchor(this.maskSprite.getWidth() >> 1,
        this.maskSprite.getHeight() >> 1);
    this.maskSprite.setPosition(325, 269);
    this.maskSprite.addToLayer(6);

    this.handleSprite = AnimatedSprite.load("Handle");
    this.handleSprite.setAnimation("Handle", 0);
    this.handleSprite.setPosition(559, 223);
    this.handleSprite.addToLayer(6);

    this.boardSprite = new AnimatedSprite(
        "/LuckyDraw/image/Menu_Luck_OT_Boart.png");
    this.boardSprite.setAnchor(this.boardSprite.getWidth() >> 1,
        this.boardSprite.getHeight() >> 1);
    this.boardSprite.setPosition(515, 314);
    this.boardSprite.addToLayer(6);

    if (GameData.getScreenType() == 1) {
      this.otButton = new AnimatedSprite(
          "/LuckyDraw/image/Menu_Luck_OT_Touch.png", 160, 28);
    } else {
      this.otButton = new AnimatedSprite(
          "/LuckyDraw/image/Menu_Luck_OT.png", 160, 28);
    }

    this.otButton.setAnchor(this.otButton.getWidth() >> 1,
        this.otButton.getHeight() >> 1);
    this.otButton.setPosition(this.boardSprite.getX(),
        this.boardSprite.getY());
    this.otButton.addToLayer(6);
    this.otButton.setFrame(0);

    this.otIndicator = new AnimatedSprite(
        "/LuckyDraw/image/Menu_Luck_OT.png", 160, 28);

    this.otIndicator.setAnchor(this.otIndicator.getWidth() >> 1,
        this.otIndicator.getHeight() >> 1);
    this.otIndicator.setPosition(this.boardSprite.getX(),
        this.boardSprite.getY() + 25);
    this.otIndicator.addToLayer(6);
    this.otIndicator.setFrame(1);

    // Starts the spin board bob that updateBlink drives.
    this.blinkTick = 1;
    for (int row = 0; row < 3; row++)
      for (int col = 0; col < 2; col++) {
        this.answerCells[row][col] = new AnimatedSprite(
            "/LuckyDraw/image/Menu_Luck_OX.png", 80, 80);
        this.answerCells[row][col].setAnchor(40, 40);
        // Cell 0 of each reel sits at y 270 and cell 1 at 180, on layer 5 beneath the mask sprite
        // on layer 6.
        this.answerCells[row][col].setPosition(this.anchors[row],
            this.anchors[3] - this.anchors[4] * col);
        this.answerCells[row][col].addToLayer(5);
        // awardFlag and retryFlag are still 0 here, so these are plain random results.
        rollAnswer(row, col);
      }
  }

  private void refreshAnswers() {
    for (int row = 0; row < 3; row++)
      for (int col = 0; col < 2; col++)
        rollAnswer(row, col);
  }

  private void onLeft() {
  }

  private void onRight() {
  }

  private void onUp() {
  }

  private void onDown() {
  }

  /**
   * Starts a spin from phase 0 or dismisses a finished win in phase 5; in every other phase it
   * does nothing.
   */
  final void onFire() {
    if (this.phase == 5) {
      SoundManager.playSound(SoundManager.confirmSound);
      this.phase = 0;
      releaseRoundSprites();
      restoreBoard();
    } else if (this.phase == 0) {
      // A free spin costs no score here; it is used up in update once the handle reaches frame 4.
      if (this.remainingSpins == 0) {
        // With less than 50 score the shop dialog opens (only if not already open) and no spin
        // starts.
        if (GameData.score - 50 < 0) {
          if (this.dialog == null) {
            SoundManager.playSound(SoundManager.confirmSound);
            this.dialog = new ShopScreen(0);
          }
          showNumber(GameData.score);
          return;
        }
        SoundManager.playSound(SoundManager.startGameBoxSound);
        addPoints(-50);
      }

      // The reels start only when the handle reaches frame 4 (phase 4 in update).
      this.handleSprite.play("Handle", 0);

      this.phase = 4;

      // Every reel restarts at 45 px per tick, and lineLanded is cleared so the reels roll new
      // results as they wrap.
      this.spinTicks = 0;
      for (int i = 0; i < 3; i++) {
        this.lineStates[i] = 1;
        this.lineSpeeds[i] = 45;
        this.lineLanded[i] = 0;
      }

      if (this.boardSprite != null) {
        this.boardSprite.setVisible(false);
      }
      if (this.otButton != null) {
        this.otButton.setVisible(false);
      }
      if (this.otIndicator != null) {
        this.otIndicator.setVisible(false);
      }
      if (this.levelNumSprite != null) {
        this.levelNumSprite.setVisible(false);
      }
      this.blinkTick = 0;
    }
  }

  /**
   * Refused while the win animation (phase 2) runs; from phase 5 the win display is cleared first
   * so the board returns behind the dialog.
   */
  final void showDialog() {
    if (this.dialog == null && this.phase != 2) {
      if (this.phase == 5) {
        this.phase = 0;
        releaseRoundSprites();
        restoreBoard();
      }
      this.dialog = new ShopScreen(0);
    }
  }

  /**
   * An open dialog is closed and the score redrawn, since the shop may have changed it; otherwise
   * the screen moves to scene 2 via the loading screen.
   */
  final void goBack() {
    if (this.dialog != null) {
      this.dialog.dispose();
      this.dialog = null;
      showNumber(GameData.score);
    } else {
      switchTo(2);
    }
  }

  /**
   * Row 0 flashes at tick 70 and row 1 at tick 130, after which the tick restarts. 130 is not a
   * multiple of 70, so both never fire together. flashTimer 10 drives the hide, redraw and dismiss
   * steps in update.
   */
  private void updateFlash() {
    this.flashTick += 1;
    int flashValue = -1;
    if (this.flashTick % 70 == 0)
      flashValue = 0;
    if (this.flashTick % 130 == 0) {
      flashValue = 1;
      this.flashTick = 0;
    }

    if (flashValue != -1) {
      this.flashIndex = flashValue;
      this.flashState = 1;
      this.flashTimer = 10;

      if (this.adSprite == null) {
        this.adSprite = new AnimatedSprite(
            "/LuckyDraw/image/Menu_Luck_AD2.png");
        this.adSprite.setAnchor(this.adSprite.getWidth() >> 1,
            this.adSprite.getHeight() >> 1);
        // Banner row 0 sits at y 390 and row 1 at 437.
        this.adSprite.setPosition(323, this.flashIndex * 47 + 390);
        this.adSprite.addToLayer(6);
      } else {
        this.adSprite.setPosition(323, this.flashIndex * 47 + 390);
        this.adSprite.setVisible(true);
      }
    }
  }

  /**
   * Advances a spin by one tick: slows the reels on a fixed schedule, moves and wraps cells, stops
   * each reel when its cell 0 is near the rest position, and decides win or loss once all three
   * reels have landed.
   */
  private void updateAnswers() {
    this.spinTicks += 1;
    // Speed schedule in ticks: all reels drop to 30 at 40, then each reel drops to 20 at 45/50/55
    // and to 10 at 60/65/70, each 5 ticks after the one before.
    if (this.spinTicks == 40) {
      this.lineSpeeds[0] = 30;
      this.lineSpeeds[1] = 30;
      this.lineSpeeds[2] = 30;
    }
    if (this.spinTicks == 45) {
      this.lineSpeeds[0] = 20;
    }
    if (this.spinTicks == 50) {
      this.lineSpeeds[1] = 20;
    }
    if (this.spinTicks == 55) {
      this.lineSpeeds[2] = 20;
    }
    if (this.spinTicks == 60) {
      this.lineSpeeds[0] = 10;
    }
    if (this.spinTicks == 65) {
      this.lineSpeeds[1] = 10;
    }
    if (this.spinTicks == 70) {
      this.lineSpeeds[2] = 10;
    }
    // Reels become stoppable at ticks 80, 85 and 95; each lands only when its cell 0 next passes
    // the rest window.
    if (this.spinTicks == 80) {
      this.lineStates[0] = 2;
    }
    if (this.spinTicks == 85) {
      this.lineStates[1] = 2;
    }
    if (this.spinTicks == 95) {
      this.lineStates[2] = 2;
    }

    for (int i = 0; i < 3; i++)
      for (int j = 0; j < 2; j++) {
        int y = this.answerCells[i][j].getY();
        // The window is two steps above the rest y: at speed 10, a cell 0 between y 250 and 270
        // snaps to 270, and cell 1 is placed 90 px above it.
        if ((j == 0)
            && (this.lineStates[i] == 2)
            && (y >= this.anchors[3] - this.lineSpeeds[i] * 2)
            && (y <= this.anchors[3])) {
          this.answerCells[i][j].setPosition(this.anchors[i],
              this.anchors[3]);

          int nextIndex = j + 1 >= 2 ? 0 : j + 1;
          this.answerCells[i][nextIndex].setPosition(this.anchors[i],
              this.anchors[3] - this.anchors[4]);
          this.lineStates[i] = 3;
          // A forced award makes the following lines land on the first result.
          if ((this.lineStates[i] == 3) && (i < 2) && (this.awardFlag == 1)) {
            this.rollResults[(i + 1)][0] = this.rollResults[0][0];
            this.answerCells[(i + 1)][0]
                .setFrame(this.rollResults[0][0]);
            // Marking the next reel stops its wrap-arounds from re-rolling the copied value before
            // it lands.
            this.lineLanded[(i + 1)] = 1;
          }
          SoundManager.playSound(SoundManager.gameBoxSound);
        } else if (this.lineStates[i] != 3) {
          this.answerCells[i][j].translate(0, this.lineSpeeds[i]);
          // A cell reaching y 360 jumps back to 180, so the two cells cycle through a 180 px loop
          // and a new result is rolled each lap.
          if (this.answerCells[i][j].getY() >= this.anchors[3]
              + this.anchors[4]) {
            this.answerCells[i][j].setPosition(this.anchors[i],
                this.anchors[3] - this.anchors[4] * 1);
            if (this.lineLanded[i] == 0)
              rollAnswer(i, j);
          }
        }
      }
    // Counts landed reels from reel 0 onward; the result is checked only when all three have
    // landed.
    int allDone = 0;
    while ((allDone < 3) && (this.lineStates[allDone] == 3))
      allDone++;
    // A win needs the same prize on cell 0 of all three reels; the prize paid is reel 0's value.
    if (allDone == 3)
      if ((this.rollResults[0][0] == this.rollResults[1][0])
          && (this.rollResults[0][0] == this.rollResults[2][0])) {
        this.phase = 2;
        this.stateTimer = 30;
        if (this.glowSprite == null) {
          this.glowSprite = AnimatedSprite.load("Glow");
          this.glowSprite
              .playWithCallback("Glow1", new GlowPulseCallback(this));
          this.glowSprite.setPosition(this.anchors[1], this.anchors[3]);
          this.glowSprite.addToLayer(10);
        } else {
          this.glowSprite.playWithCallback("Glow1", new GlowPulseCallback(
              this));
          this.glowSprite.setVisible(true);
        }
        SoundManager.playSound(SoundManager.gameBoxWinSound);
        // Prize 0 adds 50 score; prizes 1-2 add one item 0, prizes 3-4 one item 1, and prize 5 one
        // item 2. Prize 6 grants three free spins; prizes 7 and 8 add five of item 2. These match
        // rewardTable column 8/9 digits, e.g. prize 0 shows 5 and 0.
        switch (this.rollResults[0][0]) {
        case 0:
          addPoints(50);
          break;
        case 1:
          applyAward((byte) 0, (byte) 1);
          break;
        case 2:
          applyAward((byte) 0, (byte) 1);
          break;
        case 3:
          applyAward((byte) 1, (byte) 1);
          break;
        case 4:
          applyAward((byte) 1, (byte) 1);
          break;
        case 5:
          applyAward((byte) 2, (byte) 1);
          break;
        case 6:
          this.remainingSpins = 3;
          this.retryFlag = 1;
          GameData.freeSpins = (byte) this.remainingSpins;
          GameData.saveGame();
          break;
        case 7:
          applyAward((byte) 2, (byte) 5);
          break;
        case 8:
          applyAward((byte) 2, (byte) 5);
        }
      } else {
        // A loss goes through phase 3, which returns to idle after five ticks.
        this.phase = 3;
        this.stateTimer = 5;
      }
  }

  /**
   * Bobs the spin board and its overlays: ticks 2 to 6 move down 1 px each, 7 to 11 move up 1 px
   * each, and tick 12 resets the counter, so the net shift over a cycle is zero.
   */
  private void updateBlink() {
    if ((this.blinkTick == 0) || (this.boardSprite == null))
      return;
    this.blinkTick += 1;
    int yOffset = 1;
    if (this.blinkTick > 6) {
      if (this.blinkTick < 12)
        yOffset = -1;
      else {
        yOffset = 0;
        this.blinkTick = 1;
      }
    }
    this.boardSprite.translate(0, yOffset);
    this.otButton.translate(0, yOffset);
    this.otIndicator.translate(0, yOffset);
    if (this.levelNumSprite != null)
      this.levelNumSprite.translate(0, yOffset);
  }

  /**
   * Runs the four win stars: star i replays every 26, 24, 22 or 20 ticks for i 0 to 3, each time
   * at a new point around the reel centre.
   */
  private void updateStars() {
    if (!this.starsActive) {
      return;
    }
    for (int i = 0; i < 4; i++) {
      if (this.starTicks[i] != 0) {
        this.starTicks[i] += 1;
        // Example: star 0 has threshold 20 + 3 * 2 = 26, so it replays at ticks 26, 52 and so on.
        int threshold = 20 + (3 - i) * 2;
        if (this.starTicks[i] % threshold == 0) {
          int offsetX = 0;
          int offsetY = 0;
          // Stars 0 to 3 keep to the top, right, bottom and left sides of a square 80 px from the
          // centre, with a random shift in steps of 20 along that side.
          switch (i) {
          case 0:
            offsetX = RandomUtil.seededInt(3, 0) * 20 - 80;
            offsetY = -80;
            break;
          case 1:
            offsetX = 80;
            offsetY = RandomUtil.seededInt(3, 1) * 20 - 80;
            break;
          case 2:
            offsetX = 80 - RandomUtil.seededInt(3, 2) * 20;
            offsetY = 80;
            break;
          case 3:
            offsetX = -80;
            offsetY = 80 - RandomUtil.seededInt(3, 3) * 20;
            break;
          default:
            offsetX = 80;
            offsetY = 80;
          }

          if (this.starSprites[i] == null) {
            this.starSprites[i] = AnimatedSprite.load("Star");
            this.starSprites[i].addToLayer(10);
          }
          // Covers AnimatedSprite.load returning null, so the star is skipped rather than used.
          if (this.starSprites[i] == null)
            continue;
          this.starSprites[i].setVisible(true);
          this.starSprites[i].setPosition(offsetX + this.anchors[1],
              offsetY + this.anchors[3]);
          if (i == 0)
            this.starSprites[0].playWithCallback("Star",
                new HideSlotZeroCallback(this));
          else if (i == 1)
            this.starSprites[1].playWithCallback("Star",
                new HideSlotOneCallback(this));
          else if (i == 2)
            this.starSprites[2].playWithCallback("Star",
                new HideSlotTwoCallback(this));
          else if (i == 3)
            this.starSprites[3].playWithCallback("Star",
                new HideSlotThreeCallback(this));
        }
      }
    }
  }

  /**
   * The number inside the brackets is 1000 plus RandomUtil.nextInt(9000).
   */
  private String buildMessage() {
    return "【******"
        + ((RandomUtil.nextInt(9000) + 1000)) + "】玩家获得了";
  }

  /**
   * On the first call builds the caption text and its four prize icons at x 750 and after; later
   * calls scroll them 2 px left per tick and, once the text reaches x -50, restart it at the right
   * with a new message and prize row.
   */
  private void updateCaption() {
    if (this.captionText == null) {
      javax.microedition.gfx.TextFont font = javax.microedition.gfx.TextFont.getFont(0, 0, 0);
      this.captionText = new TextSprite(buildMessage(), font, 16777215);
      this.captionText.addToLayer(0);
      this.captionText.placeAt(750, 38, 24);
      for (int i = 0; i < 4; i++) {
        if (i == 0) {
          this.awardDigits[i] = new AnimatedSprite(
              "/LuckyDraw/image/Menu_Luck_AD.png", 56, 40);
        } else {
          this.awardDigits[i] = new AnimatedSprite(
              "/LuckyDraw/image/Menu_Luck_Num2.png", 14, 18);
        }
        this.awardDigits[i].setAnchor(this.awardDigits[i].getWidth() >> 1,
            this.awardDigits[i].getHeight() >> 1);
        this.awardDigits[i].setPosition(this.awardDigitX[i] + 772, 46);
        this.awardDigits[i].addToLayer(0);
        // The first caption always shows prize 0; a -1 column is hidden.
        if (this.rewardTable[0][(i + 6)] == -1) {
          this.awardDigits[i].setVisible(false);
          this.awardDigits[i].setFrame(0);
        } else {
          this.awardDigits[i].setVisible(true);
          this.awardDigits[i]
              .setFrame(this.rewardTable[0][(i + 6)]);
        }
      }
    } else {
      // Icons are moved relative to their position so they scroll in step with the text.
      this.captionText.move(-2, 0);
      for (int i = 0; i < 4; i++) {
        this.awardDigits[i].translate(-2, 0);
      }
      if (this.captionText.getX() <= -50) {
        this.captionText.setText(buildMessage());
        this.captionText.placeAt(750, 38, 24);
        this.captionIndex += 1;
        // Every third restart shows prize 7 and every fifth shows prize 8, after which the count
        // restarts; other restarts use seededInt(9, captionIndex).
        int pickedIndex = RandomUtil.seededInt(9, this.captionIndex);
        if (this.captionIndex == 3)
          pickedIndex = 7;
        if (this.captionIndex == 5) {
          pickedIndex = 8;
          this.captionIndex = 0;
        }
        for (int i = 0; i < 4; i++) {
          byte itemId = this.rewardTable[pickedIndex][(i + 6)];
          this.awardDigits[i].setPosition(this.awardDigitX[i] + 772, 46);
          if (itemId == -1) {
            this.awardDigits[i].setVisible(false);
          } else {
            this.awardDigits[i].setVisible(true);
            this.awardDigits[i].setFrame(itemId);
          }
        }
      }
    }
  }

  /**
   * Tears down the win display: stops the looping blast sound, disposes the glow, stars, result
   * and number sprites, and turns star updates off.
   */
  private void releaseRoundSprites() {
    SoundManager.stopSound(SoundManager.blastSound);
    if (this.glowSprite != null) {
      this.glowSprite.setVisible(false);
      this.glowSprite.dispose();
      this.glowSprite = null;
    }
    for (int i = 0; i < this.starSprites.length; i++) {
      if (this.starSprites[i] != null) {
        this.starSprites[i].stop();
        this.starSprites[i].setVisible(false);
        this.starTicks[i] = 0;
        this.starSprites[i].dispose();
        this.starSprites[i] = null;
      }
    }
    this.starsActive = false;

    if (this.resultOtSprite != null) {
      this.resultOtSprite.setVisible(false);
      this.resultOtSprite.dispose();
      this.resultOtSprite = null;
    }

    if (this.gainSprite != null) {
      this.gainSprite.setVisible(false);
      this.gainSprite.dispose();
      this.gainSprite = null;
    }

    for (int i = 0; i < 3; i++)
      if (this.numberSprites[i] != null) {
        this.numberSprites[i].setVisible(false);
        this.numberSprites[i].dispose();
        this.numberSprites[i] = null;
      }
  }

  /**
   * Puts the spin board back at its home position and shows it with the spin-cost indicator (frame
   * 1) or, when free spins remain, frame 2 plus a digit for the count.
   */
  private void restoreBoard() {
    this.blinkTick = 1;
    if (this.boardSprite != null) {
      this.boardSprite.setPosition(515, 314);
      this.boardSprite.setVisible(true);
    }

    if (this.otButton != null) {
      this.otButton.setPosition(this.boardSprite.getX(),
          this.boardSprite.getY());
      this.otButton.setVisible(true);
    }
    if (this.otIndicator != null) {
      this.otIndicator.setPosition(this.boardSprite.getX(),
          this.boardSprite.getY() + 25);
      this.otIndicator.setVisible(true);
      if (this.remainingSpins == 0) {
        this.otIndicator.setFrame(1);
      } else {
        this.otIndicator.setFrame(2);

        if (this.levelNumSprite == null) {
          this.levelNumSprite = new AnimatedSprite(
              "/LuckyDraw/image/Menu_Luck_Num.png", 16, 24);
          this.levelNumSprite
              .setAnchor(this.levelNumSprite.getWidth() >> 1,
                  this.levelNumSprite.getHeight() >> 1);
          this.levelNumSprite.setPosition(this.otIndicator.getX() + 30,
              this.otIndicator.getY());
          this.levelNumSprite.addToLayer(6);
          // The digit frame is the count minus one, so three free spins show frame 2.
          this.levelNumSprite.setFrame(this.remainingSpins - 1);
        } else {
          this.levelNumSprite.setPosition(this.otIndicator.getX() + 30,
              this.otIndicator.getY());
          this.levelNumSprite.setVisible(true);
          this.levelNumSprite.setFrame(this.remainingSpins - 1);
        }
      }
    }
  }

  /**
   * Sets how many spins pass before the next forced win. In the first nine counted spins it is 1
   * to 3 plus a carry: if the last target was 2, the next adds 3 - 2 % 3 = 1, giving 2 to 4 when
   * seededInt(3, 0) returns 0 to 2; after that it is seededInt(9, 1) + 4.
   */
  private void pickAnswerTarget() {
    if (this.totalAnswers < 9)
      answerTarget = (this.totalAnswers > 0 ? 3 - this.answerTarget % 3 : 0)
          + RandomUtil.seededInt(3, 0) + 1;
    else {
      this.answerTarget = (RandomUtil.seededInt(9, 1) + 4);
    }
    Logger.print("AnswerStep:" + this.answerTarget);
    Logger.print("GiveSplAward:" + this.splAwardCount);
  }

  /**
   * Registers touch handlers: a 200x200 area centred on the middle reel, the spin board, the
   * handle, the shop key and a 90x28 back area at the bottom edge.
   */
  private void initTouchAreas() {
    this.spinArea = new javax.microedition.gfx.model.TiledSprite(this.anchors[1] - 100,
        this.anchors[3] - 100, 200, 200);
    this.spinArea.setListener(new TapWhileActiveListener(this));
    this.boardSprite.setListener(new TapAdvanceListener(this));

    // A slop box 20 px wider and taller than the handle; dragging in it fires onNearby.
    this.handleSprite.setHitSlop(this.handleSprite.getWidth() + 20,
        this.handleSprite.getHeight() + 20);
    this.handleSprite.setListener(new TapOrDragAdvanceListener(this));
    this.keySprite.setListener(new OpenShopListener(this));
    this.backButtonArea = new javax.microedition.gfx.model.TiledSprite(500,
        GameControl.getHeight() - 28, 90, 28);
    this.backButtonArea.setListener(new BackTouchListener(this));
  }

  /**
   * The first argument picks the item (0, 1, 2, or ropes for 6); the second is the amount added. If
   * the item's card is gone nothing is granted, but the game is still saved. Counts are cast to
   * byte, so sums past 127 wrap.
   */
  public void applyAward(byte itemId, byte count) {
    if (itemId == 0) {
      if (this.awardItem0 != null) {
        GameData.setItemCount(itemId, (byte) (GameData
            .getItemCount(itemId) + count));

        this.awardItem0.refresh();
      }
    } else if (itemId == 1) {
      if (this.awardItem1 != null) {
        GameData.setItemCount(itemId, (byte) (GameData
            .getItemCount(itemId) + count));

        this.awardItem1.refresh();
      }
    } else if (itemId == 2) {
      if (this.awardItem2 != null) {
        GameData.setItemCount(itemId, (byte) (GameData
            .getItemCount(itemId) + count));

        this.awardItem2.refresh();
      }
    } else if ((itemId == 6) && (this.awardItem6 != null)) {
      GameData.addRopes(count);

      this.awardItem6.refresh();
    }

    GameData.saveGame();
  }

  @Override
  public void onKeyPressed(int keyCode) {
    // Function keys always act as back, closing an open dialog first.
    if (GameCanvas.isFunctionKey(keyCode)) {
      goBack();
      return;
    }
    switch (keyCode) {
    // Key code 56 closes an open dialog, or opens it through showDialog; in the second case
    // handling continues into the mapped-key switch below with the dialog now open.
    case 56:
      if (this.dialog != null) {
        this.dialog.dispose();
        this.dialog = null;
        showNumber(GameData.score);
        return;
      } else {
        showDialog();
      }
    }
    // Mapped key 8 confirms in the dialog or starts a spin; keys 1 and 6 go to the dialog as 3 and
    // 4.
    switch (MyMidlet.scene.mapKey(keyCode)) {
    case 8:
      if (this.dialog != null)
        confirmDialog();
      else
        onFire();
      break;
    case 2:
      onLeft();
      break;
    case 5:
      onRight();
      break;
    case 1:
      if (this.dialog != null)
        this.dialog.onKeyPressed(3);
      else
        onUp();
      break;
    case 6:
      if (this.dialog != null)
        this.dialog.onKeyPressed(4);
      else
        onDown();
      break;
    case 0:
    case 3:
    case 4:
    case 7:
    }
  }

  @Override
  public void release() {
    // Saves after removing listeners, so the stored state matches the screen before any sprite is
    // freed.
    removeListeners();
    GameData.saveGame();

    if (this.infoBar != null) {
      this.infoBar.dispose();
      this.infoBar = null;
    }

    if (this.backgroundSprite != null) {
      this.backgroundSprite.dispose();
      this.backgroundSprite = null;
    }

    if (this.backdropSprite != null) {
      this.backdropSprite.dispose();
      this.backdropSprite = null;
    }

    if (this.boardSprite != null) {
      this.boardSprite.dispose();
      this.boardSprite = null;
    }
    if (this.otButton != null) {
      this.otButton.dispose();
      this.otButton = null;
    }
    if (this.otIndicator != null) {
      this.otIndicator.dispose();
      this.otIndicator = null;
    }
    if (this.levelNumSprite != null) {
      this.levelNumSprite.dispose();
      this.levelNumSprite = null;
    }
    if (this.handleSprite != null) {
      this.handleSprite.dispose();
      this.handleSprite = null;
    }

    for (int i = 0; i < 2; i++) {
      for (int j = 0; j < 10; j++) {
        if (this.rewardIcons[i][j] != null) {
          this.rewardIcons[i][j].dispose();
          this.rewardIcons[i][j] = null;
        }
      }
    }

    if (this.adSprite != null) {
      this.adSprite.dispose();
      this.adSprite = null;
    }
    if (this.maskSprite != null) {
      this.maskSprite.dispose();
      this.maskSprite = null;
    }

    for (int i = 0; i < 3; i++)
      for (int j = 0; j < 2; j++)
        if (this.answerCells[i][j] != null) {
          this.answerCells[i][j].dispose();
          this.answerCells[i][j] = null;
        }
    if (this.glowSprite != null) {
      this.glowSprite.dispose();
      this.glowSprite = null;
    }

    for (int i = 0; i < 4; i++) {
      if (this.starSprites[i] != null) {
        this.starSprites[i].dispose();
        this.starSprites[i] = null;
      }
    }

    for (int i = 0; i < 3; i++) {
      if (this.numberSprites[i] != null) {
        this.numberSprites[i].dispose();
        this.numberSprites[i] = null;
      }
    }

    if (this.resultOtSprite != null) {
      this.resultOtSprite.dispose();
      this.resultOtSprite = null;
    }

    if (this.gainSprite != null) {
      this.gainSprite.dispose();
      this.gainSprite = null;
    }

    for (int i = 0; i < slotCount; i++) {
      if (this.digitSprites[i] != null) {
        this.digitSprites[i].dispose();
        this.digitSprites[i] = null;
      }
    }

    if (this.awardItem0 != null) {
      this.awardItem0.dispose();
      this.awardItem0 = null;
    }

    if (this.awardItem1 != null) {
      this.awardItem1.dispose();
      this.awardItem1 = null;
    }

    if (this.awardItem2 != null) {
      this.awardItem2.dispose();
      this.awardItem2 = null;
    }

    if (this.awardItem6 != null) {
      this.awardItem6.dispose();
      this.awardItem6 = null;
    }

    if (this.dialog != null) {
      this.dialog.dispose();
      this.dialog = null;
    }
    if (this.keySprite != null) {
      this.keySprite.dispose();
      this.keySprite = null;
    }
    if (this.bgMaskSprite != null) {
      this.bgMaskSprite.dispose();
      this.bgMaskSprite = null;
    }
    if (this.captionText != null) {
      this.captionText.removeFromLayer();

      this.captionText = null;
    }

    for (int i = 0; i < 4; i++) {
      if (this.awardDigits[i] != null) {
        this.awardDigits[i].dispose();
        this.awardDigits[i] = null;
      }
    }
    // Clearing the shared instance makes the next getInstance build a fresh screen.
    instance = null;
  }

  @Override
  public void onKeyReleased(int keyId) {
  }

  @Override
  public void update() {
    // An open dialog freezes every animation and the spin state machine.
    if (this.dialog != null)
      return;
    updateFlash();
    updateBlink();
    updateStars();
    updateCaption();
    // A flash lasts 10 ticks: four decrements after it starts, the row is hidden, four later a new
    // prize is picked and drawn, and at 0 the highlight is hidden.
    switch (this.flashState) {
    case 1:
      if (this.flashTimer != 0) {
        this.flashTimer -= 1;
        if (this.flashTimer == 6)
          setRewardVisible(this.flashIndex, false);
        if (this.flashTimer == 2) {
          pickNewValue(this.flashIndex);

          showRewardRow(this.flashIndex,
              this.pickedValues[this.flashIndex]);
        }
        if (this.flashTimer == 0) {
          this.adSprite.setVisible(false);
          this.flashState = 0;
        }
      }
    }

    switch (this.phase) {
    case 1:
      updateAnswers();
      break;
    case 4:
      // The reels start only once the handle animation reaches frame 4.
      if ((this.handleSprite != null) && (this.handleSprite.getFrameIndex() == 4)) {
        this.phase = 1;

        // Fresh results are rolled before awardFlag is set below, so a forced value arrives only
        // when reel 0's cell wraps and re-rolls during this spin.
        refreshAnswers();

        // A free spin is used up and saved here, at reel start, not when the spin was requested.
        if (this.remainingSpins > 0) {
          this.remainingSpins -= 1;
          GameData.freeSpins = (byte) this.remainingSpins;
          GameData.saveGame();
        }
        this.answerCount += 1;
        this.totalAnswers += 1;
        Logger.print("SplAnswerCount:" + this.totalAnswers);
        Logger.print("AnswerCount:" + this.answerCount);
        // The spin whose count equals the target becomes a forced win.
        if ((this.answerCount == this.answerTarget) && (this.awardDone == 0)) {
          this.awardFlag = 1;
        }
      }
      break;
    case 2:
      this.stateTimer -= 1;
      // The result sprites appear 20 ticks after the win, when the timer has fallen from 30 to 10.
      if (this.stateTimer == 10) {
        if (this.resultOtSprite == null) {
          this.resultOtSprite = AnimatedSprite.load("Luck_OT");
          this.resultOtSprite.play("Luck_OT", 0);
          this.resultOtSprite
              .setPosition(this.anchors[1], this.anchors[3] - 100);
          this.resultOtSprite.addToLayer(10);
        } else {
          this.resultOtSprite.setVisible(true);
          this.resultOtSprite.play("Luck_OT", 0);
        }

        if (this.gainSprite == null) {
          this.gainSprite = new AnimatedSprite(
              "/LuckyDraw/image/Menu_Luck_Gain.png", 108, 88);

          this.gainSprite.setAnchor(this.gainSprite.getWidth() >> 1,
              this.gainSprite.getHeight() >> 1);
          this.gainSprite.setPosition(this.anchors[1], this.anchors[3]);
          this.gainSprite.addToLayer(10);
          // Column 6 holds frames 9 to 14, so subtracting 9 gives the gain frame; prize 0 shows
          // frame 0.
          this.gainSprite
              .setFrame(this.rewardTable[this.rollResults[0][0]][6] - 9);
        } else {
          this.gainSprite.setVisible(true);
          this.gainSprite
              .setFrame(this.rewardTable[this.rollResults[0][0]][6] - 9);
        }
        // numberSprites[0] shows frame 10 whenever the prize has a column-8 digit; prize 6 has
        // none, so no numbers are shown for it.
        if (this.rewardTable[this.rollResults[0][0]][8] != -1) {
          if (this.numberSprites[0] == null) {
            this.numberSprites[0] = new AnimatedSprite(
                "/LuckyDraw/image/Menu_Luck_Num3.png", 32, 32);

            this.numberSprites[0].setAnchor(this.numberSprites[0]
                .getWidth() >> 1,
                this.numberSprites[0].getHeight() >> 1);
            this.numberSprites[0].setPosition(this.anchors[1] + 50,
                this.anchors[3] + 30);
            this.numberSprites[0].addToLayer(10);
            this.numberSprites[0].setFrame(10);
          } else {
            this.numberSprites[0].setVisible(true);
          }
        }
        if (this.rewardTable[this.rollResults[0][0]][8] != -1) {
          if (this.numberSprites[1] == null) {
            this.numberSprites[1] = new AnimatedSprite(
                "/LuckyDraw/image/Menu_Luck_Num3.png", 32, 32);

            this.numberSprites[1].setAnchor(this.numberSprites[1]
                .getWidth() >> 1,
                this.numberSprites[1].getHeight() >> 1);
            this.numberSprites[1].setPosition(this.anchors[1] + 50 + 30,
                this.anchors[3] + 30);
            this.numberSprites[1].addToLayer(10);
            this.numberSprites[1]
                .setFrame(this.rewardTable[this.rollResults[0][0]][8]);
          } else {
            this.numberSprites[1].setVisible(true);
            this.numberSprites[1]
                .setFrame(this.rewardTable[this.rollResults[0][0]][8]);
          }
        }
        if (this.rewardTable[this.rollResults[0][0]][9] != -1) {
          if (this.numberSprites[2] == null) {
            this.numberSprites[2] = new AnimatedSprite(
                "/LuckyDraw/image/Menu_Luck_Num3.png", 32, 32);

            this.numberSprites[2].setAnchor(this.numberSprites[2]
                .getWidth() >> 1,
                this.numberSprites[2].getHeight() >> 1);
            this.numberSprites[2].setPosition(this.anchors[1] + 50 + 60,
                this.anchors[3] + 30);
            this.numberSprites[2].addToLayer(10);
            this.numberSprites[2]
                .setFrame(this.rewardTable[this.rollResults[0][0]][9]);
          } else {
            this.numberSprites[2].setVisible(true);
            this.numberSprites[2]
                .setFrame(this.rewardTable[this.rollResults[0][0]][9]);
          }
        }

        // Star 0 plays first at the reel centre; setting all four tick counters to 1 lets
        // updateStars replay every star around the edges.
        if (this.starSprites[0] == null) {
          this.starSprites[0] = AnimatedSprite.load("Star");
          this.starSprites[0].playWithCallback("Star",
              new HideSlotZeroCallback(this));
          this.starSprites[0].setPosition(this.anchors[1], this.anchors[3]);
          this.starSprites[0].addToLayer(10);
        } else {
          this.starSprites[0].setVisible(true);
          this.starSprites[0].playWithCallback("Star",
              new HideSlotZeroCallback(this));
        }
        this.starTicks[0] = 1;
        this.starTicks[1] = 1;
        this.starTicks[2] = 1;
        this.starTicks[3] = 1;
        this.starsActive = true;
        // The blast sound keeps looping until releaseRoundSprites stops it.
        SoundManager.playSoundLooped(SoundManager.blastSound, 0);
      }
      // At the end of the win display the award counters advance and the screen waits in phase 5
      // for fire.
      if (this.stateTimer == 0) {
        this.phase = 5;
        this.stateTimer = 5;
        this.answerCount = 0;
        // Wins in the first nine counted spins step the forced prize rule; later wins set 100 so
        // no small-award rule matches.
        if (this.totalAnswers < 9)
          this.splAwardCount += 1;
        else
          this.splAwardCount = 100;
        // Both checks run in order, so a win past 30 spins in stage 0 moves to stage 2 and
        // straight back to 0, resetting the counts in one pass.
        if ((this.totalAnswers > 15) && (this.awardStage == 0))
          this.awardStage = 2;
        if ((this.totalAnswers > 30) && (this.awardStage == 2)) {
          this.awardStage = 0;
          this.totalAnswers = 0;
          this.splAwardCount = 0;
        }
        Logger.print("GiveSplAward:" + this.splAwardCount);
        pickAnswerTarget();
        // Only a forced win clears the flag, so the next forced win needs the new target.
        if (this.awardFlag == 1) {
          this.awardFlag = 0;
          this.awardDone = 0;
        }
      }
      break;
    // A loss waits five ticks, then the board returns and a new spin can start.
    case 3:
      this.stateTimer -= 1;
      if (this.stateTimer == 0) {
        this.phase = 0;
        restoreBoard();
      }
    }
  }

  /**
   * Redraws value as decimal digits, 11 px apart from x 540; digits past the sixth are not drawn,
   * and old sprites are taken off the layer and dropped.
   */
  public void showNumber(int value) {
    String text = String.valueOf(value);
    for (int i = 0; i < slotCount; i++) {
      if (this.digitSprites[i] != null) {
        this.digitSprites[i].removeFromLayer();
        this.digitSprites[i] = null;
      }
      if (i < text.length()) {
        this.digitSprites[i] = new AnimatedSprite(
            "/LuckyDraw/image/Menu_Luck_Num2.png", 14, 18);
        // The digit character minus '0' is the frame index, so the digit sheet is ordered 0 to 9.
        this.digitSprites[i].setFrame(text.charAt(i) - '0');
        this.digitSprites[i].setPosition(i * 11 + 540, 37);
        this.digitSprites[i].addToLayer(6);
      }
    }
  }

  @Override
  public void onPause() {
  }

  /**
   * Used with -50 for a paid spin and +50 for prize 0; the score is redrawn and saved straight
   * away.
   */
  void addPoints(int amount) {
    GameData.addScore(amount);
    showNumber(GameData.score);
    GameData.saveGame();
  }

  @Override
  public void onResume() {
    // Only the dialog's gold label is refreshed on resume.
    if (this.dialog != null)
      this.dialog.refreshGoldLabel();
  }

  /**
   * Sends key 0 to the open dialog, then redraws the score from GameData.score.
   */
  public void confirmDialog() {
    this.dialog.onKeyPressed(0);
    showNumber(GameData.score);
  }
}
