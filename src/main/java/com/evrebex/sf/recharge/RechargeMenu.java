/*
 * Shows the recharge price list and hands the chosen price to a RechargeDialog. loadItems parses
 * up to five prices from the Config.getVersion string into static arrays, sorted ascending with
 * unused slots at the end. The constructor reads those arrays to make one button per used slot,
 * plus a back button in slot 5. onKeyPressed moves the selection and opens or closes the dialog,
 * and while a dialog is open it forwards every key to it; update forwards ticks the same way.
 * status is a static value set by refreshStatus or setStatus and read back by getStatus.
 */
package com.evrebex.sf.recharge;

import com.evrebex.sf.control.GameControl;
import com.evrebex.sf.listener.GameListener;
import com.evrebex.sf.log.Config;
import com.evrebex.sf.log.Logger;
import com.evrebex.sf.net.BackendDispatcher;
import com.evrebex.sf.sprite.AnimatedSprite;
import com.evrebex.sf.sprite.GameCanvas;
import com.evrebex.sf.sprite.TextSprite;
import com.evrebex.sf.text.StringSplitter;

public class RechargeMenu implements GameListener {

    private static RechargeMenu instance;
    private static int status;

    private TextSprite titleLabel;
    private TextSprite hintLabel;
    private MenuButton[] buttons;
    private RechargeDialog subDialog;

    /**
     * These values are computed once at class load, so every position below is fixed relative to
     * half of GameControl.getWidth() and GameControl.getHeight().
     */
    private static final int screenCenterX = GameControl.getWidth() >> 1;
    private static final int screenCenterY = GameControl.getHeight() >> 1;

    /**
     * Ranges from 0 to itemCount - 1 for a price button, or is 5 for the back button.
     */
    private int selectedIndex;
    /**
     * Set to 1 while the back button is selected and 0 otherwise; it always changes together with
     * selectedIndex.
     */
    private int backSelected = 0;

    private static final int backButtonX = screenCenterX + 130;
    private static final int backButtonY = screenCenterY + 142;
    private static final int itemStartX = screenCenterX - 180;
    private static final int itemStartY = screenCenterY - 59;

    private static int[] itemValues = new int[5]; // 充值项面额（元）
    private static int[] itemAmounts = new int[5]; // 充值项数值（面额×10）
    private static int itemCount = 0; // 可用充值项数量

    private AnimatedSprite backgroundImage;

    protected RechargeMenu() {
        StringBuffer sb = new StringBuffer();
        backgroundImage = new AnimatedSprite("/sys/recharge/image/tw/TW_cz_board_01.png", true);
        backgroundImage.setAnchor(backgroundImage.getWidth() >> 1, backgroundImage.getHeight() >> 1);
        backgroundImage.setPosition(screenCenterX, screenCenterY);
        backgroundImage.addToLayer(10000);

        buttons = new MenuButton[6]; // 5个充值项 + 1个返回按钮

        // 创建充值按钮
        int value = 0;
        int amount = 0;
        // value and amount carry over from the last filled slot, so the back button is built with
        // those numbers, or with 0 when no slot is filled.
        for (int i = 0; i < 6; i++) {
            if (i < 5) {
                // Slots are read as loadItems left them; before any load they hold 0, which passes
                // this check.
                if (itemValues[i] != -1) {
                    value = itemValues[i];
                    amount = itemAmounts[i];
                    sb.setLength(0);
                    sb.append(value).append("元");
                    String itemName = sb.toString();
                    // Price buttons sit in one row, 90 pixels apart, starting at itemStartX.
                    int buttonX = itemStartX + i * 90;
                    int buttonY = itemStartY;
                    buttons[i] = new MenuButton(itemName, value, amount, buttonX, buttonY);
                }
            } else {
                // 创建返回按钮（第6个）
                buttons[i] = new MenuButton("返回", value, amount, backButtonX, backButtonY);
            }
        }

        // 默认选中第一个充值按钮，没有则选中返回按钮
        if (buttons[0] != null) {
            // After a successful load with at least one price, slot 0 is filled, because sorting
            // moves unused slots to the end.
            buttons[0].select();
            selectedIndex = 0;
            backSelected = 0;
        } else {
            buttons[5].select();
            selectedIndex = 5;
            backSelected = 1;
        }
    }

    public static GameListener getInstance() {
        if (instance == null) {
            instance = new RechargeMenu();
        }
        return instance;
    }

    /**
     * The argument is not read; the value comes from BackendDispatcher.getMode.
     */
    public static void refreshStatus(int unused) {
        status = BackendDispatcher.getMode();
    }

    public static void setStatus(int newStatus) {
        status = newStatus;
    }

    public static boolean loadItems() {
        // Example: "6/30/1" gives values 6, 30 and 1, amounts 60, 300 and 10, itemCount 3, and -1
        // in slots 3 and 4; sorting then yields 1, 6, 30, -1, -1.
        itemCount = 0;
        try {
            String version = Config.getVersion();
            String[] priceStrings = StringSplitter.splitByString(version, "/");
            // Entries beyond the fifth are ignored.
            for (int i = 0; i < 5; i++) {
                if (i < priceStrings.length) {
                    itemValues[i] = Integer.parseInt(priceStrings[i]);
                    itemAmounts[i] = Integer.parseInt(priceStrings[i]) * 10;
                    itemCount++;
                } else {
                    itemValues[i] = -1;
                    itemAmounts[i] = -1;
                }
            }

            // Swapping whenever itemValues[i] < itemValues[j] over all pairs leaves the values in
            // ascending order. An unused slot (-1) compares as the largest value, so the prices fill
            // slots 0 to itemCount - 1. Amounts are swapped in the same step so each stays paired
            // with its value.
            for (int i = 0; i < 5; i++) {
                for (int j = 0; j < 5; j++) {
                    if ((itemValues[i] & 0x7fffffff) < (itemValues[j] & 0x7fffffff)) {
                        int tmp = itemValues[j];
                        itemValues[j] = itemValues[i];
                        itemValues[i] = tmp;

                        tmp = itemAmounts[j];
                        itemAmounts[j] = itemAmounts[i];
                        itemAmounts[i] = tmp;
                    }
                }
            }
            return true;
        } catch (Exception ex) {
            // A non-numeric entry lands here after earlier slots were already written, so
            // itemCount and the arrays reflect only the entries before it, unsorted.
            ex.printStackTrace();
            Logger.printError(ex);
            return false;
        }
    }

    public static int getStatus() {
        return status;
    }

    @Override
    public void onKeyPressed(int type) {
        // 如果有子对话框，转发输入
        if (subDialog != null) {
            // While a dialog is open the menu itself reacts to no key; closeSubDialog hands
            // control back.
            subDialog.onKeyPressed(type);
            return;
        }

        // Function keys close the whole menu.
        if (GameControl.isFunctionKey(type)) {
            GameControl.setOverlay(null);
            return;
        }

        if (GameCanvas.isDigitKey(type)) {
            return;
        }

        switch (GameControl.getKeyCode(type)) {
            case 2:
                // Left and right stay within the price buttons and do nothing while the back
                // button is selected.
                if (selectedIndex > 0 && selectedIndex != 5) {
                    buttons[selectedIndex].deselect();
                    selectedIndex--;
                    buttons[selectedIndex].select();
                }
                break;
            case 5:
                // itemCount - 1 is the last filled slot, since sorting packs the prices from slot
                // 0.
                if (selectedIndex < itemCount - 1 && selectedIndex != 5) {
                    buttons[selectedIndex].deselect();
                    selectedIndex++;
                    buttons[selectedIndex].select();
                }
                break;
            case 6:
                // Jumps to the back button from whichever price is selected.
                if (backSelected == 0) {
                    buttons[selectedIndex].deselect();
                    buttons[5].select();
                    selectedIndex = 5;
                    backSelected = 1;
                }
                break;
            case 1:
                // Up from the back button always lands on the last price, not on the item selected
                // before. With no price it stays.
                if (backSelected == 1 && itemCount > 0) {
                    buttons[selectedIndex].deselect();
                    buttons[itemCount - 1].select();
                    selectedIndex = itemCount - 1;
                    backSelected = 0;
                }
                break;
            case 8:
                // Confirm on the back button closes the menu; on a price it opens a dialog placed
                // at that button's coordinates.
                if (selectedIndex == 5) {
                    // 关闭充值菜单
                    GameControl.setOverlay(null);
                } else {
                    // 打开所选充值项的对话框
                    subDialog = RechargeDialog.create(buttons[selectedIndex].getX(), buttons[selectedIndex].getY());
                }
                break;
        }
    }

    @Override
    public void onKeyReleased(int type) {
    }

    @Override
    public void update() {
        // Ticks reach only the dialog; the menu has no per-frame work of its own.
        if (subDialog != null) {
            subDialog.update();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void release() {
        if (backgroundImage != null) {
            backgroundImage.dispose();
            backgroundImage = null;
        }
        if (titleLabel != null) {
            titleLabel.removeFromLayer();
            titleLabel = null;
        }
        if (hintLabel != null) {
            hintLabel.removeFromLayer();
            hintLabel = null;
        }
        if (buttons != null) {
            // Null slots are skipped, since unused prices leave no button.
            for (int i = 0; i < 6; i++) {
                if (buttons[i] != null) {
                    buttons[i].dispose();
                    buttons[i] = null;
                }
            }
            buttons = null;
        }
        if (subDialog != null) {
            subDialog.release();
            subDialog = null;
        }
        // Clearing the singleton makes the next getInstance rebuild the buttons from the current
        // item arrays.
        instance = null;
    }

    /**
     * Unlike release, this drops only the dialog; the menu stays and takes keys again.
     */
    public void closeSubDialog() {
        if (subDialog != null) {
            subDialog.release();
            subDialog = null;
        }
    }

    @Override
    public void onResume() {
    }
}
