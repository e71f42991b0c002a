/*
 * Builds and animates the end-of-round results panel: score, bonus and coin numbers, a medal or
 * gold icon, a rank, collected award icons, a header, an optional new-record badge, fireworks
 * after a win, and two or three touch buttons. The constructor places most sprites 512 pixels
 * right of their resting spots, and places the header and badge above theirs. Each update call
 * then advances a phase machine that slides the panel in, drops the header and bounces everything;
 * when there is a badge, it then drops the badge and bounces again. update returns -1 once, when
 * the sequence ends. Selection is shared with the three select listener classes through
 * selectedIndex and inputLocked, and both they and moveSelection change it through swapButtons;
 * dispose detaches the listeners before freeing every sprite.
 */
package com.evrebex.game.d.ui;

import com.evrebex.game.GameData;
import com.evrebex.game.RandomUtil;
import com.evrebex.game.SoundManager;
import com.evrebex.game.award.BattleScene;
import com.evrebex.sf.sprite.AnimatedSprite;

public class GameOverScreen {
   /**
    * Index into buttons of the highlighted button; written by moveSelection and by the three
    * select listeners, and read back through getSelectedIndex.
    */
   int selectedIndex = 0;
   /**
    * 0 means no fireworks (a loss), 1 means the later two are still to be spawned, and 2 means all
    * three exist and only replays remain.
    */
   private int fireworkState = 0;
   /**
    * Counts frames while fireworkState is 1; the second firework appears at 20 and the third at
    * 30, after which the timer resets to 0.
    */
   private int fireworkTimer = 0;
   // 1: slide in, 2: drop header, 3: bounce, 4: drop new record badge, 5: bounce with badge, 6: done
   private int phase = 0;
   /**
    * Frames spent in phase 1, 2 or 4; it is reset to 0 at each of those phase changes.
    */
   private int phaseTimer = 0;
   /**
    * 1-based position in bounceOffsets for the next bounce frame; 0 means no bounce is running, so
    * phases 3 and 5 do nothing until it is set to 1.
    */
   private int slideStep = 0;
   private boolean won = false;
   private boolean newRecord = false;
   private boolean lastLevel = false;
   /**
    * Resting centre of the panel; every sprite is placed at a fixed offset from it.
    */
   private final int[] origin = new int[]{320, 238};
   /**
    * Extra x added to the sliding sprites at construction. Sixteen phase-1 frames at slideX -32
    * move them back exactly 512 pixels, after which it is set to 0.
    */
   private int offsetX = 512;
   private int slideX = -32;
   private final int slotCount = 3;
   // vertical offsets applied one per frame while the panel bounces into place
   private final int[] bounceOffsets = new int[]{20, -20, 10, 0, -10, 0, 5, 0, -5, 0};
   /**
    * Set by a listener's onDown and cleared by its onUp. While it is set, further onDown events
    * are ignored and onUp triggers the confirm.
    */
   boolean inputLocked = false;
   private AnimatedSprite background;
   private AnimatedSprite infoSprite;
   private AnimatedSprite hintSprite;
   private AnimatedSprite headerSprite;
   /**
    * Package-visible so NewRecordCallback can switch its animation. It is null unless newRecord
    * was true, which update and dispose both check.
    */
   AnimatedSprite newRecordSprite;
   private AnimatedSprite rankSprite;
   private AnimatedSprite medalSprite;
   private DigitDisplay scoreNumbers;
   private DigitDisplay bonusNumbers;
   private DigitDisplay coinNumbers;
   /**
    * Created only for a win, which is also the only case where fireworkState becomes nonzero, so
    * update never touches it after a loss.
    */
   private AnimatedSprite[] fireworks;
   private AnimatedSprite[] awardSprites;
   /**
    * Always three slots; slot 0 stays null in the two-button layout.
    */
   private AnimatedSprite[] buttons;
   private AnimatedSprite keySprite;

   /**
    * Builds every sprite at its slid-out position and starts phase 1. won, lastLevel and
    * GameData.variant choose frames, visibility and the button layout.
    */
   public GameOverScreen(int score, int bonusTotal, boolean won, boolean newRecord, boolean lastLevel) {
      this.won = won;
      this.newRecord = newRecord;
      this.lastLevel = lastLevel;
      this.background = GameSession.createImage("/Game/image/UI/Game_Over_Boart.png");
      this.background.setFrame(0);
      // Anchoring at half the width and height makes each position the sprite's centre; the same
      // pattern is used for every image below.
      this.background.setAnchor(this.background.getWidth() >> 1, this.background.getHeight() >> 1);
      this.background.setPosition(this.origin[0] + this.offsetX, this.origin[1]);
      this.background.addToLayer(2000);
      this.infoSprite = GameSession.createImage("/Game/image/UI/Game_Over_OT02.png", 280, 32);
      // Frame 2 for a loss, frame 0 for a win before the last level, frame 1 for the last level.
      if(!this.won) {
         this.infoSprite.setFrame(2);
      } else if(!this.lastLevel) {
         this.infoSprite.setFrame(0);
      } else {
         this.infoSprite.setFrame(1);
      }

      this.infoSprite.setAnchor(this.infoSprite.getWidth() >> 1, this.infoSprite.getHeight() >> 1);
      this.infoSprite.setPosition(this.origin[0] + 9 + this.offsetX, this.origin[1] - 64);
      this.infoSprite.addToLayer(2000);
      this.hintSprite = GameSession.createImage("/Game/image/UI/Game_Over_OT04.png");
      this.hintSprite.setFrame(0);
      this.hintSprite.setAnchor(this.hintSprite.getWidth() >> 1, this.hintSprite.getHeight() >> 1);
      this.hintSprite.setPosition(this.origin[0] + 2 + this.offsetX, this.origin[1] + 41);
      this.hintSprite.addToLayer(2000);
      this.headerSprite = GameSession.createImage("/Game/image/UI/Game_Over_OT01.png", 152, 76);
      if(this.won) {
         this.headerSprite.setFrame(0);
      } else {
         this.headerSprite.setFrame(1);
      }

      this.headerSprite.setAnchor(this.headerSprite.getWidth() >> 1, this.headerSprite.getHeight() >> 1);
      // The header is not shifted by offsetX and starts 160 pixels above its resting y; phase 2
      // lowers it 32 pixels for 5 frames, and 5 × 32 = 160.
      this.headerSprite.setPosition(this.origin[0] + 28, this.origin[1] - 117 - 160);
      this.headerSprite.addToLayer(2000);
      if(this.newRecord) {
         this.newRecordSprite = AnimatedSprite.load("NewRecord");
         this.newRecordSprite.setAnimation("idle", 0);
         // The badge starts 190 pixels above its resting y and does not slide in; phase 4 lowers
         // it 38 pixels for 5 frames, and 5 × 38 = 190.
         this.newRecordSprite.setPosition(this.origin[0] - 222, this.origin[1] - 83 - 190);
         this.newRecordSprite.addToLayer(2000);
      }

      // Variant 0 shows a medal whose frame is the 0–3 level from medalLevel; other variants show
      // a single gold frame that is hidden on a loss.
      if(GameData.variant == 0) {
         this.medalSprite = GameSession.createImage("/Game/image/UI/Game_Over_Medal.png", 100, 136);
         this.medalSprite.setFrame(this.medalLevel(score));
         this.medalSprite.setAnchor(this.medalSprite.getWidth() >> 1, this.medalSprite.getHeight() >> 1);
         this.medalSprite.setPosition(this.origin[0] - 136 + this.offsetX, this.origin[1] + 16);
         this.medalSprite.addToLayer(2000);
      } else {
         this.medalSprite = GameSession.createImage("/Game/image/UI/Game_Over_Gold.png");
         this.medalSprite.setFrame(0);
         this.medalSprite.setAnchor(this.medalSprite.getWidth() >> 1, this.medalSprite.getHeight() >> 1);
         this.medalSprite.setPosition(this.origin[0] - 136 + this.offsetX, this.origin[1] + 16);
         this.medalSprite.addToLayer(2000);
         if(!this.won) {
            this.medalSprite.setVisible(false);
         }
      }

      // rankIndex numbers the tiers the other way round from medalLevel. A score at the top mark
      // gives medal frame 3 but rank frame 0, and a score below the pass mark gives -1, which
      // hides the rank.
      int rank = this.rankIndex(score);
      this.rankSprite = GameSession.createImage("/Game/image/UI/Game_Over_OT03.png", 64, 24);
      this.rankSprite.setFrame(0);
      this.rankSprite.setAnchor(this.rankSprite.getWidth() >> 1, this.rankSprite.getHeight() >> 1);
      this.rankSprite.setPosition(this.origin[0] - 133 + this.offsetX, this.origin[1] + 94);
      this.rankSprite.addToLayer(2000);
      if(rank != -1 && GameData.variant != 1) {
         this.rankSprite.setFrame(rank);
      } else {
         this.rankSprite.setVisible(false);
      }

      this.scoreNumbers = new DigitDisplay("/Game/image/UI/Game_Over_Num.png", 16, 24, 6, 2000, true);
      DigitDisplay numbers = this.scoreNumbers;
      int numbersX = this.origin[0] + 24 + this.offsetX;
      numbers.setDisplay(score, numbersX, this.origin[1] - 15, 14, false);
      this.bonusNumbers = new DigitDisplay("/Game/image/UI/Game_Over_Num.png", 16, 24, 6, 2000, true);
      numbers = this.bonusNumbers;
      numbersX = this.origin[0] + 24 + this.offsetX;
      numbers.setDisplay(bonusTotal, numbersX, this.origin[1] + 22, 14, false);
      // Variant 0 shows the running total from GameData; other variants show the stored best
      // score.
      int coins = GameData.variant == 0?GameData.getTotalScore():GameData.bestScore;
      this.coinNumbers = new DigitDisplay("/Game/image/UI/Game_Over_Num.png", 16, 24, 6, 2000, true);
      numbers = this.coinNumbers;
      numbersX = this.origin[0] + 24 + this.offsetX;
      numbers.setDisplay(coins, numbersX, this.origin[1] + 57, 14, false);
      // Only the first firework is created here, at a random x around the slid-out panel, so it
      // slides in with the rest; update creates the other two.
      if(this.won) {
         this.fireworks = new AnimatedSprite[3];
         this.fireworks[0] = AnimatedSprite.load("Firework");
         this.fireworks[0].play("Firework");
         // The random draw is scaled by 60 and shifted by -240, spreading fireworks in 60-pixel
         // steps; a draw of 4 gives an offset of 0, centred on the panel.
         int fxRand = RandomUtil.nextInt(9) * 60 - 240;
         this.fireworks[0].setPosition(fxRand + this.origin[0] + this.offsetX, this.origin[1] - 148);
         this.fireworks[0].addToLayer(2001);
         this.fireworkState = 1;
         SoundManager.playSound(SoundManager.blastSound);
      }

      // The collected ids end at the first -1 or at the array's end, whichever comes first; a null
      // result or a leading -1 leaves awardSprites null.
      byte[] collected = BattleScene.getInstance().getCollectedItems();
      int count = 0;
      if(collected != null) {
         int length = collected.length;

         for(int i = 0; i < length && collected[i] != -1; ++i) {
            ++count;
         }

         if(count > 0) {
            this.awardSprites = new AnimatedSprite[count];

            for(int i = 0; i < count; ++i) {
               StringBuffer imagePath = new StringBuffer();
               imagePath.append("/Game/image/Achieve/");
               // File numbers are the id plus one, zero-padded to two digits: id 0 loads
               // Game_Over_Award01.png and id 9 loads Game_Over_Award10.png.
               if(collected[i] < 9) {
                  imagePath.append("Game_Over_Award0");
                  imagePath.append(collected[i] + 1);
               } else {
                  imagePath.append("Game_Over_Award");
                  imagePath.append(collected[i] + 1);
               }

               imagePath.append(".png");
               this.awardSprites[i] = new AnimatedSprite(imagePath.toString());
               this.awardSprites[i].setFrame(0);
               this.awardSprites[i].setAnchor(this.awardSprites[i].getWidth() >> 1, this.awardSprites[i].getHeight() >> 1);
               // Icons sit in a row 45 pixels apart, the first 70 pixels right of the centre.
               this.awardSprites[i].setPosition(this.origin[0] + 70 + i * 45 + this.offsetX, this.origin[1] + 95);
               this.awardSprites[i].addToLayer(2000);
            }
         }
      }

      this.buttons = new AnimatedSprite[3];
      // Three buttons appear only for a win before the last level in variant 0. Otherwise buttons[0] stays
      // null and two buttons sit further apart.
      if(this.won && !this.lastLevel && GameData.variant == 0) {
         // Each button's highlighted frame is its normal frame plus four, the pairing swapButtons
         // relies on. buttons[0] starts on frame 5 because it is the initial selection, and the
         // key sprite's frame 0 matches that index.
         this.buttons[0] = GameSession.createImage("/Game/image/UI/Game_Over_Icon.png", 64, 64);
         this.buttons[0].setFrame(5);
         this.buttons[0].setAnchor(this.buttons[0].getWidth() >> 1, this.buttons[0].getHeight() >> 1);
         this.buttons[0].setPosition(this.origin[0] - 96 + this.offsetX, this.origin[1] + 157);
         this.buttons[0].addToLayer(2000);
         this.keySprite = GameSession.createImage("/Game/image/UI/Game_Over_Key_OT.png", 80, 24);
         this.keySprite.setFrame(0);
         this.keySprite.setAnchor(this.keySprite.getWidth() >> 1, this.keySprite.getHeight() >> 1);
         this.keySprite.setPosition(this.origin[0] - 96 + this.offsetX, this.origin[1] + 127);
         this.keySprite.addToLayer(2001);
         this.buttons[1] = GameSession.createImage("/Game/image/UI/Game_Over_Icon.png", 64, 64);
         this.buttons[1].setFrame(2);
         this.buttons[1].setAnchor(this.buttons[1].getWidth() >> 1, this.buttons[1].getHeight() >> 1);
         this.buttons[1].setPosition(this.origin[0] + 7 + this.offsetX, this.origin[1] + 157);
         this.buttons[1].addToLayer(2000);
         this.buttons[2] = GameSession.createImage("/Game/image/UI/Game_Over_Icon.png", 64, 64);
         this.buttons[2].setFrame(3);
         this.buttons[2].setAnchor(this.buttons[2].getWidth() >> 1, this.buttons[2].getHeight() >> 1);
         this.buttons[2].setPosition(this.origin[0] + 106 + this.offsetX, this.origin[1] + 157);
         this.buttons[2].addToLayer(2000);
         this.selectedIndex = 0;
      } else {
         // Here button 1 starts on highlighted frame 6 and the key sprite on frame 1, because
         // selectedIndex starts at 1 in this layout.
         this.buttons[1] = GameSession.createImage("/Game/image/UI/Game_Over_Icon.png", 64, 64);
         this.buttons[1].setFrame(6);
         this.buttons[1].setAnchor(this.buttons[1].getWidth() >> 1, this.buttons[1].getHeight() >> 1);
         this.buttons[1].setPosition(this.origin[0] + this.offsetX, this.origin[1] + 157);
         this.buttons[1].addToLayer(2000);
         this.keySprite = GameSession.createImage("/Game/image/UI/Game_Over_Key_OT.png", 80, 24);
         this.keySprite.setFrame(1);
         this.keySprite.setAnchor(this.keySprite.getWidth() >> 1, this.keySprite.getHeight() >> 1);
         this.keySprite.setPosition(this.origin[0] + this.offsetX, this.origin[1] + 127);
         this.keySprite.addToLayer(2001);
         this.buttons[2] = GameSession.createImage("/Game/image/UI/Game_Over_Icon.png", 64, 64);
         this.buttons[2].setFrame(3);
         this.buttons[2].setAnchor(this.buttons[2].getWidth() >> 1, this.buttons[2].getHeight() >> 1);
         this.buttons[2].setPosition(this.origin[0] + 130 + this.offsetX, this.origin[1] + 157);
         this.buttons[2].addToLayer(2000);
         this.selectedIndex = 1;
      }

      // Phase 1 begins on the next update call; bindButtons attaches listeners to whichever button
      // slots are non-null.
      this.phase = 1;
      this.phaseTimer = 0;
      this.bindButtons();
   }

   /**
    * Moves the highlight from one button to another. The from button must currently show a
    * highlighted frame and the to button a normal one, or the ±4 shift lands on the wrong image.
    * The key sprite takes frame to and moves 30 pixels above the target, matching its +127 versus
    * +157 placement. When from equals to, the -4 and +4 cancel, so re-touching the selected button
    * leaves its frame unchanged but still plays the confirm sound.
    */
   final void swapButtons(int from, int to) {
      // a highlighted icon uses the frame four after its normal one
      int frame = this.buttons[from].getFrameIndex();
      this.buttons[from].setFrame(frame - 4);
      frame = this.buttons[to].getFrameIndex();
      this.buttons[to].setFrame(frame + 4);
      int px = this.buttons[to].getX();
      int py = this.buttons[to].getY();
      this.keySprite.setFrame(to);
      this.keySprite.setPosition(px, py - 30);
      SoundManager.playSound(SoundManager.confirmSound);
   }

   /**
    * Returns 3, 2, 1 or 0 by testing the current level's top, middle and pass marks in that order
    * and stopping at the first one the score reaches. For example, a score equal to the middle
    * mark but below the top gives 2.
    */
   private int medalLevel(int score) {
      int result = 0;
      int rankPlatinum = GameData.getTopScoreMark(GameData.currentLevel);
      int rankGold = GameData.getMidScoreMark(GameData.currentLevel);
      int rankSilver = GameData.getPassScoreMark(GameData.currentLevel);
      if(score >= rankPlatinum) {
         result = 3;
      } else if(score >= rankGold) {
         result = 2;
      } else if(score >= rankSilver) {
         result = 1;
      }

      return result;
   }

   /**
    * Runs the same tests as medalLevel, mapped to 0, 1 and 2 from the top mark down, and returns
    * -1 when the score reaches none of the marks.
    */
   private int rankIndex(int score) {
      int idx = -1;
      int rankPlatinum = GameData.getTopScoreMark(GameData.currentLevel);
      int rankGold = GameData.getMidScoreMark(GameData.currentLevel);
      int rankSilver = GameData.getPassScoreMark(GameData.currentLevel);
      if(score >= rankPlatinum) {
         idx = 0;
      } else if(score >= rankGold) {
         idx = 1;
      } else if(score >= rankSilver) {
         idx = 2;
      }

      return idx;
   }

   /**
    * Attaches one listener class per slot, skipping null slots such as buttons[0] in the
    * two-button layout.
    */
   private void bindButtons() {
      if(this.buttons[0] != null) {
         this.buttons[0].setListener(new SelectFirstListener(this));
      }

      if(this.buttons[1] != null) {
         this.buttons[1].setListener(new SelectSecondListener(this));
      }

      if(this.buttons[2] != null) {
         this.buttons[2].setListener(new SelectThirdListener(this));
      }

   }

   /**
    * Must run while the buttons array is still set, since it iterates that array; dispose calls it
    * first, before the button loop nulls the array.
    */
   private void releaseButtons() {
      AnimatedSprite[] allButtons = this.buttons;

      for(AnimatedSprite button : allButtons) {
         javax.microedition.gfx.Displayable.removeListener(button);
      }

   }

   /**
    * Advances one frame: fireworks first, then the current phase. Returns -1 only on the call that
    * enters phase 6; every other call, including later ones, returns 0.
    */
   public int update() {
      int result = 0;
      int x;
      int y;
      // Spawning stage: the second and third fireworks appear 20 and 30 frames in, placed at the
      // panel's current centre, 48 pixels above and 52 pixels below it.
      if(this.fireworkState == 1) {
         x = this.background.getX();
         y = this.background.getY();
         ++this.fireworkTimer;
         if(this.fireworkTimer == 20) {
            this.fireworks[1] = AnimatedSprite.load("Firework");
            this.fireworks[1].play("Firework");
            int fxRand = RandomUtil.nextInt(9) * 60 - 240;
            this.fireworks[1].setPosition(x + fxRand, y - 48);
            this.fireworks[1].addToLayer(2001);
         } else if(this.fireworkTimer == 30) {
            this.fireworks[2] = AnimatedSprite.load("Firework");
            this.fireworks[2].play("Firework");
            int fxRand = RandomUtil.nextInt(9) * 60 - 240;
            this.fireworks[2].setPosition(x + fxRand, y + 52);
            this.fireworks[2].addToLayer(2001);
            this.fireworkState = 2;
            this.fireworkTimer = 0;
         }
      }

      // Any firework whose animation has stopped is replayed at a new random x, so after a win
      // they keep looping; the null checks cover the frames before the later two are spawned.
      if(this.fireworkState > 0) {
         x = this.background.getX();
         y = this.background.getY();
         int fxRand;
         if(this.fireworks[0] != null && !this.fireworks[0].isPlaying()) {
            fxRand = RandomUtil.nextInt(9) * 60 - 240;
            this.fireworks[0].setPosition(x + fxRand, y - 148);
            this.fireworks[0].play("Firework");
         }

         if(this.fireworks[1] != null && !this.fireworks[1].isPlaying()) {
            fxRand = RandomUtil.nextInt(9) * 60 - 240;
            this.fireworks[1].setPosition(x + fxRand, y - 48);
            this.fireworks[1].play("Firework");
         }

         if(this.fireworks[2] != null && !this.fireworks[2].isPlaying()) {
            fxRand = RandomUtil.nextInt(9) * 60 - 240;
            this.fireworks[2].setPosition(x + fxRand, y + 52);
            this.fireworks[2].play("Firework");
         }
      }

      // Slide-in: every panel sprite except the header and badge moves 32 pixels left per frame.
      if(this.phase == 1) {
         ++this.phaseTimer;
         this.background.translate(this.slideX, 0);
         this.infoSprite.translate(this.slideX, 0);
         this.hintSprite.translate(this.slideX, 0);
         this.medalSprite.translate(this.slideX, 0);
         this.rankSprite.translate(this.slideX, 0);
         this.scoreNumbers.translate(this.slideX, 0);
         this.bonusNumbers.translate(this.slideX, 0);
         this.coinNumbers.translate(this.slideX, 0);
         this.keySprite.translate(this.slideX, 0);
         if(this.buttons != null) {
            int length = this.buttons.length;

            for(int i = 0; i < length; ++i) {
               if(this.buttons[i] != null) {
                  this.buttons[i].translate(this.slideX, 0);
               }
            }
         }

         if(this.awardSprites != null) {
            int length = this.awardSprites.length;

            for(int i = 0; i < length; ++i) {
               if(this.awardSprites[i] != null) {
                  this.awardSprites[i].translate(this.slideX, 0);
               }
            }
         }

         if(this.fireworks != null) {
            int length = this.fireworks.length;

            for(int i = 0; i < length; ++i) {
               if(this.fireworks[i] != null) {
                  this.fireworks[i].translate(this.slideX, 0);
               }
            }
         }

         // After 16 frames the 512-pixel offset is used up.
         if(this.phaseTimer == 16) {
            this.phase = 2;
            this.phaseTimer = 0;
            this.offsetX = 0;
         }
      } else if(this.phase == 2) {
         ++this.phaseTimer;
         this.headerSprite.translate(0, 32);
         if(this.phaseTimer == 5) {
            this.phase = 3;
            this.phaseTimer = 0;
            this.slideStep = 1;
         }
      } else if(this.phase != 3 && this.phase != 5) {
         if(this.phase == 4) {
            ++this.phaseTimer;
            this.newRecordSprite.translate(0, 38);
            if(this.phaseTimer == 5) {
               this.phase = 5;
               this.phaseTimer = 0;
               this.slideStep = 1;
               // When the NewRecord animation ends, the callback switches the badge to flash. The
               // second bounce starts at once, because slideStep was set to 1.
               this.newRecordSprite.playWithCallback("NewRecord", new NewRecordCallback(this));
            }
         }
      } else if(this.slideStep != 0) {
         int offset = this.bounceOffsets[this.slideStep - 1];
         this.background.translate(0, offset);
         this.infoSprite.translate(0, offset);
         this.hintSprite.translate(0, offset);
         this.medalSprite.translate(0, offset);
         this.rankSprite.translate(0, offset);
         this.scoreNumbers.translate(0, offset);
         this.bonusNumbers.translate(0, offset);
         this.coinNumbers.translate(0, offset);
         this.headerSprite.translate(0, offset);
         // The badge moves with the panel only in phase 5, after it has dropped into place; during
         // phase 3 it is still parked above.
         if(this.phase == 5) {
            this.newRecordSprite.translate(0, offset);
         }

         this.keySprite.translate(0, offset);
         if(this.buttons != null) {
            int length = this.buttons.length;

            for(int i = 0; i < length; ++i) {
               if(this.buttons[i] != null) {
                  this.buttons[i].translate(0, offset);
               }
            }
         }

         if(this.fireworks != null) {
            int length = this.fireworks.length;

            for(int i = 0; i < length; ++i) {
               if(this.fireworks[i] != null) {
                  this.fireworks[i].translate(0, offset);
               }
            }
         }

         if(this.awardSprites != null) {
            int length = this.awardSprites.length;

            for(int i = 0; i < length; ++i) {
               if(this.awardSprites[i] != null) {
                  this.awardSprites[i].translate(0, offset);
               }
            }
         }

         ++this.slideStep;
         // After ten frames, a screen whose badge has not dropped yet goes to phase 4; otherwise
         // it goes to phase 6 and reports -1 to the caller.
         if(this.slideStep > this.bounceOffsets.length) {
            this.slideStep = 0;
            if(this.newRecordSprite != null && this.phase != 5) {
               this.phase = 4;
            } else {
               this.phase = 6;
               result = -1;
            }
         }
      }

      return result;
   }

   /**
    * Direction 0 moves left and 1 moves right; other values do nothing. Left stops at a null slot,
    * so index 1 is the leftmost in the two-button layout. Right needs no null check because slots
    * 1 and 2 always exist.
    */
   public void moveSelection(int direction) {
      if(direction == 0) {
         if(this.selectedIndex > 0 && this.buttons[this.selectedIndex - 1] != null) {
            --this.selectedIndex;
            this.swapButtons(this.selectedIndex + 1, this.selectedIndex);
         }
      } else if(direction == 1 && this.selectedIndex < 2) {
         ++this.selectedIndex;
         this.swapButtons(this.selectedIndex - 1, this.selectedIndex);
      }

   }

   public int getSelectedIndex() {
      return this.selectedIndex;
   }

   /**
    * Releases the listeners first, then every sprite, digit display and array, nulling each
    * reference after its dispose call.
    */
   public void dispose() {
      this.releaseButtons();
      if(this.background != null) {
         this.background.dispose();
         this.background = null;
      }

      if(this.infoSprite != null) {
         this.infoSprite.dispose();
         this.infoSprite = null;
      }

      if(this.hintSprite != null) {
         this.hintSprite.dispose();
         this.hintSprite = null;
      }

      if(this.medalSprite != null) {
         this.medalSprite.dispose();
         this.medalSprite = null;
      }

      if(this.rankSprite != null) {
         this.rankSprite.dispose();
         this.rankSprite = null;
      }

      if(this.headerSprite != null) {
         this.headerSprite.dispose();
         this.headerSprite = null;
      }

      if(this.newRecordSprite != null) {
         this.newRecordSprite.dispose();
         this.newRecordSprite = null;
      }

      if(this.scoreNumbers != null) {
         this.scoreNumbers.dispose();
         this.scoreNumbers = null;
      }

      if(this.bonusNumbers != null) {
         this.bonusNumbers.dispose();
         this.bonusNumbers = null;
      }

      if(this.coinNumbers != null) {
         this.coinNumbers.dispose();
         this.coinNumbers = null;
      }

      if(this.fireworks != null) {
         int length = this.fireworks.length;

         for(int i = 0; i < length; ++i) {
            if(this.fireworks[i] != null) {
               this.fireworks[i].dispose();
               this.fireworks[i] = null;
            }
         }

         this.fireworks = null;
      }

      if(this.keySprite != null) {
         this.keySprite.dispose();
         this.keySprite = null;
      }

      if(this.buttons != null) {
         int length = this.buttons.length;

         for(int i = 0; i < length; ++i) {
            if(this.buttons[i] != null) {
               this.buttons[i].dispose();
               this.buttons[i] = null;
            }
         }

         this.buttons = null;
      }

      if(this.awardSprites != null) {
         int length = this.awardSprites.length;

         for(int i = 0; i < length; ++i) {
            if(this.awardSprites[i] != null) {
               this.awardSprites[i].dispose();
               this.awardSprites[i] = null;
            }
         }

         this.awardSprites = null;
      }

   }

}
