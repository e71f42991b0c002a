/*
 * Asks the player whether to leave for the recharge page, then steps through a small state
 * machine. State 0 waits on the choice dialog, and successive update calls move states 1 and 2
 * along. At 2, loadJumpResult reads BackendDispatcher.getLastError: a success result exits the
 * game, and anything else shows a confirm dialog that the confirm key closes at state 3. The page
 * is a lazily built singleton whose release clears it, so the next getInstance starts again at
 * state 0.
 */
package com.evrebex.sf.recharge;

import com.evrebex.sf.control.GameControl;
import com.evrebex.sf.listener.GameListener;
import com.evrebex.sf.net.BackendDispatcher;
import java.util.StringTokenizer;
import com.evrebex.sf.ui.dialog.BaseScreen;
import com.evrebex.sf.ui.dialog.ChoiceDialog;
import com.evrebex.sf.ui.dialog.ConfirmDialog;

public class JumpConfirmPage implements GameListener {

	private static JumpConfirmPage instance;

	private int state = 0;
	private BaseScreen popup;

	private JumpConfirmPage() { 
		
		popup = new ChoiceDialog("充值跳转", "是否跳转到充值页面？如果跳转，未保存的游戏记录将可能会丢失。");
	}

	public static JumpConfirmPage getInstance() {

		if (instance == null) {
			instance = new JumpConfirmPage();
		}
		return instance;

	}

	/**
	 * A null result shows the generic failure text. A result starting with "success" retitles the
	 * popup and exits. Any other result is split on '#', the first two fields are skipped and a
	 * third field, if present, is the message: "a#b#c" shows "c", while "a#b" shows the generic
	 * text. With fewer than two fields nextToken throws NoSuchElementException.
	 */
	private void loadJumpResult() {
		String result = BackendDispatcher.getLastError();

		if (result == null) {
			popup.release();
			popup = null;
			popup = new ConfirmDialog("跳转失败", "请联系服务提供商。");
		} else if (result.startsWith("success")) {
			popup.setTitle("跳转成功！");
			GameControl.exitGame();
		} else {
			
			StringTokenizer tk = new StringTokenizer(result, "#");
			tk.nextToken();
			tk.nextToken();
			// 给出错误提示
			popup.release();
			popup = null;
			String msg = tk.hasMoreTokens() ? tk.nextToken() : null;

			if (msg== null) {
				popup = new ConfirmDialog("跳转失败", "请联系服务提供商。");
			} else {
				popup = new ConfirmDialog("跳转失败", msg);
			}
		}
	}

	@Override
	public void onKeyPressed(int keyCode) {
		int keyMap = GameControl.getKeyCode(keyCode);
		switch (state) {
		case 0:
			((ChoiceDialog) popup).onKeyPressed(keyCode);
			// 0－等待用户确认，1－跳转请求发出，2－请求返回，3－请求有结果（成功或错误）
			if (keyMap == 8) {
				if (((ChoiceDialog) popup).getSelected() == 0) {
					state = 1;

					popup.release();
					popup = null;
					popup = new BaseScreen("正在跳转，请稍候...");
				} else {
					GameControl.setOverlay(null);
				}
			}
			break;

		case 3:
			if (keyMap == 8) {
				GameControl.setOverlay(null);
			}
			break;

		}

	}

	@Override
	public void release() {
		popup.release();
		instance = null;
	}

	@Override
	public void onKeyReleased(int keyCode) {
		
	}

	@Override
	public void update() {
		
		// Testing 2 before 1 spreads the steps over separate frames: the frame that sees 1 only
		// moves to 2, and the next frame loads the result.
		if (state == 2) {
			loadJumpResult();
			state = 3;
		} else if (state == 1) {
			state = 2;
		}

	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onResume() {
		

	}

}
