/*
 * Callback for a screen's outcome; PurchaseScreen passes 1 for success or 0 otherwise, with value
 * 1.
 */
package com.evrebex.sf.recharge;

public interface ResultListener {
    void onResult(int result, int value);
}
