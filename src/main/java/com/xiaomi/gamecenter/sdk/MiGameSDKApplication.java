/*
 * Application base that, on start, sets up SDK helpers, loads xiaomi.cfg from app files, attaches
 * the subclass's entry to SdkManager, then starts a background startup thread.
 */
package com.xiaomi.gamecenter.sdk;

import core.sdk.common.util.init.SdkBootstrap;
import core.sdk.common.util.log.SdkLogger;

import android.app.Application;

import com.xiaomi.gamecenter.sdk.entry.SdkEntry;

import java.io.File;

import unnamed.ConfigException;
import unnamed.ConfigLoader;

public abstract class MiGameSDKApplication extends Application {

	SdkEntry sdkEntry;

	/**
	 * 创建SDK入口
	 */
	public abstract SdkEntry createEntry();

	@Override
	public void onCreate() {
		SdkInitializer.init(this);
		SdkBootstrap.initialize(null);
		try {
			// 加载配置文件到内存
			ConfigLoader.load(this, new File(getFilesDir(), "xiaomi.cfg"));
		} catch (ConfigException e) {
			e.printStackTrace();
		}

		// 初始化SdkManager
		SdkManager.init(this);
		// The subclass hook runs only after SdkManager.init, and its result is stored before being
		// attached.
		sdkEntry = createEntry();
		SdkManager.getInstance().attach(0, sdkEntry, this);

		// 启动后台线程
		startBootstrapThread();

		SdkLogger.log("MiSdkMessage", "miLogout()\u6682\u4e0d\u88ab\u652f\u6301");

		super.onCreate();
	}

	private void startBootstrapThread() {
		// The thread is given this application.
		StartupThread t = new StartupThread(this);
		t.start();
	}

}
