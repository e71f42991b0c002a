package com.evrebex.game.d.ui;

import android.view.MotionEvent;

import com.evrebex.game.award.BattleScene;
import com.evrebex.game.menu.MainMenu;

/**
 * Listener for buttons[1]. b selects button 1 and sets the shared inputLocked. a confirms through
 * BattleScene only while locked, then unlocks. While locked, b on any button is ignored.
 */
class SelectSecondListener implements javax.microedition.c.a.c {
   final GameOverScreen screen;

   SelectSecondListener(GameOverScreen screen) {
      this.screen = screen;
   }

   @Override
   public void a(MotionEvent event, int hitEffect) {
      if(this.screen.inputLocked) {
         MainMenu.pauseBriefly();
         BattleScene.getInstance().onConfirm();
         this.screen.inputLocked = false;
      }

   }

   @Override
   public void b(MotionEvent event, int i) {
      if(!this.screen.inputLocked) {
         int prev = this.screen.selectedIndex;
         this.screen.selectedIndex = 1;
         this.screen.swapButtons(prev, this.screen.selectedIndex);
         this.screen.inputLocked = true;
      }

   }

   @Override
   public void c(MotionEvent event, int i) {
   }

   @Override
   public void d(MotionEvent event, int hitEffect) {
   }
}
