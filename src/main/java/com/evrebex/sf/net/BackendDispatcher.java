/*
 * Routes every static call to the one RankService held in service, which starts as the offline
 * service and is replaced by setBackendType. Call setBackendType before init and the other calls,
 * or they reach the offline service. Each method only forwards, so return values and their
 * meanings come from the chosen service.
 */
package com.evrebex.sf.net;

import com.evrebex.sf.midlet.GameMidlet;
import com.brivetor.pay.ui.PayCallback;

import java.util.Vector;

/**
 * Static facade over the one RankService chosen by the application property "platform": 0 online,
 * 1 HttpGameBackend, 2 and 7 CoinPayment, 3 props, 4 FavorGameManager, 5 PayManager, 6 gym, and
 * anything else (no property at all included) the offline service.
 */
public class BackendDispatcher {
	/**
	 * -1 when the platform property is absent or not a number.
	 */
	public static int backendType = -1;

	/**
	 * Set at class load, so calls made before setBackendType still reach the offline service.
	 */
	private static RankService service = OfflineRankService.getInstance();

	public static int getBackendType() {
		return backendType;
	}

	public static void setBackendType(String platform) {
		try {
			// trim drops surrounding blanks, so " 3 " gives 3. A null platform throws
			// NullPointerException inside the try, and like a non-number it sets -1 and picks the
			// offline service.
			backendType = Integer.parseInt(platform.trim());
		} catch (Exception e) {
			backendType = -1;
		}
		// Every branch reassigns service, so a later call replaces an earlier choice. init is not
		// run here, so the newly chosen service is initialised only when the caller calls init
		// again.
		switch (backendType) {
		case 0:
			service = OnlineRankService.getInstance();
			break;
		case 1:
			service = HttpGameBackend.getInstance();
			break;
		case 2:
		case 7:
			service = CoinPayment.getInstance();
			break;
		case 3:
			service = PropsRankService.getInstance();
			break;
		case 4:
			service = FavorGameManager.getInstance2();
			break;
		case 5:
			service = PayManager.getInstance();
			break;
		case 6:
			service = GymRankService.getInstance();
			break;
		default:
			service = OfflineRankService.getInstance();
			break;
		}
	}

	public static void init(GameMidlet midlet) {
		service.init(midlet);
	}

	/**
	 * Signs in with the service (the account query for backend 6).
	 */
	public static void login() {
		service.reset();
	}

	public static void onExit() {
		service.close2();
	}

	public static void release() {
		service.release();
	}

	/**
	 * Base URL that server-side resources are fetched from.
	 */
	public static String getResourceUrl() {
		return service.getInfo();
	}

	/**
	 * Orders a top-up; "success" means paid.
	 */
	public static String recharge(int amount, int mode, String password, PayCallback callback) {
		return service.orderProduct(amount, mode, password, callback);
	}

	/**
	 * Asks the server to buy an item with coins; 1 means done.
	 */
	public static int pollStatus(int price, String item, int count) {
		return service.validate(price, item, count);
	}

	public static Vector getRankList(int count, int page) {
		return service.getRankList(count, page);
	}

	public static String getUserId() {
		return service.getUserId();
	}

	/**
	 * Coin balance held by the server.
	 */
	public static int getMode() {
		return service.getLimit();
	}

	/**
	 * Result code of the add-to-favourites request; 1 means done.
	 */
	public static int getFavoriteResult() {
		return service.getStatus();
	}

	/**
	 * Last error as "error#code#message".
	 */
	public static String getLastError() {
		return service.getResultMessage();
	}
}
