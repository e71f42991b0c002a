package com.evrebex.sf.font;

import javax.microedition.gfx.TextFont;

/**
 * Collection of sized and styled fonts used by the game.
 */
public class FontSet {
 	/**
	 * Default font, size 0.
	 */
	public static final TextFont DEFAULT_FONT = TextFont.getFont(0, 0, 0);
	/**
	 * Alternate default font, size 0.
	 */
	public static final TextFont DEFAULT_FONT_ALT = TextFont.getFont(0, 0, 0);

	/**
	 * Default font, size 16.
	 */
	public static final TextFont DEFAULT_FONT_LARGE = TextFont.getFont(0, 0, 16);

	/**
	 * Bold font, size 0.
	 */
	public static final TextFont BOLD_FONT = TextFont.getFont(0, 1, 0);

	/**
	 * Alternate bold font, size 0.
	 */
	public static final TextFont BOLD_FONT_ALT = TextFont.getFont(0, 1, 0);

	/**
	 * Bold font, size 16.
	 */
	public static final TextFont BOLD_FONT_LARGE = TextFont.getFont(0, 1, 16);

	/**
	 * Italic font, size 0.
	 */
	public static final TextFont ITALIC_FONT = TextFont.getFont(0, 2, 0);

	/**
	 * Alternate italic font, size 0.
	 */
	public static final TextFont ITALIC_FONT_ALT = TextFont.getFont(0, 2, 0);

	/**
	 * Italic font, size 16.
	 */
	public static final TextFont ITALIC_FONT_LARGE = TextFont.getFont(0, 2,16 );
 

	
}
