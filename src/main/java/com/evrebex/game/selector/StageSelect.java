/*
 * Runs the stage-selection screen as one shared instance. It builds a map of twelve stages, with a
 * flag on each unlocked stage and a numbered button on each locked one, and keeps a cursor, stage
 * title and score board in step with selectedStage. Arrow keys move the selection through fixed
 * neighbour tables. The touch handlers created in initButtons write selectedStage and pressed
 * directly, then call refreshSelection or startStage. Both exits go through switchScene, and
 * startStage first stores the chosen level. update slides the hint panel up, and release frees
 * every sprite and listener and clears the instance so the next getInstance builds a fresh screen.
 */
package com.evrebex.game.selector;

import com.evrebex.game.GameData;
import com.evrebex.game.HudFactory;
import com.evrebex.game.SoundManager;
import com.evrebex.game.loading.LoadingScreen;
import com.evrebex.game.manager.MyMidlet;
import com.evrebex.sf.control.GameControl;
import com.evrebex.sf.listener.GameListener;
import com.evrebex.sf.sprite.AnimatedSprite;
import com.evrebex.sf.sprite.AnimationLoader;
import com.evrebex.sf.sprite.GameCanvas;
import com.evrebex.sf.sprite.TextGrid;

import javax.microedition.gfx.Displayable;
import javax.microedition.gfx.TextFont;
import javax.microedition.gfx.model.TiledSprite;

public class StageSelect implements GameListener {
	private static StageSelect instance = null;
	private AnimatedSprite background;//背景图片
	final int FIRST_INDEX = 0; //第一条提示文字索引
	final int SECOND_INDEX = 1; //第二条提示文字索引
	final int LAYER_MAIN = 10;//画布层
	final int STAGE_COUNT = 12;//总关数
	final int DIGIT_COUNT=6;//数字位数
	/**
	 * These six arrays are indexed by stage number and must each hold STAGE_COUNT entries.
	 * stageX/stageY place the cursor, the 60x60 touch areas and the score board. flagX/flagY place
	 * the flags of unlocked stages, and buttonX/buttonY place the locked-stage buttons.
	 */
	private final int stageX[] = {30, 30, 46, 201, 170, 236, 354, 349, 351, 522, 534, 522};//关卡X坐标
	private final int stageY[] = {145, 247, 385, 308, 206, 140, 129, 238, 403, 383, 231, 73};// 关卡Y坐标
	private final int flagX[] = {13, 11, 12, 216, 145, 243, 386, 367, 384, 525, 569, 558};//国旗X坐标
	private final int flagY[] = {92, 203, 340, 287, 159, 99, 91, 201, 357, 337, 193, 30};//国旗Y坐标      
	private final int buttonX[] = {0, 0, 9, 174, 149, 200, 327, 326, 310, 477, 506, 506};//其余关卡X坐标
	private final int buttonY[] = {0, 206, 352, 274, 173, 114, 83, 192, 357, 337, 188, 7};// 其余关卡Y坐标
	private TextGrid hintText=null;//提示文字
	private AnimatedSprite flagSprites[] = new AnimatedSprite[STAGE_COUNT];//国旗精灵
	private AnimatedSprite lockedSprites[] = new AnimatedSprite[STAGE_COUNT];//关卡精灵
	private AnimatedSprite digitSprites[] = new AnimatedSprite[DIGIT_COUNT];//数字精灵
	private final int STATE_LOCKED = 0;
	private final int STATE_OPEN = 1;
	int selectedStage = 0;//选中关卡
	/**
	 * The constructor replaces this start value. The move methods take a stage only when its index
	 * is below this count. So does onDown in Stage1Touch, Stage2Touch, Stage3Touch, Stage9Touch,
	 * Stage10Touch and Stage11Touch, but Stage0Touch does not check it.
	 */
	int unlockedCount = STAGE_COUNT; // number of unlocked
	// stages
	private final String[] hintMessages;//提示文字

	private StageSelect() {

		hintMessages = new String[] {
				"欢迎参加希尔牧场的套牛大赛，大赛共分12站，每站的奖牌和积分各不相同，每个关卡内会出现不同种类的牛。要想获得好的成绩得靠你自己的努力，下面开始吧，按确认键进入第一站。",
				"恭喜你在比赛中获得了好成绩，如果觉得自己在该站的成绩不理想，你可以通过上下键选择已开启的关卡重新挑战。" };
		// On screen type 1 both hints are replaced with wording that asks the player to tap stage
		// icons. The array is built first, so these two writes only overwrite its slots.
		if (GameData.getScreenType() == 1) {
			hintMessages[0] = "欢迎参加希尔牧场的套牛大赛，大赛共分12站，每站的奖牌和积分各不相同，每个关卡内会出现不同种类的牛。要想获得好的成绩得靠你自己的努力，下面开始吧，请点击第一站图标进入。";
			hintMessages[1] = "恭喜你在比赛中获得了好成绩，如果觉得自己在该站的成绩不理想，你可以通过点击已开启关卡的图标重新挑战。";
		}

		// For example, reachedLevel 3 unlocks stages 0..3, and any reachedLevel of 11 or more unlocks
		// all 12.
		unlockedCount = GameData.reachedLevel + 1;
		if (unlockedCount > STAGE_COUNT) {
			unlockedCount = STAGE_COUNT;
		}

		// 读取动画资源文件
		AnimationLoader.load("/Story/script/story.anim");

		// 清空所有成员
		hintBackground = null;
		// Clearing these fields matters because showHint and updateStageInfo only create a sprite
		// when its field is null; any reference left set would be reused instead of rebuilt.
		stageName = null;
		stageNumber = null;
		stageNumberTens = null;
		board = null;
		scoreLabel = null;
		rankLabel = null;
		placeLabel = null;
		medal = null;
		hintText = null;

		for (int i = 0; i < STAGE_COUNT; i++) {
			flagSprites[i] = null;
			lockedSprites[i] = null;
		}

		// Order matters here: the background goes on layer 0 first. selectCursor must exist before
		// the refreshSelection call at the end, because that call moves it.
		loadBackground();
		showHint();
		infoBar = HudFactory.createInfoBar(true);

		// 根据已解锁的数量加载国旗精灵
		selectCursor = AnimatedSprite.load("Menu_SL");
		selectCursor.play("select");
		selectCursor.addToLayer(2);

		// Each stage below unlockedCount gets a flag at flagX/flagY; for example, unlockedCount 4
		// puts flags on stages 0 to 3.
		for (int i = 0; i < unlockedCount; i++) {
			flagSprites[i] = AnimatedSprite.load("Flag");
			flagSprites[i].play("Flag");
			flagSprites[i].setPosition(flagX[i], flagY[i]);
			flagSprites[i].addToLayer(1);
		}

		// Each remaining stage gets a 116x116 button at buttonX/buttonY showing frame i - 1, so
		// locked stage 4 shows frame 3. When all 12 stages are unlocked this loop does nothing.
		for (int i = unlockedCount; i < STAGE_COUNT; i++) {
			lockedSprites[i] = new AnimatedSprite("/Story/image/Menu_level_button.png", 116,116);
			lockedSprites[i].setPosition(buttonX[i], buttonY[i]);
			lockedSprites[i].addToLayer(1);
			lockedSprites[i].setFrame(i - 1);
		}

		// Phase 0 lets update slide the hint panel up.
		phase = 0;
		frameCount = 0;
		
		// selectedStage restarts at 0 on every construction, and refreshSelection draws the cursor
		// and info for it before the touch areas are created.
		selectedStage = 0;
		refreshSelection();
		initButtons();
	}
	/**
	 * 获取单例实例
	 */
	public static StageSelect getInstance() {
		// Created lazily. release sets instance back to null, so the next call rebuilds the screen
		// and rereads GameData.
		if (instance == null) {
			instance = new StageSelect();
		}

		return instance;
	}

	private void drawNumber(int number, int x, int y) {
		// 创建数字精灵
		String text = String.valueOf(number);

		// All DIGIT_COUNT slots are cleared first, so a shorter number leaves no stale digits, and
		// a number with more than six characters is cut to its first six. Each frame is the
		// character minus '0', spaced 10 pixels apart: 305 gives frames 3, 0 and 5 at x, x+10 and
		// x+20.
		for (int i = 0; i < DIGIT_COUNT; ++i) {
			if (digitSprites[i] != null) {
				digitSprites[i].removeFromLayer();
				digitSprites[i] = null;
			}

			if (i < text.length()) {
				digitSprites[i] = new AnimatedSprite("/Story/image/Menu_Level_Num.png", 14, 18);
				digitSprites[i].setFrame(text.charAt(i) - '0');// 设置为0-9的数字
				digitSprites[i].setPosition((i * 10) + x, y);
				digitSprites[i].addToLayer(LAYER_MAIN);
			}
		}
	}

	/**
	 * The target goes through GameControl.setNextScene after the loading scene is set. goBack passes 2
	 * and startStage passes 4.
	 */
	private void switchScene(int target) {
		GameControl.setLoadingScreen(new LoadingScreen());
		GameControl.setNextScene(target);
	}

	/**
	 * Reads selectedStage, not a parameter. It returns 0 when the score reaches getTopScoreMark, 1
	 * when it reaches getMidScoreMark, and 2 otherwise. The result is used as the frame for medal,
	 * rankLabel and placeLabel.
	 */
	private int getMedal(int score) {
		int medal = 2;

		// The byte cast is exact for stage indexes 0 to 11. The top mark is checked first, so a
		// score meeting both marks gets 0.
		if (score >= GameData.getTopScoreMark((byte) selectedStage)) {
			medal = 0;
		} else if (score >= GameData.getMidScoreMark((byte) selectedStage)) {
			medal = 1;
		}

		return medal;
	}

	private AnimatedSprite hintBackground;
	private AnimatedSprite stageName;
	private AnimatedSprite stageNumber;
	private AnimatedSprite stageNumberTens;
	private AnimatedSprite infoBar;
	private AnimatedSprite selectCursor;
	private AnimatedSprite board;
	private AnimatedSprite scoreLabel;
	private AnimatedSprite rankLabel;
	private AnimatedSprite placeLabel;
	private AnimatedSprite medal;

	private int phase;
	private int frameCount;

	private TiledSprite backButton;

	private void loadBackground() {
		background = new AnimatedSprite("/Story/image/Menu_Level_BG.jpg");
		background.addToLayer(0);
	}

	final void refreshSelection() {
		// Only an upper bound is checked. Indexes 0 to 11 put the cursor 30 pixels right of the
		// stage's stageX and refresh the info, while 12 or more leaves the screen unchanged.
		if (selectedStage < 0 + STAGE_COUNT) {
			selectCursor.setPosition(30 + stageX[selectedStage], stageY[selectedStage]);
			updateStageInfo();
		}
	}

	private void updateStageInfo() {
		// A levelScore of 0 takes the final else branch, which hides the board group instead of
		// showing a medal.
		int levelScore = GameData.levelScores[selectedStage];
		int medalType = getMedal(levelScore);
		// Stages 5 and 11 have the smallest stageY values (140 and 73), so 50 is added to their
		// board y. For stage 11 the board anchor becomes (522, 123).
		int adjustY = (selectedStage == 11 || selectedStage == 5) ? 50 : 0;

		// Created on first use and only reframed after that; the name frame is the stage index.
		if (stageName == null) {
			stageName = new AnimatedSprite("/Story/image/Menu_Level_Name.png", 120, 24);
			stageName.setAnchor(stageName.getWidth() >> 1, stageName.getHeight() >> 1);
			stageName.setPosition(320, 62);
			stageName.addToLayer(0);
			stageName.setFrame(selectedStage);
		} else {
			stageName.setFrame(selectedStage);
		}

		if (stageNumber == null) {
			stageNumber = new AnimatedSprite("/Story/image/Menu_Level_Num2.png", 20, 20);
			stageNumber.setFrame(selectedStage % 10);
			stageNumber.setAnchor(stageNumber.getWidth() >> 1, stageNumber.getHeight() >> 1);
			stageNumber.setPosition(323, 39);
			stageNumber.addToLayer(1);
		} else {
			stageNumber.setFrame(selectedStage % 10);
		}

		// Only stages 10 and 11 enter this branch. stageNumber moves to x 313 with frame 9, and
		// stageNumberTens at x 333 shows selectedStage % 10, which is frame 0 for stage 10 and 1
		// for stage 11. Below 10, stageNumber returns to x 323 and stageNumberTens is hidden, not
		// removed.
		if (selectedStage > 9) {
			stageNumber.setPosition(313, 39);
			stageNumber.setFrame(9);

			if (stageNumberTens == null) {
				stageNumberTens = new AnimatedSprite("/Story/image/Menu_Level_Num2.png", 20, 20);
				stageNumberTens.setFrame(selectedStage % 10);
				stageNumberTens.setAnchor(stageNumberTens.getWidth() >> 1, stageNumberTens.getHeight() >> 1);
				stageNumberTens.setPosition(333, 39);
				stageNumberTens.addToLayer(1);
			} else {
				stageNumberTens.setFrame(selectedStage % 10);
				stageNumberTens.setVisible(true);
			}
		} else {
			stageNumber.setPosition(323, 39);

			if (stageNumberTens != null) {
				stageNumberTens.setVisible(false);
			}
		}

		int stageX0 = stageX[selectedStage];
		int stageY0 = adjustY + stageY[selectedStage];

		// The first scored stage creates the board group. Later calls reuse it through the else
		// branch, which repeats the same layout and makes each part visible again.
		if (levelScore != 0) {
			if (board == null) {
				board = AnimatedSprite.load("Board");

				int xOffset;

				// Stages 9 to 11 use bg2 and put the medal to the left, with xOffset equal to 15
				// minus the board width; other stages use bg1 with xOffset 15. The score label
				// sits 60 right of the medal, its digits 55 right of the label, and the rank and
				// place labels 20 and 40 below it.
				if (selectedStage > 8) {
					board.setAnimation("bg2", 0);
					xOffset = -board.getWidth() + 15;
				} else {
					board.setAnimation("bg1", 0);
					xOffset = 15;
				}

				board.setPosition(stageX0, stageY0);
				board.addToLayer(LAYER_MAIN);

				medal = new AnimatedSprite("/Story/image/Menu_Level_Medal.png", 50, 68);
				medal.setPosition(stageX0 + xOffset, stageY0 - board.getHeight() + 5);
				medal.addToLayer(LAYER_MAIN);
				// medal, rankLabel and placeLabel all take getMedal's result as their frame, so
				// their three sprite sheets must keep the frames in the same order.
				medal.setFrame(medalType);

				scoreLabel = new AnimatedSprite("/Story/image/Menu_Level_OT.png");
				scoreLabel.setPosition(stageX0 + xOffset + 60, stageY0 - board.getHeight() + 8);
				scoreLabel.addToLayer(LAYER_MAIN);
				drawNumber(levelScore, scoreLabel.getX() + 55, scoreLabel.getY());

				rankLabel = new AnimatedSprite("/Story/image/Menu_Level_jiangpai.png", 36, 20);
				rankLabel.setPosition(scoreLabel.getX() + 55, scoreLabel.getY() + 20);
				rankLabel.addToLayer(LAYER_MAIN);
				rankLabel.setFrame(medalType);

				placeLabel = new AnimatedSprite("/Story/image/Menu_Level_mingci.png", 48, 20);
				placeLabel.setPosition(scoreLabel.getX() + 55, scoreLabel.getY() + 40);
				placeLabel.addToLayer(LAYER_MAIN);
				placeLabel.setFrame(medalType);
			} else {
				int xOffset;

				if (selectedStage > 8) {
					board.setAnimation("bg2", 0);
					xOffset = -board.getWidth() + 15;
				} else {
					board.setAnimation("bg1", 0);
					xOffset = 15;
				}

				board.setPosition(stageX0, stageY0);
				board.setVisible(true);

				medal.setPosition(stageX0 + xOffset, stageY0 - board.getHeight() + 5);
				medal.setFrame(medalType);
				medal.setVisible(true);

				scoreLabel.setPosition(stageX0 + xOffset + 60, stageY0 - board.getHeight() + 8);
				scoreLabel.setVisible(true);
				drawNumber(levelScore, scoreLabel.getX() + 55, scoreLabel.getY());

				rankLabel.setPosition(scoreLabel.getX() + 55, scoreLabel.getY() + 20);
				rankLabel.setFrame(medalType);
				rankLabel.setVisible(true);

				placeLabel.setPosition(scoreLabel.getX() + 55, scoreLabel.getY() + 40);
				placeLabel.setFrame(medalType);
				placeLabel.setVisible(true);
			}
		} else {
			// With no score, each board sprite is hidden but kept for reuse. The digit sprites are
			// removed and nulled, the same way drawNumber clears them before redrawing.
			if (board != null) {
				board.setVisible(false);
			}

			if (medal != null) {
				medal.setVisible(false);
			}

			if (scoreLabel != null) {
				scoreLabel.setVisible(false);
			}

			if (rankLabel != null) {
				rankLabel.setVisible(false);
			}

			if (placeLabel != null) {
				placeLabel.setVisible(false);
			}

			for (int i = 0; i < DIGIT_COUNT; ++i) {
				if (digitSprites[i] != null) {
					digitSprites[i].removeFromLayer();
					digitSprites[i] = null;
				}
			}
		}
	}

	private void moveLeft() {
		// 0xFFFF 表示该方向没有相邻关卡
		int nextStage = 0xFFFF;

		switch (selectedStage) {
			case 3:
				nextStage = 2;
				break;
			case 4:
				nextStage = 1;
				break;
			case 5:
				nextStage = 0;
				break;
			case 6:
				nextStage = 5;
				break;
			case 7:
				nextStage = 4;
				break;
			case 8:
				nextStage = 3;
				break;
			case 9:
				nextStage = 8;
				break;
			case 10:
				nextStage = 7;
				break;
			case 11:
				nextStage = 6;
				break;
			default:
				break;
		}

		// 0xFFFF marks no neighbour, so stages 0, 1 and 2 stay put when moving left. A neighbour
		// is taken only below unlockedCount: left from 5 to stage 0 is never blocked, but left
		// from 11 to 6 needs unlockedCount above 6.
		if (nextStage != 0xFFFF && nextStage < unlockedCount) {
			selectedStage = nextStage;
			refreshSelection();
		}
	}

	/**
	 * Neighbour table for moving down; stages 9 to 11 have none. For example, from stage 0 the
	 * cursor reaches 5 only if unlockedCount is at least 6.
	 */
	private void moveDown() {
		int nextStage = 0xFFFF;

		switch (selectedStage) {
		case 0:
			nextStage = 5;
			break;
		case 1:
			nextStage = 4;
			break;
		case 2:
			nextStage = 3;
			break;
		case 3:
			nextStage = 8;
			break;
		case 4:
			nextStage = 7;
			break;
		case 5:
			nextStage = 6;
			break;
		case 6:
			nextStage = 11;
			break;
		case 7:
			nextStage = 10;
			break;
		case 8:
			nextStage = 9;
			break;
		default:
			break;
		}

		if (nextStage != 0xFFFF && nextStage < unlockedCount) {
			selectedStage = nextStage;
			refreshSelection();
		}
	}

	/**
	 * Up moves 3 to 4, 4 to 5 and 9 to 10 to 11, so going up can be blocked by unlockedCount.
	 * Stages 0, 5, 6 and 11 have no upward neighbour.
	 */
	private void moveUp() {
		int nextStage = 0xFFFF;

		switch (selectedStage) {
		case 1:
			nextStage = 0;
			break;
		case 2:
			nextStage = 1;
			break;
		case 3:
			nextStage = 4;
			break;
		case 4:
			nextStage = 5;
			break;
		case 7:
			nextStage = 6;
			break;
		case 8:
			nextStage = 7;
			break;
		case 9:
			nextStage = 10;
			break;
		case 10:
			nextStage = 11;
			break;
		default:
			break;
		}

		if (nextStage != 0xFFFF && nextStage < unlockedCount) {
			selectedStage = nextStage;
			refreshSelection();
		}
	}

	/**
	 * Stages 2, 3, 8 and 9 have no right-hand neighbour. As in the other moves, selectedStage
	 * stays unchanged when the target is locked.
	 */
	private void moveRight() {
		int nextStage = 0xFFFF;

		switch (selectedStage) {
			case 0:
				nextStage = 1;
				break;
			case 1:
				nextStage = 2;
				break;
			case 4:
				nextStage = 3;
				break;
			case 5:
				nextStage = 4;
				break;
			case 6:
				nextStage = 7;
				break;
			case 7:
				nextStage = 8;
				break;
			case 10:
				nextStage = 9;
				break;
			case 11:
				nextStage = 10;
				break;
			default:
				break;
		}

		if (nextStage != 0xFFFF && nextStage < unlockedCount) {
			selectedStage = nextStage;
			refreshSelection();
		}
	}

	final void goBack() {
		// Plays no sound itself. BackTouch plays the confirm sound in onDown before this runs on
		// release, while a function key leaves without a sound.
		switchScene(2);
	}

	/**
	 * Stores selectedStage through GameData.setLevel before switching to scene 4, so the level is
	 * set before the scene change is requested. Called for mapped key 8 and from the stage
	 * handlers' onUp.
	 */
	final void startStage() {
		SoundManager.playSound(SoundManager.confirmSound);
		GameData.setLevel((byte) selectedStage);
		switchScene(4);
	}

	/**
	 * Shown only while hintCount is 0 or 1: 0 selects the first message and 1 the second. The
	 * panel starts at y 530, below the visible area, and slides up in update.
	 */
	private void showHint() {
		if (GameData.hintCount <= 1) {
			if (hintBackground == null) {
				hintBackground = new AnimatedSprite("/Story/image/Menu_Level_boart2.jpg");
				hintBackground.setAnchor(0, 0);
				hintBackground.setPosition(0, 530);
				hintBackground.addToLayer(LAYER_MAIN);
			}
			TextFont textFont = TextFont.getFont(0, 0, 0);
			// The index picks one of the two messages set in the constructor. The text grid is
			// placed 5 pixels below the panel's y, and update moves both together.
			int index = GameData.hintCount == 1 ? SECOND_INDEX : FIRST_INDEX;
			hintText = new TextGrid(hintMessages[index], textFont, 0, 30,
						hintBackground.getY() + 5, 600, 100, 2);
			hintText.setZOrder(LAYER_MAIN);
		}
	}

	/**
	 * One 60x60 touch area per stage. initButtons fills every slot from the constructor, and
	 * releaseButtons walks all of them.
	 */
	private TiledSprite[] stageButtons = new TiledSprite[STAGE_COUNT];

	private void releaseButtons() {
		// Removes the listener of every stage area and of the back area, so their handlers stop
		// calling into this instance after release.
		for (TiledSprite btn : stageButtons) {
			Displayable.removeListener(btn);
		}
		
		Displayable.removeListener(backButton);
	}

	/**
	 * A single flag shared by all stage handlers. Their onDown() sets it, and their onUp() checks it
	 * before starting.
	 */
	boolean pressed = false;
	/**
	 * Set to PRESS_DURATION by Stage0Touch.onDown.
	 */
	int pressTime = 0;//按键时长
	final int PRESS_DURATION = 500;

	@Override
	public void onKeyPressed(int keyCode) {
		// A key accepted by isFunctionKey always leaves the screen before any direction handling.
		if (GameCanvas.isFunctionKey(keyCode)) {
			goBack();
			return;
		}

		// Only the mapped values 1, 2, 5, 6 and 8 act; any other value is ignored.
		switch (MyMidlet.scene.mapKey(keyCode)) {
			case 1:
				moveUp();
				break;
			case 2:
				moveLeft();
				break;
			case 5:
				moveDown();
				break;
			case 6:
				moveRight();
				break;
			case 8:
				startStage();
				break;
		}
	}

	@Override
	public void onKeyReleased(int keyCode) {
	}

	@Override
	public void release() {
		// Listeners are dropped first, then each sprite is freed and its field nulled. background
		// and hintBackground use unload(true), while the others use dispose.
		releaseButtons();

		if (infoBar != null) {
			infoBar.dispose();
			infoBar = null;
		}

		if (background != null) {
			background.unload(true);
			background = null;
		}

		if (hintBackground != null) {
			hintBackground.unload(true);
			hintBackground = null;
		}

		if (hintText != null) {
			hintText.resetItems();
			hintText = null;
		}

		if (selectCursor != null) {
			selectCursor.dispose();
			selectCursor = null;
		}

		for (int i = 0; i < STAGE_COUNT; ++i) {
			if (flagSprites[i] != null) {
				flagSprites[i].dispose();
				flagSprites[i] = null;
			}

			if (lockedSprites[i] != null) {
				lockedSprites[i].dispose();
				lockedSprites[i] = null;
			}
		}

		if (stageName != null) {
			stageName.dispose();
			stageName = null;
		}

		if (stageNumber != null) {
			stageNumber.dispose();
			stageNumber = null;
		}

		if (stageNumberTens != null) {
			stageNumberTens.dispose();
			stageNumberTens = null;
		}

		if (board != null) {
			board.dispose();
			board = null;
		}

		if (scoreLabel != null) {
			scoreLabel.dispose();
			scoreLabel = null;
		}

		if (rankLabel != null) {
			rankLabel.dispose();
			rankLabel = null;
		}

		if (placeLabel != null) {
			placeLabel.dispose();
			placeLabel = null;
		}

		if (medal != null) {
			medal.dispose();
			medal = null;
		}

		for (int i = 0; i < DIGIT_COUNT; ++i) {
			if (digitSprites[i] != null) {
				digitSprites[i].dispose();
				digitSprites[i] = null;
			}
		}

		// Clearing instance makes the next getInstance build a new screen instead of returning
		// this released one.
		instance = null;
	}

	@Override
	public void update() {
		// Phase 0 moves the hint text and panel up 10 pixels per call. frameCount is reset each
		// time, so the >= 1 test passes on every call. Once the text's y is 420 or less, phase 1
		// only counts frames. If no hint was shown, hintText is null and phase 0 does nothing.
		switch (phase) {
			case 0:
				++frameCount;

				if (frameCount >= 1) {
					frameCount = 0;

					if (hintText != null) {
						hintText.move(0, -10);
						hintBackground.translate(0, -10);

						if (hintText.getY() <= 420) {
							phase = 1;
							frameCount = 0;
						}
					}
				}
				break;
			case 1:
				++frameCount;
				break;
		}
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	public void initButtons() {
		for (int i = 0; i < STAGE_COUNT; ++i) {
			// The touch areas reuse stageX/stageY, so they share the board's anchor, while the
			// cursor is drawn 30 pixels to their right.
			stageButtons[i] = new TiledSprite(stageX[i], stageY[i], 60, 60);
		}

		// Each area gets its own handler bound to this instance. The handlers write selectedStage
		// and pressed, then call refreshSelection, startStage or goBack.
		stageButtons[0].setListener(new Stage0Touch(this));
		stageButtons[1].setListener(new Stage1Touch(this));
		stageButtons[2].setListener(new Stage2Touch(this));
		stageButtons[3].setListener(new Stage3Touch(this));
		stageButtons[4].setListener(new Stage4Touch(this));
		stageButtons[5].setListener(new Stage5Touch(this));
		stageButtons[6].setListener(new Stage6Touch(this));
		stageButtons[7].setListener(new Stage7Touch(this));
		stageButtons[8].setListener(new Stage8Touch(this));
		stageButtons[9].setListener(new Stage9Touch(this));
		stageButtons[10].setListener(new Stage10Touch(this));
		stageButtons[11].setListener(new Stage11Touch(this));

		// The back area is 90x28, and its bottom edge is at the value from GameControl.getHeight().
		backButton = new TiledSprite(500, GameControl.getHeight() - 28, 90, 28);
		backButton.setListener(new BackTouch(this));
	}
}
