// Stand-in for the carrier billing SDK's result listener (the SDK itself is not served by any
// registry); see Purchase.
package mm.purchasesdk;

/**
 * Told when the billing SDK has finished initialising and when an order has finished.
 */
public interface OnPurchaseListener {

	void onInitFinish(String result);

	void onBillingFinish(boolean paid);
}
