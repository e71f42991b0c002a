/*
 * Shows a one-time arithmetic check on screen and collects the player's typed answer. A single
 * instance, built at given coordinates, lays out a title, the problem, a boxed input field with a
 * blinking red frame and a text cursor, and a soft keyboard below the row. handleKey feeds keys
 * through the keyboard into appendChar or deleteChar, and each of those calls refreshLabel to move
 * the cursor. tickBlink must be called once per frame to drive both blinks, and isCorrect compares
 * the typed text with the answer stored by generateProblem. dispose removes every sprite and
 * clears the instance, so the next getInstance builds a fresh screen.
 */
package com.evrebex.sf.recharge;

import com.evrebex.sf.util.input.SoftKeyboard;
import com.evrebex.sf.sprite.GameCanvas;
import com.evrebex.sf.sprite.PrimitiveSprite;
import com.evrebex.sf.sprite.TextSprite;
import com.evrebex.sf.control.GameControl;
import javax.microedition.gfx.TextFont;

import java.util.Random;

public class CaptchaScreen {
    /**
     * Shared instance; null until the first getInstance and null again after dispose.
     */
    private static CaptchaScreen instance;

    private String answer;                          // 正确答案
    private int blinkCounter;                       // 文本光标闪烁计数
    private boolean blinking = false;              // 文本光标是否正在闪烁
    private boolean blinkingSecond = false;         // 红色光标是否正在闪烁
    private int blinkCounterSecond = 0;             // 红色光标闪烁计数

    private int startX;                             // 水平起始坐标
    private int startY;                             // 垂直起始坐标
    private TextFont font;                                 // 字体

    private TextSprite titleLabel;                  // "验证码:" 标签
    private TextSprite problemLabel;                // 数学题显示标签
    private PrimitiveSprite whiteCursor;            // 白色输入框
    private PrimitiveSprite redCursor;              // 红色闪烁光标
    private TextSprite cursorLabel;                 // 文本光标 "|"
    private String inputText;                       // 当前输入文本
    private int inputLength;                        // 输入长度
    private SoftKeyboard inputMethod;                // 输入法
    private StringBuffer inputBuffer;               // 输入缓冲
    private TextSprite inputLabel;                  // 输入文本显示标签

    /**
     * 构造函数
     *
     * @param x 验证码区域 X 坐标
     * @param y 验证码区域 Y 坐标
     */
    private CaptchaScreen(int x, int y) {
        startX = x;
        startY = y;

        // 生成数学题（乘法题型）
        String problem = generateProblem();

        // 初始化字体
        font = TextFont.getFont(0, 1, 0);

        // "验证码:" 标签
        titleLabel = new TextSprite("验证码:", font, 0xffffff);
        titleLabel.placeAt(startX, startY, 20);
        titleLabel.addToLayer(10000);
        // Each label moves startX by its getWidth(), so the next piece is placed after it. The
        // box, cursor and input text all share the final startX.
        startX += titleLabel.getWidth();

        // 数学题标签
        problemLabel = new TextSprite(problem, font, 0xffffff);
        problemLabel.placeAt(startX, startY, 20);
        problemLabel.addToLayer(10000);

        startX += problemLabel.getWidth();

        // 白色输入框
        whiteCursor = new PrimitiveSprite(0xffffff, 1);
        // The white box and the red frame below share this 60 by 22 rectangle; tickBlink toggles
        // only the red one, so the white box stays on screen as the field itself.
        whiteCursor.setWidth(60);
        whiteCursor.setHeight(22);
        whiteCursor.setPosition(startX, startY);
        whiteCursor.addToLayer(10000);

        // 红色闪烁光标
        redCursor = new PrimitiveSprite(0xff0000, 0);
        redCursor.setWidth(60);
        redCursor.setHeight(22);
        redCursor.setPosition(startX, startY);
        redCursor.addToLayer(10000);

        blinkingSecond = true; // 红色光标默认开始闪烁

        // 文本光标 "|"
        cursorLabel = new TextSprite("|", font, 0);
        // The text cursor starts at the box's left edge, and refreshLabel later shifts it right by
        // the width of the typed text.
        cursorLabel.placeAt(startX, startY, 20);
        cursorLabel.addToLayer(10000);

        // 初始化输入状态
        inputText = "";
        inputLength = 0;

        // 初始化输入法
        inputMethod = SoftKeyboard.create(true);
        // The soft keyboard sits 30 pixels below the row's top, under the input box.
        inputMethod.setPosition(startX, startY + 30);

        // 初始化输入缓冲
        inputBuffer = new StringBuffer();

        // 输入文本标签
        inputLabel = new TextSprite(inputText, font, 0);
        inputLabel.placeAt(startX, startY, 20);
        inputLabel.addToLayer(10000);
    }

    /**
     * x and y are used only when no instance exists; later calls return the existing screen
     * unchanged until dispose clears it.
     */
    public static CaptchaScreen getInstance(int x, int y) {
        if (instance == null) {
            instance = new CaptchaScreen(x, y);
        }
        return instance;
    }

    /**
     * 输入一个字符
     * <p>
     * 最大支持 16 个字符输入，更新标签并刷新光标位置
     *
     * @param ch 要输入的字符
     */
    private void appendChar(String ch) {
        // The limit counts accepted calls, not characters: each call adds one to inputLength
        // whatever the length of ch, and further input is dropped without feedback.
        if (inputLength < 16) {
            inputLength++;
            inputBuffer.append(ch);
            inputText = inputBuffer.toString();
            inputLabel.setText(inputText);

            refreshLabel();
        }
    }

    /**
     * 生成数学乘法题
     * <p>
     * 随机生成 "axb=" 的题目格式，其中 b = 9 / a（整除），答案为 a*b
     *
     * @return 随机生成的数学题字符串
     */
    private String generateProblem() {
        StringBuffer sb = new StringBuffer();
        Random random = new Random();

        // 随机生成第一个因数 a (1-5)
        int factorA = random.nextInt(5) + 1;
        // 第二个因数 b 为 9 整除 a
        int factorB = 9 / factorA;

        // Example: factorA 2 gives factorB 9 / 2 = 4, the text "2x4=" and the answer "8"; factorA
        // 5 gives "5x1=" and "5".
        sb.append(factorA).append("x").append(factorB).append("=");
        // The answer is kept as a decimal string so that isCorrect can compare it directly with
        // the typed text.
        answer = String.valueOf(factorA * factorB);

        return sb.toString();
    }

    /**
     * 删除一个字符
     * <p>
     * 从输入缓冲中删除最后一个字符，更新标签并刷新光标位置
     */
    private void deleteChar() {
        // An empty buffer makes this a no-op, so inputLength is not decremented past what was
        // appended.
        if (inputBuffer.length() > 0) {
            inputLength--;
            inputBuffer.deleteCharAt(inputBuffer.length() - 1);
            inputText = inputBuffer.toString();
            // The label is trimmed from its own text, which matches inputText because appendChar,
            // reset and this method always update both together.
            inputLabel.setText(inputLabel.getText().substring(0, inputLabel.getText().length() - 1));

            refreshLabel();
        }
    }

    /**
     * 隐藏光标并停止闪烁
     */
    private void dismiss() {
        setVisible(false);
    }

    private void cancel() {
        setVisible(false);
    }

    /**
     * Starts a new round with a fresh problem and answer, an emptied input, the cursor back at the
     * box's left edge, and both blinks switched on.
     */
    public void reset() {
        String problem = generateProblem();
        problemLabel.setText(problem);
        inputLength = 0;
        inputText = "";
        inputBuffer.setLength(0);
        inputLabel.setText(inputText);
        cursorLabel.placeAt(startX, startY, 20);
        setVisible(true);
    }

    /**
     * 设置光标的显示与闪烁状态
     *
     * @param visible 是否可见
     */
    public void setVisible(boolean visible) {
        // blinking also serves as the flag returned by isVisible. The blink counters are not reset
        // here, so the first toggle after showing may come sooner than six ticks.
        blinking = visible;
        cursorLabel.setVisible(visible);  // 文本光标同步显示/隐藏
        redCursor.setVisible(visible);
        blinkingSecond = visible;
    }

    public boolean isVisible() {
        return blinking;
    }

    /**
     * 刷新光标位置
     * <p>
     * 根据当前输入文本的宽度调整光标位置，实现光标跟随输入
     */
    public void refreshLabel() {
        // The cursor X is startX plus the width of the shown input text, so it moves as text is added
        // or removed.
        cursorLabel.setPosition(startX + font.stringWidth(inputLabel.getText()), startY);
    }

    /**
     * 校验答案是否正确
     *
     * @return true 表示答案正确
     */
    public boolean isCorrect() {
        // This is an exact string match: with answer "8", an input of "08" or "8 " is rejected.
        return answer.equals(inputText);
    }

    /**
     * 释放所有资源并重置单例
     */
    public void dispose() {
        // Each sprite is released only if still held, so the null checks skip anything already
        // cleared.
        if (whiteCursor != null) {
            whiteCursor.removeFromLayer();
            whiteCursor = null;
        }
        if (redCursor != null) {
            redCursor.removeFromLayer();
            redCursor = null;
        }
        if (cursorLabel != null) {
            cursorLabel.removeFromLayer();
            cursorLabel = null;
        }
        if (problemLabel != null) {
            problemLabel.removeFromLayer();
            problemLabel = null;
        }
        if (titleLabel != null) {
            titleLabel.removeFromLayer();
            titleLabel = null;
        }
        if (inputLabel != null) {
            inputLabel.removeFromLayer();
            inputLabel = null;
        }
        if (inputMethod != null) {
            inputMethod.dispose();
            inputMethod = null;
        }
        inputBuffer = null;
        // Clearing the singleton makes the next getInstance build a new screen with a new problem.
        instance = null;
    }

    /**
     * Must be called once per frame; while a blink is off, its counter keeps its value instead of
     * resetting.
     */
    public void tickBlink() {
        // 文本光标闪烁：6帧切换一次
        if (blinking) {
            blinkCounter++;
            if (blinkCounter > 5) {
                if (cursorLabel.isVisible()) {
                    cursorLabel.setVisible(false);
                } else {
                    cursorLabel.setVisible(true);
                }
                blinkCounter = 0;
            }
        }
        // 红色光标闪烁：6帧切换一次
        if (blinkingSecond) {
            blinkCounterSecond++;
            if (blinkCounterSecond > 5) {
                if (redCursor.isVisible()) {
                    redCursor.setVisible(false);
                } else {
                    redCursor.setVisible(true);
                }
                blinkCounterSecond = 0;
            }
        }
    }

    /**
     * Keys split two ways: non-function keys go to the keyboard or to the menu codes, and function
     * keys act as a back key.
     */
    public void handleKey(int key) {
        // Key 48 takes this input path even when isFunctionKey accepts it.
        if (!GameCanvas.isFunctionKey(key) || key == 48) {
            // While the keyboard is open it owns the key; a non-null return is one committed piece
            // of text that is appended to the answer.
            if (inputMethod.isVisible()) {
                String text = inputMethod.handleKey(key);
                if (text != null) {
                    appendChar(text);
                }
            } else if (GameCanvas.isDigitKey(key)) {
                // A digit pressed while the keyboard is closed is still handed to it, and its
                // return value is discarded.
                inputMethod.handleKey(key);
            } else {
                // Codes 6 and 8 both end in setVisible(false), which stops both blinks and hides
                // the cursor and the red frame; other codes do nothing.
                switch (GameControl.getKeyCode(key)) {
                    case 6:
                        cancel();
                        break;
                    case 8:
                        dismiss();
                        break;
                }
            }
        } else {
            // The back action works in layers: an open keyboard is closed first, otherwise each
            // press deletes one character, and only an empty buffer closes the whole page through
            // the current RechargePage.
            if (inputMethod.isVisible()) {
                inputMethod.hide();
            } else if (inputBuffer.length() == 0) {
                ((RechargePage) RechargePage.getCurrentPage()).closeSubPage();
            } else {
                deleteChar();
            }
        }
    }
}
