/*
 * Implemented by the caller of doPayment and invoked by PaymentLib.parsePayResult after every
 * attempt, including cancellation.
 */
package com.brivetor.pay.ui;

public interface PayCallback {

	/**
	 * 支付回调接口
	 * @param result 1 成功 2 失败
	 */
	public void onPayResult(int result);
	
}
