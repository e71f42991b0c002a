/*
 * Shows one centred banner image on layer 2000 and attaches a touch listener that confirms through
 * BattleScene. GameData.getScreenType() picks which image is used. dispose detaches the listener
 * before freeing the sprite.
 */
package com.evrebex.game.d.ui;

import com.evrebex.game.GameData;
import com.evrebex.sf.sprite.AnimatedSprite;

public class ChallengeBanner {
	private AnimatedSprite banner;

	private final int[] center = { 320, 265 };

	public ChallengeBanner() {
		if (GameData.getScreenType() == 1) {
			banner = new AnimatedSprite("/About/image/Game_Tiaozhan_TJL_Touch.png");
		} else {
			banner = new AnimatedSprite("/About/image/Game_Tiaozhan_TJL.png");
		}

		banner.setFrame(0);
		// Anchoring at half the width and height makes the position (320, 265) the image's centre.
		banner.setAnchor(banner.getWidth() >> 1, banner.getHeight() >> 1);
		banner.setPosition(center[0], center[1]);
		banner.addToLayer(2000);

		attachListener();
	}

	private void attachListener() {
		banner.setListener(new ChallengeBannerListener(this));
	}

	private void removeSprite() {
		javax.microedition.gfx.Displayable
				.removeListener(banner);
	}

	public void dispose() {
		removeSprite();

		if (banner != null) {
			banner.dispose();
			banner = null;
		}
	}
}
