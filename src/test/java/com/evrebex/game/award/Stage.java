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

	/** Waits until the stage is being played. */
	BattleScene playing() {
		until(() -> game.scene() instanceof BattleScene && state() == 6);
		return (BattleScene) game.scene();
	}

	/** Stops the swing, puts the walking creatures' catch point under the rope (or 200 px off), throws with FIRE. */
	boolean throwRope(boolean inReach) {
		RopeController rope = RopeController.getInstance();
		set(rope, "swingDirection", 0);
		int ropeX = ((AnimatedSprite) get(rope, "ropeSprite")).getX();
		halt(inReach ? ropeX : ropeX + 200);
		int before = GameSession.getInstance().getScore();
		game.key("fire");
		until(() -> rope.isReady() && (Integer) get(rope, "state") == 0);
		return GameSession.getInstance().getScore() > before;
	}

	/** Halts every walking creature on the field with its catch point at x (x < 0: where it is). */
	Creature halt(int x) {
		until(() -> walkers().length > 0);
		Creature last = null;
		for (Creature c : walkers()) {
			AnimatedSprite body = (AnimatedSprite) get(c, "body");
			body.pause();
			if (x >= 0) {
				body.setPosition(x - SlotManager.getInstance().typeOffset(c.getType(), c.getDirection()), body.getY());
			}
			last = c;
		}
		return last;
	}

	private Creature[] walkers() {
		return Arrays.stream((Creature[]) get(SlotManager.getInstance(), "slots"))
				.filter(c -> c != null && (Integer) get(c, "state") == 0 && c.getX() > 100 && c.getX() < 540)
				.toArray(Creature[]::new);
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
