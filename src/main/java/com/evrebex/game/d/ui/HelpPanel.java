/*
 * Shows the help image centred at (320, 250) on layer 2000 from construction until dispose
 * releases it and nulls the field.
 */
package com.evrebex.game.d.ui;

import com.evrebex.sf.sprite.AnimatedSprite;

public class HelpPanel {
   private AnimatedSprite helpSprite = new AnimatedSprite("/About/image/Game_Help.png");

   public HelpPanel() {
      this.helpSprite.setFrame(0);
      this.helpSprite.setAnchor(this.helpSprite.getWidth() >> 1, this.helpSprite.getHeight() >> 1);
      this.helpSprite.setPosition(320, 250);
      this.helpSprite.addToLayer(2000);
   }

   public void dispose() {
      if(this.helpSprite != null) {
         this.helpSprite.dispose();
         this.helpSprite = null;
      }

   }
}
