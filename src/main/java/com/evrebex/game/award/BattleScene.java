/*
 * Runs one battle scene as a state machine. The constructor picks the opening banner from the game
 * variant. update() moves loading to start to playing as the board reports each banner finished.
 * Keys, touch buttons and the purchase callback move the scene between playing and the overlay
 * states (help, quit, shop, challenge, hint, ranking). state is written only in setState(), which
 * also sets overlayActive and pauses or resumes animations. returnState remembers where an overlay
 * was opened from and is read when it closes. The single instance lives until release() frees
 * every collaborator and clears it.
 */
package com.evrebex.game.award;

import com.baidu.mobstat.StatService;
import com.evrebex.game.GameData;
import com.evrebex.game.HudFactory;
import com.evrebex.game.SoundManager;
import com.evrebex.game.d.background.MapBackground;
import com.evrebex.game.rope.RopeController;
import com.evrebex.game.skill.SkillEffectManager;
import com.evrebex.game.d.ui.GameSession;
import com.evrebex.game.d.unit.SlotManager;
import com.evrebex.game.loading.LoadingScreen;
import com.evrebex.game.manager.MyMidlet;
import com.evrebex.sf.control.GameControl;
import com.evrebex.sf.listener.GameListener;
import com.evrebex.sf.midlet.GameMidlet;
import com.evrebex.sf.sprite.AnimatedSprite;
import com.evrebex.sf.sprite.AnimationLoader;
import com.evrebex.sf.sprite.GameCanvas;
import com.evrebex.sf.sprite.AnimationManager;
import com.evrebex.sf.state.LocalResources;

import javax.microedition.gfx.model.TiledSprite;
import javax.microedition.gfx.Displayable;
import javax.microedition.purchase.PurchaseManager;

//game play ui---logic
public class BattleScene implements GameListener {
	/**
	 * Cleared by release(), so the next getInstance() builds a fresh scene and reruns the
	 * constructor's setup.
	 */
	private static BattleScene instance = null;
	/**
	 * Current phase, one of the state constants below.
	 */
	private int state;
	/**
	 * State to return to when an overlay closes. It is saved when the quit dialog, hint or shop
	 * opens. Before the challenge shop it is forced to stateChallenge, so closing that shop checks
	 * ropes.
	 */
	private int returnState;
	/**
	 * The end phases use 101 to 103 instead of continuing from 13. Every test in this class is an
	 * equality check, so the gap has no effect.
	 */
	public final int stateIdle = 0;
	public final int stateReady = 1;
	public final int stateLoading = 2;
	public final int stateStart = 3;
	public final int stateBonus = 4;
	public final int stateRound = 5;
	public final int statePlaying = 6;
	public final int stateHelpPanel = 7;
	public final int stateQuitDialog = 8;
	public final int stateShop = 9;
	public final int stateReward = 10;
	public final int stateTimeOut = 11;
	public final int stateChallenge = 12;
	public final int stateHint = 13;
	public final int stateSummary = 101;
	public final int stateRanking = 102;
	public final int stateExit = 103;
	/**
	 * Win streak kept by onAttempt() and read by getAttemptCount(). A new scene starts it at 0.
	 */
	private int attemptCount = 0;
	/**
	 * Counts boosters applied through collectItem(). Item 3 is granted at the fifth and item 7 at
	 * the tenth; counting continues past that with no further grants.
	 */
	private int matchCount = 0;
	/**
	 * -1 until setHintMode() is first called. 1 means the idle timer is armed; 0 means it stopped
	 * after a hint was shown.
	 */
	private int idleMode = -1;
	/**
	 * Counts update ticks spent playing with no overlay while idleMode is 1. At 100 the next hint
	 * is shown.
	 */
	private int idleTicks = 0;
	/**
	 * Twelve slots, -1 meaning empty, filled in order by useItem() with newly unlocked types below
	 * 100. Once all twelve are used, further items are still unlocked and queued but not recorded
	 * here.
	 */
	private byte collectedItems[] = new byte[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	/**
	 * True only while the state is an overlay. It is passed to the slots, rope and board updates,
	 * and it stops the idle hint timer from counting.
	 */
	public boolean overlayActive = false;
	
	
	
	/**
	 * Created only when getScreenType() is 1; the left button is not created in variant 1.
	 */
	private TiledSprite leftButton = null;
	private TiledSprite rightButton = null;
	/**
	 * Press flag shared by both touch listeners. It is set on press and cleared after the release
	 * has acted, so each press gives one action.
	 */
	boolean touchHeld = false;

	// game resources...
	private AnimatedSprite infoBar;
	private MapBackground background;
	GameSession board;
	private AwardPopup awardPopup;
	private RopeController rope;
	private SlotManager slots;
	private SkillEffectManager skills;

	/**
	 * Marks resources local and loads the animation script before any sprite is created; release()
	 * switches the local flag back off.
	 */
	private BattleScene() {
		LocalResources.setLocal(true);
		AnimationLoader.load("/Game/script/game.anim");
		// Steps hintCount from 0 to 1 and from 1 to 2 on each construction; values of 2 or more
		// are left unchanged.
		if (GameData.hintCount == 0) {
			GameData.hintCount = 1;
		} else if (GameData.hintCount == 1) {
			GameData.hintCount = 2;
		}

		// Idle is set first; the variant branch below replaces it with loading, bonus or round.
		this.setState(this.stateIdle);
		infoBar = HudFactory.createInfoBar(false);
		background = MapBackground.getInstance();
		board = GameSession.getInstance();
		awardPopup = new AwardPopup();
		rope = RopeController.getInstance();
		slots = SlotManager.getInstance();
		skills = SkillEffectManager.getInstance();

		// variant 0 is the competition mode, anything else the challenge mode
		if (GameData.variant == 0) {
			// Competition starts in loading. update() moves it to start when the first banner
			// finishes, then to playing when the second one does.
			this.setState(this.stateLoading);
			board.startBanner(0, GameData.currentLevel, 0);
			StatService.onEvent(GameMidlet.instance, "competition", "In");
		} else {
			// Bit 7 of hintFlags records the first challenge entry; e.g. 0 becomes 128. Bits 0 to
			// 2 belong to setHintMode, so this test must mask only bit 7.
			if ((GameData.hintFlags & (1 << 7)) == 0) {
				GameData.hintFlags |= (1 << 7);// first time in challenge
				// The first challenge shows banner 4 in the bonus state. onConfirm() then moves
				// bonus to round and round to start.
				this.setState(this.stateBonus);
				board.startBanner(4, 0, 0);
			} else {
				this.setState(this.stateRound);
				board.startChallengeBanner();
			}
			StatService.onEvent(GameMidlet.instance, "challenge", "In");
		}

		if (GameData.getScreenType() == 1) {
			initButtons();
		}

		SoundManager.playMusic("game.ogg");
	}

	/**
	 * Creates the scene on first use. collectItem() also calls this to grant items.
	 */
	public static BattleScene getInstance() {
		if (instance == null) {
			instance = new BattleScene();
		}
		return instance;
	}

	/**
	 * overlayActive is recomputed on every call, so leaving an overlay clears it. Animations pause
	 * for every overlay except ranking, which counts as an overlay but keeps animating. For
	 * example, shop pauses them and summary resumes them.
	 */
	final void setState(int _state) {
		overlayActive = false;
		state = _state;

		boolean isOverlapLayer = (state == this.stateHelpPanel || state == this.stateQuitDialog
									|| state == this.stateShop || state == this.stateRanking
									|| state == this.stateChallenge || state == this.stateHint);
		
		if (isOverlapLayer){overlayActive = true;}

		if (overlayActive && state != this.stateRanking) {
			AnimationManager.pause();
		} else {
			AnimationManager.resume();
		}
	}

	/**
	 * Leaves the scene. In competition it first calls warmUp() and getTotalScore(). It then saves
	 * and hands the given scene type to GameControl behind a loading screen. Every caller sets
	 * stateExit before calling this.
	 */
	private void enterMode(int type)
	{
		if(GameData.variant==0)
		{
			GameData.warmUp();
			GameData.getTotalScore();
		}
		GameData.saveGame();
		GameControl.setLoadingScreen(new LoadingScreen());
		GameControl.setNextScene(type);
	}
	
	/**
	 * Handles mapped command 6. In the quit dialog it moves the selection to 1, in the shop it
	 * sends shop key 4, and in any other state it does nothing.
	 */
	private void handleCancel() {
		if (this.state == this.statePlaying) {
		} else if (this.state == this.stateQuitDialog) {
			board.moveQuitSelection(1);
		} else if (this.state == this.stateShop) {
			board.sendShopKey(4);
		}
	}

	public final int getState() {
		return this.state;
	}

	/**
	 * Besides checking, this grants items. In variant 0 at levels 2, 4, 7 and 11, once the score
	 * reaches the getPassScoreMark mark, items 1, 5, 6 or 11 are granted. useItem() counts them only when
	 * not already unlocked. A non-zero award popup state also counts.
	 */
	private boolean hasUsableItems() {
		int totalItems = 0;
		if (GameData.variant == 0 && GameData.currentLevel == 2)
		{
			int price = GameData.getPassScoreMark(GameData.currentLevel);
			if (this.board.getScore() >= price && this.useItem((byte) 1)) {
				totalItems += 1;
			}
		}
		if (GameData.variant == 0 && GameData.currentLevel == 4)
		{
			int price = GameData.getPassScoreMark(GameData.currentLevel);
			if (this.board.getScore() >= price && this.useItem((byte) 5)) {
				totalItems += 1;
			}
		}
		
		if (GameData.variant == 0 && GameData.currentLevel == 7)
		{
			int price = GameData.getPassScoreMark(GameData.currentLevel);
			if (this.board.getScore() >= price && this.useItem((byte) 6)) {
				totalItems += 1;
			}
		}
		
		if (GameData.variant == 0 && GameData.currentLevel == 11)
		{
			int price = GameData.getPassScoreMark(GameData.currentLevel);
			if (this.board.getScore() >= price && this.useItem((byte) 11)) {
				totalItems += 1;
			}
		}

		// Counting a popup that is still busy keeps the scene in reward until update() sees its
		// state reach 0.
		if (this.awardPopup.getState() != 0) {
			totalItems += 1;
		}
		return totalItems > 0;
	}

	/**
	 * Each key passes three separate checks in order: function keys cancel, keys 56 and 57 toggle
	 * the shop and help, and the scene's key map picks a command. The checks are not exclusive and
	 * the later ones see the state the earlier ones set. For example, a function key that also
	 * maps to command 8 first cancels and then confirms in the new state.
	 */
	@Override
	public void onKeyPressed(int keyCode) {
		if ((GameCanvas.isFunctionKey(keyCode) )) {
			onCancel();
		}
		// Key 56 toggles the shop; the action touch button sends this same code.
		if (keyCode == 56) 
		{
			if (this.getState() == this.statePlaying) {
				board.startShop(0);
				returnState = this.getState();
				this.setState(this.stateShop);
			} else if (this.getState() == this.stateShop) {
				board.releaseShop();
				// If the shop was opened from the challenge prompt, play resumes only
				// while ropes remain; with none left the game ends.
				if (returnState == this.stateChallenge) {
					if (GameData.ropes > 0) {
						board.resumeTimer();
						this.setState(this.statePlaying);
					} else {
						this.endGame();
					}
				} else {
					board.resumeTimer();
					this.setState(this.statePlaying);
				}
			}
		}
		// Key 57 toggles between playing and the help panel; from any other state it does nothing.
		if (keyCode == 57) {
			if (this.getState() == this.statePlaying) {
				board.startHelp();
				this.setState(this.stateHelpPanel);
			} else if (this.getState() == this.stateHelpPanel) {
				board.resumeTimer(); 
				board.releaseHelp();
				this.setState(this.statePlaying);
			}
		}

		// The scene maps the raw code to a command. 1, 2 and 5 are left, right and up, 6 is the
		// secondary cancel and 8 is confirm; any other command is ignored.
		int cmd = MyMidlet.scene.mapKey(keyCode);
		switch(cmd){
		case 1:
			onLeftAction();
			break;
		case 2: 
			onRightAction();
			break;
		case 5:
			onUpAction();
			break;
		case 6:
			handleCancel();
			break;
		case 8:
			onConfirm();
			break;
		default:
			break;
		}
	}

	/**
	 * true restores the state saved by the last false call; false pauses the timer, saves the
	 * state and enters the hint state.
	 */
	public void setResumed(boolean resume) {
		if (resume) {
			board.resumeTimer();
			// Calling with true without an earlier false restores whatever returnState last held.
			setState(returnState);
		} else {

			board.pauseTimer();
			returnState = this.getState();
			this.setState(this.stateHint);
		}
	}

	/**
	 * Types of 100 or more skip the unlock check, are always queued, and return true. A lower type
	 * is recorded, unlocked and queued only the first time. A type that is already unlocked
	 * returns false and shows nothing.
	 */
	public boolean useItem(byte itemType) {
		boolean result = true;
		if (itemType >= 100) {
			awardPopup.enqueue(itemType);
		} else {
			if (GameData.isAchievementUnlocked(itemType) == 0) {
				int i = 0;
				int n = collectedItems.length;
				while (i < n) {
					if (collectedItems[i] == -1) {
						collectedItems[i] = itemType;
						break;
					}
					i += 1;
				}
				GameData.unlockAchievement(itemType);
				awardPopup.enqueue(itemType);
			} else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Returns -1 outside variant 0 or when the slot is empty, which opens the shop.
	 * Returns 1 when the booster applied and 0 when create() refused.
	 */
	public int collectItem(byte slotId) {
		int ret = -1;
		byte itemCount = GameData.getItemCount(slotId);
		if(GameData.variant == 0) {
			if (itemCount <= 0) {
				// returnState is set to playing, so closing this shop goes straight back to play
				// without the rope check.
				returnState = this.statePlaying;
				board.startShop(slotId);
				this.setState(this.stateShop);
			} else if (skills != null && skills.create(slotId) == 1) {
				board.applyBooster(slotId, (byte) -1);
				// For example, the fifth applied booster grants item 3 through useItem(), which
				// shows it only if it is not yet unlocked.
				matchCount++;

				if (matchCount == 5) {
					BattleScene.getInstance().useItem((byte) 3);
				} else if (matchCount == 10) {
					BattleScene.getInstance().useItem((byte) 7);
				}
				ret = 1;
			} else {
				ret = 0;
			}
		}
		return ret;
	}

	/**
	 * attemptCount counts consecutive wins and a loss resets it. Popups start at the second win.
	 * In variant 0, win 3 clears luckyDrawLocked and grants item 0, and win 10 grants item 4. In variant
	 * 1, win 5 returns 1.
	 */
	public int onAttempt(boolean isWin) {
		if (isWin) {
			attemptCount++;
			if (attemptCount >= 2) {
				// startCombo() receives the streak length, for example 2 on the second win in a
				// row.
				board.startCombo(attemptCount);
				
				if((GameData.variant==0)&&(attemptCount==10)){
					useItem((byte) 4);
				}
				
				if(GameData.variant==0&&attemptCount==3)
				{
					// Read back by the ranking confirm: with luckyDrawLocked 0 and not at max level,
					// result 2 enters mode 9 instead of 2.
					GameData.luckyDrawLocked = 0;
					useItem((byte)0);
				}
				// Only the fifth win in a row returns 1; the sixth and later wins return 0.
				if((GameData.variant==1)&&(attemptCount==5)){
					return 1;
				}
			}
		} else {
			attemptCount = 0;
		}
		return 0;
	}

	@Override
	public void release() {
		// Each field is nulled after it is freed, so the null checks in update(), onPause() and
		// onResume() skip it. Clearing instance makes the next getInstance() build a fresh scene.
		releaseButtons();
		if (infoBar != null) {
			infoBar.dispose();
			infoBar = null;
		}
		if (background != null) {
			background.release();
			background = null;
		}
		if (board != null) {
			board.releaseAll();
			board = null;
		}
		if (awardPopup != null) {
			awardPopup.disposeSprites();
			awardPopup = null;
		}
		if (rope != null) {
			rope.release();
			rope = null;
		}
		if (slots != null) {
			slots.release();
			slots = null;
		}
		if (skills != null) {
			skills.clear();
			skills = null;
		}
		instance = null;
		LocalResources.setLocal(false);
	}

	@Override
	public void onKeyReleased(int keyCode) {
	}

	@Override
	public void update() {
		// Slots run only in playing, time-out, summary and ranking; the rope runs in hint instead of
		// ranking.
		if (slots != null
				&& (state == this.statePlaying || state == this.stateTimeOut
						|| state == this.stateSummary || state == this.stateRanking)) {

			slots.update(overlayActive);
		}
		
		if (rope != null
				&& (state == this.statePlaying || state == this.stateTimeOut
						|| state == this.stateSummary || state == this.stateHint)) {

			rope.update(overlayActive);
		}
		
		if (board != null) {
			// -1 from the board means the current banner finished. Only the loading and start
			// states react to it.
			if(board.update(overlayActive)==-1){
				if (state == this.stateStart) {
					
					// Entering play starts the bonus round, enables the rope, runs the board and
					// enables skills. In competition, if the arrow hint has not been seen it is
					// shown now; otherwise the idle timer is armed.
					this.setState(this.statePlaying);
					if (slots != null) {
						slots.startBonusRound();
					}

					if (rope != null) {
						rope.enable();
					}
					
					board.setRunning(true, false);
					skills.setEnabled(true);

					if (GameData.variant == 0){
						if ((GameData.hintFlags & 1) == 0) {
							setHintMode(1);
						} else {
							setHintMode(0);
						}
					}
				} else if (state == this.stateLoading) {
					this.setState(this.stateStart);
					board.startBanner(1, 0, 0);
				}
			}
		}

		if (skills != null && state == this.statePlaying) {
			skills.update();
		}

		if (awardPopup != null) {
			if (state == this.statePlaying) {
				awardPopup.update();
			} else if (state == this.stateReward) {
				awardPopup.update();
				if (awardPopup.getState() == 0) {
					board.showResult();
					this.setState(this.stateSummary);
				}
			}
		}
		// With the timer armed, 100 ticks of play outside overlays show the next hint. Overlays
		// pause the count but do not reset it. setHintMode(1) sets idleMode to 0, so the hint
		// fires once until mode 0 is set again.
		if (state == this.statePlaying) {
			if (!overlayActive) {
				if (idleMode == 1) {
					idleTicks++;
					if (idleTicks >= 100) {
						setHintMode(1);
					}
				}
			}
		}
	}

	/**
	 * Mode 0 arms the idle timer. Any other mode shows the next unseen hint: arrow (bit 0), slot 1
	 * (bit 1), slot 2 (bit 2). The slot bits are set only when setSlotActive returns 1, e.g.
	 * hintFlags 1 becomes 3. With all three set, nothing more is shown.
	 */
	public void setHintMode(int mode) {
		if (mode == 0) {
			idleMode = 1;
			idleTicks = 0;
		} else {
			idleMode = 0;
			idleTicks = 0;
			if ((GameData.hintFlags & 1) == 0) {
				rope.showArrow();
				GameData.hintFlags |= 1;
			} else {
				if ((GameData.hintFlags & 2) == 0) {
					// setSlotActive() may decline. The bit then stays clear and the same slot is
					// tried on the next call.
					if (board.setSlotActive(1, false) == 1) {
						GameData.hintFlags |= 2;
					}
				} else {
					if ((GameData.hintFlags & 4) == 0) {
						if (board.setSlotActive(2, false) == 1) {
							GameData.hintFlags |= 4;
						}
					}
				}
			}
		}
	}

	@Override
	public void onPause() {
		if (board != null) {
			board.pauseTimer();
		}
	}

	@Override
	public void onResume() {
		if (board != null) {
			board.refreshShopGold();
			board.resumeTimer();
		}
	}
	
	/**
	 * In competition play it tries the item in slot 1 and reports a purchase when it applies. It
	 * then calls useSlot(2) whether or not the item applied. Slot ids and useSlot indexes differ:
	 * left uses 1 and 2, right 0 and 1, up 2 and 3.
	 */
	public void onLeftAction(){
		if (this.state == this.statePlaying) {
			if (GameData.variant == 0) {
				if (collectItem((byte) 1) == 1) {
					GameData.reportPurchase(1,2);
				}
				board.useSlot(2);
			}
		} else if (this.state == this.stateQuitDialog) {
			board.moveQuitSelection(0);
		} else if (this.state == this.stateShop) {
			board.sendShopKey(3);
		}
		
	}
	public void onRightAction(){
		if (this.state == this.statePlaying) {
			if (GameData.variant == 0) {
				if (collectItem((byte) 0) == 1)
				{
					GameData.reportPurchase(0,2);
				}
				board.useSlot(1);
			}
		} else if (this.state == this.stateRanking) {
			board.moveResultSelection(0);
		} else if (this.state == this.stateShop) {
			board.sendShopKey(1);
		} else if (this.state == this.stateChallenge) {
			board.selectGameOverItem(0);
		}
	}
	
	public void onUpAction(){
		if (this.state == this.statePlaying) {
			if (GameData.variant == 0) {
				if (collectItem((byte) 2) == 1) 
				{
					GameData.reportPurchase(2,2);
				}
				board.useSlot(3);
			}
		} else if (this.state == this.stateRanking) {
			board.moveResultSelection(1);
		} else if (this.state == this.stateShop) {
			board.sendShopKey(2);
		} else if (this.state == this.stateChallenge) {
			board.selectGameOverItem(1);
		}
	}
	
	/**
	 * The quit dialog opens from any opening or playing state and saves that state in returnState,
	 * so a second cancel restores it. Closing the shop uses the same rope check as closing it with
	 * key 56. In challenge, cancel closes the panel and ends the game.
	 */
	public void onCancel(){
		if (this.state == this.statePlaying || this.state == this.stateLoading
				|| this.state == this.stateStart || this.state == this.stateReady
				|| this.state == this.stateBonus || this.state == this.stateRound) {
			board.startQuitDialog();
			returnState = this.getState();
			this.setState(this.stateQuitDialog);
		} else if (this.state == this.stateQuitDialog) {
			board.resumeTimer();
			board.releaseQuitDialog();
			this.setState(returnState);
		} else if (this.state == this.stateShop) {
			board.releaseShop();
			if (returnState == this.stateChallenge) {
				if (GameData.ropes > 0) {
					board.resumeTimer();
					this.setState(this.statePlaying);
				} else {
					this.endGame();
				}
			} else {
				board.resumeTimer();
				this.setState(this.statePlaying);
			}
		} else if (this.state == this.stateHelpPanel) {
			board.resumeTimer();
			board.releaseHelp();
			this.setState(this.statePlaying);
		} else if (this.state == this.stateChallenge) {
			board.releaseGameOverPanel();
			this.endGame();
		}
	}
	
	public void onConfirm() {
		// Playing or hint launches the rope. Quit, challenge and ranking act on the panel's
		// current selection, shop forwards key 0, and bonus and round advance the opening banners.
		if (this.state == this.statePlaying || this.state == this.stateHint) {
			rope.launch();
		} else if (this.state == this.stateQuitDialog) {
			// Quit choice 0 resumes. Choice 1 exits to scene 1 in variant 1 and to scene 4
			// otherwise. Choice 2 exits to scene 2. Variant 1 records the best score on both
			// exits.
			int action = board.getQuitSelection();
			if (action == 0) {
				board.resumeTimer();
				board.releaseQuitDialog();
				this.setState(returnState);

			} else if (action == 1) {
				board.releaseQuitDialog();
				this.setState(stateExit);

				if (GameData.variant == 1) {
					GameData.updateBestScore(board.getScore());
					enterMode(1);
				} else {
					enterMode(4);
				}
			} else if (action == 2) {
				if (GameData.variant == 1) {
					GameData.updateBestScore(board.getScore());
				}
				board.releaseQuitDialog();
				this.setState(stateExit);
				enterMode(2);
			}
		} else if (this.state == this.stateChallenge) {

			// Item 0 goes to the shop or purchase; any other value ends the game.
			int msgType = board.selectGameOverItem(2);

			if (msgType == 0) {
				board.releaseGameOverPanel();
				// Marks the challenge origin so that closing the shop later checks ropes.
				returnState = this.stateChallenge;
				// On that runtime brand the purchase flow replaces the in-game shop, and the state
				// stays challenge until ResultCallback reports a success.
				if(javax.microedition.platform.RuntimeFlags.getBrand().equals("MobileMarket")){
					// Registers the callback before the purchase call is made.
					startPurchase();
					PurchaseManager.purchase("YOUR_PAYCODE");
					
					
				}else {
					board.startShop(0);
					this.setState(this.stateShop);
				}
				
			} else {
				board.releaseGameOverPanel();
				this.endGame();
				SoundManager.playSound(SoundManager.confirmSound);
			}
		} else if (this.state == this.stateRanking) {
			// Results 0 and 1 leave to scene 4 in competition or scene 1 in challenge. Result 2
			// leaves to scene 9 only when the level is not the max and the lucky draw is unlocked;
			// otherwise it leaves to scene 2.
			int result = board.getResultSelection();
			if (result == 0 || result == 1) {
				// A win in variant 0 with result 1 steps the level back one, or sets 11 at
				// max level, before leaving.
				if (result == 1 && board.hasWon()
						&& GameData.variant == 0) {
					if (board.isMaxLevel()) {
						// For example, a competition win at level 5 with result 1 leaves
						// currentLevel at 4.
						GameData.currentLevel = 11;
					} else {
						GameData.currentLevel -= 1;
					}

				}
				board.releaseResult();
				this.setState(stateExit);
				if (GameData.variant == 0) {
					enterMode(4);
				} else {
					enterMode(1);
				}
			} else if (result == 2) {
				board.releaseResult();
				this.setState(stateExit);
				if (board.isMaxLevel()) {
					enterMode(2);
				} else if (GameData.luckyDrawLocked == 1) {
					enterMode(2);
				} else {
					enterMode(9);
				}
			}
		} else if (this.state == this.stateShop) {
			board.sendShopKey(0);
		} else if (this.state == this.stateBonus) {
			board.releaseBanner();
			this.setState(this.stateRound);
			board.startChallengeBanner();
		} else if (this.state == this.stateRound) {
			board.releaseChallengeBanner();
			this.setState(this.stateStart);
			board.startBanner(1, 0, 0);
			SoundManager.playSound(SoundManager.confirmSound);
		}
	}

	public int getAttemptCount() {
		return this.attemptCount;
	}

	/**
	 * Returns the live array, not a copy, so callers see items added later.
	 */
	public byte[] getCollectedItems() {
		return this.collectedItems;
	}

	/**
	 * Only switches to the challenge state, where onConfirm() and onCancel() act on the game-over
	 * panel.
	 */
	public void showResult() {
		this.setState(this.stateChallenge);
	}

	/**
	 * Stops the slots and goes to summary; restartGame resets them, shows timeout and goes to
	 * time-out.
	 */
	public void endGame() {
		// Uses rope, slots, board and skills without null checks, so it must run before release().
		rope.cancel();
		slots.finish();
		board.startSlotExits();
		skills.reset();
		board.showResult();
		this.setState(this.stateSummary);
	}

	public void restartGame() {
		rope.cancel();
		slots.reset();
		board.startSlotExits();
		skills.reset();
		board.showTimeOut();
		this.setState(this.stateTimeOut);
	}

	public void onContinue() {
		this.tryContinue();
	}

	public void tryContinue() {
		// Reward state lets update() drain the award queue, then moves to summary when its state
		// reaches 0.
		if (this.hasUsableItems()) {
			this.setState(this.stateReward);
		} else {
			this.board.showResult();
			this.setState(this.stateSummary);
		}
	}

	public void showStatistics() {
		// Ranking counts as an overlay but keeps animating; right and up move its selection.
		this.setState(this.stateRanking);
	}
	
	
	/**
	 * The left button sends the shop key through ActionTouchListener; the right button cancels
	 * through CancelTouchListener.
	 */
	private void initButtons() {
		if (GameData.variant != 1) {
			leftButton = new TiledSprite(20, 486, 140, 40);
			leftButton.setListener(new ActionTouchListener(this));
		}
		rightButton = new TiledSprite(505, 486, 140, 40);
		rightButton.setListener(new CancelTouchListener(this));
	}

	private void releaseButtons() {
		Displayable.removeListener(leftButton);
		Displayable.removeListener(rightButton);
	}
	
	
	/**
	 * Stores the purchase manager in GameData and registers ResultCallback on it, so a successful
	 * purchase resumes this scene.
	 */
	private void startPurchase() {
		GameData.paymentHandler = PurchaseManager.getInstance(GameData.productCode, GameData.signatureKey);
		GameData.paymentHandler.setResultCallback(new ResultCallback(this));
	}

}
