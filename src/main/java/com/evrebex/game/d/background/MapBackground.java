/*
 * Builds the map's one background sprite on layer 0, picking the image from GameData.variant and
 * GameData.currentLevel, and keeps one shared instance that getInstance() creates on first use.
 * release() disposes the sprite and clears that instance, so the next getInstance() builds a new
 * background for whatever level is current then.
 */
package com.evrebex.game.d.background;

import com.baidu.mobstat.StatService;
import com.evrebex.game.GameData;
import com.evrebex.sf.midlet.GameMidlet;
import com.evrebex.sf.sprite.AnimatedSprite;

public class MapBackground {
	private AnimatedSprite background;
	private static MapBackground instance;

	public static MapBackground getInstance() {
		if (instance == null) {
			instance = new MapBackground();
		}
		return instance;
	}

	public MapBackground() {
		initBackground();
	}

	private void initBackground() {
		if (GameData.variant == 0) {
			// Levels come in groups of three: level 4 falls in 3–5 and loads BG_02, while level 9
			// or any value outside 0–8 takes BG_04.
			switch (GameData.currentLevel) {
			case 0:
			case 1:
			case 2:
				background = new AnimatedSprite("/Game/image/Map/BG_01.jpg");
				background.addToLayer(0);
				break;

			case 3:
			case 4:
			case 5:
				background = new AnimatedSprite("/Game/image/Map/BG_02.jpg");
				background.addToLayer(0);
				break;

			case 6:
			case 7:
			case 8:
				background = new AnimatedSprite("/Game/image/Map/BG_03.jpg");
				background.addToLayer(0);
				break;

			default:
				background = new AnimatedSprite("/Game/image/Map/BG_04.jpg");
				background.addToLayer(0);
				break;

			}
			StatService.onEvent(GameMidlet.instance,
					GameData.getLevelName(GameData.currentLevel), "In");
		} else {
			background = new AnimatedSprite("/Game/image/Map/BG_04.jpg");
			background.addToLayer(0);
		}
	}

	public void release() {
		if (background != null) {
			background.dispose();
			background = null;
		}
		instance = null;
	}

}
