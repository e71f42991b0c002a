/*
 * Builds heads-up elements. createInfoBar picks an information-bar image by backend type, the menu
 * flag, and GameData's screen type and variant, then pins the bar to the bottom edge at layer
 * 10000. createGroupLabel makes an optional text label at that same z order.
 */
package com.evrebex.game;

import com.evrebex.game.d.ui.GameSession;
import com.evrebex.sf.control.GameControl;
import com.evrebex.sf.net.BackendDispatcher;
import com.evrebex.sf.sprite.AnimatedSprite;
import com.evrebex.sf.sprite.TextGrid;

import javax.microedition.gfx.TextFont;

public class HudFactory {
	public static AnimatedSprite createInfoBar(boolean menu) {
		AnimatedSprite bar = null;
		
		int type = BackendDispatcher.getBackendType();
		// Backend types 0 and 4 always use the same bar, whatever the menu flag and screen type
		// are.
		if (type == 4 || type == 0) {
			bar = GameSession.createImage("/Game/image/UI/Information_bar_GD.png");
		} else {
			if (menu) {
				if (GameData.getScreenType() == 1){
					bar = GameSession.createImage("/Game/image/UI/Information_bar_CVT_Menu_Touch.png");
				}else{
					bar = GameSession.createImage("/Game/image/UI/Information_bar_CVT_Menu.png");
				}
			} else {
				if (GameData.getScreenType() == 1){
					// Variant 1 uses its own image in place of the in-game touch bar.
					if (GameData.variant==1){
						bar = GameSession.createImage("/Game/image/UI/Information_bar_CVT_TZ.png");	
					}else{
						bar = GameSession.createImage("/Game/image/UI/Information_bar_CVT_Touch.png");
					}
				}else{
					bar = GameSession.createImage("/Game/image/UI/Information_bar_CVT.png");
				}
			}
		}
		// If createImage returned null, no position or layer is set and null is returned.
		if (bar != null) {
			bar.setSpeed(0);
			// The bar's Y is getHeight() minus the offset. That is minus 28, or minus 40 on screen
			// type 1 outside menus.
			int offset = 28;
			if (!menu && GameData.getScreenType() == 1) {
				offset += 12;
			}
			bar.setPosition(0, GameControl.getHeight() - offset);
			bar.addToLayer(10000);
		}
		return bar;
	}

	/**
	 * Returns null unless show is true, so callers must check for null.
	 */
	public static TextGrid createGroupLabel(boolean show) {
		TextGrid label = null;
		if (show) {
			TextFont font = TextFont.getFont(0, 0, 0);
			label = new TextGrid("Brightpad游戏群: 123456789", font, 0, 5, 500, 500, 30, 2);
			label.setZOrder(10000);
		}
		return label;
	}
}
