/*
 * Passed to playWithCallback in GameOverScreen; when invoked, it switches the new-record badge to
 * its "flash" animation.
 */
package com.evrebex.game.d.ui;

import com.evrebex.sf.sprite.Updatable;

class NewRecordCallback implements Updatable {
   final GameOverScreen screen;

   NewRecordCallback(GameOverScreen screen) {
      this.screen = screen;
   }

   @Override
   public void update() {
      this.screen.newRecordSprite.play("flash");
   }
}
