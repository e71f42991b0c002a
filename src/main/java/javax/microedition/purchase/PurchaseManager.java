/*
 * A lazily created singleton that holds the billing state. The constructor posts InitTask to the
 * activity's UI thread, and InitTask fills the static SDK and observer and the instance's dialog
 * and handler. purchase orders through those statics, and setResultCallback forwards to the
 * handler, so both need getInstance to have been called and InitTask to have run.
 */
package javax.microedition.purchase;

import android.app.Activity;
import android.app.ProgressDialog;

import javax.microedition.midlet.DisplayInfo;

import mm.purchasesdk.Purchase;

/**
 * 支付管理器。
 *
 */
public class PurchaseManager {

	static Purchase purchaseSdk;
	static PurchaseObserver observer;
	/**
	 * Read once when the class initialises. If the activity is null at that point, the constructor
	 * skips setup, yet the empty instance is still cached.
	 */
	static Activity activity = DisplayInfo.activity;

	ProgressDialog progressDialog;
	String appId = null;
	String appKey = null;
	PurchaseHandler handler;

	private PurchaseManager(String appId, String appKey) {
		if (activity != null) {
			this.appId = appId;
			this.appKey = appKey;
			activity.runOnUiThread(new InitTask(this));
		}
	}

	private static PurchaseManager instance = null;

	/**
	 * Later calls return the first instance and ignore their arguments.
	 */
	public static PurchaseManager getInstance(String appId, String appKey) {
		return (instance == null) ? instance = new PurchaseManager(appId,
				appKey) : instance;
	}

	public static void purchase(String paycode) {
		try {
			purchaseSdk.order(activity, paycode, observer);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void showProgress() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage("请稍候.....");
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void setResultCallback(ResultCallback callback) {
		handler.setCallback(callback);
	}
}
