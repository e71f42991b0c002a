package com.brivetor.pay.ui;

import javax.microedition.gfx.o;
import javax.microedition.gfx.p;

public final class MessageDialog {
	private static MessageDialog instance = null;
	private p topLeft;
	private p top;
	private p topRight;
	private p bottomLeft;
	private p bottom;
	private p bottomRight;
	private p left;
	private p center;
	private p right;
	private p buttonSelected;
	private p buttonUnselected;

	private String imagePath = "/com/cgc/jme/lib/image/";

	private MessageDialog() {
		if (instance == null) {
			instance = this;
			loadImages();
		}
	}

	public static MessageDialog getInstance() {
		if (instance == null)
			instance = new MessageDialog();
		return instance;
	}

	private boolean loadImages() {
		boolean result = false;
		try {
			topLeft = p.a(imagePath+ "message_ul.png");
			top = p.a(imagePath+ "message_up.png");
			topRight = p.a(imagePath+ "message_ur.png");
			bottomLeft = p.a(imagePath+ "message_dl.png");
			bottom = p.a(imagePath+ "message_dn.png");
			bottomRight = p.a(imagePath+ "message_dr.png");
			left = p.a(imagePath+ "message_lt.png");
			right = p.a(imagePath+ "message_rt.png");
			center = p.a(imagePath + "message_cc.png");
			buttonSelected = p.a(imagePath+ "message_button_selected.png");
			buttonUnselected = p.a(imagePath+ "message_button_unselect.png");
			result = true;
		} catch (Exception e) {

		}
		return result;
	}

	// 锚点：20 左上，24 右上，40 右下，36 左下
	public final void drawFrame(o g, int x, int y, int w, int h) {
		int dw = center.c();
		int dh = center.d();
		if (w < dw << 1)
			w = dw << 1;
		if (h < dh << 1)
			h = dh << 1;
		int dd = 7 << 1;
		for (int dx = 0; dx < w / 2 + dd; dx += dw) {
			for (int dy = 0; dy < h / 2 + dd; dy += dh) {
				if (dx == 0 && dy == 0) {
					// 四角最后单独绘制
				} else if (dx == 0) {
					g.a(left, x + dx, y + dy, 20);
					g.a(right, x + w - dx, y + dy, 24);
					g.a(right, x + w - dx, y + h - dy, 40);
					g.a(left, x + dx, y + h - dy, 36);
				} else if (dy == 0) {
					g.a(top, x + dx, y + dy, 20);
					g.a(top, x + w - dx, y + dy, 24);
					g.a(bottom, x + w - dx, y + h - dy, 40);
					g.a(bottom, x + dx, y + h - dy, 36);
				} else {
					g.a(center, x + dx, y + dy, 20);
					g.a(center, x + w - dx, y + dy, 24);
					g.a(center, x + w - dx, y + h - dy, 40);
					g.a(center, x + dx, y + h - dy, 36);
				}
			}
		}

		g.a(topLeft, x, y, 20);
		g.a(topRight, x + w, y, 24);
		g.a(bottomRight, x + w, y + h, 40);
		g.a(bottomLeft, x, y + h, 36);
	}

	public final void drawButton(o g, String text, int x, int y,
			boolean selected, int index) {
		int w = g.c().a(text);
		int h = g.c().d();
		int width = buttonSelected.c();
		int height = buttonSelected.d();
		if (selected) {
			g.a(buttonSelected, x, y, 20);
		} else {
			g.a(buttonUnselected, x, y, 20);
		}
		g.a(0x000000);
		g.a(text, x + (width - w) / 2, y + (height - h) / 2,
				20);
	}

	public final int getButtonWidth() {
		return buttonSelected == null ? 0 : buttonSelected.c();
	}

	public final int getButtonHeight() {
		return buttonSelected == null ? 0 : buttonSelected.d();
	}
}
