/*
 * Builds and owns the sprites of a score panel centred on (x, y): a board image, an icon to its
 * left, a digit row and an award flash. The constructor loads, places and layers every sprite
 * once. setScore then updates the digits and starts the flash, and dispose releases each sprite.
 * After dispose the fields are null, so setScore must not be called again.
 */
package com.evrebex.game.d.ui;

import com.evrebex.sf.sprite.AnimatedSprite;

/**
 * Box for the player's gold (GameData.score) with an icon, digits and an award flash that plays
 * when it changes.
 */
public class GoldPanel {
   /**
    * Panel centre as {x, y}. The sprites are placed from it only in the constructor, so changing
    * it later moves nothing.
    */
   private int[] position;
   private int score;
   private AnimatedSprite background;
   AnimatedSprite awardEffect;
   private AnimatedSprite scoreIcon;
   private DigitDisplay scoreNumbers;

   public GoldPanel(int score, int x, int y) {
      // The default is overwritten by x and y at once.
      this.position = new int[]{464, 29};
      this.score = score;
      this.position[0] = x;
      this.position[1] = y;
      this.background = GameSession.createImage("/Game/image/UI/UI_Score_Boart.png");
      this.background.setFrame(0);
      // Anchoring at half the width and height makes the following setPosition centre the board on
      // position.
      this.background.setAnchor(this.background.getWidth() >> 1, this.background.getHeight() >> 1);
      this.background.setPosition(this.position[0], this.position[1]);
      this.background.addToLayer(2000);
      // Stays hidden until the first setScore.
      this.awardEffect = AnimatedSprite.load("EF_Award");
      this.awardEffect.setAnimation("EF_Award", 0);
      this.awardEffect.setPosition(this.position[0], this.position[1]);
      // Layer 2001 is one above the 2000 used by the board, icon and digits.
      this.awardEffect.addToLayer(2001);
      this.awardEffect.setVisible(false);
      this.scoreIcon = GameSession.createImage("/Game/image/UI/UI_score_Icon.png", 32, 32);
      // setFrame(1) selects the second frame of this image.
      this.scoreIcon.setFrame(1);
      this.scoreIcon.setAnchor(this.scoreIcon.getWidth() >> 1, this.scoreIcon.getHeight() >> 1);
      // The icon's centre sits 37 px left of the panel centre; for x = 464 it lands at 427.
      this.scoreIcon.setPosition(this.position[0] - 37, this.position[1]);
      this.scoreIcon.addToLayer(2000);
      this.scoreNumbers = new DigitDisplay("/Game/image/UI/UI_Num.png", 14, 18, 6, 2000, true);
      // The digit row is placed 16 px left of the panel centre, at 448 for x = 464, and starts
      // from the score passed in.
      this.scoreNumbers.setDisplay(this.score, this.position[0] - 16, this.position[1], 14, false);
   }

   /**
    * Always updates the digits. The flash starts only if it is not already playing, so quick
    * updates don't restart it; AwardCallback hides it again.
    */
   public void setScore(int score) {
      this.score = score;
      this.scoreNumbers.setValue(this.score);
      if(!this.awardEffect.isPlaying()) {
         // Each start builds a new AwardCallback holding this panel, which lets it reach
         // awardEffect.
         this.awardEffect.playWithCallback("EF_Award", new AwardCallback(this));
         this.awardEffect.setVisible(true);
      }

   }

   /**
    * Returns the stored array itself. Writes by the caller change the recorded position but not
    * the sprites.
    */
   public int[] getPosition() {
      return this.position;
   }

   /**
    * Each sprite is disposed and then nulled inside a null check, so calling dispose twice does
    * nothing the second time.
    */
   public void dispose() {
      if(this.background != null) {
         this.background.dispose();
         this.background = null;
      }

      if(this.scoreIcon != null) {
         this.scoreIcon.dispose();
         this.scoreIcon = null;
      }

      if(this.awardEffect != null) {
         this.awardEffect.dispose();
         this.awardEffect = null;
      }

      if(this.scoreNumbers != null) {
         this.scoreNumbers.dispose();
         this.scoreNumbers = null;
      }

   }
}
