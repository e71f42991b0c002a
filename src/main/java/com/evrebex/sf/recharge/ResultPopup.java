/*
 * Shows a timed result popup made of a rounded fill panel and a white border, both 260 by 170 and
 * centered, plus a title and a message grid. Types 0 to 4 give success, failure, wrong password,
 * wrong verification code and an empty title, and any other type gives a parameter error. Backend
 * types 3 and 6 word the success and failure titles differently. The popup takes no keys; its
 * owner polls isExpired once per frame and releases it when it returns true.
 */
package com.evrebex.sf.recharge;

import com.evrebex.sf.control.GameControl;
import com.evrebex.sf.listener.GameListener;
import com.evrebex.sf.net.BackendDispatcher;
import com.evrebex.sf.sprite.PrimitiveSprite;
import com.evrebex.sf.sprite.TextGrid;
import com.evrebex.sf.sprite.TextSprite;

/**
 * 操作结果提示弹出框
 *
 */
public class ResultPopup implements GameListener {

	/**
	 * One shared popup. While instance is set, getInstance ignores new types and messages. release
	 * clears it.
	 */
	private static ResultPopup instance;

	/**
	 * Offsets of half the panel size, 130 and 85, center the 260 by 170 panel on screen.
	 */
	private static final int dialogX = (GameControl.getWidth() >> 1) - 130;
	private static final int dialogY = (GameControl.getHeight() >> 1) - 85;

	/**
	 * 结果弹出框填充背景
	 */
	private PrimitiveSprite fillPanel;
	/**
	 * 结果弹出框白色边框
	 */
	private PrimitiveSprite borderPanel;
	/**
	 * 结果弹出框标题
	 */
	private TextSprite titleLabel;
	/**
	 * 结果弹出框消息框
	 */
	private TextGrid messageBox;
	/**
	 * 操作结果的种类
	 */
	private int resultType;
	/**
	 * 帧计数
	 */
	private int frameCounter;

	private ResultPopup(int resultType, String errorMsg) {
		javax.microedition.gfx.TextFont font = javax.microedition.gfx.TextFont.getFont(0, 1, 16);

		this.resultType = resultType;

		frameCounter = 0;

		// 创建填充背景框
		fillPanel = new PrimitiveSprite(0x165773, 3);
		fillPanel.setWidth(260);
		fillPanel.setHeight(170);
		fillPanel.setArcWidth(30);
		fillPanel.setArcHeight(30);
		fillPanel.setPosition(dialogX, dialogY);
		fillPanel.addToLayer(10000);

		// 创建白色边框
		borderPanel = new PrimitiveSprite(0xffffff, 2);
		borderPanel.setWidth(260);
		borderPanel.setHeight(170);
		borderPanel.setArcWidth(30);
		borderPanel.setArcHeight(30);
		borderPanel.setPosition(dialogX, dialogY);
		borderPanel.addToLayer(10000);

		switch (resultType) {
		case 0:
			// 充值成功
			String title =(BackendDispatcher.backendType == 3
					|| BackendDispatcher.backendType == 6) ? "订购成功！"
					: "充值成功！";
			titleLabel = new TextSprite(title, font, 0xffffff);
			break;
		case 1:
			// 充值失败
			String msg =(BackendDispatcher.backendType == 3
					|| BackendDispatcher.backendType == 6)
					? "订购失败！"
					: "充值失败！";
			titleLabel = new TextSprite(msg, font, 0xffffff);
			break;
		case 2:
			// 密码错误
			titleLabel = new TextSprite("密码错误！", font, 0xffffff);
			break;
		case 3:
			titleLabel = new TextSprite("验证码不正确！", font, 0xffffff);
			break;
		case 4:
			titleLabel = new TextSprite("", font, 0xffffff);
			break;
		default:
			titleLabel = new TextSprite("参数错误", font, 0xffffff);
		}
		// Type 1 puts the title near the top, above messageBox at dialogY + 60. Other types center
		// it vertically, offset by half of font.getHeight().
		if (resultType != 1) {
			titleLabel.placeAt((GameControl.getWidth() >> 1),
					(GameControl.getHeight() >> 1) + (font.getHeight()>>1),
					33);
		} else {
			// The condition holds for every backendType except 3, so failure titles turn yellow
			// unless backendType is 3.
			if ((BackendDispatcher.backendType != 3 || BackendDispatcher.backendType == 6)) {
				titleLabel.setColor(0xffff00);
			}
			titleLabel.placeAt((GameControl.getWidth() >> 1), dialogY + 40,
					33);
		}
		titleLabel.addToLayer(10000);

		// The grid leaves a 30-pixel margin on each side of the panel. It runs from 60 below the
		// panel top to the bottom edge, since 60 plus 110 is 170.
		messageBox = new TextGrid(errorMsg, font,
				0xffffff, dialogX + 30, dialogY + 60, 200,
				110, 0);

		messageBox.setZOrder(10000);
	}

	/**
	 * 创建一个结果弹出框
	 *
	 * @param errorCode
	 *            错误代号
	 * @param errorMsg
	 *            错误消息
	 * @return 结果弹出框
	 */
	public static ResultPopup getInstance(int errorCode, String errorMsg) {
		if (instance == null) {
			instance = new ResultPopup(errorCode, errorMsg);
		}
		return instance;
	}

	/**
	 * 结果弹出框不处理按键，因此该方法被忽略
	 */
	@Override
	public void onKeyPressed(int keyCode) {

	}

	/**
	 * 当结果弹出框显示30帧后，说明已过期，应该被删除
	 */
	public boolean isExpired() {
		// Counts one frame per call; the 31st call is the first to return true.
		frameCounter++;
		return frameCounter > 30;
	}

	/**
	 * 释放所有资源
	 */
	@Override
	public void release() {
		// Fields are not null-checked, so a second release on the same popup throws
		// NullPointerException. Clearing instance lets the next getInstance build a new popup.
		fillPanel.removeFromLayer();
		fillPanel = null;
		borderPanel.removeFromLayer();
		borderPanel = null;
		titleLabel.removeFromLayer();
		titleLabel = null;

		messageBox.resetItems();
		messageBox = null;

		instance = null;
	}

	/**
	 * 结果弹出框不处理按键，因此该方法被忽略
	 */
	@Override
	public void onKeyReleased(int key) {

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

	/**
	 * 返回当前结果弹出框的种类
	 *
	 * @return 当前结果弹出框的种类
	 */
	public int getResultType() {
		return resultType;
	}

}
