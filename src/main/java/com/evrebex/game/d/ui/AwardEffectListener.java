/*
 * Hides the shop's award effect sprite once its callback fires; ShopScreen.purchase registers it
 * in variant 2.
 */
package com.evrebex.game.d.ui;

import com.evrebex.sf.sprite.Updatable;

class AwardEffectListener implements Updatable {
   final ShopScreen screen;

   AwardEffectListener(ShopScreen screen) {
      this.screen = screen;
   }

   @Override
   public void update() {
      this.screen.awardEffect.setVisible(false);
   }
}
