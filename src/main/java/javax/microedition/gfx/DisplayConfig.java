/*
 * Package-private fields with default values and no methods; the max and support fields stay 0
 * unless something assigns them.
 */
package javax.microedition.gfx;

/**
 * The device defaults DisplayManager copies once: the logical 640x526 game screen (full screen and
 * normal height alike), 24-bit colour, touch and keys. Fields not set here are 0.
 */
class DisplayConfig {
	int defaultWidth = 640;
	int defaultHeight = 526;
	int defaultDepth = 526;
	int defaultFlags;
	/**
	 * 1 << 24 is 16777216 colours.
	 */
	int defaultColors = 1 << 24;
	boolean hasTouch = true;
	boolean hasKeyboard = true;
	boolean hasPointer = true;
	boolean hasRepeat = true;
	boolean hasFocus = true;
	int maxWidth;
	int maxHeight;
	int maxDepth;
	int maxColors;
	int supportLevel;
	int supportFlags;
}
