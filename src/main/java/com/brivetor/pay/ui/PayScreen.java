/*
 * Full-screen canvas that shows a purchase confirmation, a waiting message and the outcome inside
 * a centred dialog, chosen by the public state field. PaymentLib sets state and selectedButton
 * before it shows the canvas, and later switches it to the result state. Key presses move between
 * buttons and page the message text through TextPager. On confirm they either queue the buy
 * request through RequestSender or cancel back to the previous screen. All frame and button
 * drawing goes through the shared MessageDialog singleton.
 */
package com.brivetor.pay.ui;

import com.mobile.client.core.net.HttpManager;
import com.mobile.client.core.util.TextPager;
import javax.microedition.gfx.GameCanvas;
import javax.microedition.gfx.Graphics;

/**
 * 支付窗口
 * 
 */
public final class PayScreen extends GameCanvas {

	/**
	 * The values 1, 4 and 5 match the numbers PaymentLib writes into state; any other state draws
	 * only the empty frame.
	 */
	public static final int STATE_DIALOG = 1;
	public static final int STATE_WAITTING = 4;
	public static final int STATE_RESULT = 5;

	/** 屏幕宽度 */
	private int screenWidth = 640;
	/** 屏幕高度 */
	private int screenHeight = 526;

	/** 0-初始状态 1-确认执行对话框-确定|返回 4-请稍等... 5-结果 */
	public int state = 0;

	/** 对话框中当前选中按钮的index */
	public int selectedButton = 0;

	/** 对话框在屏幕中的起始坐标 */
	public int x = 0, y = 0;
	/** 对话框的宽度和高度 */
	public int width = 350, height = 200;
	/** 按钮的宽度 */
	private int buttonWidth = 96;
	/** 按钮的高度 */
	private int buttonHeight = 31;
	/** 内边距 - 左右 */
	public int paddingX = 10;
	/** 内边距 - 上下 */
	public int paddingY = 10;

	/**
	 * Centres a 350×200 dialog on the real canvas size. On a 640×526 screen, x = 320−175 = 145 and
	 * y = 263−100 = 163. Button size comes from MessageDialog's images, so it is 0 if they failed
	 * to load.
	 */
	public PayScreen() {
		super();
		this.setSuspended(true);
		this.screenWidth = getWidth();
		this.screenHeight = getHeight();

		width = 350;
		height = 200;

		x = screenWidth / 2 - width / 2;
		y = screenHeight / 2 - height / 2;
		paddingX = 10;
		paddingY = 10;
		buttonWidth = MessageDialog.getInstance().getButtonWidth();
		buttonHeight = MessageDialog.getInstance().getButtonHeight();
	}

	/**
	 * 绘制对话框，绘制前将坐标原点复位，结束后恢复
	 */
	@Override
	public final void paint(Graphics g) {
		int translateX = g.getTranslateX();
		int translateY = g.getTranslateY();

		g.translate(-translateX, -translateY);
		// The frame is drawn for every state, including state 0, which adds nothing else.
		MessageDialog.getInstance().drawFrame(g, x, y, width, height);

		String message = "";
		switch (state) {
		case STATE_DIALOG:
			MessageDialog.getInstance().drawFrame(g, x, y, width, height);
			message = "确定购买吗?";
			// The "3" check runs last, so a payType containing both digits, such as "23", shows
			// the exchange prompt.
			if (PaymentLib.payType.indexOf("2") > -1) {
				message = "确定购买吗?";
			}
			if (PaymentLib.payType.indexOf("3") > -1) {
				message = "确定兑换吗?";
			}

			if (PaymentLib.debug) {
				message += "\nhosturl=" + PaymentLib.hostUrl;
				message += "\niptvname=" + PaymentLib.iptvName;
				message += "\nuser_id=" + PaymentLib.userId;
				message += "\nscore=" + PaymentLib.score;
				message += "\npayType=" + PaymentLib.payType;
				message += "\nproductID=" + PaymentLib.productId;
			}
			// The text box is the dialog minus the side padding and the button row. With the
			// defaults it is 350−20 = 330 wide and 200−30−31 = 139 tall.
			TextPager.paintText(g, x + paddingX, y + paddingY, message, width
					- (paddingX << 1), height - paddingY * 3 - buttonHeight, g
					.getFont(), 0);
			// 确定 sits at the left padding and 返回 is right-aligned. Both rows sit at y+200−31−10 =
			// y+159 with the defaults, and index 0 highlights 确定.
			MessageDialog.getInstance().drawButton(g, "确定",
					x + paddingX,
					y + height - buttonHeight - paddingY,
					selectedButton == 0, 0);
			MessageDialog.getInstance().drawButton(g, "返回",
					x + width - buttonWidth - paddingX,
					y + height - buttonHeight - paddingY,
					selectedButton == 1, 0);
			break;
		case STATE_WAITTING:
			MessageDialog.getInstance().drawFrame(g, x, y, width, height);
			message = "请稍等...";
			if (PaymentLib.debug) {
				message += "\nhosturl=" + PaymentLib.hostUrl;
				message += "\npayType=" + PaymentLib.payType;
				message += "\nproductID=" + PaymentLib.productId;

				message += "\nurl_request=" + HttpManager.getInstance().getLastUrl();

			}
			TextPager.paintText(g, x + paddingX, y + paddingY, message, width
					- (paddingX << 1), height - paddingY * 3 - buttonHeight, g
					.getFont(), 0);
			break;
		case STATE_RESULT:
			MessageDialog.getInstance().drawFrame(g, x, y, width, height);

			// The result was stored by PaymentLib.showResult before it switched the screen to this
			// state.
			if (PaymentLib.getResult() == 1) {
				message = "成功！";
			} else if (PaymentLib.getResult() == 2) {
				message = "失败！"+"\n"+PaymentLib.errorMsg;
				if (PaymentLib.debug) {
					message += "\nhosturl=" + PaymentLib.hostUrl;
					message += "\npayType=" + PaymentLib.payType;
					message += "\nproductID=" + PaymentLib.productId;
					message += "\nurl_request=" + HttpManager.getInstance().getLastUrl();
				}
			} else {
				message = "未知错误！";
			}

			TextPager.paintText(g, x + paddingX, y + paddingY, message, width
					- (paddingX << 1), height - paddingY * 3 - buttonHeight, g
					.getFont(), 0);
			MessageDialog.getInstance().drawButton(g, "确定",
					x + paddingX,
					y + height - buttonHeight - paddingY,
					selectedButton == 0, 0);
			break;

		}

		g.translate(translateX, translateY);
	}

	/** 按键处理方法 */
	@Override
	public final void onKeyDown(int key) {
		// The layer hands keys on as game actions (up 1, down 6, left 2, right 5, fire 8); this
		// dialog reads the handset codes -1 to -5.
		switch (key) {
		case 1:
			key = -1;
			break;
		case 6:
			key = -2;
			break;
		case 2:
			key = -3;
			break;
		case 5:
			key = -4;
			break;
		case 8:
			key = -5;
			break;
		}

		switch (state) {
		case STATE_DIALOG:
			switch (key) {
			case -5: // 确认
				// The screen switches to waiting before the request is queued, so the repaint
				// shows the wait message. The response reaches parsePayResult through
				// RequestSender.onResult, and that call moves the screen to the result state.
				if (selectedButton == 0) {
					state = STATE_WAITTING;
					RequestSender.getInstance();
					RequestSender.requestBuy();
				} else if (selectedButton == 1) {
					PaymentLib.getInstance();
					PaymentLib.cancelPayment();
					PaymentLib.getInstance().parsePayResult(null);// 取消返回认为是失败，并告知回调
				}
				break;
			case -4:
			case -3: // 切换按钮
				// With two buttons this toggles 0↔1; left and right do the same thing.
				selectedButton = (selectedButton + 1) % 2;
				break;
			case -2: // 下翻页
				TextPager.nextPage();
				break;
			case -1: // 上翻页
				TextPager.prevPage();
				break;
			default:
				break;
			}

			break;
		case STATE_WAITTING:
			switch (key) {
			case -4:
			case -3:
				selectedButton = (selectedButton + 1) % 2;
				selectedButton = 0;
				break;
			case -2:
				TextPager.nextPage();
				break;
			case -1:
				TextPager.prevPage();
				break;
			default:
				break;
			}
			
			break;
		case STATE_RESULT:
			switch (key) {
			// Confirm here only restores the previous screen; the callback already ran inside
			// parsePayResult.
			case -5:
				PaymentLib.getInstance();
				PaymentLib.cancelPayment();
				break;
			case -4:
			case -3:
				selectedButton = (selectedButton + 1) % 2;
				selectedButton = 0;
				break;
			case -2:
				TextPager.nextPage();
				break;
			case -1:
				TextPager.prevPage();
				break;
			default:
				break;
			}
			break;
		}

		// Repaints after every key, including keys that are ignored.
		this.repaint();

	}

}
