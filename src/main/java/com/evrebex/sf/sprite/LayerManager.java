/*
 * Keeps up to 300 Drawables packed in slots 0 to count-1 of a static array, sorted by zOrder().
 * New or moved items go after every item with equal or lower zOrder, so equal layers keep their
 * insertion order.
 */
package com.evrebex.sf.sprite;

import javax.microedition.gfx.Graphics;

/**
 * Manages the z-order layer stack for drawable objects.
 * Objects are rendered in ascending order by their z-order value.
 */
public class LayerManager {
	private static Drawable[] items = new Drawable[300];
	private static int count = 0;

	/**
	 * Returns the first index whose zOrder is greater than layer, or count when none is.
	 */
	static int findInsertIndex(int layer) {
		int i;
		for (i = 0; i < count; ++i) {
			if (items[i].zOrder() > layer) {
				return i;
			}
		}
		return i;
	}

	public static void clear() {
		for (int i = 0; i < count; ++i) {
			items[i] = null;
		}
		count = 0;
	}

	public static void add(Drawable drawable) {
		insert(drawable);
	}

	static void paintAll(Graphics g) {
		for (int i = 0; i < count; ++i) {
			items[i].draw(g);
		}
	}

	public static void remove(Drawable drawable) {
		int idx = indexOf(drawable);
		if (idx != -1) {
			items[idx] = null;
			for (int i = idx; i < count - 1; ++i) {
				items[i] = items[i + 1];
			}
			items[count - 1] = null;
			--count;
		}
	}

	public static boolean isEmpty() {
		return count == 0;
	}

	public static void reposition(Drawable drawable) {
		int zOrder = drawable.zOrder();
		int fromIdx = indexOf(drawable);
		// toIdx is the last slot whose zOrder is at most the new value, counting the drawable
		// itself in its old slot. Example: orders [1,2,3], and the drawable at 0 changes to 3: the
		// search returns 3, toIdx is 2, the others shift left and it lands at 2.
		int toIdx = findInsertIndex(zOrder) - 1;
		if (fromIdx == -1 || fromIdx == toIdx) {
			return;
		}
		int i;
		if (fromIdx > toIdx) {
			i = fromIdx;
			for (toIdx = toIdx + 1; i > toIdx; --i) {
				items[i] = items[i - 1];
			}
		} else {
			i = fromIdx;
			while (true) {
				if (i >= toIdx) {
					break;
				}
				items[i] = items[i + 1];
				++i;
			}
		}
		items[toIdx] = drawable;
	}

	static int indexOf(Drawable drawable) {
		int i;
		for (i = 0; i < count; ++i) {
			if (items[i] == drawable) {
				return i;
			}
		}
		return -1;
	}

	private static void insert(Drawable drawable) {
		// Duplicates and additions beyond 300 are ignored without notice.
		if (indexOf(drawable) == -1 && count < 300) {
			int pos = findInsertIndex(drawable.zOrder());
			for (int i = count; i > pos; --i) {
				items[i] = items[i - 1];
			}
			items[pos] = drawable;
			++count;
		}
	}
}
