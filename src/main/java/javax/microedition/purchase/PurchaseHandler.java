/*
 * Turns messages into UI results. Code 10000 carries the init result text, which is shown as a
 * long toast before the wait dialog is dismissed. Code 10001 reports billing: arg1 of 1 means
 * success and 0 means failure, and the outcome is passed to the callback.
 */
package javax.microedition.purchase;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 处理初始化与计费结果消息。
 *
 */
public class PurchaseHandler extends Handler {

	private PurchaseManager manager = null;
	private Activity activity;
	private ResultCallback callback = null;

	public PurchaseHandler(PurchaseManager manager, Activity activity) {
		this.manager = manager;
		this.activity = activity;
	}

	private void showToast(String result) {
		// The init result text is shown after a prefix.
		Toast.makeText(activity, "初始化：" + result, Toast.LENGTH_LONG).show();
	}

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		/** 初始化消息 **/
		case 10000:
			String result = (String) msg.obj;
			showToast(result);
			manager.dismissProgress();
			break;

		/** 计费点验证消息 **/
		case 10001:
			// With no callback set, billing results are dropped, and arg1 values other than 0 or 1
			// are ignored.
			if (callback != null) {
				switch (msg.arg1) {
				/** 计费失败 **/
				case 0:
					callback.onResult(false);
					break;

				/** 计费成功 **/
				case 1:
					callback.onResult(true);
					break;
				}
			}
			break;
		}
	}
}
