/*
 * Leaderboard and purchase operations behind one type: OfflineRankService answers with fixed or
 * random data, and OnlineRankService queries a server and a payment library. getRankList returns a
 * Vector of RankEntry objects, or null from the online version.
 */
package com.evrebex.sf.net;

import com.evrebex.sf.midlet.GameMidlet;
import com.brivetor.pay.ui.PayCallback;

import java.util.Vector;

public interface RankService {
	public int validate(int op, String keyword, int page);

	/**
	 * orderProduct
	 * @param productIndex
	 * @param chargeCount
	 * @param userId
	 * @param payCallback
	 * @return String 返回订购结果
	 */
	public String orderProduct(int productIndex, int chargeCount,
			String userId, PayCallback payCallback);

	
	public Vector getRankList(int count, int pageNo);

	public void init(GameMidlet midlet);

	public void release();

	public int getStatus();

	public int getLimit();

	public String getInfo();

	public String getUserId();

	public String getResultMessage();

	public void close2();

	public void reset();

}
