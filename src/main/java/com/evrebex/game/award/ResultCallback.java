package com.evrebex.game.award;

import com.evrebex.game.GameData;
import com.evrebex.game.d.ui.GameSession;

import javax.microedition.purchase.e;

class ResultCallback implements e {

	final BattleScene owner;

	ResultCallback(BattleScene ref) {
		owner = ref;
	}

	@Override
	public void a(boolean pBuyResult) {
		// false leaves the state unchanged. Success applies the booster and returns to play before
		// saving.
		if (pBuyResult) {
			GameSession.getInstance().applyBooster((byte) 6, (byte) 5);
			owner.board.resumeTimer();
			owner.setState(owner.statePlaying);
			GameData.saveGame();
			GameData.reportPurchase(15, 1);
		}
	}
}
