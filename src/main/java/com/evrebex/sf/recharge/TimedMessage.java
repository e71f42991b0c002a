/*
 * A ConfirmDialog given a duration of 300 when built; after the parent handles a key, key 8 also
 * clears the game overlay.
 */
package com.evrebex.sf.recharge;

import com.evrebex.sf.control.GameControl;
import com.evrebex.sf.ui.dialog.ConfirmDialog;

/**
 * 带确定键，且有倒计时的提示框。
 */
public class TimedMessage extends ConfirmDialog {

    public TimedMessage(String content) {
        super(content);
        this.setDuration(300);
    }

    /*
     * (non-Javadoc)
     * @see com.evrebex.sf.ui.dialog.ConfirmDialog#onKeyPressed(int)
     */
    @Override
    public void onKeyPressed(int keyCode) {
        super.onKeyPressed(keyCode);

        if (8 == GameControl.getKeyCode(keyCode)) {
            GameControl.setOverlay(null);
        }
    }

}
