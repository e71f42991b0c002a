/*
 * Two static helpers collect the pieces of a string in a Vector and copy them out to an array;
 * neither changes its input.
 */
package com.evrebex.sf.text;

import java.util.Vector;

import javax.microedition.gfx.TextFont;

/**
 * Splits strings on a separator or into lines that fit a pixel width.
 */
public class StringSplitter {
	/**
	 * "10/20/50" split on "/" gives {"10", "20", "50"}. Empty pieces are kept.
	 */
	public static String[] splitByString(String text, String separator) {
		Vector parts = new Vector();
		int start = 0;
		int end;
		while ((end = text.indexOf(separator, start)) != -1) {
			parts.addElement(text.substring(start, end));
			start = end + separator.length();
		}
		// The text after the last separator is always added, so "a/" gives {"a", ""} and an empty
		// text gives one empty string.
		parts.addElement(text.substring(start));
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	/**
	 * Breaks text into lines no wider than maxWidth in font, between any two characters, and at
	 * every '\n'. A single character wider than maxWidth still gets a line of its own.
	 */
	public static String[] splitByMeasure(String text, TextFont font, int maxWidth) {
		Vector lines = new Vector();
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '\n') {
				lines.addElement(text.substring(start, i));
				start = i + 1;
			} else if (i > start && font.stringWidth(text.substring(start, i + 1)) > maxWidth) {
				lines.addElement(text.substring(start, i));
				start = i;
			}
		}
		// Always added, so text ending in '\n' ends with an empty line.
		lines.addElement(text.substring(start));
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}
}
