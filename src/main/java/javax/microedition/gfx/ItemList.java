package javax.microedition.gfx;

import android.view.View;

/**
 * Items are laid out in rows, with sizes holding x, y, width and height. margins[1] is the scroll
 * offset, margins[2] the widest an item may be and margins[3] the total content height.
 */
public class ItemList extends Screen {

	private Item[] items;

	private int itemCount;

	private int[] scratchBounds;
	private int[] contentBounds;

	private int scrollState;

	final boolean horizontalScroll = true;
	final boolean verticalScroll = true;

	/**
	 * -1 means nothing is selected.
	 */
	private int selectedIndex = -1;

	private boolean enabled2 = true;

	private boolean dirty = true;

	public ItemList(final String label) {

		this(label, null);

	}

	public ItemList(final String label, final Item[] list) {

		super(label);

		// acquire lock to prevent concurrent access from multiple threads
		synchronized (DisplayManager.screenLock) {

			scratchBounds = new int[4];

			if (list != null) {

				// allocate new items array
				items = new Item[list.length > 4 ? list.length : 4];

				// Every item is checked before any is adopted, so an item already on a screen
				// throws without this list taking the others.
				for (int i = 0; i < list.length; i++) {

					if (list[i].getCurrentScreen() != null)
						throw new IllegalStateException();

				}

				// add new items to this ItemList
				itemCount = list.length;
				for (int i = 0; i < itemCount; i++) {

					list[i].setScreen(this);
					// update internal items
					items[i] = list[i];

				}

			} else {

				items = new Item[4];

			}

		}

	}

	/**
	 * Height-shrinkable items use their minimum height. Otherwise lockedHeight is used, with -1 meaning
	 * measure it at width w.
	 */
	private int getItemSize(final int i, final int w) {

		int size;

		if (items[i].isHeightShrinkable()) {

			size = items[i].getMinHeight();

		} else {

			size = items[i].lockedHeight;
			if (size == -1)
				size = items[i].measureHeight(w);

		}

		return size;

	}

	/**
	 * The incoming max is overwritten, and the return value is the tallest item in the row after
	 * widening.
	 */
	private int layoutRow(final int first, final int last, final int width, int max) {

		max = distributeEvenly(first, last, distributeExtra(first, last, width));

		int h = 0;
		// find the maximum line height we need to allocate
		for (int i = first; i <= last; i++) {

			if (h < items[i].sizes[3])
				h = items[i].sizes[3];

		}

		// distribute any width left over according to the horizontal alignment
		if (max != 0) {

			int end = last;

			// right aligned items at the end of the row take the remaining width
			while (first <= end && (items[end].getLayoutFlags() & 3) == 2) {

				items[end].sizes[0] += max;

				end--;

			}

			// centered items before them move by half of it
			max /= 2;
			for (int i = first; i <= end; i++) {

				switch (items[i].getLayoutFlags() & 3) {

				case 1:

					// left align
					break;

				case 3:

					// center
					items[i].sizes[0] += max;

					break;

				default:

					return h;

				}

			}

		}

		return h;

	}

	/**
	 * Growth is shared in units of the smallest shortfall. For example, shortfalls 10 and 30 give
	 * unit 10 and units 1 + 3 = 4. With 40 px free the share is 10, so the items grow by 10 and
	 * 30, each capped at its own shortfall.
	 */
	private int distributeExtra(final int first, final int last, final int width) {
		// grows shrinkable items towards their preferred width,
		// in proportion to how much each one is missing

		int m = width;

		if (m != 0) {

			// find the smallest positive shortfall among the shrinkable items
			int unit = Integer.MAX_VALUE;
			for (int i = first; i <= last; i++) {

				if (items[i].isShrinkable()) {

					int preferred = items[i].lockedWidth;
					if (preferred == -1)
						preferred = items[i].measureWidth(items[i].lockedHeight);

					final int shortfall = preferred - items[i].getWidth();

					if (shortfall > 0 && shortfall < unit)
						unit = shortfall;

				}

			}

			if (unit != Integer.MAX_VALUE) {

				int units = 0;
				for (int i = first; i <= last; i++) {

					if (items[i].isShrinkable()) {

						int preferred = items[i].lockedWidth;
						if (preferred == -1)
							preferred = items[i].measureWidth(items[i].lockedHeight);

						units = (preferred - items[i].getWidth()) / unit + units;

					}

				}

				final int share = m / units;
				for (int i = first; i <= last; i++) {

					if (items[i].isShrinkable()) {

						int preferred = items[i].lockedWidth;
						if (preferred == -1)
							preferred = items[i].measureWidth(items[i].lockedHeight);

						final int shortfall = preferred - items[i].getWidth();
						int grow = shortfall / unit * share;
						if (shortfall <= grow)
							grow = shortfall;

						items[i].sizes[2] += grow;
						items[i].sizes[3] = getItemSize(i, items[i].sizes[2]);

						// Later items in the row shift right so they do not overlap the widened
						// item.
						for (int j = i + 1; j <= last; j++)
							items[j].sizes[0] += grow;

					}

				}

				// The remaining width is recomputed from the last item's right edge against the 4
				// px inset.
				m = bounds[2] - 4 - (items[last].sizes[0] + items[last].sizes[2]);

			}

		}

		return m;

	}

	private int distributeEvenly(final int first, final int last, final int extra) {

		int remaining;

		/*
		 * share the width left over between the expandable items,
		 * only if the width is non-zero
		 */
		if (extra != 0) {

			int count = 0;
			int width = extra;
			for (int i = first; i <= last; i++) {

				if (items[i].isExpandable())
					count++;

			}

			/*
			 * if there are no such items or the width left is less than
			 * one pixel per item, leave the row as it is
			 */
			if (count != 0 && width >= count) {

				/*
				 * allocate equal space to all items that require it
				 */
				int share;
				for (int i = first; i <= last; i++) {

					if (items[i].isExpandable()) {

						// Integer division leaves a remainder unused. For example, 10 px over 3
						// items gives 3 each, and 1 px is reported back as leftover.
						items[i].sizes[2] += (share = width / count);
						items[i].sizes[3] = getItemSize(i, items[i].sizes[2]);

						/*
						 * and push all subsequent items of the row
						 */
						for (int j = i + 1; j <= last; j++)
							items[j].sizes[0] += share;

					}

				}

				remaining = bounds[2] - 4 - (items[last].sizes[0] + items[last].sizes[2]);

			} else
				// keep the width intact
				remaining = width;

		} else
			remaining = 0;

		return remaining;

	}

	/**
	 * Height-expandable items stretch to the row height, and height-shrinkable items are re-measured and capped at it.
	 * Flag 32 aligns to the bottom and 48 to the middle, so a 20 px item in a 30 px row moves down
	 * 10 or 5.
	 */
	private void alignItems(final int first, final int last, final int height) {

		int h;

		for (int i = first; i <= last; i++) {

			if (items[i].isHeightExpandable()) {

				// take the full row height
				items[i].sizes[3] = height;

			} else if (items[i].isHeightShrinkable()) {

				h = items[i].lockedHeight;
				if (h == -1)
					h = items[i].measureHeight(items[i].sizes[2]);
				if (h > height)
					h = height;
				items[i].sizes[3] = h;

			}

			// vertical alignment within the row
			switch (items[i].getLayoutFlags() & 0x30) {

			case 32:

				// bottom
				if ((h = height - items[i].sizes[3]) > 0)
					items[i].sizes[1] += h;

				break;

			case 48:

				// vertically centered
				if ((h = height - items[i].sizes[3]) > 0)
					items[i].sizes[1] += h / 2;

				break;

			default:

				break;

			}

		}

	}

	/**
	 * Several items use a 4 px inset and gap, while a single item uses 1 px. margins[3] starts at
	 * the inset and grows by each row height plus the gap.
	 */
	@Override
	void reset() {

		super.reset();

		if (itemCount != 0) {

			if (contentBounds == null)
				contentBounds = new int[4];

			if (itemCount > 1) {

				contentBounds[0] = 4;
				contentBounds[1] = 4;
				contentBounds[2] = bounds[2] - 4;
				contentBounds[3] = bounds[3] - 4;

				margins[2] = contentBounds[2] - 4;
				margins[3] = 4;

			} else {

				contentBounds[0] = 1;
				contentBounds[1] = 1;
				contentBounds[2] = bounds[2] - 1;
				contentBounds[3] = bounds[3] - 1;

				margins[2] = contentBounds[2] - 1;
				margins[3] = 1;

			}

			/*
			 * place the items in rows, starting a new row
			 * where the current one cannot take the item
			 */
			int width, height, rowStart = 0, rowHeight = 0;
			for (int i = 0; i < itemCount; i++) {

				/*
				 * assume the width needed is just the min width
				 * for shrinkable items, and the preferred width for everything else
				 */
				if (items[i].isShrinkable())
					width = items[i].getMinWidth();
				else if (items[i].lockedWidth != -1)
					width = items[i].lockedWidth;
				else
					width = items[i].measureWidth(items[i].lockedHeight);

				if (width > margins[2])
					width = margins[2];

				// A new row starts after a newline-after item, before a newline-before one, or when the
				// item does not fit the remaining width. A row is closed only if something was
				// placed in it.
				if (((i > 0 && items[i - 1].isNewlineAfter()) || items[i].isNewlineBefore())
						|| (width > contentBounds[2] - 4)) {

					if (rowHeight > 0) {

						// A failure laying out one row is logged, and the remaining items are
						// still placed.
						try {

							rowHeight = layoutRow(rowStart, i - 1, contentBounds[2], rowHeight);

							alignItems(rowStart, i - 1, rowHeight);

							if (itemCount > 1)
								margins[3] += rowHeight + 4;
							else
								margins[3] += rowHeight + 1;

						} catch (final Throwable e) {

							// report this problem
							DisplayManager.logError(e);

						}

						contentBounds[0] = 4;
						contentBounds[1] = margins[3];
						contentBounds[2] = bounds[2] - 4;
						contentBounds[3] -= rowHeight + 4;
						rowHeight = 0;
						rowStart = i;

					}

				}

				if ((height = getItemSize(i, width)) > rowHeight)
					rowHeight = height;
				if (items[i].sizes == null)
					items[i].sizes = new int[4];

				// Marks items whose size differs from the previous layout. A freshly allocated
				// sizes array holds zeros, so any non-empty item is marked.
				if (items[i].sizes[2] != width || items[i].sizes[3] != height)
					items[i].sizeChanged = true;

				items[i].sizes[0] = contentBounds[0];
				// y will get adjusted later
				items[i].sizes[1] = contentBounds[1];
				items[i].sizes[2] = width;
				items[i].sizes[3] = height;

				// prepare the interior bounds for the next item
				if ((width) > 0) {

					// move the x position for the next item
					contentBounds[2] -= (width) + 4;
					contentBounds[0] += (width) + 4;

				}

			}

			try {

				// lay out the last row
				height = layoutRow(rowStart, itemCount - 1, contentBounds[2], rowHeight);

				alignItems(rowStart, itemCount - 1, height);

				if (itemCount > 1)
					margins[3] += (height) + 4;
				else
					margins[3] += (height) + 1;

			} catch (final Throwable e) {

				// report this problem
				DisplayManager.logError(e);

			}

		}

	}

	/**
	 * Direction 0 skips items where shouldSkipTraverse is true, searching forward to the end and then
	 * backward from current - 1. If none qualifies, the selection is left unchanged.
	 */
	void selectItem(int direction, final int prev, final int current) {

		int target = current;

		if (direction == 0) {

			// skip forward over items that cannot be selected
			boolean invalid = false;
			while (!invalid && items[target].shouldSkipTraverse()) {

				if (++target == itemCount)
					invalid = true;

			}

			if (invalid) {

				// try traversing the items backwards
				boolean found = false;
				if (current > 0) {

					target = current - 1;
					do {

						if (!items[target].shouldSkipTraverse()) {

							found = true;
							break;

						}

					} while (--target != -1);

				}

				if (!found)
					return;

			}

		}

		// reset the scroll state
		scrollState = 0;

		// set the current item
		selectedIndex = target;

		// clean the previous item
		if (prev >= 0 && prev < itemCount)
			items[prev].reset();

		// An item not yet laid out still becomes selected, but no scrolling or repaint happens.
		if (items[selectedIndex].sizes != null) {

			if (direction == 0)
				direction = (target >= prev) ? 6 : 1;

			// reposition and require that we repaint now
			fitItem(direction, items[selectedIndex].sizes);

			moveWithinItem(direction);

			dirty = true;

			repaintBounds();

			assignLabelIndices();

		}

	}

	boolean scrollToward(final int direction, final int[] sizes) {

		boolean scrolled = false;

		// Scrolling happens only when the content is at least as tall as the view. Each step moves
		// the offset by PADDING, clamped between 0 and margins[3] - bounds[3].
		if (margins[3] >= bounds[3])
			switch (direction) {

			case 1:

				// the target starts above the visible area
				if (sizes[1] < margins[1]) {

					margins[1] -= PADDING;
					if (margins[1] < 0)
						margins[1] = 0;
					scrolled = true;

				}

				break;

			case 6:

				// the target ends below the visible area
				if (sizes[1] + sizes[3] + 4 > margins[1] + bounds[3]) {

					margins[1] += PADDING;
					if (margins[1] > margins[3] - bounds[3])
						margins[1] = margins[3] - bounds[3];
					scrolled = true;

				}

				break;

			default:

				break;

			}

		return scrolled;

	}

	@Override
	public View getView() {

		return null;

	}

	@Override
	public void onKeyPressed(final int key) {

		final Item item;

		synchronized (DisplayManager.screenLock) {

			if (itemCount == 0 || selectedIndex < 0)
				return;

			item = items[selectedIndex];

		}

		// Soft keys, star and pound go through their game action, and all other keys go to the
		// selected item. The item is read under the lock but called outside it.
		if (key == DisplayManager.KEY_SOFTKEY_0 || key == DisplayManager.KEY_SOFTKEY_1
				|| key == DisplayManager.KEY_STAR || key == DisplayManager.KEY_POUND)
			dispatchKey(DisplayManager.identity(key));
		else if (item != null)
			item.onKeyPressed(key);

	}

	@Override
	public void onKeyRepeated(final int key) {

		// Soft keys, star and pound move the selection once, on the press (onKeyPressed); their
		// repeat moves nothing.
		super.onKeyRepeated(key);

	}

	/**
	 * The parameter bounds is the target area, while this.bounds is the view. The method returns
	 * false only when no offset change is needed. Taller-than-view targets align to their top when
	 * moving forward and to their bottom when moving back, and shorter ones the reverse.
	 */
	boolean fitItem(final int direction, final int[] bounds) {

		boolean overflow = true;

		if (margins[3] < this.bounds[3]) {

			if (margins[1] > 0)
				margins[1] = 0;
			else
				overflow = false;

		} else if (bounds[1] > margins[1]
				&& bounds[1] + bounds[3] < margins[1] + this.bounds[3]) {

			// already fully visible
			overflow = false;

		} else {

			if (bounds[3] > this.bounds[3]) {

				// item is taller than the view
				if (direction == 6 || direction == 2 || direction == 0)
					// item is top justified
					margins[1] = bounds[1] - 4;
				else if (direction == 1 || direction == 5)
					margins[1] = (bounds[1] + bounds[3] + 4) - (this.bounds[3]);

			} else if (direction == 6 || direction == 2 || direction == 0)
				margins[1] = (bounds[1] + bounds[3] + 4) - (this.bounds[3]);
			else if (direction == 1 || direction == 5)
				// item is top justified
				margins[1] = bounds[1] - 4;

			/*
			 * don't overflow the
			 * internal bounds
			 */
			if (margins[1] + this.bounds[3] > margins[3])
				margins[1] = (margins[3]) - (this.bounds[3]);
			if (margins[1] < 0)
				margins[1] = 0;

		}

		return overflow;

	}

	/**
	 * Handles a game action, first within the selected item if it is
	 * scrolling, otherwise by moving the selection.
	 * 
	 * @param direction
	 *            game action of the key
	 */
	void dispatchKey(final int direction) {

		// Any scroll state other than 0 or 2 ignores the key. Throwables from movement are
		// logged and not passed on, so a key press never propagates them.
		switch (scrollState) {

		case 0:

			try

			{

				moveSelection(direction);

			}

			catch (final Throwable t) {

				DisplayManager.logError(t);

			}

			break;

		case 2:

			try

			{

				if (!moveWithinItem(direction))
					moveSelection(direction);

			}

			catch (final Throwable t) {

				DisplayManager.logError(t);

			}

			break;

		}

	}

	@Override
	public int getWidth() {

		return bounds[2] - 4 - 4;

	}

	void moveSelection(final int direction) {

		if (itemCount == 0)
			return;

		// Direction 0 reselects the current item, or the first one when nothing is selected. A
		// successful scroll toward the selection consumes the key and only repaints.
		if (direction == 0)
			selectItem(direction, selectedIndex, selectedIndex == -1 ? 0 : selectedIndex);
		/*
		 * move to another item unless the page could be scrolled
		 * towards the selected one
		 */
		else if (selectedIndex < 0 || items[selectedIndex].shouldSkipTraverse()
				|| !scrollToward(direction, items[selectedIndex].sizes)) {

			// vertical moves step through the items in order
			final int stepDirection = direction == 6 ? 5 : direction == 1 ? 2 : direction;
			int i = selectedIndex;

			while (true) {

				int candidate;
				switch (stepDirection) {

				case 1:

					candidate = findItemAbove();
					if (candidate == -1)
						candidate = i;
					break;

				case 2:

					candidate = i > 0 ? i - 1 : i;
					break;

				case 5:

					candidate = i < itemCount - 1 ? i + 1 : i;
					break;

				case 6:

					candidate = findItemBelow();
					if (candidate == -1)
						candidate = i;
					break;

				default:

					candidate = i;
					break;

				}

				// reached the end of the list
				if (i == candidate)
					return;

				if (!items[candidate].shouldSkipTraverse()) {

					selectItem(direction, selectedIndex, candidate);
					return;

				}

				i = candidate;

			}

		} else {

			dirty = true;

			repaintBounds();

		}

	}

	@Override
	public int getHeight() {

		return bounds[3] - 4 - 4;

	}

	/**
	 * Finds the nearest earlier item overlapping the selection horizontally, moving a band upward
	 * 4 px at a time. It returns -1 if none is found and 0 when nothing is selected.
	 */
	int findItemAbove() {

		if (selectedIndex != -1) {

			final int c_left = items[selectedIndex].sizes[0];
			final int c_top = items[selectedIndex].sizes[1];
			final int c_right = c_left + items[selectedIndex].sizes[2];
			final int c_bottom = items[selectedIndex].sizes[3] + c_top - 1;

			// widen the band upwards until an earlier item overlaps it
			for (int bandTop = c_top - 1; bandTop >= 0; bandTop -= 4) {

				// check all earlier items within this band
				for (int i = selectedIndex - 1; i >= 0; i--) {

					// calculate the bounds of the current item
					int i_left = items[i].sizes[0];
					int i_top = items[i].sizes[1];
					int i_right = i_left + items[i].sizes[2];
					int i_bottom = items[i].sizes[3] + i_top;

					// intersect them with the band
					if (c_left > i_left)
						i_left = c_left;
					if (bandTop > i_top)
						i_top = bandTop;
					if (c_right < i_right)
						i_right = c_right;
					if (c_bottom < i_bottom)
						i_bottom = c_bottom;

					// check for overlapping boxes
					if (i_bottom >= i_top & i_right >= i_left)
						return i;

				}

			}

			return -1;

		}

		return 0;

	}

	boolean moveWithinItem(final int direction) {

		boolean moved = false;

		if (selectedIndex != -1)
			// handle scrolling within current item
			if (scrollState == 2 && scrollToward(direction, scratchBounds)) {

				dirty = true;

				repaintBounds();

				moved = true;

			} else {

				// The item gets its own box at the origin and may shrink it to the area it wants
				// visible.
				scratchBounds[1] = 0;
				scratchBounds[0] = 0;
				scratchBounds[2] = items[selectedIndex].sizes[2];
				scratchBounds[3] = items[selectedIndex].sizes[3];

				if (items[selectedIndex].handleKey(direction, bounds[2], bounds[3],
						scratchBounds)) {

					// move the area reported by the item into list coordinates
					scratchBounds[0] += items[selectedIndex].sizes[0];
					scratchBounds[1] += items[selectedIndex].sizes[1];

					scrollState = 2;

					if (fitItem(direction, scratchBounds)) {

						dirty = true;

						repaintBounds();

					}

					moved = true;

				} else {

					// The box is translated into list coordinates even when the item declines the
					// key.
					scratchBounds[0] += items[selectedIndex].sizes[0];
					scratchBounds[1] += items[selectedIndex].sizes[1];

				}

			}

		return moved;

	}

	/**
	 * The band grows downward 4 px at a time until it passes the lowest bottom among later items.
	 * It returns -1 if none overlaps and 0 when nothing is selected.
	 */
	int findItemBelow() {

		if (selectedIndex != -1) {

			final int c_left = items[selectedIndex].sizes[0];
			final int c_top = items[selectedIndex].sizes[1];
			final int c_right = c_left + items[selectedIndex].sizes[2];

			/*
			 * widen the band downwards until a later item overlaps it
			 */
			int bandBottom = items[selectedIndex].sizes[3] + c_top + 1;
			int page_bottom = -1;
			do {

				// check all later items within this band
				for (int i = selectedIndex + 1; i < itemCount; i++) {

					// calculate the bounds of the current item
					int i_left = items[i].sizes[0];
					int i_top = items[i].sizes[1];
					int i_right = i_left + items[i].sizes[2];
					int i_bottom = i_top + items[i].sizes[3];

					// set the page limit
					if (i_bottom > page_bottom)
						page_bottom = i_bottom;

					// intersect them with the band
					if (c_left > i_left)
						i_left = c_left;
					if (c_top > i_top)
						i_top = c_top;
					if (c_right < i_right)
						i_right = c_right;
					if (i_bottom > bandBottom)
						i_bottom = bandBottom;

					// check for overlapping boxes
					if (i_bottom >= i_top & i_right >= i_left)
						return i;

				}

				bandBottom += 4;

			} while (bandBottom <= page_bottom);

			return -1;

		}

		return 0;

	}

	@Override
	public void onKeyReleased(final int key) {

		final Item item;

		synchronized (DisplayManager.screenLock) {

			if (itemCount == 0 || selectedIndex < 0)
				return;

			item = items[selectedIndex];

		}

		item.onKeyReleased(key);

	}

	@Override
	Item getMenu() {

		return selectedIndex < 0 ? null : items[selectedIndex];

	}

	/**
	 * Called when an item's value changed. No item state listener is kept, so nothing is told.
	 */
	void notifyItemChanged(Item item) {

	}

}
