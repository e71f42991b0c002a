/*
 * Keeps one global, fixed-size list of animations in static fields, so every caller shares the
 * same list and pause flag. push, remove and clear change the list, and updateAll walks it each
 * frame unless pause has been called.
 */
package com.evrebex.sf.sprite;

/**
 * The playing animations, kept in push order and advanced once a frame unless paused.
 */
public class AnimationManager {
 	/**
	 * Backing array for stored animations.
	 */
	private static Animation[] items = new Animation[300];

	/**
	 * Number of entries currently stored in the stack.
	 */
	private static int count = 0;

	/**
	 * Global pause flag; when true updateAll is skipped.
	 */
	private static boolean paused = false;

	/**
	 * Pushes an animation to the stack.
	 *
	 * @param u animation to add.
	 */
	public static void push(Animation u) {
		// Pushes beyond 300 entries are dropped without notice. Duplicates are allowed, and remove
		// takes out only the first match.
		if (count < 300) {
			items[count++] = u;
		}
	}

	/**
	 * Indicates whether the stack currently holds any entries.
	 *
	 * @return true when empty.
	 */
	public static boolean isEmpty() {
		return count == 0;
	}

	/**
	 * Clears all entries from the stack.
	 */
	public static void clear() {
		// Slots are nulled so the cleared objects are no longer referenced.
		for (int i = 0; i < count; i++) {
			items[i] = null;
		}

		// clear leaves the pause flag as it was.
		count = 0;
	}

	/**
	 * Removes a specific animation from the stack (shifting following entries).
	 *
	 * @param u animation to remove.
	 */
	public static void remove(Animation u) {
		boolean removed = false;

		// After the match, each later entry moves down one slot and order is kept; removing B from
		// [A,B,C] gives [A,C].
		for (int i = 0; i < count; i++) {
			if (!removed) {
				// Matches by reference, not equals, so an equal but distinct animation is not
				// removed.
				if (items[i] == u) {
					items[i] = null;
					removed = true;
				}
			} else {
				items[i - 1] = items[i];
			}
		}

		// The last slot is cleared so the moved entry is not held twice. If nothing matched, the
		// stack is unchanged.
		if (removed) {
			items[count - 1] = null;
			count--;
		}

	}

	/**
	 * Updates all stored animations unless the global pause flag is set.
	 */
	public static void updateAll() {
		// Entries are updated in push order, and each one must be non-null or the call throws
		// here.
		if (!paused) for (int i = 0; i < count; i++) {
			// The result of update is ignored, so an animation whose update returns false stays in
			// the list until remove or clear takes it out.
			items[i].update();
		}
	}
	/**
	 * Indicates whether the stack pause flag is enabled.
	 *
	 * @return true if paused globally.
	 */
	public static boolean isPaused() {
		return paused;
	}

	/**
	 * Sets the global pause flag so updateAll is skipped.
	 */
	public static void pause() {
		// Pausing stops only updateAll; push, remove and clear still work while paused.
		paused = true;
	}

	/**
	 * Clears the global pause flag previously set by pause().
	 */
	public static void resume() {
		paused = false;
	}

}
