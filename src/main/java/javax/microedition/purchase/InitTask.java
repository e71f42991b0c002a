/*
 * PurchaseManager posts this Runnable to the UI thread to set up billing. It builds the wait
 * dialog, the result handler and the observer, then configures and initialises the purchase SDK
 * and shows the dialog.
 */
package javax.microedition.purchase;

import android.app.ProgressDialog;

import mm.purchasesdk.Purchase;

class InitTask implements Runnable {

	final PurchaseManager manager;

	InitTask(PurchaseManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.progressDialog = new ProgressDialog(PurchaseManager.activity);
		manager.progressDialog.setIndeterminate(true);
		manager.progressDialog.setMessage("请稍候...");
		manager.handler = new PurchaseHandler(manager, PurchaseManager.activity);
		PurchaseManager.observer = new PurchaseObserver(manager.handler, manager);
		PurchaseManager.purchaseSdk = Purchase.getInstance();
		try {
			PurchaseManager.purchaseSdk.setAppInfo(manager.appId, manager.appKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Each SDK call is caught on its own, so init still runs if setAppInfo throws.
		try {
			PurchaseManager.purchaseSdk.init(PurchaseManager.activity, PurchaseManager.observer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// PurchaseHandler dismisses the dialog when it gets message 10000.
		manager.showProgress();
	}
}
