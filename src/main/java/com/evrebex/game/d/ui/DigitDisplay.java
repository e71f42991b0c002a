/*
 * Renders an integer as a row of up to eight single-digit sprite frames, either zero-padded to
 * full width or left-aligned without leading zeros. setDisplay fixes origin, spacing and mode,
 * then lays out. setValue lays out again with the stored settings. translate, hide and dispose act
 * on every digit sprite.
 */
package com.evrebex.game.d.ui;

import com.evrebex.sf.sprite.AnimatedSprite;

public class DigitDisplay {
	private AnimatedSprite[] digits;
	private boolean zeroPadded;
	private int digitCount;
	/**
	 * Ten to the power of the digit count, for example 1000 for three digits; values at or above
	 * it are clamped to maxValue - 1.
	 */
	private int maxValue;
	private int value;
	private int originX;
	private int originY;
	private int spacing;
	private int zOrder;

	public DigitDisplay(String resource, int frameWidth, int frameHeight, int count, int z, boolean preload) {
		zeroPadded = false;
		zOrder = z;

		if (count < 1) {
			count = 1;
		} else if (count > 8) {
			count = 8;
		}

		digitCount = count;

		if (digitCount <= 0) {
			digitCount = 1;
		}

		maxValue = 10;

		while (count > 1) {
			maxValue *= 10;
			--count;
		}

		createDigits(resource, frameWidth, frameHeight, preload);
	}

	private void createDigits(String resource, int frameWidth, int frameHeight, boolean preload) {
		digits = new AnimatedSprite[digitCount];

		for (int i = 0; i < digitCount; ++i) {
			if (preload) {
				digits[i] = new AnimatedSprite(resource, frameWidth, frameHeight, true);
			} else {
				digits[i] = new AnimatedSprite(resource, frameWidth, frameHeight);
			}

			digits[i].setFrame(0);
			digits[i].setAnchor(digits[i].getWidth() >> 1, digits[i].getHeight() >> 1);
			// originX, originY and spacing are still 0 here, so the sprites stay hidden at the
			// origin until setDisplay lays them out.
			digits[i].setPosition(originX + spacing * i, originY);
			digits[i].addToLayer(zOrder);
			digits[i].setVisible(false);
		}
	}

	private void layoutZeroPadded() {
		if (value >= maxValue) {
			value = maxValue - 1;
		}

		int val = value;

		// Fills from the rightmost sprite, so 42 in three digits shows 0, 4, 2.
		for (int i = digits.length - 1; i >= 0; --i) {
			digits[i].setFrame(val % 10);
			digits[i].setPosition(originX + spacing * i, originY);
			digits[i].setVisible(true);

			val /= 10;
		}
	}

	public void layoutCompact() {
		if (value >= maxValue) {
			value = maxValue - 1;
		}

		int mask = maxValue / 10;
		int val = value;
		int quotient = 0;
		int i;

		// leading zeros are skipped until the first non-zero digit
		for (i = 0; (mask > 0) && (i < digitCount); mask /= 10) {
			// Once quotient turns non-zero it is not recomputed, so inner zeros still show: 105 in
			// three digits gives 1, 0, 5, while 42 gives 4, 2 and hides the third sprite.
			if (quotient == 0) {
				quotient = val / mask;
			}

			if (quotient > 0) {
				digits[i].setFrame(val / mask);
				digits[i].setPosition(originX + spacing * i, originY);
				digits[i].setVisible(true);

				val %= mask;
				++i;
			}
		}

		for (; i < digitCount; ++i) {
			// If nothing was drawn the value was 0, and the first sprite shows a single 0.
			if (i == 0) {
				digits[i].setFrame(0);
				digits[i].setPosition(originX + spacing * i, originY);
				digits[i].setVisible(true);
			} else {
				digits[i].setVisible(false);
			}
		}
	}

	public void setValue(int val) {
		value = val;

		if (zeroPadded) {
			layoutZeroPadded();
		} else {
			layoutCompact();
		}
	}

	public void translate(int tx, int ty) {
		// Only the sprites move; originX and originY stay put, so a later setValue snaps the
		// digits back to the stored origin.
		int len = digits.length;

		for (int i = 0; i < len; i++) {
			if (digits[i] != null) {
				digits[i].translate(tx, ty);
			}
		}
	}

	public void setDisplay(int val, int x, int y, int space, boolean padded) {
		value = val;
		originX = x;
		originY = y;
		spacing = space;
		zeroPadded = padded;

		if (zeroPadded) {
			layoutZeroPadded();
		} else {
			layoutCompact();
		}
	}

	public void hide() {
		int len = digits.length;

		for (int i = 0; i < len; i++) {
			if (digits[i] != null) {
				digits[i].setVisible(false);
			}
		}
	}

	public void dispose() {
		if (digits != null) {
			int len = digits.length;

			for (int i = 0; i < len; i++) {
				if (digits[i] != null) {
					digits[i].dispose();
					digits[i] = null;
				}
			}

			digits = null;
		}
	}

}
