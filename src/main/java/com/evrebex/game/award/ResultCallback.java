/*
 * Handles the purchase result from the challenge prompt. On success it applies booster 6 with 5,
 * resumes play, saves and reports the purchase. On failure nothing changes and the scene stays in
 * challenge.
 */
package com.evrebex.game.award;

import com.evrebex.game.GameData;
import com.evrebex.game.d.ui.GameSession;

class ResultCallback implements javax.microedition.purchase.ResultCallback {

	final BattleScene owner;

	ResultCallback(BattleScene ref) {
		owner = ref;
	}

	@Override
	public void onResult(boolean pBuyResult) {
		if (pBuyResult) {
			GameSession.getInstance().applyBooster((byte) 6, (byte) 5);
			owner.board.resumeTimer();
			owner.setState(owner.statePlaying);
			GameData.saveGame();
			GameData.reportPurchase(15, 1);
		}
	}
}
