/*
 * Shows a recharge confirmation with a three-line message and confirm and cancel buttons built
 * from MenuButton. Confirming shows a loading text and sets state to 0. update counts state up
 * and, on its second tick, calls BackendDispatcher.recharge, then opens a MessagePopup with the
 * outcome. When the popup expires, update asks RechargeMenu to close this dialog whatever the
 * result. One instance exists at a time until release clears it.
 */
package com.evrebex.sf.recharge;

import com.evrebex.sf.control.GameControl;
import com.evrebex.sf.font.FontSet;
import com.evrebex.sf.listener.GameListener;
import com.evrebex.sf.net.BackendDispatcher;
import com.evrebex.sf.sprite.AnimatedSprite;
import com.evrebex.sf.sprite.TextSprite;
import javax.microedition.gfx.TextFont;

/**
 * 充值确认对话框，单例。
 */
public class RechargeDialog implements GameListener {

    /**
     * Computed once at class load from half of GameControl.getWidth() and getHeight().
     */
    private static final int centerX, centerY;
    // 按钮坐标。
    private static final int[] buttonXs;
    private static final int buttonY;
    private static final int textX, textY;

    private static String password;

    private static RechargeDialog instance;

    private MessagePopup popup;

    private int amount;
    private int points;

    /**
     * -1 means idle; onKeyPressed sets it to 0, update runs the recharge once it passes 1, and
     * then it returns to -1.
     */
    private int state;

    private AnimatedSprite background;
    private AnimatedSprite frame;
    private MenuButton okButton;
    private MenuButton cancelButton;

    // 当前选中的按钮（0：确认，1：取消）。
    private int selection;

    private TextSprite loadingText;
    private TextSprite[] messages;

    static {
        // For a 640 by 480 screen: centre (320, 240), buttons at x 230 and 410 with y 317, and
        // text origin (180, 217).
        centerX = GameControl.getWidth() >> 1;
        centerY = GameControl.getHeight() >> 1;

        buttonXs = new int[] { centerX - 90, centerX + 90 };
        buttonY = centerY + 77;
        textX = centerX - 140;
        textY = centerY - 23;
    }

    /**
     * 创建一个实例，或返回已有的实例。
     * 
     * @param cost 消费面额
     * @param rbCount 充值的阅读币个数
     * 
     * @return 当前实例
     */
    public static RechargeDialog create(int cost, int rbCount) {
        // Arguments only matter on the first call; an existing instance is returned unchanged
        // until release clears it.
        if (null == instance) {
            instance = new RechargeDialog(cost, rbCount);
        }

        return instance;
    }

    private RechargeDialog(int cost, int rbCount) {
        TextFont font = FontSet.DEFAULT_FONT_ALT;

        this.amount = cost;
        this.points = rbCount;

        state = -1;

        background = new AnimatedSprite("/sys/recharge/image/tw/TW_cz_board02.png", true);
        background.setAnchor(background.getWidth() >> 1, background.getHeight() >> 1);
        background.setPosition(centerX, centerY);
        background.addToLayer(10000);

        frame = new AnimatedSprite("/sys/recharge/image/tw/TW_cz_OT.png", 116, 32, true);
        frame.setFrame(0);
        frame.setAnchor(frame.getWidth() >> 1, frame.getHeight() >> 1);
        frame.setPosition(centerX, centerY - 74);
        frame.addToLayer(10000);

        // The last two arguments place the icon and label; the first pair is only stored for the
        // getters.
        okButton = new MenuButton("确认", 0, 0, buttonXs[0], buttonY);
        cancelButton = new MenuButton("取消", 0, 0, buttonXs[1], buttonY);

        // Cancel starts highlighted, so a single confirm key press closes the dialog without
        // charging.
        selection = 1;
        cancelButton.select();

        // One buffer is reused for all three lines and emptied by setLength(0) before each. The
        // lines step down by the font height, e.g. with a 20-pixel font they sit at textY, textY +
        // 20 and textY + 40.
        StringBuffer buffer = new StringBuffer();
        this.messages = new TextSprite[3];

        buffer.append("充值").append(this.amount).append("元，对应的金额将在您智");
        messages[0] = new TextSprite(buffer.toString(), font, 0xffffff);
        messages[0].placeAt(textX, textY, 36);
        messages[0].addToLayer(10000);

        buffer.setLength(0);
        buffer.append("能卡(0000)关联银行账户扣除。");
        messages[1] = new TextSprite(buffer.toString(), font, 0xffffff);
        messages[1].placeAt(textX, textY + font.getHeight(), 36);
        messages[1].addToLayer(10000);

        buffer.setLength(0);
        buffer.append("是否确定充值？");
        messages[2] = new TextSprite(buffer.toString(), font, 0xffffff);
        messages[2].placeAt(textX, textY + (font.getHeight() << 1), 36);
        messages[2].addToLayer(10000);

        initLoadingView();
    }

    /**
     * Created hidden; showLoading and hideLoading only toggle its visibility.
     */
    private void initLoadingView() {
        // 生成加载文字。
        loadingText = new TextSprite("正在充值，请稍候...", FontSet.DEFAULT_FONT_ALT, 0xffffff);
        loadingText.placeAt(320, 318, 33);
        loadingText.setVisible(false);
        loadingText.addToLayer(10000);
    }

    private void showLoading() {
        loadingText.setVisible(true);
    }

    private void hideLoading() {
        loadingText.setVisible(false);
    }

    // ----------------------------------------------------------------------------------------

    /*
     * (non-Javadoc)
     * @see com.evrebex.sf.listener.GameListener#update()
     */
    @Override
    public void update() {
        // State 0 becomes 1 on the next update and nothing more happens. The following update
        // reaches 2 and runs the recharge, so the loading text is on screen for at least one
        // update first.
        if (state >= 0) {
            state++;
            if (state > 1) {
                String errorMsg = BackendDispatcher.recharge(amount, 0, RechargeDialog.password, null);
                // 充值结果页弹出框的显示处理。
                if (errorMsg.equals("success")) {
                    this.popup = MessagePopup.getInstance(0, " ", amount, points);
                    this.hideLoading();

                    RechargeMenu.setStatus(RechargeMenu.getStatus() + points);
                } else {
                    this.popup = MessagePopup.getInstance(1, errorMsg, 0, 0);
                    this.hideLoading();
                }

                state = -1;
            }
        }

        // Expiry closes the dialog through RechargeMenu for both success and failure popups.
        if (null != this.popup) {
            if (popup.isExpired()) {
                this.popup.release();
                this.popup = null;

                ((RechargeMenu)RechargeMenu.getInstance()).closeSubDialog();
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.evrebex.sf.listener.GameListener#onKeyPressed(int)
     */
    @Override
    public void onKeyPressed(int keyCode) {
        // Keys are ignored while a recharge is pending or a popup is up. A function key closes the
        // dialog at once, and digit keys do nothing.
        if (state < 0 && null == this.popup) {
            if (GameControl.isFunctionKey(keyCode)) {
                ((RechargeMenu)RechargeMenu.getInstance()).closeSubDialog();
            } else if (!GameControl.isDigitKey(keyCode)) {
                switch (GameControl.getKeyCode(keyCode)) {
                // Key 2 highlights confirm on the left and key 5 highlights cancel on the right;
                // only one button is selected at a time.
                case 2:
                    selection = 0;
                    okButton.select();
                    cancelButton.deselect();
                    break;
                case 5:
                    selection = 1;
                    cancelButton.select();
                    okButton.deselect();
                    break;
                case 8:
                    if (selection == 0) {
                        state = 0;
                        showLoading();
                    } else if (selection == 1) {
                        ((RechargeMenu)RechargeMenu.getInstance()).closeSubDialog();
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
        // Each field is null-checked before cleanup, and instance is cleared last so create builds
        // a new dialog next time.
        if (null != background) {
            background.dispose();
            background = null;
        }

        if (null != this.frame) {
            this.frame.dispose();
            this.frame = null;
        }

        if (this.okButton != null) {
            this.okButton.dispose();
            this.okButton = null;
        }

        if (this.cancelButton != null) {
            this.cancelButton.dispose();
            this.cancelButton = null;
        }

        if (messages != null) {
            for (int i = 0, length = this.messages.length; i < length; i++) {
                if (null != messages[i]) {
                    messages[i].removeFromLayer();
                    messages[i] = null;
                }
            }

            messages = null;
        }

        if (null != this.loadingText) {
            loadingText.removeFromLayer();
            loadingText = null;
        }

        if (null != this.popup) {
            this.popup.release();
            this.popup = null;
        }

        RechargeDialog.instance = null;
    }
    /*----------------------------------implements End----------------------------------------*/

}
