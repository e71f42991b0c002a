/*
 * Turns a string into bytes by keeping the low 8 bits of each char. The array has one extra final
 * element, which stays zero.
 */
package javax.microedition.resource;

public abstract class ByteConverter {
	public static byte[] toBytes(String string) {
		byte[] buffer = new byte[string.length() + 1];

		for (int i = 0; i < string.length(); i++) {
			buffer[i] = (byte) string.charAt(i);
		}
		return buffer;
	}
}
