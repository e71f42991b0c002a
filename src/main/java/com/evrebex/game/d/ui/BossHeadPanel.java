/*
 * Moves a boss board with three boss icons in from the right and later back out, one 50-pixel step
 * per update() call. The board and the shadow icons start 400 pixels right of where they rest. The
 * front icons are placed at rest and hidden until showFrontHeads() reveals them. setPhase() and
 * retreat() choose a motion through state and moving, and update() applies it.
 */
package com.evrebex.game.d.ui;

import com.evrebex.sf.control.GameControl;
import com.evrebex.sf.sprite.AnimatedSprite;

public class BossHeadPanel {
	private byte moving;
	private int[] position;
	private AnimatedSprite head;
	private AnimatedSprite shadowHeads[];
	private AnimatedSprite frontHeads[];
	private int frameCount;
	private int state;

	public BossHeadPanel(int bossIcon) {
		moving = 0;
		// Resting centre of the board; the icons sit 50 pixels apart around its x, at x 270, 320
		// and 370, and two pixels above its y.
		position = (new int[] { 320, 98 });
		head = GameSession.createImage("/Game/image/UI/Boss_Head_Boart.png");
		head.setFrame(0);
		head.setAnchor(head.getWidth() >> 1, head.getHeight() >> 1);
		head.setPosition(position[0] + 400, position[1]);
		head.addToLayer(2000);
		shadowHeads = new AnimatedSprite[3];
		for (int i = 0; i < 3; i++) {
			shadowHeads[i] = GameSession.createImage(
					"/Game/image/UI/Boss_Head.png", 52, 52);
			shadowHeads[i].setFrame(bossIcon);
			shadowHeads[i].setAnchor(shadowHeads[i].getWidth() >> 1, shadowHeads[i].getHeight() >> 1);
			shadowHeads[i].setPosition((position[0] - 50) + i * 50 + 400, position[1] - 2);
			shadowHeads[i].addToLayer(2000);
		}

		frontHeads = new AnimatedSprite[3];
		for (int i = 0; i < 3; i++) {
			frontHeads[i] = GameSession.createImage(
					"/Game/image/UI/Boss_Head.png", 52, 52);
			frontHeads[i].setFrame(3);
			frontHeads[i].setAnchor(frontHeads[i].getWidth() >> 1, frontHeads[i].getHeight() >> 1);
			frontHeads[i].setPosition((position[0] - 50) + i * 50, position[1] - 2);
			frontHeads[i].addToLayer(2000);
			frontHeads[i].setVisible(false);
		}

		state = 1;
	}

	public void release() {
		if (head != null) {
			head.dispose();
			head = null;
		}
		if (shadowHeads != null) {
			int len = shadowHeads.length;
			for (int i = 0; i < len; i++) {
				if (shadowHeads[i] != null) {
					shadowHeads[i].dispose();
					shadowHeads[i] = null;
				}
			}
			shadowHeads = null;
		}
		if (frontHeads != null) {
			int len = frontHeads.length;
			for (int i = 0; i < len; i++) {
				if (frontHeads[i] != null) {
					frontHeads[i].dispose();
					frontHeads[i] = null;
				}
			}
			frontHeads = null;
		}
	}

	/**
	 * count must be at most 3, the length of frontHeads; icons are revealed from the left, and
	 * nothing in this class hides them again.
	 */
	public void showFrontHeads(int count) {
		for (int i = 0; i < count; i++)
			frontHeads[i].setVisible(true);

	}

	public void setPhase(boolean in) {
		if (in) {
			state = 1;
			frameCount = 0;
		} else {
			state = 2;
			frameCount = 0;
			moving = 0;
		}
	}

	/**
	 * Starts a slide-out only outside state 2 and while the board is still left of the
	 * GameControl.getWidth() limit.
	 */
	public void retreat() {
		if (state != 2) {
			if (head.getX() < GameControl.getWidth() + head.getWidth()) {
				moving = 1;
				state = 0;
			}
		}
	}

	// returns -1 once the panel has slid off screen, otherwise 0
	public int update() {
		int result = -1;
		// Set by retreat(). The whole panel, front icons included, moves 50 pixels right per call,
		// and until it clears the edge, control falls through to the state checks below.
		if (moving == 1) {
			head.translate(50, 0);
			for (int i = 0; i < 3; i++) {
				shadowHeads[i].translate(50, 0);
				frontHeads[i].translate(50, 0);
			}

			if (head.getX() >= GameControl.getWidth() + head.getWidth()) {
				moving = 0;
				state = 0;
				return result;
			}
		}
		// Slide-in: eight steps of 50 pixels move the board and shadows 400 pixels left onto their
		// resting spots; the front icons already rest there, so they are not moved.
		if (state == 1) {
			head.translate(-50, 0);
			for (int i = 0; i < 3; i++)
				shadowHeads[i].translate(-50, 0);

			frameCount++;
			if (frameCount == 8) {
				state = 0;
				frameCount = 0;
			}
		} else if (state == 2) {
			head.translate(50, 0);
			for (int i = 0; i < 3; i++) {
				shadowHeads[i].translate(50, 0);
				frontHeads[i].translate(50, 0);
			}

			if (head.getX() >= GameControl.getWidth() + head.getWidth()) {
				state = 0;
				frameCount = 0;
				return result;
			}
		}
		return 0;
	}
}
