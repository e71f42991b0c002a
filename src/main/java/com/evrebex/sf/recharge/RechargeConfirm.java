/*
 * Runs the purchase confirmation page: it draws the coin count and price and lets the player move
 * a highlight between two buttons. On confirm it calls BackendDispatcher.recharge after a short
 * delay. A key press sets confirmTimer to 0 and shows the loading panel; update counts the timer
 * up and, on its second tick, performs the recharge and opens a ResultPopup. When the popup
 * expires, update either resets the captcha or asks the current RechargePage to close this sub
 * page. In test mode a CaptchaScreen must be answered before the recharge starts; one instance
 * exists at a time until release.
 */
package com.evrebex.sf.recharge;

import com.evrebex.sf.control.GameControl;
import com.evrebex.sf.font.FontSet;
import com.evrebex.sf.listener.GameListener;
import com.evrebex.sf.log.Config;
import com.evrebex.sf.net.BackendDispatcher;
import com.evrebex.sf.net.FavorGameManager;
import com.evrebex.sf.sprite.AnimatedSprite;
import com.evrebex.sf.sprite.PrimitiveSprite;
import com.evrebex.sf.sprite.TextSprite;
import javax.microedition.gfx.TextFont;

/**
 * 充值确认页，单例。
 */
public class RechargeConfirm implements GameListener {

    // 充值确认页的坐标。
    private static final int centerX, centerY;

    // 两按钮的横坐标。
    private static final int[] buttonXs;
    // 两按钮的纵坐标。
    private static final int buttonY;

    // 充值阅读币个数信息。
    private static final int textX, textY;
    // 充值金额信息。
    private static final int pointsX, pointsY;
    // 覆盖图的位置。
    private static final int okButtonX, okButtonY;

    private PrimitiveSprite loadingPanel;
    private TextSprite loadingText;

    // 充值结果弹出框引用。
    private ResultPopup popup;
    // OK键闪烁与否逻辑。
    private boolean blinking = false;
    // OK键闪烁的计时器（若超过设定的值，则该键闪烁）。
    private int blinkCounter = 0;

    static {
        // For a 640 by 480 screen this gives centre (320, 240), buttons at x 221 and 412 with y
        // 319, text at (250, 230), price at (250, 265) and the overlay at (315, 175).
        centerX = GameControl.getWidth() >> 1;
        centerY = GameControl.getHeight() >> 1;

        buttonXs = new int[] { centerX - 99, centerX + 92 };
        buttonY = centerY + 79;

        textX = centerX - 70;
        textY = centerY - 10;
        pointsX = textX;
        pointsY = centerY + 25;

        okButtonX = (centerX - 5);
        okButtonY = centerY - 65;
    }

    /**
     * Taken from Config.isTestMode() at construction; the captcha popup is created only when it is
     * true.
     */
    private boolean showOption;

    private static RechargeConfirm instance;
    // 充值时输入的密码。
    private static String password;

    /**
     * amount -1 selects the telecom points path in both the price label and update; any other
     * value is passed to recharge as the price.
     */
    private int amount;
    private int points;
    /**
     * 0 is the left button, which starts the recharge; 1 is the right button, which closes the
     * page.
     */
    private int selection;

    // 确认按钮延时事件处理。
    private int confirmTimer;

    private AnimatedSprite background;
    private AnimatedSprite confirmButton;
    // 充值的阅读币个数。
    private TextSprite countLabel;
    // 充值的金额。
    private TextSprite priceLabel;
    private AnimatedSprite overlay;

    // 图片验证引用。
    private CaptchaScreen optionPopup;

    private RechargeConfirm(int amount, int rbCount) {
        TextFont font = FontSet.DEFAULT_FONT_ALT;

        showOption = Config.isTestMode();

        this.amount = amount;
        this.points = rbCount;
        selection = 1;
        // -1 means no recharge is pending; onKeyPressed sets it to 0 and update counts it up.
        confirmTimer = -1;

        background = new AnimatedSprite("/sys/recharge/image/Game_Buyback.png", true);
        background.setAnchor(background.getWidth() >> 1, background.getHeight() >> 1);
        background.setPosition(RechargeConfirm.centerX, RechargeConfirm.centerY);
        background.addToLayer(10000);

        confirmButton = new AnimatedSprite("/sys/recharge/image/buy_confirm_h.png", 116, 48, true);
        confirmButton.setAnchor(confirmButton.getWidth() >> 1, confirmButton.getHeight() >> 1);
        confirmButton.setPosition(buttonXs[1], buttonY);
        confirmButton.setFrame(1);
        confirmButton.addToLayer(10000);

        countLabel = new TextSprite(Config.getCoinTokenName() + this.points + "个", font, 0xffffff);
        countLabel.placeAt(textX, textY, 36);
        countLabel.addToLayer(10000);

        if (this.amount == -1) {
            priceLabel = new TextSprite("电信500积分", font, 0xffffff);
        } else {
            priceLabel = new TextSprite(this.amount + "元", font, 0xffffff);
        }

        priceLabel.placeAt(pointsX, pointsY, 36);
        priceLabel.addToLayer(10000);

        overlay = new AnimatedSprite("/sys/recharge/image/Game_Buyback_OT.png", true);
        overlay.moveTo(okButtonX, okButtonY);
        overlay.addToLayer(10000);

        // The loading panel and text are built hidden here, so showLoading only has to toggle
        // visibility.
        initLoadingView();

        // The captcha starts visible, which hides the confirm button on the first update and
        // routes all keys to it.
        if (this.showOption) {
            if (null == this.optionPopup) {
                this.optionPopup = CaptchaScreen.getInstance(centerX - 165, centerY + 30);
                this.optionPopup.setVisible(true);
            }
        }
    }

    /**
     * 创建一个实例，或返回已有的实例。
     * @param amount 充值面额
     * @param rbCount 充值的阅读币个数
     * 
     * @return 当前实例
     */
    public static RechargeConfirm create(int amount, int rbCount) {
        // Arguments are ignored while an instance exists: create(10, 100) then create(20, 200)
        // without release returns the first page with amount 10.
        if (null == instance) {
            instance = new RechargeConfirm(amount, rbCount);
        }

        return instance;
    }

    private void initLoadingView() {
        // Both loading sprites are created together under the loadingText check; they go on layer
        // 10001, one above the rest of the page.
        if (null == loadingText) {
            loadingPanel = new PrimitiveSprite(0xff165783, 1);
            loadingPanel.setWidth(200);
            loadingPanel.setHeight(40);
            loadingPanel.setPosition(215, 280);
            loadingPanel.addToLayer(10001);
            loadingPanel.setVisible(false);
        }

        if (null == this.loadingText) {
            // 生成加载文字。
            loadingText = new TextSprite("正在充值，请稍候...", FontSet.DEFAULT_FONT_ALT, 0xffffff);
            loadingText.placeAt(320, 310, 33);
            loadingText.setVisible(false);
            loadingText.addToLayer(10001);
        }
    }

    /**
     * Static, so the password set here is used by whichever instance runs the next recharge, and
     * release leaves it in place.
     */
    public static void setPassword(String password) {
        RechargeConfirm.password = password;
    }

    private void showLoading() {
        loadingText.setVisible(true);
        loadingPanel.setVisible(true);
    }

    private void hideLoading() {
        loadingText.setVisible(false);
        loadingPanel.setVisible(false);
    }

    // ----------------------------------------------------------------------------------------

    /*
     * (non-Javadoc)
     * @see com.evrebex.sf.listener.GameListener#update()
     */
    @Override
    public void update() {
        // A timer of 0 after confirm becomes 1 on the next update and nothing more happens. The
        // update after that reaches 2 and runs the recharge, so the loading text stays up for at
        // least one update first.
        if (confirmTimer >= 0) {
            confirmTimer++;
            if (confirmTimer > 1) {
                String errorMsg;
                // Telecom path: with a stored count of 620 the recharge runs with 500 and, on
                // success, the count becomes 120; with 480 no call is made and the shortage
                // message goes to the failure popup.
                if (amount == -1) {
                    if (FavorGameManager.getCount() < 500) {
                        errorMsg = "电信积分不足！";
                    } else {
                        errorMsg = BackendDispatcher.recharge(500, 1, password, null);
                    }
                } else {
                    errorMsg = BackendDispatcher.recharge(amount, 0, password, null);
                }
                // 充值结果页弹出框的显示处理。
                if (errorMsg.equals("success")) {
                    this.popup = ResultPopup.getInstance(0, " ");
                    this.hideLoading();

                    if (amount == -1) {
                        FavorGameManager.setCount(String.valueOf(FavorGameManager.getCount() - 500));
                    }

                    RechargePage.updateBalance(RechargePage.getBalance() + points);
                } else if (errorMsg.equals("passwd")) {
                    this.hideLoading();
                    ((RechargePage)RechargePage.getCurrentPage()).openPasswordPage();
                } else {
                    this.popup = ResultPopup.getInstance(1, errorMsg);
                    this.hideLoading();
                }

                // Reset here so that keys are accepted again once any popup is gone and the
                // recharge does not repeat.
                confirmTimer = -1;
            }
        }

        if (null != this.popup) {
            if (popup.isExpired()) {
                // 取得充值结果。
                int result = popup.getResultType();

                this.popup.release();
                this.popup = null;

                // Type 3 is the wrong-captcha popup from onKeyPressed: with a captcha present it
                // is reset for another try, and in every other case the sub page closes.
                if (result == 3) {
                    if (null != this.optionPopup) {
                        // 刷新验证码界面。
                        this.optionPopup.reset();
                    } else {
                        ((RechargePage)RechargePage.getCurrentPage()).closeSubPage();
                    }
                } else {
                    ((RechargePage)RechargePage.getCurrentPage()).closeSubPage();
                }
            }
        }

        // While the captcha is visible it gets its blink tick and the confirm button is hidden;
        // the button shows again once the captcha hides.
        if (null != this.optionPopup) {
            if (this.optionPopup.isVisible()) {
                this.optionPopup.tickBlink();
                confirmButton.setVisible(false);
            } else {
                confirmButton.setVisible(true);
            }
        }

        if (blinking) {
            blinkCounter++;

            if (blinkCounter > 5) {
                if (confirmButton.isVisible()) {
                    confirmButton.setVisible(false);
                } else {
                    confirmButton.setVisible(true);
                }
                blinkCounter = 0;
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.evrebex.sf.listener.GameListener#onKeyPressed(int)
     */
    @Override
    public void onKeyPressed(int keyCode) {
        // Keys are dropped while a recharge is pending or a result popup is up. Otherwise a
        // visible captcha takes every key, a function key closes the page, and digit keys are
        // ignored.
        if (confirmTimer < 0 && null == this.popup) {
            if (null != this.optionPopup && this.optionPopup.isVisible()) {
                this.optionPopup.handleKey(keyCode);
            } else if (GameControl.isFunctionKey(keyCode)) {
                ((RechargePage)RechargePage.getCurrentPage()).closeSubPage();
            } else if (!GameControl.isDigitKey(keyCode)) {
                switch (GameControl.getKeyCode(keyCode)) {
                // Key 1 brings the captcha back if it exists but is hidden.
                case 1:
                    if (null != this.optionPopup) {
                        if (!this.optionPopup.isVisible()) {
                            this.optionPopup.setVisible(true);
                        }
                    }

                    break;
                // Keys 2 and 5 move the highlight to the left or right position and set the
                // matching frame and selection.
                case 2:
                    selection = 0;
                    confirmButton.setPosition(buttonXs[0], buttonY);
                    confirmButton.setFrame(0);

                    break;
                case 5:
                    selection = 1;
                    confirmButton.setPosition(buttonXs[1], buttonY);
                    confirmButton.setFrame(1);

                    break;
                case 8:
                    // Confirming on the left button starts the delayed recharge when there is no
                    // captcha or its answer is correct; a wrong answer opens popup type 3 instead.
                    if (selection == 0) {
                        if (null != this.optionPopup) {
                            if (this.optionPopup.isCorrect()) {
                                confirmTimer = 0;
                                showLoading();
                            } else {
                                this.popup = ResultPopup.getInstance(3, " ");
                            }
                        } else {
                            confirmTimer = 0;
                            showLoading();
                        }
                    } else if (selection == 1) {
                        ((RechargePage)RechargePage.getCurrentPage()).closeSubPage();
                    }

                    break;
                default:
                    break;
                }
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
        // Each reference is null-checked and nulled, and instance is cleared last so the next
        // create builds a fresh page.
        if (null != background) {
            background.dispose();
            background = null;
        }

        if (null != confirmButton) {
            confirmButton.dispose();
            confirmButton = null;
        }

        if (null != countLabel) {
            countLabel.removeFromLayer();
            countLabel = null;
        }

        if (null != priceLabel) {
            priceLabel.removeFromLayer();
            priceLabel = null;
        }

        if (null != loadingText) {
            loadingText.removeFromLayer();
            loadingText = null;
        }

        if (null != loadingPanel) {
            loadingPanel.removeFromLayer();
            loadingPanel = null;
        }

        if (null != overlay) {
            overlay.dispose();
            overlay = null;
        }

        if (null != optionPopup) {
            optionPopup.dispose();
            optionPopup = null;
        }

        if (null != popup) {
            popup.release();
            popup = null;
        }

        instance = null;
    }
    /*----------------------------------implements End----------------------------------------*/

}
