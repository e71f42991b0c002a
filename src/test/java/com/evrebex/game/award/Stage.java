/*
 * Gives the tests control of a running stage by reading and writing private game fields through
 * reflection. Setup methods freeze the rope, the creatures or the clock, wait for a frame to pass,
 * then write again or check that the write held, because the game loop may be mid-frame when a
 * field is set. `throwRope`, `throwAtSlot6` and `hook` combine `stopSwing`, creature placement and
 * the FIRE key into one throw. `get` and `set` look up fields declared on the object's own runtime
 * class only, and any failure becomes an `IllegalStateException`.
 */
package com.evrebex.game.award;

import com.evrebex.game.GameDriver;
import com.evrebex.game.d.ui.GameSession;
import com.evrebex.game.d.unit.Creature;
import com.evrebex.game.d.unit.SlotManager;
import com.evrebex.game.rope.RopeController;
import com.evrebex.sf.sprite.AnimatedSprite;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.ToIntFunction;

/**
 * Test-side reach into a running stage: waits, and the state a test sets up before it acts as a
 * player (the rope's swing stopped, creatures halted where a test wants them, the clock).
 */
final class Stage {

	/** A place for a creature to be halted at: where it is. */
	private static final int WHERE_IT_IS = Integer.MIN_VALUE;

	private final GameDriver game;

	Stage(GameDriver game) {
		this.game = game;
	}

	/** Polls the running game until the condition holds (30 s at most). */
	void until(BooleanSupplier condition) {
		game.until(condition);
	}

	/**
	 * This cast throws if the current scene is not a `BattleScene`, so call it only inside a
	 * condition that checks for one first.
	 */
	int state() {
		return ((BattleScene) game.scene()).getState();
	}

	/** From the main menu, by FIRE twice (competition, then the first stage), into play. */
	BattleScene startFirstStage() {
		until(() -> game.sceneName().equals("MainMenu"));
		game.key("fire");
		until(() -> game.sceneName().equals("StageSelect"));
		game.key("fire");
		return playing();
	}

	/**
	 * Waits until the stage is being played (its spawn timers started), keeps the banana-throwing
	 * monkey away and puts the clock far from its milestones (banners, boss cow, time-out).
	 */
	BattleScene playing() {
		until(() -> game.scene() instanceof BattleScene && state() == 6
				&& (Boolean) get(SlotManager.getInstance(), "running"));
		SlotManager slots = SlotManager.getInstance();
		// A frame under way may overwrite the spawn time, so it is written again until it reads
		// back as `Long.MAX_VALUE / 2`.
		do {
			set(slots, "lastSpawnTime", Long.MAX_VALUE / 2);
			game.waitMs(100);
		} while ((Long) get(slots, "lastSpawnTime") != Long.MAX_VALUE / 2);
		// 300 s is far above every milestone the clock triggers.
		clock(300);
		return (BattleScene) game.scene();
	}

	/**
	 * Stops the swing, halts the walking creatures with their catch point under the rope (or 200 px
	 * before it), throws with FIRE.
	 */
	boolean throwRope(boolean inReach) {
		// The rope's x after the swing stops is where the creatures' catch points are lined up.
		int ropeX = stopSwing();
		halt(ropeX, inReach ? 0 : 200);
		return fire();
	}

	/** Waits for the creature in slot 6 (boss or special) to walk on the field, halts it under the rope, throws. */
	boolean throwAtSlot6() {
		int ropeX = stopSwing();
		// Slot 6 is only placed once it is walking and inside 100 to 540 px, so it is on the
		// field.
		until(() -> walking(slots()[6]) && slots()[6].getX() > 100 && slots()[6].getX() < 540);
		place(List.of(slots()[6]), c -> ropeX);
		return fire();
	}

	/** Like throwRope(true), but returns as soon as the rope hauls its catch. */
	void hook() {
		halt(stopSwing(), 0);
		game.key("fire");
		// Rope state 3 is the hauling state this waits for, before the rope returns.
		until(() -> (Integer) get(get(RopeController.getInstance(), "rope"), "state") == 3);
	}

	/** Stops the swing; once the frame under way has ended, the rope stays where it is read. */
	private int stopSwing() {
		RopeController rope = RopeController.getInstance();
		set(rope, "swingDirection", 0);
		// The 100 ms lets the frame under way finish, so a swing step it makes is included in the
		// x read next.
		game.waitMs(100);
		return ((AnimatedSprite) get(rope, "ropeSprite")).getX();
	}

	private boolean fire() {
		RopeController rope = RopeController.getInstance();
		int before = GameSession.getInstance().getScore();
		game.key("fire");
		// The throw is over when the rope is ready and back in state 0; the result is true only if
		// the score rose meanwhile.
		until(() -> rope.isReady() && (Integer) get(rope, "state") == 0);
		return GameSession.getInstance().getScore() > before;
	}

	/**
	 * Halts every walking creature, on the field or coming, with its catch point `ahead` px ahead
	 * of x in its walking direction (x < 0: where it is); the strong cow (type 4, caught only with
	 * item 3) goes 200 px further ahead, where the rope never takes its row for the nearest one.
	 */
	Creature halt(int x, int ahead) {
		// This waits until at least one walker is not type 4, so a throw always has something
		// other than the strong cow to catch.
		until(() -> Arrays.stream(slots()).anyMatch(c -> walking(c) && c.getType() != 4));
		List<Creature> walkers = new ArrayList<>();
		for (Creature c : slots()) {
			if (walking(c)) {
				walkers.add(c);
			}
		}
		// Direction 0 subtracts the offset and any other direction adds it. With x = 300 and ahead
		// = 200: direction 0 gives 100, direction 1 gives 500, and a type 4 creature in direction
		// 0 gives 300 − 400 = −100.
		place(walkers, c -> x < 0 ? WHERE_IT_IS : x + (c.getDirection() == 0 ? -1 : 1) * (c.getType() == 4 ? ahead + 200 : ahead));
		// The walkers keep slot order, so this is the one in the highest-numbered slot.
		return walkers.get(walkers.size() - 1);
	}

	/** Halts the creatures, each with its catch point at x (or where it is). */
	private void place(List<Creature> creatures, ToIntFunction<Creature> x) {
		for (Creature c : creatures) {
			// Only creatures that get a new position and are already within 0 to 640 px get
			// `turnPoint` −1 here.
			if (x.applyAsInt(c) != WHERE_IT_IS && c.getX() >= 0 && c.getX() <= 640) {
				// its run animation no longer switches, which would play it on (one still coming
				// would be dropped as off the field)
				set(c, "turnPoint", -1);
			}
			((AnimatedSprite) get(c, "body")).pause();
		}
		// the frame under way ends: no walking step moves them after they are placed
		game.waitMs(100);
		for (Creature c : creatures) {
			AnimatedSprite body = (AnimatedSprite) get(c, "body");
			body.pause();
			if (x.applyAsInt(c) != WHERE_IT_IS) {
				set(c, "turnPoint", -1);
				// The body is set so that body x plus the type's offset equals the wanted catch
				// point.
				body.setPosition(x.applyAsInt(c) - SlotManager.getInstance().typeOffset(c.getType(), c.getDirection()), body.getY());
			}
		}
	}

	static Creature[] slots() {
		return (Creature[]) get(SlotManager.getInstance(), "slots");
	}

	private static boolean walking(Creature c) {
		// State 0 counts as walking; empty slots never do.
		return c != null && (Integer) get(c, "state") == 0;
	}

	/** Sets the seconds left on the stage clock (again, if a tick under way wrote over it). */
	void clock(int seconds) {
		GameSession session = GameSession.getInstance();
		// A clock tick during the 100 ms may take one second off, so a reading of `seconds − 1` is
		// accepted; anything lower means the write was lost, and it is written again.
		do {
			set(session, "energy", seconds);
			game.waitMs(100);
		} while ((Integer) get(session, "energy") < seconds - 1);
	}

	static Object get(Object target, String name) {
		try {
			// Only fields declared on the exact runtime class are found, not inherited ones.
			Field f = target.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(target);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static void set(Object target, String name, Object value) {
		try {
			Field f = target.getClass().getDeclaredField(name);
			f.setAccessible(true);
			f.set(target, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
