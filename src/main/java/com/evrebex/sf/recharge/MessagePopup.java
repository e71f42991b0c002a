/*
 * Builds a centered message popup from two background sprites, a preselected OK button and a text
 * grid, all on layer 10000. Result type 0 composes a success message from the denomination and
 * coin count, and every other type shows the given message. The popup takes no keys and its update
 * does nothing. The owner must poll isExpired once per frame and call release when it returns
 * true.
 */
package com.evrebex.sf.recharge;

import com.evrebex.sf.control.GameControl;
import com.evrebex.sf.listener.GameListener;
import com.evrebex.sf.log.Config;
import com.evrebex.sf.sprite.AnimatedSprite;
import com.evrebex.sf.sprite.TextGrid;

/**
 * 消息提示弹出框
 */
public class MessagePopup implements GameListener {

	/**
	 * One shared popup. getInstance ignores new arguments while instance is set; release clears it.
	 */
	private static MessagePopup instance;

	/**
	 * Computed once when the class loads, so the popup is laid out for the screen size GameControl
	 * reported at that moment.
	 */
	private static final int centerX = GameControl.getWidth() >> 1;
	private static final int centerY = GameControl.getHeight() >> 1;

	private static final int buttonX = centerX;
	/**
	 * The OK button sits 100 pixels below the screen center, and the lower background sits 74
	 * above it.
	 */
	private static final int buttonY = centerY + 100;

	/**
	 * 结果弹出框上方背景
	 */
	private AnimatedSprite topBackground;
	/**
	 * 结果弹出框下方背景
	 */
	private AnimatedSprite bottomBackground;

	/**
	 * 消息文本框
	 */
	private TextGrid messageBox;
	/**
	 * 确认按钮
	 */
	private MenuButton okButton;
	/**
	 * 帧计数
	 */
	private int frameCounter;

	private MessagePopup(int resultType, String message, int denomination,
			int coins) {
		
		javax.microedition.gfx.TextFont font = javax.microedition.gfx.TextFont.getFont(0, 1, 16);

		frameCounter = 0;

		topBackground = new AnimatedSprite("/sys/recharge/image/tw/TW_cz_board02.png",true);
		topBackground.setAnchor(topBackground.getWidth() >> 1, topBackground
				.getHeight() >> 1);
		topBackground.setPosition(centerX, centerY);
		topBackground.addToLayer(10000);

		bottomBackground = new AnimatedSprite("/sys/recharge/image/tw/TW_cz_OT.png", 116, 32, true);
		bottomBackground.setAnchor(bottomBackground.getWidth() >> 1,
				bottomBackground.getHeight() >> 1);
		bottomBackground.setPosition(centerX, centerY - 74);
		bottomBackground.addToLayer(10000);

		okButton = new MenuButton("确定", 0, 0, buttonX, buttonY);
		okButton.select();

		switch (resultType) {
		case 0:
			StringBuffer tmp = new StringBuffer().append("成功充值")
					.append(denomination).append("元，获得").append(coins).append(
							"个").append(Config.getCoinTokenName()).append("，获得")
					.append(Config.getCoinTokenName()).append("稍后转入您的账户内，请注意查收。");
			// The grid starts 140 left of center and is 280 wide, so the text is centered
			// horizontally; vertically it spans from 45 above center to 55 below.
			messageBox = new TextGrid(tmp.toString(),
					font, 0xffffff, centerX - 140, centerY - 45,
					280, 100, 0);
			messageBox.setZOrder(10000);
			break;

		default:
			messageBox = new TextGrid(message, font,
					0xffffff, centerX - 140, centerY - 45,
					280, 100, 0);
			messageBox.setZOrder(10000);
		}
	}

	/**
	 * 创建一个消息提示弹出框
	 *
	 * @param resultType
	 *            提示框种类
	 * @param message
	 *            提示消息
	 * @param denomination
	 *            充值币额
	 * @param coins
	 *            获得金币个数
	 * @return 消息提示弹出框
	 */
	public static MessagePopup getInstance(int resultType, String message,
			int denomination, int coins) {
		if (instance == null) {
			instance = new MessagePopup(resultType, message, denomination,
					coins);
		}
		return instance;
	}

	/**
	 * 消息提示弹出框不处理按键，因此该方法被忽略
	 */
	@Override
	public void onKeyPressed(int keyCode) {

	}

	/**
	 * 当消息提示弹出框显示30帧后，说明已过期，应该被删除
	 */
	public boolean isExpired() {
		// Each call counts one frame, so the 31st call is the first to return true; calling it
		// more than once per frame shortens the display.
		frameCounter++;
		return frameCounter > 30;
	}

	/**
	 * 释放所有资源
	 */
	@Override
	public void release() {
		// Every release is null-checked, so calling release twice does not throw.
		if (topBackground != null) {
			topBackground.dispose();
			topBackground = null;
		}
		if (bottomBackground != null) {
			bottomBackground.dispose();
			bottomBackground = null;
		}
		if (messageBox != null) {
			messageBox.resetItems();
			messageBox = null;
		}
		if (okButton != null) {
			okButton.dispose();
			okButton = null;
		}
		instance = null;
	}

	/**
	 * 消息提示弹出框不处理按键，因此该方法被忽略
	 */
	@Override
	public void onKeyReleased(int keyCode) {

	}

	@Override
	public void update() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

}
