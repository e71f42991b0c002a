/*
 * Only forwards: each callback builds a message on the given handler and sends it, so the result
 * is handled on the handler's thread rather than the SDK's.
 */
package javax.microedition.purchase;

import mm.purchasesdk.OnPurchaseListener;

/**
 * Turns the billing SDK's callbacks into PurchaseHandler messages: init finished is 10000 (obj the
 * result text), billing finished is 10001 (arg1 1 paid, 0 not).
 */
class PurchaseObserver implements OnPurchaseListener {

	private final PurchaseHandler handler;

	PurchaseObserver(PurchaseHandler handler, PurchaseManager manager) {
		this.handler = handler;
	}

	@Override
	public void onInitFinish(String result) {
		handler.obtainMessage(10000, result).sendToTarget();
	}

	@Override
	public void onBillingFinish(boolean paid) {
		// arg2 is always 0.
		handler.obtainMessage(10001, paid ? 1 : 0, 0).sendToTarget();
	}
}
