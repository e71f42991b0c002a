/*
 * Process-wide static flags. The brand defaults to "Common" and is read by RemoteControlHelper.
 * The input flag decides whether InputHandler handles touch events.
 */
package javax.microedition.platform;

public class RuntimeFlags {

	private static boolean debugEnabled = false;
	private static boolean inputEnabled = false;
	private static String brand = "Common";

	public static String getBrand() {
		return brand;
	}

	public static void setBrand(String brand) {
		RuntimeFlags.brand = brand;
	}
	
	public static void setInputEnabled(boolean enable)
	{
		inputEnabled = enable;
	}
	
	public static boolean isInputEnabled()
	{
		return inputEnabled;
	}
}
