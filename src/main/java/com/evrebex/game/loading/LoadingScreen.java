/*
 * Loading screen that draws a randomly chosen background centred on the screen and a running
 * sprite that moves rightward across it. Each paint call advances the runner one frame and, until
 * progress reaches 26, moves it another 20 pixels right. update sets both sprites to null, after
 * which paint draws nothing.
 */
package com.evrebex.game.loading;

import com.evrebex.game.RandomUtil;
import com.evrebex.sf.control.GameControl;
import com.evrebex.sf.listener.Renderable;
import com.evrebex.sf.sprite.AnimatedSprite;

import javax.microedition.gfx.Graphics;
import javax.microedition.gfx.model.TiledSprite;

public class LoadingScreen implements Renderable {
    private TiledSprite background;
    private TiledSprite runner;
    private int progress;
    private int maxProgress = 26;
    private int frameCounter;

    public LoadingScreen() {
        int width = GameControl.getWidth();
        int height = GameControl.getHeight();
        background = createBackground();
        // anchor the background at its centre and place it in the middle of the screen
        background.setAnchor(background.getWidth() >> 1, background.getHeight() >> 1);
        background.setPosition(width >> 1, height >> 1);
        runner = new AnimatedSprite("/loading/monkey_run.png", 96, 80, true);
        runner.setFrame(0);
        runner.setAnchor(47, 74);
        runner.setTransform(2);
        // The starting x of 60 is what the paint formula gives for progress 0.
        runner.setPosition(60, 421);
    }

    private TiledSprite createBackground() {
        int index = RandomUtil.nextInt(4);
        StringBuffer buffer = new StringBuffer();
        // The random index plus 1 forms the two-digit file number, e.g. index 2 gives
        // /loading/Loading_03.png.
        buffer.append("/loading/Loading_0").append(index + 1).append(".png");
        return new AnimatedSprite(buffer.toString(), true);
    }

    @Override
    public void update() {
        if (background != null) {
            background = null;
        }
        if (runner != null) {
            runner = null;
        }
    }

    @Override
    public void paint(Graphics graphics) {
        if (background != null) {
            background.paint(graphics);
        }
        if (runner != null) {
            runner.nextFrame();
            frameCounter++;
            // frameCounter is reset as soon as it reaches 1, so progress steps once on every paint
            // call.
            if (frameCounter >= 1) {
                frameCounter = 0;
                if (progress < maxProgress) {
                    progress++;
                    // The x position is 60 plus 20 per step, e.g. progress 26 puts the runner at x
                    // 580, where it then stays.
                    runner.setPosition(progress * 20 + 60, 421);
                }
            }
            runner.paint(graphics);
        }
    }
}
