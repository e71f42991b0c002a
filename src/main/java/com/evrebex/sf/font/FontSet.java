package com.evrebex.sf.font;

import javax.microedition.gfx.j;

/**
 * Collection of sized and styled fonts used by the game.
 */
public class FontSet {
 	/**
	 * Default font, size 0.
	 */
	public static final j DEFAULT_FONT = j.a(0, 0, 0); ;
	/**
	 * Alternate default font, size 0.
	 */
	public static final j DEFAULT_FONT_ALT = j.a(0, 0, 0);

	/**
	 * Default font, size 16.
	 */
	public static final j DEFAULT_FONT_LARGE = j.a(0, 0, 16);

	/**
	 * Bold font, size 0.
	 */
	public static final j BOLD_FONT = j.a(0, 1, 0);

	/**
	 * Alternate bold font, size 0.
	 */
	public static final j BOLD_FONT_ALT = j.a(0, 1, 0);

	/**
	 * Bold font, size 16.
	 */
	public static final j BOLD_FONT_LARGE = j.a(0, 1, 16);

	/**
	 * Italic font, size 0.
	 */
	public static final j ITALIC_FONT = j.a(0, 2, 0);

	/**
	 * Alternate italic font, size 0.
	 */
	public static final j ITALIC_FONT_ALT = j.a(0, 2, 0);

	/**
	 * Italic font, size 16.
	 */
	public static final j ITALIC_FONT_LARGE = j.a(0, 2,16 );
 

	
}
