/*
 * Builds a group of sprites on layers 10 and 11 for one inventory count and keeps them in step
 * with GameData. The constructor creates the board, prop, fixed glyph and a DigitDisplay, then
 * calls refresh. refresh rereads the count, pushes it to the digits and shows the frame highlight
 * once the count reaches 99, and it can be called again whenever the count changes. dispose
 * releases each sprite and nulls it.
 */
package com.evrebex.game.luckydraw;

import com.evrebex.game.GameData;
import com.evrebex.game.d.ui.DigitDisplay;
import com.evrebex.game.d.ui.GameSession;
import com.evrebex.sf.sprite.AnimatedSprite;

/**
 * Card showing a count for one item type. Types up to 2 show GameData.getItemCount, type 6 shows
 * the rope total, and any other type builds only the frame.
 */
public class LuckyDrawCard {
    private AnimatedSprite frame;
    private AnimatedSprite board;
    private AnimatedSprite prop;
    private AnimatedSprite numberSprite;
    private DigitDisplay digitRenderer;
    private byte type;
    private int number;
    /**
     * Layer for the board, prop and digits; the frame highlight is added one layer higher, on 11.
     */
    final int zOrder = 10;
    private int[] position = new int[2];

    public LuckyDrawCard(byte type, int x, int y) {
        position[0] = x;
        position[1] = y;
        // Filled for every type; type 6 replaces it with the rope count below.
        number = GameData.getItemCount(type);
        this.type = type;

        frame = new AnimatedSprite("/LuckyDraw/image/Menu_Luck_UI_SX.png");
        frame.setFrame(0);
        frame.setAnchor(frame.getWidth() >> 1, frame.getHeight() >> 1);
        // The frame's centre sits 90 right of and 20 above the card origin, e.g. origin (100, 300)
        // puts it at (190, 280).
        frame.setPosition(x + 90, y - 20);

        frame.addToLayer(11);
        // Hidden until refresh sees a count of at least 99.
        frame.setVisible(false);

        if (this.type <= 2) {
            board = GameSession.createImage("/Game/image/UI/UI_Prop_Boart.png");
            board.setFrame(0);
            board.setAnchor(0, board.getHeight() >> 1);
            board.setPosition(this.position[0], this.position[1]);
            board.addToLayer(zOrder);
            prop = GameSession.createImage("/Game/image/UI/UI_Prop_01.png", 52, 44);
            // The type doubles as the frame index into the 52 by 44 prop strip.
            prop.setFrame(this.type);
            prop.setAnchor(0, prop.getHeight() >> 1);
            prop.setPosition(this.position[0], this.position[1]);
            prop.addToLayer(zOrder);
            numberSprite = GameSession.createImage("/Game/image/UI/UI_Num.png", 14, 18);
            numberSprite.setFrame(11);
            numberSprite.setAnchor(numberSprite.getWidth() >> 1, numberSprite.getHeight() >> 1);
            // Frame 11 of the number strip is a fixed glyph placed 37 right of and 17 below the
            // origin, left of the digits.
            numberSprite.setPosition(this.position[0] + 37, this.position[1] + 17);
            numberSprite.addToLayer(zOrder);
            digitRenderer = new DigitDisplay("/Game/image/UI/UI_Num.png", 14, 18, 6, zOrder, true);
            // The count is placed 12 right of the fixed glyph, e.g. origin (100, 300) gives (149,
            // 317).
            digitRenderer.setDisplay(number, this.position[0] + 37 + 12, this.position[1] + 17, 14, false);
        } else if (6 == this.type) {
            board = GameSession.createImage("/Game/image/UI/UI_Prop_Boart.png");
            board.setFrame(0);
            board.setAnchor(0, board.getHeight() >> 1);
            board.setPosition(this.position[0], this.position[1]);
            board.addToLayer(zOrder);
            prop = GameSession.createImage("/Game/image/UI/UI_prop_shengzi.png");
            prop.setFrame(0);
            // The rope image is anchored at its centre rather than its left edge, so it is offset
            // 27 right and 5 up instead of sitting at the origin like the item prop.
            prop.setAnchor(prop.getWidth() >> 1, prop.getHeight() >> 1);
            prop.setPosition(this.position[0] + 27, this.position[1] - 5);
            prop.addToLayer(zOrder);
            numberSprite = GameSession.createImage("/Game/image/UI/UI_Num.png", 14, 18);
            numberSprite.setFrame(11);
            numberSprite.setAnchor(numberSprite.getWidth() >> 1, numberSprite.getHeight() >> 1);
            numberSprite.setPosition(this.position[0] + 24, this.position[1] + 13);
            numberSprite.addToLayer(zOrder);
            // Type 6 counts ropes rather than an item, so the count read above is overwritten.
            number = GameData.ropes;
            digitRenderer = new DigitDisplay("/Game/image/UI/UI_Num.png", 14, 18, 6, zOrder, true);
            // The rope digits start at x + 36, which is 12 right of the glyph at x + 24 and
            // matches the gap in the item layout.
            digitRenderer.setDisplay(number, this.position[0] + 36, this.position[1] + 13, 14, false);
        }
        refresh();

    }

    /**
     * Rereads the count on each call, so changes in GameData appear on screen. Any type above 2
     * other than 6 has no digits to update and keeps the value read in the constructor.
     */
    public void refresh() {
        if (type <= 2) {
            number = GameData.getItemCount(type);
            digitRenderer.setValue(number);
        } else if (6 == type) {
            number = GameData.ropes;
            digitRenderer.setValue(number);
        }
        // The highlight appears at 99 or more, e.g. a count of 98 hides it and 99 shows it.
        if (number >= 99) {
            frame.setVisible(true);
        } else {
            frame.setVisible(false);
        }
    }

    /**
     * Each sprite is nulled after disposal, so a repeated dispose call skips it.
     */
    public void dispose() {
        if (board != null) {
            board.dispose();
            board = null;
        }
        if (prop != null) {
            prop.dispose();
            prop = null;
        }
        if (numberSprite != null) {
            numberSprite.dispose();
            numberSprite = null;
        }
        if (digitRenderer != null) {
            digitRenderer.dispose();
            digitRenderer = null;
        }
        if (frame != null) {
            frame.dispose();
            frame = null;
        }
    }
}
