/*
 * Callback given to the award animation in ScorePanel.setScore(); update() hides that award
 * sprite.
 */
package com.evrebex.game.d.ui;

import com.evrebex.sf.sprite.Updatable;

class ScorePanelAnimationListener implements Updatable {

	final ScorePanel owner;

	ScorePanelAnimationListener(ScorePanel panel) {
		owner = panel;
	}

	@Override
	public void update() {
		owner.award.setVisible(false);
	}
}
