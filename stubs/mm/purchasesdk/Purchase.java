// Stand-in for the carrier billing SDK (not served by any registry). It bills nobody: init reports
// done and every order answers unpaid; only a test's own call to setPaid may make it answer paid.
package mm.purchasesdk;

import android.content.Context;

public class Purchase {

	private static final Purchase instance = new Purchase();
	private static boolean paid;

	public static Purchase getInstance() {
		return instance;
	}

	/**
	 * For tests only: whether later orders answer paid.
	 */
	public static void setPaid(boolean paid) {
		Purchase.paid = paid;
	}

	/**
	 * The stand-in has no billing server to register the app with.
	 */
	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish("成功");
	}

	public void order(Context context, String paycode, OnPurchaseListener listener) {
		listener.onBillingFinish(paid);
	}
}
