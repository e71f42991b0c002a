/*
 * Shows a blinking favorite prompt sprite and runs a small state machine that turns a waiting
 * screen into a result dialog. showSaving puts up the waiting screen and sets state 1. Each update
 * then moves 1 to 2. At state 2 it replaces the prompt with a dialog chosen from
 * BackendDispatcher.getFavoriteResult() and stays in state 3. Callers can poll getState and
 * isPromptShowing, and close the dialog with hidePrompt.
 */
package com.evrebex.sf.favorite;

import com.evrebex.sf.net.BackendDispatcher;
import com.evrebex.sf.sprite.AnimatedSprite;
import com.evrebex.sf.ui.dialog.BaseScreen;
import com.evrebex.sf.ui.dialog.ConfirmDialog;

/**
 * 收藏菜单。
 */
public class FavoriteMenu {

    /**
     * 0 is idle, 1 means saving has just started, 2 means the result is due on this update, and 3
     * means the result is shown; only showSaving and update change it.
     */
    private int state = 0;

    // 收藏提示的闪烁计数器。
    private int frameCount = 0;

    private AnimatedSprite background;
    private BaseScreen prompt;

    public FavoriteMenu(int x, int y) {
        background = new AnimatedSprite("/sys/favorite/Main_menu_prompt.png", 212, 28, true);

        background.moveTo(x, y);
        background.addToLayer(10000);
    }

    /**
     * 显示收藏结果。
     */
    private void showResult() {
        int respCode = BackendDispatcher.getFavoriteResult();

        // The waiting screen from showSaving is released before the result dialog takes its place.
        prompt.release();
        prompt = null;

        // 对收藏结果不同类别进行说明。
        switch (respCode) {
        case -2:
            prompt = new ConfirmDialog("收藏失败！", "该游戏已经收藏。按确定键返回游戏。");
            break;

        case -11:
            prompt = new ConfirmDialog("收藏失败！", "用户帐号不正确。按确定键返回游戏。");
            break;

        case -12:
            prompt = new ConfirmDialog("收藏失败！", "中游id不正确。按确定键返回游戏。");
            break;

        case -13:
            prompt = new ConfirmDialog("收藏失败！", "游戏ID不正确。按确定键返回游戏。");
            break;

        case -14:
            prompt = new ConfirmDialog("收藏失败！", "sPid不正确。按确定键返回游戏。");
            break;

        case -15:
            prompt = new ConfirmDialog(
                "收藏失败！", "timeStmp不正确。按确定键返回游戏。");
            break;

        case -17:
            prompt = new ConfirmDialog("收藏失败！", "code不正确。按确定键返回游戏。");
            break;

        case -1:
            prompt = new ConfirmDialog("收藏失败！", "收藏夹已满。按确定键返回游戏。");
            break;

        case -16:
            prompt = new ConfirmDialog("收藏失败！", "请求超时。按确定键返回游戏。");
            break;

        case -101:
            prompt = new ConfirmDialog("收藏失败！", "系统异常。按确定键返回游戏。");
            break;

        case 1:
            prompt = new ConfirmDialog("收藏成功！");
            break;

        // Any code not listed above falls here and leaves prompt null, so isPromptShowing reports
        // false right after the result step.
        default:
            break;
        }
    }

    // ----------------------------------------------------------------------------------------

    /**
     * 释放相关资源。
     */
    public void dispose() {
        background.dispose();
        background = null;

        if (prompt != null) {
            prompt.release();
            prompt = null;
        }
    }

    /**
     * 更新内容。
     */
    public void update() {
        // 收藏提示闪烁逻辑。
        frameCount++;
        // The counter runs 1, 2, 3, 4; on the fourth update the background blinks and the count
        // restarts, so it toggles once every four updates.
        if (frameCount > 3) {
            background.blink();
            frameCount = 0;
        }

        if (state == 2) {
            this.showResult();
            state = 3;
        } else if (state == 1) { // 使收藏信息多显示一帧。
            state = 2;
        }
    }

    /**
     * 切换到显示收藏中状态。
     */
    public void showSaving() {
        prompt = new BaseScreen("正在收藏，请稍候...");
        state = 1;
    }

    public int getState() {
        return state;
    }

    public void hidePrompt() {
        prompt.release();
        prompt = null;
    }

    public boolean isPromptShowing() {
        return prompt != null;
    }

}
