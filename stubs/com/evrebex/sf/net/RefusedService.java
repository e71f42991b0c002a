/*
 * Stand-in for what the outside billing and sign-in services of backends 1, 2/7, 4 and 5 answer (their
 * clients are not part of this program): the service is not here, so every purchase is refused as
 * unpaid. The stand-ins below keep their own start parameters.
 */
package com.evrebex.sf.net;

import com.evrebex.sf.midlet.GameMidlet;
import com.brivetor.pay.ui.PayCallback;

import java.util.Vector;

public abstract class RefusedService implements RankService {
	protected String resourceUrl;

	/**
	 * The service is not here, so a purchase is always refused.
	 */
	public int validate(int price, String item, int count) {
		return 0;
	}

	/**
	 * Not paid: the text is shown to the player as the failure.
	 */
	public String orderProduct(int amount, int mode, String password, PayCallback callback) {
		return "支付服务不可用";
	}

	public Vector getRankList(int count, int pageNo) {
		return null;
	}

	public void init(GameMidlet midlet) {
	}

	public void release() {
	}

	/**
	 * Add-to-favourites failed: -101 is shown as a system error.
	 */
	public int getStatus() {
		return -101;
	}

	/**
	 * No coins held on the server.
	 */
	public int getLimit() {
		return 0;
	}

	public String getInfo() {
		return resourceUrl;
	}

	public String getResultMessage() {
		return "error#-1#支付服务不可用";
	}

	public void close2() {
	}

	public void reset() {
	}
}
