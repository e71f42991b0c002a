/*
 * Runs a help screen of four tabs, each showing one to three pages drawn as frames of one sprite
 * sheet, which the player moves through by keys or touch. The constructor loads the animation
 * script, the background and the navigation sprites (whose updatePage call creates the page and
 * digit sprites), then the touch areas, which read tabHighlight's size and set listeners on the
 * arrows, so they must come after loadNavigation. Keys and touch listeners change currentTab or
 * currentPage, and the display follows through updateTabSelection and updatePage. getInstance
 * keeps one shared screen until release disposes its sprites, drops its touch listeners and clears
 * it.
 */
package com.evrebex.game.help;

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

import javax.microedition.gfx.model.TiledSprite;
import javax.microedition.gfx.Displayable;

public class HelpScreen implements GameListener {
	final int originX = 0;
	final int defaultTab = 1;
	final int originY = 0;
	/**
	 * Tab rows start at y 133 and are tabHeight apart, so tab 2's row starts at 2 * 52 + 133 =
	 * 237.
	 */
	final int tabOffsetY = 133;
	final int tabHeight = 52;
	final int upArrowX = 72;
	final int upArrowY = 105;
	final int downArrowX = 72;
	final int downArrowY = 370;
	final int leftArrowX = 480;
	final int leftArrowY = 95;
	final int rightArrowX = 590;
	final int rightArrowY = 95;
	// per tab: page count, then the frame of each page
	final int[][] tabPages = new int[][] {
		{
			1, 0
		},
		{
			1, 1
		},
		{
			2, 2, 3
		},
		{
			3, 4, 5, 6
		}
	};
	/**
	 * Must match the rows of tabPages, read as tabPages[tab][page + 1]; tab 3 page 2 shows frame
	 * 6. createTouchAreas loops to it and onKeyPressed stops at tab 3.
	 */
	final int tabCount = 4;

	private static HelpScreen instance = null;

	private TextGrid groupLabel = null;
	/**
	 * Sized by tabCount and filled by createTouchAreas.
	 */
	private TiledSprite[] tabButtons = new TiledSprite[tabCount];

	/**
	 * A listener's onDown sets it and the same listener's onUp consumes it. One flag is shared by all tab
	 * and arrow listeners.
	 */
	boolean pendingUpdate = false;
	private AnimatedSprite leftArrow;
	private AnimatedSprite rightArrow;
	private TiledSprite backButton = null;
	private AnimatedSprite background;
	private AnimatedSprite tabIcon = null;
	private AnimatedSprite tabHighlight = null;
	private AnimatedSprite helpSprite = null;
	private AnimatedSprite upArrow = null;
	private AnimatedSprite downArrow = null;

	private AnimatedSprite helpPage = null;
	private AnimatedSprite currentPageDigit = null;
	private AnimatedSprite lastPageDigit = null;
	private AnimatedSprite pageSeparator = null;
	private AnimatedSprite tabDigit = null;
	/**
	 * Package-visible so the tab listeners can set it directly in onDown.
	 */
	int currentTab = 0;
	/**
	 * A 0-based page index within the current tab, read as tabPages[currentTab][currentPage + 1].
	 */
	private int currentPage = 0;
	private AnimatedSprite infoBar;

	public HelpScreen() {
		super();
		AnimationLoader.load("/About/script/about.anim");
		loadBackground();
		loadNavigation();
		createTouchAreas();

		infoBar = HudFactory.createInfoBar(true);
		groupLabel = HudFactory.createGroupLabel(true);
	}

	public static HelpScreen getInstance() {
		// Built on first use. release clears instance, so the next call builds a fresh screen.
		if (instance == null) {
			instance = new HelpScreen();
		}
		return instance;
	}

	/**
	 * A new LoadingScreen is set before the next scene is chosen.
	 */
	private void switchScene(int scene) {
		GameControl.setLoadingScreen(new LoadingScreen());
		GameControl.setNextScene(scene);
	}

	private void loadBackground() {
		background = new AnimatedSprite("/About/image/Menu_Help_BG.jpg");
		background.setFrame(0);
		background.addToLayer(0);
	}

	final void returnToMenu() {
		switchScene(2);
	}

	/**
	 * Unlike returnToMenu, this plays the confirm sound before leaving.
	 */
	private void onConfirm() {
		SoundManager.playSound(SoundManager.confirmSound);
		switchScene(2);
	}

	private void loadNavigation() {
		this.tabIcon = new AnimatedSprite("/About/image/Menu_Help_Icon.png", 144, 208);
		this.tabIcon.setPosition(originX, tabOffsetY);
		this.tabIcon.setFrame(0);
		this.tabIcon.addToLayer(0);

		this.tabHighlight = new AnimatedSprite("/About/image/Menu_Help_Icon.png", 144, 52);
		this.tabHighlight.setPosition(originX, tabOffsetY);
		this.tabHighlight.setFrame(1);
		this.tabHighlight.addToLayer(1);

		this.upArrow = AnimatedSprite.load("Arrow");
		this.upArrow.setAnimation("UP", 0);
		this.upArrow.setPosition(upArrowX, upArrowY);
		this.upArrow.addToLayer(1);

		this.downArrow = AnimatedSprite.load("Arrow");
		this.downArrow.setAnimation("DOWN", 0);
		this.downArrow.setPosition(downArrowX, downArrowY);
		this.downArrow.addToLayer(1);

		this.leftArrow = AnimatedSprite.load("Arrow");
		this.leftArrow.setAnimation("LEFT", 0);
		this.leftArrow.setPosition(leftArrowX, leftArrowY);
		this.leftArrow.addToLayer(1);

		this.rightArrow = AnimatedSprite.load("Arrow");
		this.rightArrow.setAnimation("RIGHT", 0);
		this.rightArrow.setPosition(rightArrowX, rightArrowY);
		this.rightArrow.addToLayer(1);

		updatePage();
	}

	final void updateTabSelection() {
		this.tabHighlight.setPosition(originX, currentTab * tabHeight + tabOffsetY);
		// Tab n uses highlight frame 2n + 1, so tab 2 shows frame 5.
		this.tabHighlight.setFrame(currentTab * 2 + 1);

		// Every tab change goes back to the first page, so updatePage must follow to show it.
		currentPage = 0;
	}

	final void updatePage() {
		// The first entry of each tabPages row is the page count.
		int pageCounts = tabPages[currentTab][0];

		// Only the first call, from loadNavigation, creates the page and digit sprites. Later
		// calls only change frames and play the confirm sound, so no sound plays while the screen
		// is built.
		if (this.helpPage == null) {

			if (GameData.getScreenType() == 1) {
				this.helpPage = new AnimatedSprite("/About/image/Menu_Help_OT_Touch.png", 432, 292);
			} else {
				this.helpPage = new AnimatedSprite("/About/image/Menu_Help_OT.png", 432, 292);
			}

			this.helpPage.setPosition(170, 120);
			// For example, tab 2 page 1 reads tabPages[2][2] and shows frame 3.
			this.helpPage.setFrame(tabPages[currentTab][(currentPage + 1)]);
			this.helpPage.addToLayer(0);

			this.currentPageDigit = new AnimatedSprite("/About/image/Menu_Help_Num.png", 20, 24);

			this.currentPageDigit.setAnchor(currentPageDigit.getWidth() >> 1, currentPageDigit.getHeight() >> 1);
			this.currentPageDigit.setPosition(500, 95);
			// The frame is the 0-based page index, and lastPageDigit below takes the page count
			// minus one.
			this.currentPageDigit.setFrame(currentPage);
			this.currentPageDigit.addToLayer(1);

			this.pageSeparator = new AnimatedSprite("/About/image/Menu_Help_Num.png", 20, 24);
			this.pageSeparator.setAnchor(pageSeparator.getWidth() >> 1, pageSeparator.getHeight() >> 1);
			this.pageSeparator.setPosition(520, 95);
			this.pageSeparator.setFrame(3);
			this.pageSeparator.addToLayer(1);

			this.lastPageDigit = new AnimatedSprite("/About/image/Menu_Help_Num.png", 20, 24);
			this.lastPageDigit.setAnchor(lastPageDigit.getWidth() >> 1, lastPageDigit.getHeight() >> 1);
			this.lastPageDigit.setPosition(540, 95);
			this.lastPageDigit.setFrame(pageCounts - 1);
			this.lastPageDigit.addToLayer(1);

			this.tabDigit = new AnimatedSprite("/About/image/Menu_Help_Num.png", 20, 24);
			this.tabDigit.setAnchor(tabDigit.getWidth() >> 1, tabDigit.getHeight() >> 1);
			this.tabDigit.setPosition(560, 95);
			this.tabDigit.setFrame(4);
			this.tabDigit.addToLayer(1);
		} else {
			this.helpPage.setFrame(tabPages[currentTab][(currentPage + 1)]);
			this.currentPageDigit.setFrame(currentPage);
			this.lastPageDigit.setFrame(tabPages[currentTab][0] - 1);
			SoundManager.playSound(SoundManager.confirmSound);
		}

		// One-page tabs hide the separator and last-page digit and move the two remaining digits
		// to x 510 and 550.
		if (pageCounts == 1) {
			this.pageSeparator.setVisible(false);
			this.lastPageDigit.setVisible(false);
			this.currentPageDigit.setPosition(510, 95);
			this.tabDigit.setPosition(550, 95);
		} else {
			this.pageSeparator.setVisible(true);
			this.lastPageDigit.setVisible(true);
			this.currentPageDigit.setPosition(500, 95);
			this.tabDigit.setPosition(560, 95);
		}
	}

	/**
	 * Drops the listeners set by createTouchAreas: four tab buttons, both side arrows and the back
	 * button.
	 */
	private void unregisterTouch() {
		TiledSprite[] buttons = tabButtons;
		int i = buttons.length;
		for (int j = 0; j < i; j++) {
			TiledSprite button = buttons[j];
			Displayable.removeListener(button);
		}
		Displayable.removeListener(leftArrow);
		Displayable.removeListener(rightArrow);
		Displayable.removeListener(backButton);
	}

	@Override
	public void update() {
	}

	@Override
	public void onKeyPressed(int keyCode) {
		// Any key that GameCanvas.isFunctionKey accepts leaves the screen before the key is mapped.
		if (GameCanvas.isFunctionKey(keyCode)) {
			returnToMenu();
			return;
		}
		switch (MyMidlet.scene.mapKey(keyCode)) {
		case 2: // left
			// Left stops at page 0.
			if (this.currentPage > 0) {
				this.currentPage -= 1;
				updatePage();
				this.leftArrow.setPosition(leftArrowX, leftArrowY);
				this.leftArrow.play("LEFT");
			}
			break;
		case 5: // right
			// Right stops at the last page; tab 3 has 3 pages, so currentPage ranges over 0 to 2.
			if (this.currentPage < this.tabPages[this.currentTab][0] - 1) {
				this.currentPage += 1;
				updatePage();
				this.rightArrow.setPosition(rightArrowX, rightArrowY);
				this.rightArrow.play("RIGHT");
			}
			break;
		case 1: // up
			if (this.currentTab > 0) {
				this.currentTab -= 1;
				// updateTabSelection must run before updatePage because it resets currentPage.
				// Without it, page 2 on tab 3 followed by up would read tabPages[2][3], past the
				// end of that row.
				updateTabSelection();
				updatePage();
				this.upArrow.setPosition(upArrowX, upArrowY);
				this.upArrow.play("UP");
			}
			break;
		case 6: // down
			// Down stops at tab 3, the last row of tabPages.
			if (this.currentTab < 3) {
				this.currentTab += 1;
				updateTabSelection();
				updatePage();
				this.downArrow.setPosition(downArrowX, downArrowY);
				this.downArrow.play("DOWN");
			}
			break;
		// Any other mapped value falls through the switch and does nothing.
		case 8: // confirm
			onConfirm();
		}
	}

	@Override
	public void onKeyReleased(int keyCode) {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void release() {
		// Listeners are removed first, so no touch reaches the screen while its sprites are being
		// disposed.
		unregisterTouch();

		if (background != null) {
			background.dispose();
			background = null;
		}

		if (infoBar != null) {
			infoBar.dispose();
			infoBar = null;
		}

		if (groupLabel != null) {
			// groupLabel is reset rather than disposed.
			groupLabel.resetItems();
			groupLabel = null;
		}

		if (tabIcon != null) {
			tabIcon.dispose();
			tabIcon = null;
		}

		if (tabHighlight != null) {
			tabHighlight.dispose();
			tabHighlight = null;
		}

		if (helpSprite != null) {
			helpSprite.dispose();
			helpSprite = null;
		}

		if (upArrow != null) {
			upArrow.dispose();
			upArrow = null;
		}

		if (downArrow != null) {
			downArrow.dispose();
			downArrow = null;
		}

		if (leftArrow != null) {
			leftArrow.dispose();
			leftArrow = null;
		}

		if (rightArrow != null) {
			rightArrow.dispose();
			rightArrow = null;
		}

		if (helpPage != null) {
			helpPage.dispose();
			helpPage = null;
		}

		if (currentPageDigit != null) {
			currentPageDigit.dispose();
			currentPageDigit = null;
		}

		if (lastPageDigit != null) {
			lastPageDigit.dispose();
			lastPageDigit = null;
		}

		if (pageSeparator != null) {
			pageSeparator.dispose();
			pageSeparator = null;
		}

		if (tabDigit != null) {
			tabDigit.dispose();
			tabDigit = null;
		}

		// Clearing instance makes the next getInstance build a fresh screen with its sprites and
		// listeners.
		instance = null;
	}

	public void createTouchAreas() {
		// Each tab's touch area has the highlight's size and sits on that tab's row, so tab i's
		// area starts at y = i * 52 + 133.
		for (int i = 0; i < tabCount; i++) {
			this.tabButtons[i] = new TiledSprite(originX, i * tabHeight + tabOffsetY, this.tabHighlight.getWidth(), this.tabHighlight.getHeight());

		}

		this.tabButtons[0].setListener(new HelpTab0Listener(this));
		this.tabButtons[1].setListener(new HelpTab1Listener(this));
		this.tabButtons[2].setListener(new HelpTab2Listener(this));
		this.tabButtons[3].setListener(new HelpTab3Listener(this));

		// Only the side arrows get listeners; the up and down arrows respond to keys alone, and
		// touch changes tabs through the tab buttons.
		this.leftArrow.setListener(new LeftArrowListener(this));

		this.rightArrow.setListener(new RightArrowListener(this));

		// A 90 by 28 area whose bottom edge sits at the value GameControl.getHeight() returns.
		this.backButton = new TiledSprite(500, GameControl.getHeight() - 28, 90, 28);
		this.backButton.setListener(new BackButtonListener(this));
	}
}
