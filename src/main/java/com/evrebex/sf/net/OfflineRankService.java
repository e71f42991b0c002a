/*
 * A RankService singleton that needs no network. Validation and status checks return 1, every
 * order reports "success" without charging, and the user, limit and message values are fixed. Each
 * call to getRankList builds a new made-up leaderboard.
 */
package com.evrebex.sf.net;

import com.evrebex.sf.font.RankEntry;
import com.evrebex.sf.midlet.GameMidlet;
import com.brivetor.pay.ui.PayCallback;

import java.util.Random;
import java.util.Vector;

public class OfflineRankService implements RankService {
	private static OfflineRankService instance;

	private OfflineRankService() {
	}

	public static OfflineRankService getInstance() {
		if (instance == null)
			instance = new OfflineRankService();
		return instance;
	}

	public int validate(int op, String key, int authType) {
		return 1;
	}

	public String orderProduct(int prodId, int payMode, String userId,
			PayCallback callback) {

		return "success";
	}

	/**
	 * Builds a fake leaderboard with random names for offline play.
	 */
	public Vector getRankList(int count, int pageNo) {
		Vector ranks = new Vector();

		Random rnd = new Random();
		// The list always has eleven entries, whatever count and pageNo are. First comes rank 11
		// with score 5000, then ranks 1 to 10 scoring 100000 down to 55000. Each name is a random
		// number below 99999999.
		ranks.addElement(new RankEntry(11, String.valueOf(rnd
				.nextInt(99999999)), "test", 5000));

		for (int i = 0; i < 10; i++) {
			ranks.addElement(new RankEntry(i + 1, String.valueOf(rnd
					.nextInt(99999999)), "test", 100000 - 5000 * i));
		}
		return ranks;
	}

	public void init(GameMidlet midlet) {

	}

	public void release() {

	}

	public int getStatus() {
		return 1;
	}

	public int getLimit() {
		return 999;
	}

	public String getInfo() {
		return "";
	}

	public String getUserId() {
		return "5421842135";
	}

	public String getResultMessage() {
		return "success";
	}

	public void close2() {

	}

	public void reset() {

	}

}
