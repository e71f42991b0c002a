package com.evrebex.game.d.ui;

import android.view.MotionEvent;

import com.evrebex.game.award.BattleScene;
import com.evrebex.game.menu.MainMenu;

/**
 * Listener for buttons[1]. onDown selects button 1 and sets the shared inputLocked. onUp confirms through
 * BattleScene only while locked, then unlocks. While locked, onDown on any button is ignored.
 */
class SelectSecondListener implements javax.microedition.gfx.model.TouchListener {
   final GameOverScreen screen;

   SelectSecondListener(GameOverScreen screen) {
      this.screen = screen;
   }

   @Override
   public void onUp(MotionEvent event, int pointerId) {
      if(this.screen.inputLocked) {
         MainMenu.pauseBriefly();
         BattleScene.getInstance().onConfirm();
         this.screen.inputLocked = false;
      }

   }

   @Override
   public void onDown(MotionEvent event, int pointerId) {
      if(!this.screen.inputLocked) {
         int prev = this.screen.selectedIndex;
         this.screen.selectedIndex = 1;
         this.screen.swapButtons(prev, this.screen.selectedIndex);
         this.screen.inputLocked = true;
      }

   }

   @Override
   public void onMove(MotionEvent event, int pointerId) {
   }

   @Override
   public void onNearby(MotionEvent event, int pointerId) {
   }
}
