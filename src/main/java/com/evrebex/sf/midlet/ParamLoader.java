/*
 * Copies launch properties into the static settings of the backend that the "platform" property
 * selects, then into Config. GameMidlet.startApp calls loadParams before BackendDispatcher.init
 * and login, so the values are in place when the backend starts. Every lookup goes through
 * getParam, and each missing required key overwrites startupError, so the last one missing is the
 * one reported. The keys after the switch are read for every backend.
 */
package com.evrebex.sf.midlet;

import com.evrebex.sf.log.Config;
import com.evrebex.sf.net.BackendDispatcher;
import com.evrebex.sf.net.CoinPayment;
import com.evrebex.sf.net.FavorGameManager;
import com.evrebex.sf.net.GymRankService;
import com.evrebex.sf.net.HttpGameBackend;
import com.evrebex.sf.net.OnlineRankService;
import com.evrebex.sf.net.PayManager;
import com.evrebex.sf.net.PropsRankService;
import com.evrebex.sf.recharge.RechargePage;

public class ParamLoader {
	public static void loadParams(GameMidlet midlet) {
		// A missing platform is recorded as a startup error, and null is still passed to
		// setBackendType.
		String platform = midlet.getParam("platform", true);
		BackendDispatcher.setBackendType(platform);
		
		// A backend type with no case here reads no backend-specific keys and goes straight to the
		// shared flags below.
		switch (BackendDispatcher.backendType) {
		case 0: {
			// Of the four fee codes only feeCode500 is required for backend 0; the others and
			// YYUrl may be absent.
			OnlineRankService.setIptvName(midlet.getParam("iptvname", true));
			OnlineRankService.setUserId(midlet.getParam("userid", true));
			OnlineRankService.setGameId(midlet.getParam("gameid", true));
			OnlineRankService.setSpId(midlet.getParam("spid", true));
			// setCode may fetch the code from gameSaveUrl, so that is set first.
			OnlineRankService.setServerUrl(midlet.getParam("gameSaveUrl", true));
			OnlineRankService.setCode(midlet.getParam("code", true));
			OnlineRankService.getInstance().setResourceUrl(midlet.getParam("resURL", true));
			OnlineRankService.setProductId0(midlet.getParam("feeCode100", false));
			OnlineRankService.setProductId1(midlet.getParam("feeCode200", false));
			OnlineRankService.setProductId2(midlet.getParam("feeCode500", true));
			OnlineRankService.setProductId3(midlet.getParam("feeCode1000", false));
			OnlineRankService.setTimeStamp(midlet.getParam("timeStmp", true));
			OnlineRankService.setBaseUrl(midlet.getParam("YYUrl", false));
			// myDXScore goes to FavorGameManager here too, as it does for backend 4.
			FavorGameManager.setCount(midlet.getParam("myDXScore", true));
			break;
		}
		case 1: {
			// Backend 1 takes the user from usrid, not userid, and requires all four fee codes.
			HttpGameBackend.setUserLabel(midlet.getParam("usrid", true));
			HttpGameBackend.setGameId(midlet.getParam("gameid", true));
			HttpGameBackend.setCpId(midlet.getParam("spid", true));
			HttpGameBackend.setAuthCode(midlet.getParam("authcode", true));
			
			HttpGameBackend.getInstance().setResourceUrl(midlet.getParam("resHostURL", true));
			HttpGameBackend.setServerUrl(midlet.getParam("loginurl", true));
			HttpGameBackend.setProductId0(midlet.getParam("feeCode100", true));
			HttpGameBackend.setProductId1(midlet.getParam("feeCode200", true));
			HttpGameBackend.setProductId2(midlet.getParam("feeCode500", true));
			HttpGameBackend.setProductId3(midlet.getParam("feeCode1000", true));
			break;
		}
		// Backends 2 and 7 share one key set and both write into CoinPayment.
		case 2:
		case 7: {
			CoinPayment.setUserName(midlet.getParam("username", true));
			CoinPayment.setUserId(midlet.getParam("userid", true));
			CoinPayment.setUserToken(midlet.getParam("userToken", true));
			CoinPayment.setAppId(midlet.getParam("gameid", true));
			CoinPayment.setSpId(midlet.getParam("spid", true));
			CoinPayment.setProductName(midlet.getParam("product", true));
			CoinPayment.setSecretKey(midlet.getParam("checkKey", true));
			CoinPayment.setSaveUrl(midlet.getParam("loginurl", true));
			CoinPayment.setBaseUrl(midlet.getParam("buyURL", true));
			CoinPayment.getInstance().setGameUrl(midlet.getParam("w_resServer", true));
			break;
		}
		case 3: {
			// ret_url and isJumpToRet are optional; exitToPortal reads them to decide whether to
			// open the return URL.
			PropsRankService.setAccount(midlet.getParam("userId", true));
			PropsRankService.setGameId(midlet.getParam("gameid", true));
			PropsRankService.getInstance().setResourceUrl(midlet.getParam("resHostURL", true));
			PropsRankService.setOrderUrl(midlet.getParam("requestURL", true));
			PropsRankService.setRankUrl(midlet.getParam("gameServerURL", true));
			PropsRankService.setReturnUrl(midlet.getParam("ret_url", false));
			PropsRankService.setJumpToReturn(midlet.getParam("isJumpToRet", false));
			break;
		}
		case 4: {
			// Backend 4 also writes CoinPayment but with other keys: the user name comes from
			// iptvname and the save URL from w_server, and the rest goes to FavorGameManager.
			CoinPayment.setUserId(midlet.getParam("userid", true));
			CoinPayment.setAppId(midlet.getParam("gameid", true));
			CoinPayment.setUserName(midlet.getParam("iptvname", true));
			CoinPayment.setSpId(midlet.getParam("spid", true));
			CoinPayment.setProductName(midlet.getParam("product", true));
			CoinPayment.setSecretKey(midlet.getParam("checkKey", true));
			FavorGameManager.mask(midlet.getParam("code", true));
			CoinPayment.setSaveUrl(midlet.getParam("w_server", true));
			CoinPayment.setBaseUrl(midlet.getParam("buyURL", true));
			FavorGameManager.getInstance2().setResourceUrl(midlet.getParam("w_resServer", true));
			FavorGameManager.setBaseUrl2(midlet.getParam("hosturl", true));
			FavorGameManager.setEnterUrl(midlet.getParam("enterURL", true));
			FavorGameManager.setZyUserToken(midlet.getParam("zyUserToken", true));
			FavorGameManager.setStbType(midlet.getParam("stbType", true));
			FavorGameManager.setCount(midlet.getParam("myDXScore", true));
			FavorGameManager.setTimeStamp(midlet.getParam("timeStmp", true));
			FavorGameManager.setServerUrl(midlet.getParam("YYUrl", false));
			break;
		}
		case 5: {
			PayManager.setUserName(midlet.getParam("LoginID", true));
			PayManager.setUserId(midlet.getParam("UserID", true));
			PayManager.setAppId(midlet.getParam("AppID", true));
			PayManager.setPayUrl(midlet.getParam("BuyService", true));
			PayManager.setExtraInfo(midlet.getParam("RechargeUrl", true));
			PayManager.setPlatformExt(midlet.getParam("PlatformExt", true));
			PayManager.setProduct(midlet.getParam("HomeUrl", true));
			PayManager.setReturnUrl(midlet.getParam("ReturnUrl", true));
			// Here w_resServer is passed to setSignKey, while backends 2, 4 and 7 use it as a game
			// or resource URL.
			PayManager.getInstance().setSignKey(midlet.getParam("w_resServer", true));
			break;
		}
		case 6: {
			GymRankService.setAccountStb(midlet.getParam("userId", true));
			GymRankService.getInstance().setResourceUrl(midlet.getParam("resHostURL", true));
			// The return settings go into PropsRankService, not GymRankService, so the
			// exitToPortal check for backends 3 and 6 reads the same fields for both.
			PropsRankService.setReturnUrl(midlet.getParam("ret_url", false));
			PropsRankService.setJumpToReturn(midlet.getParam("isJumpToRet", false));
			// All six service URLs are optional, so a missing one becomes null without a startup
			// error.
			GymRankService.setOrderUrl(midlet.getParam("URL_BSCS_PROPS_ORDER", false));
			GymRankService.setRankQueryUrl(midlet.getParam("URL_BSCS_RANK_QUERY", false));
			GymRankService.setRankUpdateUrl(midlet.getParam("URL_BSCS_RANK_SAVEORUPDATE", false));
			GymRankService.setInternalQueryUrl(midlet.getParam("URL_BSCS_INTERNAL_QUERY", false));
			GymRankService.setInternalSaveUrl(midlet.getParam("URL_BSCS_INTERNAL_SAVEORUPDATE", false));
			GymRankService.setAccountQueryUrl(midlet.getParam("URL_BSCS_USER_QUERY", false));
			break;
		}
		}
		// Each flag counts as on only for the exact string "true"; any other value turns it off.
		// An absent key leaves the Config default. Some keys feed setters with different names, e.g.
		// price goes to setVersion.
		String isNeedNet = midlet.getParam("isNeedNet", false);
		if (isNeedNet != null) {
			Config.setNeedNet(isNeedNet.equals("true"));
		}
		// isNeedCheckJad must be set before startApp tests it; the errors it gates can come from
		// any getParam call in this method, including price below.
		String isNeedCheckJad = midlet.getParam("isNeedCheckJad", false);
		if (isNeedCheckJad != null) {
			Config.setNeedCheckJad(isNeedCheckJad.equals("true"));
		}
		String isNeedPrint = midlet.getParam("isNeedPrint", false);
		if (isNeedPrint != null) {
			Config.setNeedPrint(isNeedPrint.equals("true"));
		}
		String isPaintFullScreen = midlet.getParam("isPaintFullScreen", false);
		if (isPaintFullScreen != null) {
			Config.setPaintFullScreen(isPaintFullScreen.equals("true"));
		}
		// price is the one required key outside the switch, so a missing price is reported as a
		// startup error on every backend.
		String price = midlet.getParam("price", true);
		if (price != null) {
			Config.setVersion(price);
		}
		// loadAmounts is called on every backend, after price has reached setVersion and before
		// the coin and recharge settings are applied.
		RechargePage.loadAmounts();
		String coinTokenName = midlet.getParam("coinTokenName", false);
		if (coinTokenName != null) {
			Config.setCoinTokenName(coinTokenName);
		}
		// Other keys here also map to differently named setters: isEnableRecharge to setShowHelp,
		// isPointRecharge to setShowAd, isBuyConfirm to setNetMode and rechargeValidate to
		// setTestMode.
		String isEnableRecharge = midlet.getParam("isEnableRecharge", false);
		if (isEnableRecharge != null) {
			Config.setShowHelp(isEnableRecharge.equals("true"));
		}
		String isPointRecharge = midlet.getParam("isPointRecharge", false);
		if (isPointRecharge != null) {
			Config.setShowAd(isPointRecharge.equals("true"));
		}
		String isBuyConfirm = midlet.getParam("isBuyConfirm", false);
		if (isBuyConfirm != null) {
			Config.setNetMode(isBuyConfirm.equals("true"));
		}
		String isEnableValidation = midlet.getParam("rechargeValidate", false);
		if (isEnableValidation != null) {
			Config.setTestMode(isEnableValidation.equals("true"));
		}
		String isEnableFavorite = midlet.getParam("isEnableFavorite", false);
		if (isEnableFavorite != null) {
			Config.setFavoriteEnabled(isEnableFavorite.equals("true"));
		}
		String isAndroid = midlet.getParam("isAndroid", false);
		if (isAndroid != null) {
			Config.setAndroid(isAndroid.equals("true"));	
		}
	}
}
