/*
 * Runs a purchase confirmation with two buttons and sends the recharge request to the backend.
 * onKeyPressed moves a highlight between the two button positions; on confirm it sets countdown to
 * 0 and shows a tip. update then advances countdown and, on its second tick, either refuses a
 * repeated purchase or calls BackendDispatcher.recharge and opens a ResultPopup. Once that popup
 * reports expiry, update passes the outcome to the static ResultListener and clears the overlay.
 * The repeat counters are static, so they persist across instances until resetRepeat clears them.
 */
package com.evrebex.sf.recharge;

import com.evrebex.sf.control.GameControl;
import com.evrebex.sf.listener.GameListener;
import com.evrebex.sf.net.BackendDispatcher;
import com.evrebex.sf.sprite.AnimatedSprite;
import com.evrebex.sf.sprite.TextSprite;

public class PurchaseScreen implements GameListener {
    private static PurchaseScreen instance;
    /**
     * This is static and shared by every instance, and setResultListener must have been called
     * before a result popup expires, since update calls it without a null check.
     */
    private static ResultListener resultListener;

    private AnimatedSprite titleImage;
    private AnimatedSprite bgImage;
    private TextSprite confirmButton;
    private TextSprite cancelButton;
    private TextSprite tipLabel;
    private ResultPopup resultDialog;

    private static final int screenCenterX = GameControl.getWidth() >> 1;
    private static final int screenCenterY = GameControl.getHeight() >> 1;
    /**
     * Indexed by selectedOption: 0 is the left button's x and 1 the right one's.
     */
    private static final int[] buttonXs = new int[]{screenCenterX - 99, screenCenterX + 92};
    private static final int buttonY = screenCenterY + 79;
    private static final int leftLabelX = screenCenterX - 70;
    private static final int labelY = screenCenterY - 6;
    private static final int hintX = leftLabelX;
    private static final int hintY = screenCenterY + 29;

    /**
     * Holds 0 or 1, matching buttonXs and the frame of the highlight image.
     */
    private int selectedOption;
    private int requestKind;
    /**
     * A negative value means idle and waiting for keys; 0 or more means a request is pending and
     * update is counting toward it.
     */
    private int countdown;
    private int resultCode;
    private String code;

    // 连续购买间隔控制
    private static byte repeatCount = 0;
    /**
     * Time of the last successful purchase; the 15-second window is measured from it, not from the
     * first purchase in a run.
     */
    private static long lastTime = 0;
    private static String lastCode = "";

    /**
     * The listener told the outcome (1 success, 0 otherwise) when the result popup expires.
     */
    public static void setResultListener(ResultListener listener) {
        resultListener = listener;
    }

    /**
     * lastCode is kept, but with repeatCount at 0 the limit check passes until three more
     * successes on the same code.
     */
    public static void resetRepeat() {
        repeatCount = 0;
        lastTime = 0;
    }

    private void showTip() {
        tipLabel.setVisible(true);
    }

    private void hideTip() {
        tipLabel.setVisible(false);
    }

    @Override
    public void onKeyPressed(int keyCode) {
        // Keys are ignored while a request is pending and, once one has run, for as long as a
        // result popup exists.
        if (countdown < 0) {
            if (resultDialog == null) {
                if (GameControl.isFunctionKey(keyCode)) {
                    GameControl.setOverlay(null);
                } else if (!GameControl.isDigitKey(keyCode)) {
                    switch (GameControl.getKeyCode(keyCode)) {
                        case 2:
                            selectedOption = 0;
                            // The highlight image moves to the chosen button, and its frame is set
                            // to match the option.
                            bgImage.setPosition(buttonXs[selectedOption], buttonY);
                            bgImage.setFrame(0);
                            break;
                        case 5:
                            selectedOption = 1;
                            bgImage.setPosition(buttonXs[selectedOption], buttonY);
                            bgImage.setFrame(1);
                            break;
                        case 8:
                            if (selectedOption == 0) {
                                // Confirm only schedules the request; update performs it two ticks
                                // later.
                                countdown = 0;
                                showTip();
                            } else if (selectedOption == 1) {
                                GameControl.setOverlay(null);
                            }
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onKeyReleased(int type) {
    }

    @Override
    public void update() {
        if (this.countdown >= 0) {
            this.countdown++;
            // countdown reaches 2 on the second update after confirm, so at least one update
            // passes with the tip shown before the request is made.
            if (this.countdown > 1) {
                // 连续购买限制检查（15秒内同一 code 最多 3 次）
                boolean limited = false;
                // Example: three successes on the same code within 15000 ms make repeatCount 3,
                // and a fourth is refused; after 15000 ms with no success the count drops to 0 and
                // buying resumes.
                if (System.currentTimeMillis() - lastTime >= 15000L) {
                    repeatCount = 0;
                }
                if (code.equals(lastCode) && repeatCount >= 3) {
                    resultDialog = ResultPopup.getInstance(1, "该道具已连续购买三次，请继续游戏！");
                    limited = true;
                }

                if (!limited) {
                    // 调用服务端充值接口
                    String response = BackendDispatcher.recharge(this.requestKind, 0, this.code, null);

                    if (response.startsWith("success")) {
                        resultDialog = ResultPopup.getInstance(0, " ");
                        resultCode = 1;
                        hideTip();
                        // 更新连续购买计数
                        if (code.equals(lastCode)) {
                            repeatCount++;
                        } else {
                            repeatCount = 1;
                        }
                        lastCode = null;
                        lastCode = code;
                        lastTime = System.currentTimeMillis();
                    } else {
                        if (response.startsWith("limit")) {
                            // substring(5) drops the five-letter prefix, so "limitABC" shows "ABC"
                            // in a kind 4 popup.
                            resultDialog = ResultPopup.getInstance(4, response.substring(5));
                        } else {
                            resultDialog = ResultPopup.getInstance(1, response);
                        }
                        resultCode = 0;
                        hideTip();
                    }
                }
                // Setting countdown back to -1 makes the request run once per confirm.
                this.countdown = -1;
            }
        }

        // Checked on every update, including the one that created the popup; the listener receives
        // resultCode and 1 before the overlay is cleared.
        if (resultDialog != null && resultDialog.isExpired()) {
            resultListener.onResult(resultCode, 1);
            GameControl.setOverlay(null);
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void release() {
        // release dereferences every sprite without null checks, so it must run only once per
        // instance.
        titleImage.dispose();
        titleImage = null;
        bgImage.dispose();
        bgImage = null;
        confirmButton.removeFromLayer();
        confirmButton = null;
        cancelButton.removeFromLayer();
        cancelButton = null;
        tipLabel.removeFromLayer();
        tipLabel = null;
        if (resultDialog != null) {
            resultDialog.release();
            resultDialog = null;
        }
        instance = null;
    }

    @Override
    public void onResume() {
    }
}
