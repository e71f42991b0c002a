package com.evrebex.game.achieve;

import android.view.MotionEvent;
import com.evrebex.game.SoundManager;

/**
 * b only plays the confirm sound. a calls goBack, which switches scene and plays no sound of its
 * own.
 */
class BackListener implements javax.microedition.c.a.c {

    final AchieveScreen outer;

    BackListener(AchieveScreen outer) {
        this.outer = outer;
    }

    @Override
    public void b(MotionEvent event, int i) {
        SoundManager.playSound(SoundManager.confirmSound);
    }

    @Override
    public void a(MotionEvent event, int i) {
        outer.goBack();
    }

    @Override
    public void c(MotionEvent event, int i) {
    }

    @Override
    public void d(MotionEvent event, int i) {
    }
}
