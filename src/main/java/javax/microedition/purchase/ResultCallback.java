package javax.microedition.purchase;

/**
 * 接收计费结果的回调。
 *
 */
public interface ResultCallback {

	/**
	 * 当计费结束，将计费成功与否通过回调函数给应用程序。
	 *
	 * @param success
	 *            计费结果
	 */
	public void onResult(boolean success);
}
