/*
 * Callback for HttpManager: resultCode 1 carries decoded data, 2 reports failure.
 */
package com.mobile.client.core.net;

public interface ResponseListener {
    void onResult(int taskId, int resultCode, String tag, Object data);
}
