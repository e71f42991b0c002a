/*
 * Wraps one recharge option as an icon sprite with a centred text label on top. select and
 * deselect switch the icon between frames 1 and 0 to mark the highlight.
 */
package com.evrebex.sf.recharge;

import com.evrebex.sf.font.FontSet;
import com.evrebex.sf.net.BackendDispatcher;
import com.evrebex.sf.sprite.AnimatedSprite;
import com.evrebex.sf.sprite.TextSprite;
import javax.microedition.gfx.TextFont;

/**
 * 充值界面的选项包装类。
 */
public class MenuButton {

    /**
     * Stored from buttonX and buttonY only for the getters; drawing uses labelX and labelY
     * instead.
     */
    private int x, y;

    private AnimatedSprite icon;
    private TextSprite label;

    public MenuButton(String labelText, int buttonX, int buttonY, int labelX, int labelY) {
        TextFont font = FontSet.DEFAULT_FONT_ALT;

        this.x = buttonX;
        this.y = buttonY;

        // Backend type 7 gets a different icon image and frame size.
        if (BackendDispatcher.backendType == 7) {
            icon = new AnimatedSprite("/sys/recharge/image/tw/TW_cz_icon01.png", 96, 48, true);
        } else {
            icon = new AnimatedSprite("/sys/recharge/image/BG_CZ_Icon.png", 180, 40, true);
        }

        icon.setAnchor(icon.getWidth() >> 1, icon.getHeight() >> 1);
        icon.setPosition(labelX, labelY);
        icon.addToLayer(10000);

        label = new TextSprite(labelText, font, 0);
        // The label sits half a font height below labelY, e.g. labelY 300 with a 20-pixel font
        // gives 310.
        label.placeAt(labelX, (font.getHeight() >> 1) + labelY, 33);
        label.addToLayer(10000);
    }

    public void dispose() {
        label.removeFromLayer();
        label = null;

        icon.dispose();
        icon = null;
    }

    /**
     * 选择当前选项。
     */
    public void select() {
        icon.setFrame(1);
    }

    /**
     * 取消当前选项的选择状态。
     */
    public void deselect() {
        icon.setFrame(0);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

}
