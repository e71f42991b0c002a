/*
 * Implements Updatable so that, when invoked, it hides the awardEffect sprite of the GoldPanel it
 * holds.
 */
package com.evrebex.game.d.ui;

import com.evrebex.sf.sprite.Updatable;

class AwardCallback implements Updatable {
   final GoldPanel panel;

   AwardCallback(GoldPanel panel) {
      this.panel = panel;
   }

   @Override
   public void update() {
      this.panel.awardEffect.setVisible(false);
   }
}
