/*
 * Draws a level score track made of a framed background, a tiled fill bar and three threshold
 * markers, with a score panel beside it. The constructor reads the current level's pass, mid and
 * top score marks from GameData and places a marker for each along a 256 px track that starts 11
 * px into the background. setValue then grows the fill bar, switches each marker to its reached
 * frame and updates the panel. release disposes every sprite and must come last.
 */
package com.evrebex.game.d.ui;

import com.evrebex.game.GameData;
import com.evrebex.sf.sprite.AnimatedSprite;

public class ProgressBar {
	private AnimatedSprite background;
	private TiledSprite fillBar;
	/**
	 * Index 0 marks the pass score, 1 the mid score and 2 the top score.
	 */
	private AnimatedSprite[] markers;
	private ScorePanel scorePanel;
	private int value;
	private int maxValue;
	private int midThreshold;
	private int lowThreshold;
	/**
	 * Overwritten by the constructor's x and y, so the initial values are never used for
	 * placement.
	 */
	private int[] position = { 0, 30 };
	private int[] scorePosition = { 579, 29 };
	private final int tileWidth = 16;
	private final int tileHeight = 16;
	/**
	 * Matches the fill bar's full length of 16 frames times 16 px, so markers and fill line up.
	 */
	private final int trackLength = 256;

	/**
	 * Any index other than 0, 1 or 2 gives 0.
	 */
	public int getMarkerX(int index) {
		int position = 0;
		if (0 == index) {
			position = markers[0].getX();
		} else if (1 == index) {
			position = markers[1].getX();
		} else if (2 == index) {
			position = markers[2].getX();
		}

		return position;
	}

	public int[] getScorePosition() {
		return scorePosition;
	}

	public void release() {
		if (background != null) {
			background.dispose();
			background = null;
		}

		if (fillBar != null) {
			fillBar.release();
			fillBar = null;
		}

		if (markers != null) {
			int i = 0;
			for (int l = markers.length; i < l; i++) {
				if (markers[i] != null) {
					markers[i].dispose();
					markers[i] = null;
				}
			}
		}

		if (scorePanel != null) {
			scorePanel.release();
			scorePanel = null;
		}
	}

	public ProgressBar(int progress, int xPosition, int yPosition) {
		int i = 0;
		position[i++] = xPosition;
		position[i++] = yPosition;

		background = GameSession
				.createImage("/Game/image/UI/UI_jindu_Boart.png");
		background.setFrame(0);
		// The anchor is the left edge at mid height, so position is the track's left end on its
		// centre line.
		background.setAnchor(0, background.getHeight() >> 1);
		background.setPosition(position[0], position[1]);
		background.addToLayer(2000);

		maxValue = GameData.getTopScoreMark(GameData.currentLevel);
		midThreshold = GameData.getMidScoreMark(GameData.currentLevel);
		lowThreshold = GameData.getPassScoreMark(GameData.currentLevel);
		value = progress;

		markers = new AnimatedSprite[3];

		markers[0] = GameSession
				.createImage("/Game/image/UI/UI_jindu_Poit.png", 24, 24);
		markers[0].setFrame(0);
		// The anchor is the marker's right edge, so its right side sits on the computed x.
		markers[0].setAnchor(markers[0].getWidth(), markers[0]
				.getHeight() >> 1);
		// Integer maths on the score's share of the track, e.g. pass 500 of 1000 at x 0 gives
		// 500*256/1000 + 11 + 3 = 142.
		markers[0].setPosition(lowThreshold * trackLength / maxValue
				+ (position[0] + 11) + 3,
				position[1]);
		markers[0].addToLayer(2001);

		markers[1] = GameSession
				.createImage("/Game/image/UI/UI_jindu_Poit.png", 24, 24);
		markers[1].setFrame(0);
		markers[1]
				.setAnchor(markers[1].getWidth(), markers[1].getHeight() >> 1);
		markers[1].setPosition(
				midThreshold * trackLength / maxValue
						+ (position[0] + 11) + 3,
				position[1]);
		markers[1].addToLayer(2001);

		markers[2] = GameSession
				.createImage("/Game/image/UI/UI_jindu_Poit.png", 24, 24);
		markers[2].setFrame(0);
		markers[2]
				.setAnchor(markers[2].getWidth(), markers[2].getHeight() >> 1);
		// The top marker sits at the end of the track, with no extra 3 px.
		markers[2].setPosition(
				position[0]
						+ 11
						+ trackLength,
				position[1]);
		markers[2].addToLayer(2001);

		scorePanel = new ScorePanel(0, value, scorePosition[0], scorePosition[1]);

		fillBar = new TiledSprite("UI_jindu_H", "UI_jindu_H",
				2000, 16, 16);

		fillBar.setDirection(0);
		// Layout must run here, because the fill bar's setValue reuses the max and offsets stored
		// by this call.
		fillBar.updateLayout(value, maxValue, position[0] + 11, position[1]);
	}

	public void setValue(int newValue) {
		value = newValue;

		// The bar is clamped to maxValue, but the score panel still gets the unclamped value.
		if (value <= maxValue)
			fillBar.setValue(value);
		else
			fillBar.setValue(maxValue);

		// Markers are only ever raised to their reached frames here and never reset when the value
		// drops.
		if (value >= lowThreshold)
			markers[0].setFrame(1);

		if (value >= midThreshold)
			markers[1].setFrame(2);

		if (value >= maxValue) {
			markers[2].setFrame(3);
		}

		scorePanel.setScore(value);
	}
}
