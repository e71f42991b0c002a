/*
 * Describes a text font as face, style and size codes backed by an Android Paint and Typeface, and
 * measures text with it. getFont checks the codes and hands out one shared instance per
 * combination from a cache guarded by DisplayManager.screenLock. The private constructor turns the
 * size code into pixels, loads the matching typeface and derives the line height from the font
 * metrics. The width methods truncate Paint measurements to whole pixels.
 */
package javax.microedition.gfx;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.Hashtable;

public final class TextFont {

	/**
	 * Face 0, style 0 and size code 16 give 20 px. This instance is never put in the cache, so
	 * getFont(0, 0, 16) builds and returns a different object.
	 */
	private static final TextFont defaultFont = new TextFont(0, 0, 16);

	/**
	 * Keys are face | style | sizeCode. Styles use bits 1 to 4, sizes 8 and 16, and faces 32 and
	 * 64, so each valid combination maps to its own key.
	 */
	private static Hashtable fontCache = new Hashtable(4);

	private int face;
	private int style;
	private int size;

	private Typeface typeface;

	private Paint paint;

	private int height;

	private TextFont(final int f, final int s, final int sizeCode) {
		
		paint = new Paint();

		face = f;

		style = s;

		// size code to text size in pixels
		switch (sizeCode) {

		// Any other code would leave size at 0, but getFont rejects every other code.
		case 8:
			size = 12;
			break;
		case 0:
			size = 16;
			break;
		case 16:
			size = 20;
			break;

		}
		
		// Widths and the height are measured in the font's own typeface.
		loadTypeface(f, s, sizeCode);
		paint.setTypeface(typeface);
		paint.setTextSize(size);
		final Paint.FontMetrics metrics = paint.getFontMetrics();
		// metrics.top is negative above the baseline, so descent 4.2 and top -18.5 give ceil(22.7)
		// + 2 = 25.
		setHeight((int) Math.ceil(metrics.descent - metrics.top) + 2);

	}

	public static TextFont getDefault() {

		return defaultFont;

	}

	public static TextFont getFont(final int face, final int style, final int sizeCode) {

		if (face != 0 && face != 32 && face != 64)
			throw new IllegalArgumentException("Unsupported face");

		// Rejects any bit outside 1, 2 and 4; style 9 fails because 9 & 7 is 1.
		if ((style & 7) != style)
			throw new IllegalArgumentException("Illegal style");

		if (sizeCode != 8 && sizeCode != 0 && sizeCode != 16)
			throw new IllegalArgumentException("Unsupported size");

		// acquire screen lock to prevent concurrent access from multiple
		// threads
		synchronized (DisplayManager.screenLock) {

			Integer key = new Integer(face | style | sizeCode);
			// Lookup and insert happen under the same lock, so concurrent callers asking for the
			// same codes share one instance.
			TextFont font = (TextFont) fontCache.get(key);
			if (font == null) {
				font = new TextFont(face, style, sizeCode);
				fontCache.put(key, font);
			}
			return font;

		}

	}
	
	/**
	 * Bold (1) and italic (2) pick the typeface style, alone or together; underline (4) is no
	 * typeface style, so Graphics draws it (isUnderlined).
	 */
	private void loadTypeface(final int face, final int style, final int sizeCode) {
		
		// A face other than 0, 32 or 64 would leave typeface null, but getFont only accepts those
		// three.
		switch (face) {
		
		case 32:

			switch (style & 3) {

			case 1:
				typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD);
				break;
			case 2:
				typeface =  Typeface.create(Typeface.MONOSPACE, Typeface.ITALIC);
				break;
			case 3:
				typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD_ITALIC);
				break;
			case 0:
				typeface =  Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);
				break;

			}
			
			break;
		case 64:
			
			switch (style & 3) {

			case 1:
				typeface =  Typeface.create(Typeface.SERIF, Typeface.BOLD);
				break;
			case 2:
				typeface = Typeface.create(Typeface.SERIF, Typeface.ITALIC);
				break;
			case 3:
				typeface = Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC);
				break;
			case 0:
				typeface = Typeface.create(Typeface.SERIF, Typeface.NORMAL);
				break;

			}
			
			break;

		case 0:

			switch (style & 3) {

			case 1:
				typeface =  Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
				break;
			case 2:
				typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
				break;
			case 3:
				typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
				break;
			case 0:
				typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
				break;

			}
			
			break;
		}

	}

	public int charWidth(final char ch) {

		// The cast truncates, so a glyph measuring 7.8 px reports 7.
		return (int) paint.measureText(new char[] { ch }, 0, 1);

	}

	public int stringWidth(final String str) {

		return (int) paint.measureText(str);

	}

	public int charsWidth(final char[] ch, final int offset, final int length) {

		return (int) paint.measureText(ch, offset, length);

	}

	protected void setHeight(final int szHeight) {

		height = szHeight;

	}

	public int getSize() {

		return size;

	}

	public int getFace() {

		return face;

	}

	public int getHeight() {

		return height;

	}

	boolean isUnderlined() {

		return (style & 4) != 0;

	}

	protected Typeface getTypeface() {

		return typeface;

	}

}
