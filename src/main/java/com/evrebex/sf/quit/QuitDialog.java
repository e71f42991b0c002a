package com.evrebex.sf.quit;

import com.evrebex.sf.control.GameControl;
import com.evrebex.sf.listener.GameListener;
import com.evrebex.sf.midlet.SceneManager;
import com.evrebex.sf.sprite.AnimatedSprite;
import com.evrebex.sf.sprite.GameCanvas;

/**
 * 退出对话框类，单例。
 */
public class QuitDialog implements GameListener {

    /* 当前实例 */
    private static GameListener instance;

    /* 背景图片 */
    private AnimatedSprite background;
    /* 退出按钮 */
    private AnimatedSprite quitButton;

    /**
     * Both sprites are centred on half of GameControl.getWidth() and getHeight(). The button is
     * offset 66 to either side and 33 down.
     */
    private QuitDialog() {
        background = new AnimatedSprite("/sys/quit/image/BG_quit.png", true);
        background.setAnchor(background.getWidth() >> 1, background.getHeight() >> 1);
        background.setPosition(GameControl.getWidth() >> 1, GameControl.getHeight() >> 1);
        background.addToLayer(10000);

        quitButton = new AnimatedSprite("/sys/quit/image/OT_quit.png", 116, 48, true);
        quitButton.setAnchor(quitButton.getWidth() >> 1, quitButton.getHeight() >> 1);
        quitButton.setPosition((GameControl.getWidth() >> 1) + 66, (GameControl.getHeight() >> 1) + 33);
        // The button starts on the right at frame 1. Key 8 treats frame 0 (left) as confirm, so
        // position and frame must change together.
        quitButton.setFrame(1);
        quitButton.addToLayer(10000);
    }

    /**
     * 创建一个实例，或返回已有的实例。
     * 
     * @return 当前实例
     */
    public static GameListener getInstance() {
        // The instance is cleared in release, so the next call builds fresh sprites.
        if (null == instance) {
            instance = new QuitDialog();
        }

        return instance;
    }

    // 实现GameListener接口

    /*
     * (non-Javadoc)
     * @see com.evrebex.sf.listener.GameListener#update()
     */
    @Override
    public void update() {
    }

    /*
     * (non-Javadoc)
     * @see com.evrebex.sf.listener.GameListener#onKeyPressed(int)
     */
    @Override
    public void onKeyPressed(int keyCode) {
        // Keys accepted by isFunctionKey close the dialog at once, without taking either choice.
        if (GameCanvas.isFunctionKey(keyCode)) {
            GameControl.setOverlay(null);
        } else {
            // 2：按钮移到左侧，5：按钮移到右侧，8：确定。
            switch (GameControl.getKeyCode(keyCode)) {
            case 2:
                quitButton.setPosition((GameControl.getWidth() >> 1) - 66, (GameControl.getHeight() >> 1) + 33);
                quitButton.setFrame(0);
                break;
            case 5:
                quitButton.setPosition((GameControl.getWidth() >> 1) + 66, (GameControl.getHeight() >> 1) + 33);
                quitButton.setFrame(1);
                break;
            case 8:
                // Both branches close the dialog. Only the left choice also queues as next scene
                // SceneManager.getIdleTicks().
                if (0 == quitButton.getFrameIndex()) {
                    GameControl.setOverlay(null);
                    GameControl.setNextScene(SceneManager.getIdleTicks());
                } else {
                    GameControl.setOverlay(null);
                }
                break;
            default:
                break;
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.evrebex.sf.listener.GameListener#onKeyReleased(int)
     */
    @Override
    public void onKeyReleased(int keyCode) {
    }

    /*
     * (non-Javadoc)
     * @see com.evrebex.sf.listener.GameListener#onPause()
     */
    @Override
    public void onPause() {
    }

    /*
     * (non-Javadoc)
     * @see com.evrebex.sf.listener.GameListener#onResume()
     */
    @Override
    public void onResume() {
    }

    /*
     * (non-Javadoc)
     * @see com.evrebex.sf.listener.GameListener#release()
     */
    @Override
    public void release() {
        // The sprites are nulled here, so this object must not take keys afterwards. Get a new one
        // through getInstance.
        background.dispose();
        background = null;

        quitButton.dispose();
        quitButton = null;

        instance = null;
    }

    /*----------------------------------implements End----------------------------------------*/

}
