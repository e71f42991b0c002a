/*
 * Wraps a string to a pixel width and draws a scrollable window of its lines; all state is static,
 * so only one text is paged at a time. paintText rewraps only when the string's content differs
 * from the last one, resetting the scroll to the top, and otherwise draws from the cached lines.
 * prevPage and nextPage move scrollIndex by one line, and paintText clamps it against lineCount
 * and visibleLines before drawing.
 */
package com.mobile.client.core.util;

import java.util.Vector;

import javax.microedition.gfx.TextFont;
import javax.microedition.gfx.Graphics;

public final class TextPager {
	/**
	 * Equals the number of wrapped lines, except that an empty string leaves it at 0 while lines
	 * holds one empty entry.
	 */
	private static int lineCount = 0;

	private static int scrollIndex = 0;

	private static int visibleLines = 0;

	private static int lineHeight = 0;

	private static String currentText = "";

	private static Vector lines = new Vector();

	/**
	 * Floors at 0; the change shows on the next paintText call.
	 */
	public static void prevPage() {

		if (--scrollIndex < 0){
			scrollIndex = 0;
		}

	}

	public static void paintText(Graphics g, int x, int y, String str, int w,
		int h, TextFont font, int color) {

		// Only the text is compared, so a new font, width or height with the same string keeps the
		// old wrapping.
		if (!(currentText.equals(str))) {
			currentText = str;
			lineHeight = font.getHeight();
			lineCount = 0;
			scrollIndex = 0;
			// Rounds down, e.g. h = 100 with a 14-pixel font gives 7 visible lines.
			visibleLines = h / lineHeight;
			lines = new Vector();
			String words = "";

			// characters that belong to a word and must not be split across lines
			byte[] bytes = { (byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D', (byte) 'E', (byte) 'F', (byte) 'G', (byte) 'H',
				(byte) 'I', (byte) 'J', (byte) 'K', (byte) 'L', (byte) 'M', (byte) 'N', (byte) 'O', (byte) 'P', (byte) 'Q',
				(byte) 'R', (byte) 'S', (byte) 'T', (byte) 'U', (byte) 'V', (byte) 'W', (byte) 'X', (byte) 'Y', (byte) 'Z',
				(byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f', (byte) 'g', (byte) 'h', (byte) 'i',
				(byte) 'j', (byte) 'k', (byte) 'l', (byte) 'm', (byte) 'n', (byte) 'o', (byte) 'p', (byte) 'q', (byte) 'r',
				(byte) 's', (byte) 't', (byte) 'u', (byte) 'v', (byte) 'w', (byte) 'x', (byte) 'y', (byte) 'z',
				(byte) 195, (byte) 132, (byte) 195, (byte) 164, (byte) 195, (byte) 150, (byte) 195, (byte) 182,
				(byte) 195, (byte) 159, (byte) 195, (byte) 156, (byte) 195, (byte) 188, (byte) 195, (byte) 130,
				(byte) 195, (byte) 162, (byte) 195, (byte) 128, (byte) 195, (byte) 160, (byte) 195, (byte) 135,
				(byte) 195, (byte) 167, (byte) 195, (byte) 138, (byte) 195, (byte) 170, (byte) 195, (byte) 139,
				(byte) 195, (byte) 171, (byte) 195, (byte) 137, (byte) 195, (byte) 169, (byte) 195, (byte) 136,
				(byte) 195, (byte) 168, (byte) 197, (byte) 146, (byte) 197, (byte) 147, (byte) 195, (byte) 142,
				(byte) 195, (byte) 174, (byte) 195, (byte) 143, (byte) 195, (byte) 175, (byte) 195, (byte) 148,
				(byte) 195, (byte) 180, (byte) 195, (byte) 155, (byte) 195, (byte) 187, (byte) 195, (byte) 156,
				(byte) 195, (byte) 188, (byte) 195, (byte) 153, (byte) 195, (byte) 185, (byte) 195, (byte) 167,
				(byte) 195, (byte) 161, (byte) 195, (byte) 163, (byte) 195, (byte) 169, (byte) 195, (byte) 180,
				(byte) 195, (byte) 181, (byte) 195, (byte) 186, (byte) 195, (byte) 161, (byte) 195, (byte) 169,
				(byte) 195, (byte) 173, (byte) 195, (byte) 145, (byte) 195, (byte) 177, (byte) 195, (byte) 156,
				(byte) 195, (byte) 188, (byte) 195, (byte) 179, (byte) 195, (byte) 161, (byte) 195, (byte) 179,
				(byte) 194, (byte) 161, (byte) 195, (byte) 145, (byte) 195, (byte) 177, (byte) 195, (byte) 186 };
			// The word characters are decoded from UTF-8 bytes; the literal list below is used
			// only if UTF-8 is unsupported.
			try {
				words = new String(bytes, "UTF-8");
			}
			catch (Exception ex) {
				System.out.println(ex.getMessage());
				words = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
					+ "abcdefghijklmnopqrstuvwxyz"
					+ "\u811b\u76f2\u8130\u679a\u813d\u813a\u7709\u8117"
					+ "\u8292\u810c\u813f\u811f\u83bd\u8122\u951a\u8123"
					+ "\u6bdb\u8121\u8305\u8120\u732b\u8257\u8259\u8126"
					+ "\u536f\u8127\u8302\u812d\u4e48\u8139\u6ca1\u813a"
					+ "\u7709\u8135\u9709\u83bd\u8c29\u832b\u8305\u4e48"
					+ "\u73ab\u7164\u8c29\u8305\u94c6\u8129\u5e3d\u813a"
					+ "\u7709\u8d38\u8c29\u8d38\u9686\u8129\u5e3d\u7164";

			}
			if (str.length() == 0) {
				lines.addElement("");
			}
			else {
				int index = 0;
				int count = 1;
				font.getHeight();
				try {
					// Each pass cuts one line off the front of str until the rest fits and has no
					// newline.
					while (font.stringWidth(str) > w || str.indexOf('\n') > -1) {
						index = 0;
						// Stops at the first character that would reach w, e.g. w = 50 with
						// 10-pixel characters ends at index 4, giving a 4-character, 40-pixel
						// line.
						while (font.stringWidth(str.substring(0,
							(index + 1))) < w
							&& index < str.length() - 1
							&& (str.charAt(index) != '\n')) {
							index++;
						}
						// Punctuation followed by a non-word character is pulled onto the current
						// line, even past w.
						while (",:.?!'\"".indexOf(str.charAt(index)) > -1
							&& index < str.length() - 1
							&& words.indexOf(str.charAt(index + 1)) < 0) {
							index++;
						}
						// At a newline the line ends before it, and the newline plus following
						// spaces are skipped.
						if (str.charAt(index) == '\n') {
							lines.addElement(str.substring(0, index));
							index++;
							while (str.charAt(index) == ' '
								&& index < str.length() - 1) {
								index++;
							}
							str = str.substring(index);
						}
						else {
							// index is 0 only when the first character alone reaches w; then
							// charAt(index - 1) throws and the catch below ends wrapping with the
							// lines built so far.
							if (words.indexOf(str.charAt(index)) > -1 && words
									.indexOf(str.charAt(index - 1)) > -1) {
								// break before the word instead of inside it
								int new_index = str.lastIndexOf(' ', index);
								// A separator at position 0 counts as not found; if none of space,
								// '@', ',', '!' or '.' is found the word is split at the width
								// limit.
								if (new_index < 1) {
									new_index = str.lastIndexOf('@', index);
								}
								if (new_index < 1) {
									new_index = str.lastIndexOf(',', index);
									// ,逗号
								}
								if (new_index < 1) {
									new_index = str.lastIndexOf('!', index);
								}
								if (new_index < 1) {
									new_index = str.lastIndexOf('.', index);
									// 。句号
								}
								if (new_index > 0) {
									index = new_index;
								}
								lines.addElement(str.substring(0, index));
								while (str.charAt(index) == ' '
									&& index < str.length() - 1) {
									index++;
								}
								str = str.substring(index);
							}
							else {
								lines.addElement(str.substring(0, index));
								while (str.charAt(index) == ' '
									&& index < str.length() - 1) {
									index++;
								}
								str = str.substring(index);
							}
						}
						count++;
					}
					// The remaining text, which fits and has no newline, becomes the last line.
					lines.addElement(str);
				}
				catch (Exception e) {
					System.out.println("Utils_Text.setString():"
						+ e.getMessage());
				}

				lineCount = count;
			}
			scrollIndex = 0;
		}
		try {
			g.setFont(font);
			g.setColor(color);
			// Caps scrollIndex at lineCount - visibleLines, e.g. 10 lines with 7 visible allows
			// 0..3; index 3 gives 3 + 7 + 1 = 11 > 10 and stays 3.
			if (scrollIndex + visibleLines + 1 > lineCount) {
				scrollIndex = lineCount - visibleLines;
			}
			if (scrollIndex < 0) {
				scrollIndex = 0;
			}
			for (int i = 0; i < visibleLines; i++) {
				// Skips rows past the end when the text has fewer lines than fit.
				if (scrollIndex + i < lines.size()) {
					g.drawString((String) lines.elementAt(scrollIndex + i), x, y + i * lineHeight,
						Graphics.LEFT | Graphics.TOP);
				}
			}
		}
		catch (Exception ex) {
			System.out.println("Utils_Text.textPaint():" + ex.getMessage());
		}
	}

	/**
	 * Caps at maxPageIndex, e.g. 10 lines with 7 visible stops at 3.
	 */
	public static void nextPage() {
		if (++scrollIndex > maxPageIndex()) {
			scrollIndex = maxPageIndex();
		}

	}

	/**
	 * 0 when all lines fit, so nextPage leaves scrollIndex at 0.
	 */
	private static int maxPageIndex() {
		int max = lineCount - visibleLines;
		if (max < 0) {
			max = 0;
		}
		return max;
	}

}
