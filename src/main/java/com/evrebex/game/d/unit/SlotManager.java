/*
 * Runs the spawning and bookkeeping for up to seven Creature slots: indices 0–5 take regular
 * spawns and index 6 holds a special or bonus creature. update() is the per-frame driver. While
 * running, it adds creatures on a timer under a cap that is redrawn every 120 ticks. It spawns the
 * special creature once state is 1 and the field is empty, updates every creature and reacts to
 * its return code, and drives the monkey and dog. Hit queries return a slot index that onTap,
 * showRewards and the getters then act on. GameData.variant picks between two rule sets. The
 * single instance comes from getInstance(), and release() clears it so the next call builds a
 * fresh one.
 */
package com.evrebex.game.d.unit;

import com.evrebex.game.RandomUtil;
import com.evrebex.game.Rect;
import com.evrebex.game.award.BattleScene;
import com.evrebex.game.rope.RopeController;
import com.evrebex.game.skill.SkillEffectManager;
import com.evrebex.game.d.ui.GameSession;
import com.evrebex.game.GameData;
import com.evrebex.game.SoundManager;
import com.evrebex.game.manager.MyMidlet;
import com.evrebex.sf.control.GameControl;
import com.evrebex.sf.sprite.AnimatedSprite;

public class SlotManager
{
	/**
	 * Created on the first getInstance() call and set back to null by release().
	 */
	private static SlotManager instance = null;

	/**
	 * Filled only by initSprites: entries 0–12 are creature catch and run sprites (variant 0
	 * only), and 13 and 14 are dust.
	 */
	private AnimatedSprite[] sprites;

	/**
	 * Gates the timed spawning and the monkey timer in update. resetTimers sets it, while
	 * deactivate and activate clear it.
	 */
	private boolean running = false;

	/**
	 * Index into laneRows for the special creature. activate sets 0, advanceStage adds one, and a
	 * variant-0 win in advanceLevel sets 3.
	 */
	private byte stage;

	/**
	 * Special-creature phase. 0 means none, 1 means waiting for the field to empty before
	 * spawnSpecial, and 2 means the special is on the field.
	 */
	private byte state = 0;

	/**
	 * Type handed to spawnSpecial. activate sets it to 6, 7 or 8.
	 */
	private byte pendingType = 0;

	/**
	 * Rows the variant-0 special walks through in stage order. activate rewrites all three.
	 */
	private byte[] laneRows = new byte[] { 0, 2, 4 };

	/**
	 * Variant-1 difficulty, kept in 0..2 by advanceLevel. It widens the random type range in
	 * chooseSlotType and sets pendingType.
	 */
	private int level = 0;

	/**
	 * 0 is normal, 1 is set by setMediumMode and 2 by onTap (see isHardMode). Any value above 0
	 * pins the maxSlots redraw to 3.
	 */
	private int mode = 0;

	/**
	 * Raised on every spawn and never lowered in this class, so once it reaches 3, update stays in
	 * the capped spawning branch.
	 */
	private int slotCount = 0;

	/**
	 * Number of creatures on the field. It is lowered when update removes one or when slot 6 is
	 * replaced.
	 */
	private int activeCount = 0;

	/**
	 * Time of the last regular spawn, or the start of the wait before the special spawns.
	 */
	private long lastTime = 0;

	/**
	 * Reference time for the variant-0 monkey spawn timer.
	 */
	private long lastSpawnTime;

	/**
	 * Milliseconds that must pass after lastTime before the next spawn.
	 */
	private long interval = 1000;

	/**
	 * After the first three spawns, no new creature is added while activeCount is at or above
	 * this.
	 */
	private int maxSlots = 4;

	private int tick = 0;

	/**
	 * Countdown used by isSlotBusy.
	 */
	private int cooldown = 0;

	/**
	 * Set by finish. Once set, removals in update stop changing state and timers.
	 */
	private boolean finished = false;

	/**
	 * addSlot only fills indices below this, which keeps slot 6 for spawnSpecial and
	 * spawnBonusSlot.
	 */
	public final int slotLimit = 6;

	private Creature[] slots = new Creature[7];
	
	private MonkeyEnemy monkey = new MonkeyEnemy();
	
	private DogEnemy dog = new DogEnemy();

	/**
	 * Sprite loading depends on GameData.variant and GameData.currentLevel as they stand when the
	 * singleton is first built.
	 */
	public SlotManager(){
		this.initSprites();
	}

	public static SlotManager getInstance()
	{
		if (instance == null)
		{
			instance = new SlotManager();
		}

		return instance;
	}

	/**
	 * Puts a new Creature in the first empty slot from 0 to 5 and returns 0. It returns -1 for a
	 * type outside 0..8 or when all six are taken. In variant 1, every spawn also clears running,
	 * so only one creature comes out per resetTimers call.
	 */
	private int addSlot(byte type)
	{
		if ((type < 0) || (type > 8))
		{
			return -1;
		}
		for (int i = 0; i < slotLimit; i++)
		{
			if (slots[i] == null)
			{
				this.slots[i] = new Creature(type, (byte) i);
				slotCount++;
				activeCount++;
				if (GameData.variant == 1)
				{
					this.deactivate();
				}
				return 0;
			}
		}
		return -1;
	}

	/**
	 * Picks the type of the next regular creature from the number already spawned. Variant 0 uses
	 * GameData.currentLevel, and variant 1 draws at random by this.level.
	 */
	private byte chooseSlotType(int count)
	{
		byte res = 0;
		byte gamelev = GameData.currentLevel;
		if (GameData.variant == 0)
		{
			// Levels 0 and 1 map counts 1, 2 and 3 to types 0, 1 and 4. A larger count is replaced
			// by nextInt(3) + 1 and mapped the same way, and count 0 leaves type 0.
			switch (gamelev)
			{
			case 0:
			case 1:
				if (count > 3)
				{
					count = RandomUtil.nextInt(3) + 1;
				}
				if (count != 1)
				{
					if (count == 2)
					{
						res = 1;
					}
					else if (count == 3)
					{
						res = 4;
					}
				}
				break;
			// Count 1 gives 0, 2 gives 1, 3 gives 2 and 4 gives 4. A count above 3 is first
			// redrawn as nextInt(4) + 1, so count 4 only arises from that draw.
			case 2:
			case 3:
				if (count > 3)
				{
					count = RandomUtil.nextInt(4) + 1;
				}
				if (count == 1)
				{
					;
				} 
				else if (count == 2)
				{
					res = 1;
				} 
				else if (count == 3)
				{
					res = 2;
				} 
				else if (count == 4)
				{
					res = 4;
				}
				break;
			// Counts 0 to 3 become the type directly, and a larger count becomes a random 1 to 4.
			default:
				res = (byte) (count > 3 ? RandomUtil.nextInt(4) + 1 : count);
				break;
			}
		}else if(this.level==0 ){	
			 res = (byte) RandomUtil.nextInt(4);
		}else if(this.level==1 ){	
			res = (byte) RandomUtil.nextInt(5);
		}else if(this.level==2 ){	
			 res = (byte) RandomUtil.nextInt(6);
		}
		
		return res;
	}

	private void initSprites()
	{
		// Fifteen entries, with gaps: 9–12 stay null below the level thresholds, and 0–12 stay
		// null in variant 1.
		sprites = new AnimatedSprite[15];
		if (GameData.variant == 0)
		{
			sprites[0] = AnimatedSprite.load("niu01_catch");
			sprites[0].setAnimation("catch", 0);
			sprites[0].setVisible(false);

			sprites[1] = AnimatedSprite.load("niu01_run");
			sprites[1].setAnimation("m_r", 0);
			sprites[1].setVisible(false);

			sprites[2] = AnimatedSprite.load("niu02_catch");
			sprites[2].setAnimation("catch", 0);
			sprites[2].setVisible(false);

			sprites[3] = AnimatedSprite.load("niu02_run");
			sprites[3].setAnimation("m_r", 0);
			sprites[3].setVisible(false);

			sprites[4] = AnimatedSprite.load("niu05_catch");
			sprites[4].setAnimation("catch", 0);
			sprites[4].setVisible(false);

			sprites[5] = AnimatedSprite.load("niu05_run");
			sprites[5].setAnimation("m_r", 0);
			sprites[5].setVisible(false);

			sprites[6] = AnimatedSprite.load("niu06_catch_Head");
			sprites[6].setAnimation("catch", 0);
			sprites[6].setVisible(false);

			sprites[7] = AnimatedSprite.load("niu06_catch_Body");
			sprites[7].setAnimation("catch", 0);
			sprites[7].setVisible(false);

			sprites[8] = AnimatedSprite.load("niu06_run");
			sprites[8].setAnimation("m_r", 0);
			sprites[8].setVisible(false);
			// niu03 sprites load from level 2 on, and niu04 sprites from level 4 on.
			if (GameData.currentLevel > 1)
			{
				sprites[9] = AnimatedSprite.load("niu03_catch");
				sprites[9].setAnimation("catch", 0);
				sprites[9].setVisible(false);

				sprites[10] = AnimatedSprite.load("niu03_run");
				sprites[10].setAnimation("m_r", 0);
				sprites[10].setVisible(false);
			}
			if (GameData.currentLevel > 3)
			{
				sprites[11] = AnimatedSprite.load("niu04_catch");
				sprites[11].setAnimation("catch", 0);
				sprites[11].setVisible(false);

				sprites[12] = AnimatedSprite.load("niu04_run");
				sprites[12].setAnimation("m_r", 0);
				sprites[12].setVisible(false);
			}
		}

		sprites[13] = AnimatedSprite.load("dust01");
		sprites[13].setAnimation("dust_r", 0);
		sprites[13].setVisible(false);
		sprites[14] = AnimatedSprite.load("dust02");
		sprites[14].setAnimation("dust02", 0);
		sprites[14].setVisible(false);
	}

	private byte nextLaneRow()
	{
		// A next lane row is given only while item 3 is not held and a further lane exists (stage
		// 0 or 1). Otherwise the result is -1.
		if ((GameData.getItemCount((byte) 3) <= 0) && (this.stage < 2))
			return this.laneRows[(this.stage + 1)];

		return -1;
	}

	private byte currentLaneRow()
	{
		if (this.stage < 3)
			return this.laneRows[this.stage];

		return this.laneRows[0];
	}

	/**
	 * Returns a signed horizontal offset per type. It is negative for a nonzero faceRight and
	 * flipped to positive for 0, so type 7 with faceRight 0 gives 27. Types outside 0..8 keep -22.
	 */
	public int typeOffset(byte type, byte faceRight)
	{
		int res = -22;

		switch (type)
		{
		case 0:
		case 2:
			res = -22;
			break;
		case 1:
		case 3:
			res = -20;
			break;
		case 4:
		case 5:
			res = -17;
			break;
		case 6:
			res = -11;
			break;
		case 7:
			res = -27;
			break;
		case 8:
			res = -16;
		}

		if (faceRight == 0)
		{
			res = -res;
		}

		return res;
	}

	/**
	 * Returns a fixed or random spawn x for certain types, or -1 when the type has none.
	 */
	public int computeSpawnX(int direction, byte type)
	{
		int offset = -1;

		if (GameData.variant == 0)
		{
			switch (type)
			{
			case 3:
				offset = 320;
				break;
			case 4:
			case 5:
				if (direction == 0)
				{
					offset = 214;
				}
				else
				{
					offset = 428;
				}
				break;
			case 6:
			case 7:
			case 8:
				// Gives 210 to 320 in steps of 10. For example, a draw of 5 gives 260, and
				// direction 1 on a 640-wide screen mirrors it to 380.
				offset = RandomUtil.nextInt(12) * 10 + 210;

				if (direction == 1)
				{
					offset = GameControl.getWidth() - offset;
				}
				break;
			}
		}
		else if ((type == 2) || (type == 3) || (type == 4) || (type == 5))
		{
			if (this.level == 1)
			{
				if (BattleScene.getInstance().getAttemptCount() >= 2)
				{
					offset = RandomUtil.nextInt(18) * 15 + 10;
					if (direction == 1)
					{
						offset = GameControl.getWidth() - offset;
					}
				}
			}
			else if (this.level == 2)
			{
				offset = RandomUtil.nextInt(18) * 15 + 10;
				if (direction == 1)
				{
					offset = GameControl.getWidth() - offset;
				}
			}
		}

		return offset;
	}

	/**
	 * Returns the y (creature y minus 38) of the slot best placed for touchX, or -1 when no slot
	 * gives a usable distance. A distanceTo result of 65535 is skipped.
	 */
	public int nearestSlotY(int touchX, int offset)
	{
		int y = -1;
		if (slots == null)
		{
			return y;
		}

		int size = slots.length;

		int minDist;
		int minIdx;
		// Slot 6 wins outright when its distance lies strictly between -10 and 130. Otherwise it
		// only seeds the search as the first candidate.
		if ((this.slots[6] != null) && ((minDist = this.slots[6].distanceTo(touchX)) != 65535))
		{
			if ((minDist > -10) && (minDist < 130))
			{
				return this.slots[6].getY() - 38;
			}

			minIdx = 6;
		}
		else
		{
			minDist = 0;
			minIdx = -1;
		}

		// a distance between 10 and 80 is preferred over one outside that range
		for (int i = 0; i < size; i++)
		{
			if (i != 6)
			{
				if (this.slots[i] != null)
				{
					int d = this.slots[i].distanceTo(touchX);
					if (d != 65535)
					{
						if (minIdx == -1)
						{
							minDist = d;
							minIdx = i;
						}
						else if ((d >= 10) && (d <= 80))
						{
							if ((minDist >= 10) && (minDist <= 80))
							{
								if (d < minDist)
								{
									minDist = d;
									minIdx = i;
								}
							}
							else
							{
								minDist = d;
								minIdx = i;
							}
						}
						else if (d < 10)
						{
							// A d below 10 replaces the best only when the best is itself outside
							// 10..80, and then only when d is smaller. For example, distances 5,
							// 50 and 90 end on 50: 50 beats 5 by being in range, and 90 cannot
							// replace an in-range best.
							if ((minDist < 10) || (minDist > 80))
							{
								if (minDist < 10)
								{
									if (minDist > d)
									{
										minDist = d;
										minIdx = i;
									}
								}
								else if (d < minDist)
								{
									minDist = d;
									minIdx = i;
								}
							}
						}
						else if ((minDist < 10) || (minDist > 80))
						{
							// A d above 80 replaces a best above 80 when smaller, and a best below
							// 10 only when d is below the negated best.
							if (minDist < 10)
							{
								if (-minDist > d)
								{
									minDist = d;
									minIdx = i;
								}
							}
							else if (minDist > d)
							{
								minDist = d;
								minIdx = i;
							}
						}
					}
				}
			}
		}

		if (minIdx != -1)
		{
			y = this.slots[minIdx].getY() - 38;
		}
		
		return y;
	}

	/**
	 * Forwards the movement to Creature.update(dx, dy). It returns 0 for an index out of range or
	 * an empty slot.
	 */
	public int moveCarriedSlot(int idx, int dx, int dy)
	{
		if (this.slots == null)
		{
			return 0;
		}
		int length = this.slots.length;

		if ((idx < 0) || (idx >= length) || (this.slots[idx] == null))
		{
			return 0;
		}

		return this.slots[idx].update(dx, dy);
	}

	/**
	 * Checks slot 6 first so the special creature takes priority. Then it returns the lowest other
	 * index whose attack() gives 1, or -1. The break leaves i below length only on a hit.
	 */
	public int findSlotAt(int x, Rect area)
	{
		if (this.slots == null)
		{
			return -1;
		}

		int length = this.slots.length;

		if ((this.slots[6] != null) && (this.slots[6].attack(x, area) == 1))
		{
			return 6;
		}

		int i = 0;
		for (; i < length; i++)
		{
			if (i == 6)
			{
				continue;
			}
			if ((this.slots[i] != null) && (this.slots[i].attack(x, area) == 1))
			{
				break;
			}

		}

		if (i < length)
		{
			return i;
		}

		return -1;
	}

	/**
	 * Unlike findSlotAt, slot 6 gets no priority here: the lowest index whose tryCatch() gives 1
	 * wins.
	 */
	public int findSlotIntersecting(Rect area)
	{
		if (this.slots == null)
		{
			return -1;
		}

		int length = this.slots.length;

		int i = 0;
		for (; i < length; i++)
		{
			if ((this.slots[i] != null) && (this.slots[i].tryCatch(area) == 1))
			{
				break;
			}

		}

		if (i < length)
		{
			return i;
		}

		return -1;
	}

	/**
	 * Always returns 0. Spawning happens only while running, but the special spawn, the
	 * per-creature updates and the monkey and dog updates run every call.
	 */
	public int update(boolean allClear)
	{
		if (this.running)
		{
			int randomType = 0;
			// The first three spawns ignore maxSlots and are paced only by the timer.
			if (this.slotCount < 3)
			{
				long currentTime = System.currentTimeMillis();

				if (currentTime > this.lastTime + this.interval)
				{
					randomType = this.chooseSlotType(this.slotCount);
					addSlot(((byte) randomType));

					this.lastTime = currentTime;
					// The gap after the first and second spawn is 2000 ms. After the third it
					// becomes (nextInt(3) + 1) seconds, so a draw of 1 gives 2000 ms.
					if (this.slotCount == 1)
					{
						this.interval = 2000L;
					}
					else if (this.slotCount == 2)
					{
						this.interval = 2000L;
					}
					else if (this.slotCount == 3)
					{
						this.interval = (RandomUtil.nextInt(3) + 1)*1000;
					}
				}
			}
			else
			{
				long currentTime = System.currentTimeMillis();
				// From then on, a spawn also needs activeCount below maxSlots, so a full field
				// holds the timer until a creature leaves.
				if ((currentTime > this.lastTime + this.interval)&& (this.activeCount < this.maxSlots))
				{
					randomType = this.chooseSlotType(slotCount);
					addSlot(((byte) randomType));
					this.lastTime = currentTime;
					this.interval = (RandomUtil.nextInt(3) + 1)*1000;
				}
			}
			// every 120 ticks pick a new limit for the number of active slots
			this.tick += 1;
			if (this.tick >= 120)
			{
				// Medium or hard mode caps the field at 3. Otherwise a v below 10 gives 3, above
				// 95 gives 6, and anything between gives 4 plus a nextInt(2) draw.
				if (this.mode > 0)
				{
					this.maxSlots = 3;
				}
				else
				{
					int v = RandomUtil.nextInt(100);
					if (v < 10)
					{
						this.maxSlots = 3;
					}
					else
					{
						if (v > 95)
						{
							this.maxSlots = 6;
						}
						else
						{
							this.maxSlots = (RandomUtil.nextInt(2) + 4);
						}
					}
				}
				this.tick = 0;
			}

			if ((GameData.variant == 0) && (!this.monkey.isActive()))
			{
				int row = 0;

				long currentTime = System.currentTimeMillis();

				// The wait is at least 30000 ms after lastSpawnTime plus nextInt(4) seconds, and
				// that extra part is redrawn on every call. Row 0 must also not be held by an
				// idle slot or by the monkey itself.
				if ((currentTime > RandomUtil.nextInt(4) * 1000 + 30000 + this.lastSpawnTime) && (isRowFree(((byte) row))))
				{
					this.monkey.spawn();
					this.lastSpawnTime = currentTime;
				}
			}
		}
		// The special appears only after the regular creatures have all left and 1000 ms have
		// passed since activate or the last removal.
		if ((this.state == 1) && (this.activeCount == 0) && (System.currentTimeMillis() > this.lastTime + this.interval))
		{
			spawnSpecial(this.pendingType);
			this.state = 2;
		}
		if (this.slots != null)
		{
			int length = this.slots.length;

			for (int ires = 0; ires < length; ires++)
			{
				if ((this.slots[ires] == null))
					continue;
				// A Creature update of -1 or -2 means the creature is done. The slot is reset,
				// cleared and taken off activeCount.
				int res = this.slots[ires].update();
				if (res == -1)
				{
					this.slots[ires].reset();

					this.slots[ires] = null;
					this.activeCount -= 1;

					// In variant 1, a special cycle re-enters state 1 with a fresh 1 s wait, so
					// the special respawns. Otherwise resetTimers restarts the spawning that
					// addSlot stopped.
					if (GameData.variant == 1)
					{
						if (!this.finished)
						{
							if (this.state > 0)
							{
								this.state = 1;

								this.lastTime = System.currentTimeMillis();
								this.interval = 1000;
							}
							else
							{
								resetTimers();
							}
						}
					}
					else if (!this.finished)
					{
						// In variant 0, a special leaving while state is 2 goes back to state 1,
						// so it returns once the field is clear again.
						if (this.state == 2)
						{
							this.state = 1;

							this.lastTime = System.currentTimeMillis();
							this.interval = 1000;
						}
						else if (getInstance().canSpawnSpecial(ires))
						{
							this.mode = 0;
							this.maxSlots = (RandomUtil.nextInt(2) + 4);
						}

					}

				}
				else if (res == -2)
				{
					this.slots[ires].reset();

					this.slots[ires] = null;
					this.activeCount -= 1;
					// A -2 from the variant-0 special during a special phase calls onContinue on
					// the battle scene.
					if ((GameData.variant == 0) && (getInstance().isSpecialActive(ires)))
					{
						BattleScene.getInstance().onContinue();
					}
				}

			}
		}

		if (this.monkey.isActive())
		{
			this.monkey.update();
		}
		if (this.dog.isActive())
		{
			this.dog.update();
		}
		return 0;
	}

	/**
	 * Builds the catch box from the sprite anchor. For example, type 0 at (300, 200) facing 0
	 * gives x 262, y 166, width 43 and height 20. Type 5 uses a box 40 px above the anchor.
	 */
	public Rect createCatchRect(byte type, AnimatedSprite aniSprite, byte direction)
	{
		Rect rectCatch = new Rect();
		int x = aniSprite.getX();
		int y = aniSprite.getY();
		if (type == 5)
		{
			if (direction == 0)
			{
				x -= 10;
				y -= 40;
				rectCatch.set(x, y, 34, 20);
			}
			else
			{
				x -= 20;
				y -= 40;
				rectCatch.set(x, y, 37, 20);
			}
		}
		else
		{
			if (direction == 0)
			{
				x -= 38;
				y -= 34;

				rectCatch.set(x, y, 43, 20);
			}
			else
			{
				x -= 15;
				y -= 34;
				rectCatch.set(x, y, 43, 20);
			}
		}

		return rectCatch;
	}

	/**
	 * For example, variant 0, level 1 and direction 1 give "m_quick_l", and variant 1, level 0 and
	 * direction 0 give "c_r".
	 */
	public String buildSpriteName(byte type, int direction, int level)
	{
		StringBuffer buff = new StringBuffer();
		if (GameData.variant == 0)
		{
			buff.append("m_");
		}
		else
		{
			buff.append("c_");
		}
		if (level == 1)
		{
			buff.append("quick_");
		}
		if (direction == 0)
		{
			buff.append("r");
		}
		else
		{
			buff.append("l");
		}
		return buff.toString();
	}

	/**
	 * Any creature already in slot 6 is reset and counted out first, which keeps activeCount
	 * balanced. The variant-0 special also gets its current and next lane rows.
	 */
	public void spawnSpecial(byte type)
	{
		if (slots[6] != null)
		{
			slots[6].reset();
			slots[6] = null;
			activeCount -= 1;
		}
		if (GameData.variant == 0)
		{
			slots[6] = new Creature(type, (byte) 6, currentLaneRow(), nextLaneRow());
		}
		else
		{
			slots[6] = new Creature(type, (byte) 6);
		}
		slotCount += 1;
		activeCount += 1;

		SoundManager.playSound(SoundManager.bossCowRun1Sound);
	}

	/**
	 * Passes the effect to every creature. The monkey lights up only when effect 2 is turned on
	 * while it is active.
	 */
	public void notifySlots(byte animType, boolean active)
	{
		if (this.slots != null)
		{
			int length = this.slots.length;

			for (int i = 0; i < length; i++)
			{
				if (this.slots[i] != null)
				{
					this.slots[i].setEffect(animType, active);
				}
			}
		}

		if ((animType == 2) && (active) && (this.monkey.isActive()))
		{
			this.monkey.startLight(animType);
		}
	}

	/**
	 * True for slot 6 outside a special phase, which is the case for a creature placed by
	 * spawnBonusSlot.
	 */
	public boolean canSpawnSpecial(int index)
	{
		return (index == 6) && (this.state == 0);
	}

	/**
	 * Returns per-frame x speeds for the first and second part of a run across the screen plus
	 * halfWidth on each side. Types 3, 4, 5, 7 and 8 switch speed at x 320, 214 or 428, and other
	 * types outside 0..8 give 0 and 0.
	 */
	public long[] computeSpeeds(int direction, int halfWidth, byte type)
	{
		long[] speedInfo = new long[2];
		int startX = 0;
		int endX = 0;
		if (direction == 0)
		{
			startX = -halfWidth;
			endX = halfWidth + GameControl.getWidth();
		}
		else
		{
			startX = GameControl.getWidth() + halfWidth;
			endX = -halfWidth;
		}

		long frameDelay = MyMidlet.scene.getFrameDelay();
		if (type == 0)
		{
			
				// Speed is distance times frame interval over travel time in ms. For example, with
				// a 640-wide screen, half width 50, a 50 ms frame and type 0: (690 - (-50)) * 50 /
				// 10000 = 3 after truncation. Direction 0 runs left to right and gives positive
				// speeds, while direction 1 gives negative ones.
				speedInfo[0] = ((endX - startX) * frameDelay / 10000L);
				speedInfo[1] = ((endX - startX) * frameDelay / 10000L);

		}
		else if (type == 1)
		{
				speedInfo[0] = ((endX - startX) * frameDelay / 8000L);
				speedInfo[1] = ((endX - startX) * frameDelay / 8000L);
		}
		else if (type == 2)
		{
				speedInfo[0] = ((endX - startX) * frameDelay / 6000L);
				speedInfo[1] = ((endX - startX) * frameDelay / 6000L);
		}
		else if (type == 3)
		{
			if (direction == 0)
			{
				speedInfo[0] = ((320 - startX) * frameDelay / 4000L);
				speedInfo[1] = ((endX - 320) * frameDelay / 2000L);
			}
			else
			{
				speedInfo[0] = ((320 - startX) * frameDelay / 4000L);
				speedInfo[1] = ((endX - 320) * frameDelay / 2000L);
			}
		}
		else if ((type == 4) || (type == 5))
		{
			// For example, direction 0, half width 50 and a 50 ms frame give (214 + 50) * 50 /
			// 3000 = 4, then (690 - 214) * 50 / 3000 = 7 on a 640-wide screen.
			if (direction == 0)
			{
				speedInfo[0] = ((214 - startX) * frameDelay / 3000L);
				speedInfo[1] = ((endX - 214) * frameDelay / 3000L);
			}
			else
			{
				speedInfo[0] = ((428 - startX) * frameDelay / 3000L);
				speedInfo[1] = ((endX - 428) * frameDelay / 3000L);
			}
		}
		else if (type == 6)
		{
			speedInfo[0] = ((endX - startX) * frameDelay / 5000L);
			speedInfo[1] = ((endX - startX) * frameDelay / 5000L);
		}
		else if (type == 7)
		{
			speedInfo[0] = ((320 - startX) * frameDelay / 3000L);
			speedInfo[1] = ((endX - 320) * frameDelay / 2000L);
		}
		else if (type == 8)
		{
			if (direction == 0)
			{
				speedInfo[0] = ((214 - startX) * frameDelay / 2000L);
				speedInfo[1] = ((endX - 214) * frameDelay / 3000L);
			}
			else
			{
				speedInfo[0] = ((428 - startX) * frameDelay / 2000L);
				speedInfo[1] = ((endX - 428) * frameDelay / 3000L);
			}
		}
		return speedInfo;
	}

	/**
	 * Returns the index of the idle creature closest to targetX, or -1. A creature outside its
	 * direction's band gets 65535, which never beats the starting minimum, so it is left out. On a
	 * tie, the lower index wins.
	 */
	public int findNearestSlot(int targetX, int targetY)
	{
		
		int i = 0;
		int n = slots.length;
		int minIdx = -1;
		int minDist = 65535;
		while (i < n)
		{
			if ((this.slots[i] != null) && (this.slots[i].isIdle()))
			{
				int x = this.slots[i].getX();
				int d = x - targetX;
				if (d < 0)
				{
					d = -d;
				}

				// slots outside the reachable band of their direction are ignored
				if (this.slots[i].getDirection() == 0)
				{
					if (x > 500)
					{
						d = 65535;
					}
					else if (x < 100)
					{
						d = 65535;
					}
				}
				else if (x < 140)
				{
					d = 65535;
				}
				else if (x > 540)
				{
					d = 65535;
				}

				if (d < minDist)
				{
					minDist = d;
					minIdx = i;
				}

			}
			
			i++;
		}
		return minIdx;
	}

	/**
	 * Builds the body box from the sprite anchor. It is 80 wide for types 2 and 6–8, 71 or 77 for
	 * type 5, and 90 or 93 for the rest, with a larger left shift when direction is not 0.
	 */
	public Rect createHitRect(byte type, AnimatedSprite aniSprite, byte direction)
	{
		int x = 0;
		int y = 0;
		Rect rectHit = new Rect();
		x = aniSprite.getX();
		y = aniSprite.getY();

		if ((type == 6) || (type == 7) || (type == 8))
		{
			if (direction == 0)
			{
				x -= 10;
				y -= 86;
				rectHit.set(x, y, 80, 88);
			}
			else
			{
				x -= 63;
				y -= 79;

				rectHit.set(x, y, 80, 81);
			}
		}
		else if (type == 2)
		{
			if (direction == 0)
			{
				x -= 10;
				y -= 86;
				rectHit.set(x, y, 80, 88);
			}
			else
			{
				x -= 61;
				y -= 79;
				rectHit.set(x, y, 80, 81);
			}
		}
		else if (type == 5)
		{
			if (direction == 0)
			{
				x -= 10;
				y -= 80;
				rectHit.set(x, y, 77, 70);
			}
			else
			{
				x -= 51;
				y -= 80;
				rectHit.set(x, y, 71, 70);
			}
		}
		else if (direction == 0)
		{
			x -= 15;
			y -= 86;
			rectHit.set(x, y, 90, 88);
		}
		else
		{
			x -= 68;
			y -= 79;
			rectHit.set(x, y, 93, 81);
		}

		return rectHit;
	}

	/**
	 * Spawns the dog only when it is not already running and no special phase is on.
	 */
	public void startDog()
	{
		if (dog == null)
		{
			dog = new DogEnemy();
		}

		if ((!dog.isActive())&& (!isStateActive()))
		{
			dog.spawn();
		}
	}

	/**
	 * Uses scoreFor and goldFor for the creature's type and shows both at the given point. Empty
	 * or out-of-range slots are ignored.
	 */
	public void showRewardsAt(int idx, int x, int y)
	{
		if (slots == null)
		{
			return;
		}

		int length = slots.length;

		if ((idx >= 0) && (idx < length) && (slots[idx] != null))
		{
			byte type = slots[idx].getType();
			int score = scoreFor(type);
			int gold = goldFor(type);

			slots[idx].awardScore(x, y, score);
			slots[idx].showGoldBonus(x, y, gold);
		}
	}

	/**
	 * Variant 1 raises level (to at most 2) on success or drops it to 0 on failure. It restarts
	 * spawning on success or while waiting for the special, then clears the state and resets
	 * energy. Variant 0 acts only on success.
	 */
	public void advanceLevel(boolean success)
	{
		if (GameData.variant == 1)
		{
			if (success)
			{
				this.level += 1;
				if (this.level > 2)
				{
					this.level = 2;
				}
			}
			else
			{
				this.level = 0;
			}

			if ((success) || (this.state == 1))
			{
				resetTimers();
			}
			SlotManager.getInstance().clearState();

			GameSession.getInstance().resetEnergy();
		}
		else
		{
			if (success)
			{
				// Stage 3 is past the last lane. currentLaneRow falls back to laneRows[0] and
				// nextLaneRow returns -1.
				this.stage = 3;
				// The variant-0 win stops the rope, the session run and skill effects, and sends
				// the remaining creatures off.
				GameSession.getInstance().showBossFrontHeads(this.stage);
				RopeController.getInstance().setPendingHit(false);
				RopeController.getInstance().cancel();
				GameSession.getInstance().setRunning(false, true);
				GameSession.getInstance().startSlotExits();
				GameSession.getInstance().hideBossHead();
				SkillEffectManager.getInstance().reset();
			}
		}
	}

	public boolean isRowFree(byte row)
	{
		// A row is free when no idle slot has getRow() equal to it and the active monkey does
		// not use it either.
		boolean used = false;
		if (this.slots != null)
		{
			int length = this.slots.length;

			for (int i = 0; i < length; i++)
			{
				if ((this.slots[i] != null) && (this.slots[i].isIdle()) && (this.slots[i].getRow() == row))
				{
					used = true;
					break;
				}

			}

		}

		if ((this.monkey.isActive()) && (this.monkey.getRow() == row))
		{
			used = true;
		}

		return !used;
	}

	/**
	 * True for slot 6 while state is 1 or 2.
	 */
	public boolean isSpecialActive(int index)
	{
		return (index == 6) && (this.state > 0);
	}

	/**
	 * Disposes and drops every sprite. reset calls this too, and initSprites runs only from the
	 * constructor.
	 */
	public void releaseSprites()
	{
		if (this.sprites == null)
		{
			return;
		}

		int length = this.sprites.length;

		for (int i = 0; i < length; i++)
		{
			if (this.sprites[i] != null)
			{
				this.sprites[i].dispose();
				this.sprites[i] = null;
			}
		}
		this.sprites = null;
	}

	/**
	 * For example, type 0 gives "niu01_catch" and type 5 gives "niu06_catch_Head".
	 */
	public String getCatchSpriteName(byte type)
	{
		StringBuffer buff = new StringBuffer();
		if (type == 5)
		{
			buff.append("niu0");
			buff.append(type + 1);
			buff.append("_catch");
			buff.append("_Head");
		}
		else
		{
			buff.append("niu0");
			buff.append(type + 1);
			buff.append("_catch");
		}

		return buff.toString();
	}

	/**
	 * Releases the tapped creature and applies the outcome. Variant 0 passes false to release, and
	 * variant 1 passes true.
	 */
	public void onTap(int idx, int h)
	{
		boolean hit = false;
		if (this.slots != null)
		{
			int length = this.slots.length;

			if ((idx >= 0) && (idx < length) && (this.slots[idx] != null))
			{
				if (GameData.variant == 0)
				{
					this.slots[idx].release(false);
				}
				else
				{
					this.slots[idx].release(true);
				}
				hit = true;
			}
		}
		if (hit)
		{
			if (GameData.variant == 1)
			{
				if (getInstance().isSpecialActive(idx))
				{
					// Special types 6, 7 and 8 use items 100, 101 and 102, then the level
					// advances.
					if (this.pendingType == 6)
					{
						BattleScene.getInstance().useItem((byte) 100);
					}
					else if (this.pendingType == 7)
					{
						BattleScene.getInstance().useItem((byte) 101);
					}
					else if (this.pendingType == 8)
					{
						BattleScene.getInstance().useItem((byte) 102);
					}
					advanceLevel(true);
				}
				else
				{
					// A negative h skips the attempt and counts as a miss. A result of 1 pauses
					// the timer and shows banner 3, while anything else resets energy and restarts
					// spawning.
					int v = (h < 0) ? 0 : BattleScene.getInstance().onAttempt(true);

					if (v == 1)
					{

						RopeController.getInstance().setPendingHit(false);
						BattleScene.getInstance().onAttempt(false);
						GameSession.getInstance().pauseTimer();
						GameSession.getInstance().startBanner(3, 0, 0);
					}
					else
					{
						GameSession.getInstance().resetEnergy();
					 
					 	resetTimers();
					}
				}
			}
			else
			{
				if (h >= 0)
				{
					BattleScene.getInstance().onAttempt(true);
				}
				// In variant 0, tapping a bonus creature in slot 6 outside a special phase
				// switches to hard mode, and tapping the special itself wins the level.
				if (getInstance().canSpawnSpecial(idx))
				{
					this.mode = 2;
				}
				else if (getInstance().isSpecialActive(idx))
				{
					advanceLevel(true);
				}
			}
		}
	}

	/**
	 * True when any regular slot, not slot 6, has a distanceTo between 0 and 30 inclusive.
	 */
	public boolean hasNearbySlot(int targetX)
	{
		 
		if (this.slots != null)
		{
			int length = this.slots.length;

			int minDist = 0;
			int minIdx = -1;
			for (int i = 0; i < length; i++)
			{
				if (i == 6)
				{
					continue;
				}
				if (this.slots[i] != null)
				{
					int d = this.slots[i].distanceTo(targetX);
					if ((d >= 0) && (d <= 30))
					{
						if (minIdx == -1)
						{
							minDist = d;
							minIdx = i;
						}
						else if ((minDist >= 0) && (minDist <= 30) && (d < minDist))
						{
							minDist = d;

							minIdx = i;
						}
					}
				}

			}
			if (minIdx != -1)
			{
				return true;
			}
		}
		
		return false;
	}

	/**
	 * For example, type 2 gives "niu03_run".
	 */
	public String getRunSpriteName(byte type)
	{

		StringBuffer buff = new StringBuffer();
		buff.append("niu0");
		buff.append(type + 1);
		buff.append("_run");

		return buff.toString();
	}

	/**
	 * Resets and drops every creature, stops the dog and monkey, disposes the sprites and clears
	 * the singleton, so the next getInstance builds everything again.
	 */
	public void release()
	{
		if (this.slots != null)
		{
			int length = this.slots.length;

			for (int i = 0; i < length; i++)
			{
				if (this.slots[i] != null)
				{
					this.slots[i].reset();

					this.slots[i] = null;
				}
			}
			this.slots = null;
		}
		if (this.dog != null)
		{
			this.dog.stop();
			this.dog = null;
		}
		if (this.monkey != null)
		{
			this.monkey.reset();
			this.monkey = null;
		}
		releaseSprites();

		instance = null;
	}

	/**
	 * Calls resume on the creature in a valid, filled slot.
	 */
	public void clearSlot(int idx)
	{
		if (this.slots != null)
		{
			int length = this.slots.length;

			if ((idx >= 0) && (idx < length) && (this.slots[idx] != null))
			{
				this.slots[idx].resume();
			}
		}
	}

	public int scoreFor(byte type)
	{
		// Unknown types give 0. The value is the score shown by showRewardsAt and
		// showRewards.
		int score = 300;
		if (type == 0)
		{
			score = 75;
		}
		else if (type == 1)
		{
			score = 85;
		}
		else if (type == 2)
		{
			score = 100;
		}
		else if (type == 3)
		{
			score = 125;
		}
		else if (type == 4)
		{
			score = 200;
		}
		else if (type == 5)
		{
			score = 175;
		}
		else if (type == 6)
		{
			score = 250;
		}
		else if (type == 7)
		{
			score = 300;
		}
		else if (type == 8)
		{
			score = 300;
		}
		else
		{
			score = 0;
		}

		return score;
	}

	/**
	 * Returns true on the first call and then once every third call: cooldown runs 0 (true, set to
	 * 2), 2, 1, then 0 again.
	 */
	public boolean isSlotBusy()
	{
		boolean flag = false;
		if (this.cooldown <= 0)
		{
			this.cooldown = 2;
			flag = true;
		}
		else
		{
			this.cooldown -= 1;
		}

		return flag;
	}

	/**
	 * These slot getters return false or 0 for an empty or out-of-range index, so 0 does not tell
	 * a missing slot from a real coordinate.
	 */
	public boolean isSlotIdle(int idx)
	{
		if (this.slots != null)
		{
			int length = this.slots.length;

			if ((idx >= 0) && (idx < length) && (this.slots[idx] != null))
			{
				return this.slots[idx].isIdle();
			}
		}
		return false;
	}

	public byte getSlotDirection(int idx)
	{
		if (this.slots != null)
		{
			int length = this.slots.length;

			if ((idx >= 0) && (idx < length) && (this.slots[idx] != null))
			{
				return this.slots[idx].getDirection();
			}
		}
		return 0;
	}

	/**
	 * Types up to 5, negative ones included, give 0 or 1 gold at random. Higher types give 10.
	 */
	public int goldFor(byte type)
	{
		int gold = 0;
		if (type <= 5)
		{
			gold = RandomUtil.nextInt(2);
		}
		else
		{
			gold = 10;
		}
		return gold;
	}

	/**
	 * Restarts spawning. In variant 0, holding item 5 also brings out the dog if it is not
	 * running.
	 */
	public void startBonusRound()
	{
		resetTimers();
		if ((GameData.variant == 0) && (GameData.getItemCount((byte) 5) > 0)&& (!this.dog.isActive()))
		{
			this.dog.spawn();
		}
	}

	public int getSlotX(int idx)
	{
		if (this.slots != null)
		{
			int length = this.slots.length;

			if ((idx >= 0) && (idx < length) && (this.slots[idx] != null))
			{
				return this.slots[idx].getX();
			}
		}

		return 0;
	}

	/**
	 * Restarts normal spawning, so the first spawn comes 1000 ms later and the monkey wait counts
	 * from now.
	 */
	public void resetTimers()
	{
		this.running = true;

		this.lastTime = System.currentTimeMillis();
		if (GameData.variant == 0)
		{
			this.interval = 1000;
		}
		else
		{
			this.interval = 1000;
		}
		this.lastSpawnTime = System.currentTimeMillis();
	}

	public int getSlotY(int idx)
	{
		if (this.slots != null)
		{
			int length = this.slots.length;

			if ((idx >= 0) && (idx < length) && (this.slots[idx] != null))
			{
				return this.slots[idx].getY();
			}
		}

		return 0;
	}

	public void deactivate()
	{
		this.running = false;
	}

	public int getSlotBodyY(int idx)
	{
		if (this.slots != null)
		{
			int length = this.slots.length;

			if ((idx >= 0) && (idx < length) && (this.slots[idx] != null))
			{
				return this.slots[idx].getBodyY();
			}
		}

		return 0;
	}

	/**
	 * Stops regular spawning and enters state 1, so update spawns pendingType once the field
	 * empties and 1000 ms pass.
	 */
	public void activate()
	{
		this.running = false;
		this.state = 1;

		if (GameData.variant == 0)
		{
			// pendingType is 6 plus a nextInt(3) draw, and startBossHead receives it rebased to 0.
			// Lanes are either the even types 0, 2, 4 or the odd types 1, 3, 5, walked by stage.
			this.pendingType = ((byte) (RandomUtil.nextInt(3) + 6));
			this.lastTime = System.currentTimeMillis();
			this.interval = 1000;

			this.stage = 0;

			if (RandomUtil.nextInt(2) == 1)
			{
				this.laneRows[0] = 0;
				this.laneRows[1] = 2;
				this.laneRows[2] = 4;
			}
			else
			{
				this.laneRows[0] = 1;
				this.laneRows[1] = 3;
				this.laneRows[2] = 5;
			}
			SkillEffectManager.getInstance().setEnabled(true);
			GameSession.getInstance().startBossHead((byte) (this.pendingType - 6), 0);
			// Bit 0x40 of hintFlags records the first activation, so setSlotActive runs only
			// once.
			if ((GameData.hintFlags & 0x40) == 0)
			{
				GameData.hintFlags |= 64;
				GameSession.getInstance().setSlotActive(1, true);
			}
		}
		else
		{
			// Variant 1 maps level 0, 1 and 2 to special types 6, 7 and 8.
			this.pendingType = ((byte) (this.level + 6));
			this.lastTime = System.currentTimeMillis();
			this.interval = 1000;
		}
	}

	public int getSlotBodyX(int idx)
	{
		if (this.slots != null)
		{
			int length = this.slots.length;

			if ((idx >= 0) && (idx < length) && (this.slots[idx] != null))
			{
				return this.slots[idx].getBodyX();
			}
		}

		return 0;
	}

	public void clearState()
	{
		this.state = 0;
	}

	public void showRewards(int idx)
	{
		if (this.slots == null)
		{
			return;
		}

		int length = this.slots.length;

		if ((idx >= 0) && (idx < length) && (this.slots[idx] != null))
		{
			byte type = this.slots[idx].getType();
			int score = scoreFor(type);
			int gold = goldFor(type);

			this.slots[idx].showScore(score);
			this.slots[idx].showGold(gold);
		}
	}

	public boolean isStateActive()
	{
		return this.state > 0;
	}

	public byte pickFreeRow(int direction)
	{
		// Candidates are tried in the order returned, and the first not held by an idle slot or
		// the active monkey wins. When all are taken, a plain random row is returned, which may
		// duplicate one in play.
		int[] rulesArr = RandomUtil.randomArray(1, 5, 5, false);

		int length = rulesArr.length;
		byte row;
		for (int i = 0; i < length; i++)
		{

			boolean flag = false;

			if (this.slots != null)
			{
				int slotCount = this.slots.length;

				for (int l = 0; l < slotCount; l++)
				{
					if ((this.slots[l] != null) && (this.slots[l].isIdle()) && (this.slots[l].getRow() == rulesArr[i]))
					{
						flag = true;
					}
				}

			}

			if ((this.monkey.isActive()) && (this.monkey.getRow() == rulesArr[i]))
			{
				flag = true;
			}

			if (!flag)
			{
				row = ((byte) rulesArr[i]);
				return row;
			}
			if ((flag) && (!flag))
			{
				row = ((byte) rulesArr[i]);
			}
		}
		row = ((byte) (RandomUtil.nextInt(5) + 1));
		return row;
	}

	/**
	 * Moves the special to the next stage and returns the row after it, or -1. For example, going
	 * from stage 0 to 1 returns laneRows[2] unless item 3 is held.
	 */
	public byte advanceStage()
	{
		this.stage += 1;
		GameSession.getInstance().showBossFrontHeads(this.stage);

		return nextLaneRow();
	}

	/**
	 * Setting finished after reset means later removals in update no longer restart timers or
	 * change state.
	 */
	public void finish()
	{
		reset();
		this.finished = true;
	}

	/**
	 * Stops spawning and ends any special phase. Creatures are frozen but stay in their slots, so
	 * update keeps processing them until they report done. The dog flees and the sprites are
	 * released.
	 */
	public void reset()
	{
		deactivate();
		this.state = 0;
		if (this.slots != null)
		{
			int length = this.slots.length;

			for (int i = 0; i < length; i++)
			{
				if (this.slots[i] != null)
				{
					this.slots[i].freeze();
				}
			}
		}
		if (this.dog.isActive())
		{
			  this.dog.flee();
		}
		releaseSprites();
	}

	public boolean isHardMode()
	{
		return this.mode == 2;
	}

	/**
	 * The cap drops to 3 at once, and update's redraw keeps it there while mode is above 0.
	 */
	public void setMediumMode()
	{
		this.mode = 1;
		this.maxSlots = 3;
	}

	/**
	 * Turns off skill effects and hands control back to the session banner before the field is
	 * reset.
	 */
	public void exitMode()
	{
		this.mode = 0;
		RopeController.getInstance().setPendingHit(false);
		GameSession.getInstance().setRunning(false, true);
		GameSession.getInstance().startBanner(3, 0, 0);
		SkillEffectManager.getInstance().setEnabled(false);
		reset();
	}

	/**
	 * Puts a type-5 creature in slot 6 without touching state, so canSpawnSpecial is true for it
	 * while state is 0.
	 */
	public void spawnBonusSlot()
	{
		if (this.slots[6] != null)
		{
			this.slots[6].reset();
			this.slots[6] = null;
			this.activeCount -= 1;
		}
		this.slots[6] = new Creature((byte) 5, (byte) 6);
		this.slotCount += 1;
		this.activeCount += 1;
	}
}
