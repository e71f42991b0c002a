/*
 * Wraps a Hashtable of AdItem entries keyed by their bizId.
 */
package com.brivetor.pay.ui;

import java.util.Hashtable;

public final class AdTable {

	//广告列表
	public Hashtable items = new Hashtable();

	public AdTable() {
		items = new Hashtable();
	}
}
