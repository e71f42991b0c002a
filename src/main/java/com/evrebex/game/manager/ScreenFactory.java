/*
 * Turns a numeric scene state into the screen GameControl should run. Each known state returns the
 * singleton instance of one screen class. State 10 is not a screen: it calls MainMenu.exitGame()
 * and, like any state without a case, returns null.
 */
package com.evrebex.game.manager;

import com.evrebex.game.achieve.AchieveScreen;
import com.evrebex.game.award.BattleScene;
import com.evrebex.game.help.HelpScreen;
import com.evrebex.game.level.ShopScreen;
import com.evrebex.game.luckydraw.LuckyDrawScreen;
import com.evrebex.game.menu.MainMenu;
import com.evrebex.game.menu.SettingScreen;
import com.evrebex.game.ranking.RankingScreen;
import com.evrebex.game.scene.BackgroundScene;
import com.evrebex.game.selector.StageSelect;
import com.evrebex.sf.listener.GameListener;
import com.evrebex.sf.listener.ListenerProvider;

public class ScreenFactory  implements ListenerProvider {

	@Override
	public GameListener getListener(int sceneState) {
		// Stays null for state 10 and for every value that has no case.
		GameListener listener=null;
		switch(sceneState)
		{
			case 1:
				listener =ShopScreen.getInstance();
				break;
			case 2:
				listener =MainMenu.getInstance();
				break;
			case 3:
				listener =RankingScreen.getInstance();
				break;
			case 4:
				listener =BattleScene.getInstance();
				break;
			case 5:
				listener =AchieveScreen.getInstance();	
				break;	
			case 6:
				listener =BackgroundScene.getInstance();	
				break;				
			case 7:
				listener =StageSelect.getInstance();	
				break;	
			case 8:
				listener =HelpScreen.getInstance();	
				break;	
			case 9:
				listener =LuckyDrawScreen.getInstance();
				break;	
			case 10:
				MainMenu.exitGame();	
				break;	
			case 11:
				listener =SettingScreen.getInstance();
				break;	
			}	
		return listener;
	}
}
