package com.evrebex.game.award;

import static org.junit.Assert.assertTrue;

import com.evrebex.game.GameDriver;
import com.evrebex.game.d.ui.GameSession;
import com.evrebex.game.d.unit.Creature;
import com.evrebex.game.d.unit.SlotManager;
import com.evrebex.game.rope.RopeController;
import com.evrebex.sf.sprite.AnimatedSprite;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Test-side reach into a running stage: waits, and the state a test sets up before it acts as a
 * player (the rope's swing stopped, creatures halted where a test wants them, the clock).
 */
final class Stage {

	private final GameDriver game;

	Stage(GameDriver game) {
		this.game = game;
	}

	/** Polls the running game until the condition holds (30 s at most). */
	void until(BooleanSupplier condition) {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			game.waitMs(100);
		}
		assertTrue(condition.getAsBoolean());
	}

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

	/** Waits until the stage is being played, and keeps the banana-throwing monkey away. */
	BattleScene playing() {
		until(() -> game.scene() instanceof BattleScene && state() == 6);
		set(SlotManager.getInstance(), "lastSpawnTime", Long.MAX_VALUE / 2);
		return (BattleScene) game.scene();
	}

	/** Stops the swing, puts the walking creatures' catch point under the rope (or 200 px off), throws with FIRE. */
	boolean throwRope(boolean inReach) {
		int ropeX = stopSwing();
		halt(inReach ? ropeX : ropeX + 200);
		return fire();
	}

	/** Waits for the creature in slot 6 (boss or special) to walk on the field, halts it under the rope, throws. */
	boolean throwAtSlot6() {
		int ropeX = stopSwing();
		until(() -> walking(slots()[6]) && slots()[6].getX() > 100 && slots()[6].getX() < 540);
		place(slots()[6], ropeX);
		return fire();
	}

	private int stopSwing() {
		RopeController rope = RopeController.getInstance();
		set(rope, "swingDirection", 0);
		return ((AnimatedSprite) get(rope, "ropeSprite")).getX();
	}

	private boolean fire() {
		RopeController rope = RopeController.getInstance();
		int before = GameSession.getInstance().getScore();
		game.key("fire");
		until(() -> rope.isReady() && (Integer) get(rope, "state") == 0);
		return GameSession.getInstance().getScore() > before;
	}

	/**
	 * Halts every walking creature, on the field or coming, with its catch point at x (x < 0: where
	 * it is); the strong cow (type 4, caught only with item 3) goes 200 px further.
	 */
	Creature halt(int x) {
		until(() -> Arrays.stream(slots()).anyMatch(c -> walking(c) && c.getType() != 4));
		Creature last = null;
		for (Creature c : slots()) {
			if (walking(c)) {
				place(c, x < 0 || c.getType() != 4 ? x : x + 200);
				last = c;
			}
		}
		return last;
	}

	private static void place(Creature c, int x) {
		AnimatedSprite body = (AnimatedSprite) get(c, "body");
		body.pause();
		if (x >= 0) {
			body.setPosition(x - SlotManager.getInstance().typeOffset(c.getType(), c.getDirection()), body.getY());
		}
	}

	static Creature[] slots() {
		return (Creature[]) get(SlotManager.getInstance(), "slots");
	}

	private static boolean walking(Creature c) {
		return c != null && (Integer) get(c, "state") == 0;
	}

	/** Sets the seconds left on the stage clock. */
	void clock(int seconds) {
		set(GameSession.getInstance(), "energy", seconds);
	}

	static Object get(Object target, String name) {
		try {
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
