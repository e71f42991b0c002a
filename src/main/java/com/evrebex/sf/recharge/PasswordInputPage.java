/*
 * Lets the player type a recharge password on a soft keyboard and submit it for the service type
 * and amount the page was created with. Typed characters go to inputBuffer, while inputLabel shows
 * one '*' per character with a blinking cursor after it. One sprite marks which of two buttons is
 * selected: submit (0) or cancel (1). Submitting calls BackendDispatcher.recharge and shows a
 * ResultPopup, and keys are ignored while it is up. Once update finds it expired, the page asks
 * the current RechargePage to close it, which releases this singleton.
 */
package com.evrebex.sf.recharge;

import com.evrebex.sf.control.GameControl;
import com.evrebex.sf.listener.GameListener;
import com.evrebex.sf.log.Config;
import com.evrebex.sf.net.BackendDispatcher;
import com.evrebex.sf.sprite.AnimatedSprite;
import com.evrebex.sf.sprite.GameCanvas;
import com.evrebex.sf.sprite.TextSprite;
import com.evrebex.sf.util.input.SoftKeyboard;

/**
 * 密码输入客户端页面
 *
 */
public class PasswordInputPage implements GameListener {

	/**
	 * One shared page. While instance is set, getInstance returns it unchanged. release clears it,
	 * so the next getInstance builds a page with fresh serviceType and amount.
	 */
	private static PasswordInputPage instance;

	private static final int centerX = GameControl.getWidth() >> 1;
	private static final int centerY = GameControl.getHeight() >> 1;

	/**
	 * 按钮的X坐标
	 */
	private final static int[] buttonXs = { centerX - 93, centerX + 92 };
	private final static int buttonY = centerY + 77;

	/**
	 * Where inputLabel and the cursor are placed.
	 */
	private final int inputX = 160;
	private final int inputY = 240;

	private int serviceType;
	private int amount;

	/**
	 * Only 0 (submit) and 1 (cancel) are ever assigned.
	 */
	private int selection;
	private AnimatedSprite background;
	private AnimatedSprite confirmButton;
	private String inputValue;
	/**
	 * Kept equal to the inputBuffer length and capped at 16 by appendDigit.
	 */
	private int inputLength;

	private TextSprite inputLabel;

	private int frameCounter;

	private javax.microedition.gfx.TextFont font;
	private SoftKeyboard keypad;

	private TextSprite cursorLabel;

	private StringBuffer inputBuffer;

	private ResultPopup resultPopup;

	private PasswordInputPage(int serviceType, int amount) {
		this.serviceType = serviceType;
		this.amount = amount;
		// 默认选中第一个按钮
		selection = 0;

		background = new AnimatedSprite("/sys/recharge/image/Game_BG_Lock.png", true);
		background.setAnchor(background.getWidth() >> 1,
				 background.getHeight() >> 1);
		background.setPosition(centerX, centerY);
		background.addToLayer(10000);

		confirmButton = new AnimatedSprite("/sys/recharge/image/buy_confirm_h.png",
				116, 48, true);
		confirmButton.setAnchor(confirmButton.getWidth() >> 1,
				confirmButton.getHeight() >> 1);
		confirmButton.setPosition(buttonXs[0], buttonY);
		confirmButton.setFrame(0);
		confirmButton.addToLayer(10000);

		inputValue = "";
		inputLength = 0;

		// 创建默认字体
		font = javax.microedition.gfx.TextFont.getFont(0, 0, 0);

		// 创建软键盘
		if (Config.isTestMode()) {
			keypad = SoftKeyboard.create(true);
		} else {
			keypad = SoftKeyboard.create(false);
		}
		keypad.setPosition(centerX - 165, centerY - 15);

		inputBuffer = new StringBuffer();

		// 创建输入标签
		inputLabel = new TextSprite(inputValue, font, 0);
		inputLabel.placeAt(inputX, inputY, 36);
		inputLabel.addToLayer(10000);

		// 创建光标
		cursorLabel = new TextSprite("|", font, 0);
		// The cursor x is inputX plus the width of the label text. refreshCursor uses the same
		// formula, so the two stay in step.
		cursorLabel.placeAt(font.stringWidth(inputValue) + inputX,
				inputY, 36);
		cursorLabel.addToLayer(10000);
	}

	/**
	 * 创建一个密码输入页面
	 *
	 * @param serviceType
	 *            付费点代号
	 * @param amount
	 *            付费点数量
	 * @return 密码输入页面
	 */
	public static PasswordInputPage getInstance(int serviceType, int amount) {
		if (instance == null) {
			instance = new PasswordInputPage(serviceType, amount);
		}
		return instance;
	}

	/**
	 * 向密码中插入字符
	 *
	 * @param ch
	 *            待插入的字符
	 */
	private void appendDigit(String ch) {
		// Input is capped at 16 characters, and further keys are dropped. The label gains one '*'
		// per character, so a three-character entry reads "***" while inputValue holds the real
		// text.
		if (inputLength < 16) {
			inputLength++;
			inputBuffer.append(ch);
			inputValue = inputBuffer.toString();
			inputLabel.setText(new StringBuffer(String.valueOf(inputLabel.getText())).append(
					"*").toString());
			refreshCursor();
		}
	}

	/**
	 * 删除密码中最后一个字符
	 */
	private void deleteDigit() {
		// Does nothing on empty input; in that case onKeyPressed closes the page instead of
		// calling this.
		if (inputBuffer.length() > 0) {
			inputLength--;
			inputBuffer.deleteCharAt(inputBuffer.length() - 1);
			inputValue = inputBuffer.toString();
			inputLabel.setText(inputLabel.getText().substring(0,
					inputLabel.getText().length() - 1));
			refreshCursor();
		}
	}

	/**
	 * 确认当前选择的按钮
	 */
	private void confirmSelection() {

		// Case 1 casts getCurrentPage to RechargePage, so it relies on the current page being the
		// RechargePage that opened this one.
		switch (selection) {
		case 0:
			submitPayment();
			break;

		case 1:
			((RechargePage) RechargePage.getCurrentPage()).closeSubPage();
			break;
		}
	}

	/**
	 * 发送充值请求，根据充值结果创建结果弹出框
	 */
	private void submitPayment() {
		// 发送充值请求
		String result = BackendDispatcher.recharge(serviceType,
				0, inputValue, null);
		// The backend receives serviceType and the unmasked inputValue. Its result must be
		// non-null because equals is called on it.
		if (result.equals("success")) {
			// 充值成功
			RechargeConfirm.setPassword(inputValue);
			// ResultPopup types used here: 0 success, 2 wrong password, 1 any other result, with
			// the backend's text shown. Once resultPopup is set, key presses are ignored until
			// update sees it expire.
			resultPopup = ResultPopup.getInstance(0,
					" ");
			// 增加余额
			RechargePage.updateBalance(RechargePage.getBalance()
					+ amount);
		} else if (result.equals("passwd")) {
			// 密码错误
			resultPopup = ResultPopup.getInstance(2,
					" ");
		} else {
			// 其它错误
			resultPopup = ResultPopup.getInstance(1,
					result);
		}
	}

	/**
	 * 将当前按钮选择向前移动一个
	 */
	private void selectPrevious() {
		// Acts only when cancel is selected: the single button sprite returns to the left position
		// and shows frame 0.
		switch (selection) {
		case 1:
			selection = 0;
			confirmButton.setFrame(0);
			confirmButton.setPosition(buttonXs[0], buttonY);
			break;
		}
	}

	/**
	 * 将当前按钮选择向后移动一个
	 */
	private void selectNext() {
		// Acts only when submit is selected: the sprite moves right and shows frame 1, so one
		// sprite stands for both buttons.
		switch (selection) {
		case 0:
			selection = 1;
			confirmButton.setFrame(1);
			confirmButton.setPosition(buttonXs[1], buttonY);
			break;
		}
	}

	/**
	 * 刷新光标的位置
	 */
	public void refreshCursor() {
		// Measures the masked label rather than inputValue, so the cursor follows the asterisks;
		// with three characters it sits at inputX plus the width of "***".
		cursorLabel.setPosition(font.stringWidth(inputLabel.getText()) + inputX,
				inputY);
	}

	/**
	 * 处理按键事件
	 */
	@Override
	public void onKeyPressed(int keyCode) {
		// Keys are swallowed while a result popup is showing, so a second submit cannot start
		// before it expires.
		if (resultPopup != null) {
			return;
		}
		// Function keys other than keyCode 48 act as back. They hide a visible keypad, else delete
		// one character, else close the page when nothing is typed.
		if ((GameCanvas.isFunctionKey(keyCode) && (keyCode != 48))) {
			if (keypad.isVisible()) {
				// 如果键盘已显示，创隐藏键盘
				keypad.hide();
			} else {
				// 若键盘没有显示，删除密码中最后一个字符
				if (inputBuffer.length() == 0) {
					((RechargePage) RechargePage.getCurrentPage())
							.closeSubPage();
				} else {
					deleteDigit();
				}
			}
		} else if (keypad.isVisible()) {
			// 如果键盘已经显示，则输入相应数字
			String ch = keypad.handleKey(keyCode);

			// A null from handleKey means the key produced no character to append.
			if (ch != null) {
				appendDigit(ch);
			}
		} else if (GameCanvas.isDigitKey(keyCode)) {
			// With the keypad hidden, a digit key goes only to the keypad; its return value is not
			// appended.
			keypad.handleKey(keyCode);
		} else {
			switch (GameControl.getKeyCode(keyCode)) {
			case 2:
				// 左移
				selectPrevious();
				break;

			case 5:
				// 右移
				selectNext();
				break;

			case 8:
				// 确认
				confirmSelection();
				break;
			}
		}
	}

	/**
	 * 释放所有资源
	 */
	@Override
	public void release() {

		// Clearing instance makes the next getInstance build a new page with empty input and the
		// new service type and amount.
		background.dispose();
		background = null;
		confirmButton.dispose();
		confirmButton = null;
		keypad.dispose();
		inputBuffer = null;
		inputLabel.removeFromLayer();
		inputLabel = null;
		cursorLabel.removeFromLayer();
		cursorLabel = null;
		instance = null;
	}

	/**
	 * 按键释放不做处理
	 */
	@Override
	public void onKeyReleased(int keyCode) {

	}

	/**
	 * 每帧更新光标
	 */
	@Override
	public void update() {
		// 更新光标
		frameCounter++;

		// The counter resets once it passes 15, so the cursor toggles every 16 frames.
		if (frameCounter > 15) {
			if (cursorLabel.isVisible()) {
				cursorLabel.setVisible(false);
			} else {
				cursorLabel.setVisible(true);
			}
			frameCounter = 0;
		}

		if (resultPopup != null) {
			// 如果有结果弹出框，更新结果弹出框
			if (resultPopup.isExpired()) {
				resultPopup.release();
				resultPopup = null;

				((RechargePage) RechargePage.getCurrentPage()).closeSubPage();
			}
		}
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onResume() {

	}

}
