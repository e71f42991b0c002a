/*
 * Android entry activity for the game, built on GameMidlet. onCreate chooses the input mode and
 * frame skipping from the distribution channel, and initEnv sets the engine's configuration flags.
 * startGame loads game data, registers ScreenFactory and a LoadingScreen with GameControl, queues
 * scene 2, loads sounds and then resumes the game. The pause and resume callbacks keep the current
 * scene and the music in step with the activity lifecycle.
 */
package com.evrebex.game.manager;

import android.os.Bundle;
import android.util.Log;

import javax.microedition.platform.AppInfo;
import javax.microedition.platform.RuntimeFlags;

import com.evrebex.game.GameData;
import com.evrebex.game.SoundManager;
import com.evrebex.game.loading.LoadingScreen;
import com.evrebex.sf.control.GameControl;
import com.evrebex.sf.log.Config;
import com.evrebex.sf.midlet.GameMidlet;

public class MyMidlet extends GameMidlet {
	
	@Override
	protected void startGame() {
		//游戏数据初始
		GameData.loadGame();
		
		//初始化游戏申请界面工厂
		GameControl.setListenerProvider(new ScreenFactory());
		GameControl.setLoadingScreen(new LoadingScreen());		
		// ScreenFactory maps state 2 to MainMenu, so the game opens on the main menu.
		GameControl.setNextScene(2);
		//加载音乐
		SoundManager.loadSounds();
		GameControl.resumeGame();
	}

	@Override
	protected void initEnv() {
		//调试模式
		Config.debugMode = true;
		// debugMode is set to true just above, so this branch always runs.
		if (Config.debugMode) {
	   		Config.setNeedCheckJad(false);
			Config.setNeedNet(false);
		}
		//全屏
   		Config.setPaintFullScreen(true);
   		//游戏名称
   		Config.setCoinTokenName("元宝");
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("Game_","Game Create");
		// The brand must be stored before the checks below, because each of them reads it back
		// through getBrand().
		RuntimeFlags.setBrand(AppInfo.getChannelName());
		//设置为有输入方式,遥控器版本用不到
		RuntimeFlags.setInputEnabled(true);
		if(RuntimeFlags.getBrand().equals("Bestv")||RuntimeFlags.getBrand().equals("Hisense")){
			GameData.setScreenType((byte)0);
			//遥控器版 设置手势输入无效
			RuntimeFlags.setInputEnabled(false);
		}
		if(RuntimeFlags.getBrand().equals("MobileMarket")){
			// Only the MobileMarket channel gets a frame skip of 3; every other brand gets -1.
			Config.frameSkip = 3;
		}else{
			Config.frameSkip = -1;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("Game_","Game Destroy");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i("Game_","Game Pause");
		// Guarded because scene may still be null at this point.
		if(scene!=null)
			scene.setPaused(true);
		SoundManager.pauseMusic();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("Game_","Game Resume");
		if(scene!=null)
			scene.setPaused(false);
		SoundManager.resumeMusic();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("Game_","Game Stop");
	}
}
