package com.evrebex.sf.resource;

import com.evrebex.sf.log.Logger;
import com.evrebex.sf.midlet.GameMidlet;
import com.evrebex.sf.net.BackendDispatcher;
import com.evrebex.sf.state.LocalResources;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.gfx.Image;

/**
 * Utility methods for loading and caching game images.
 */
public class ResourceLoader {
	/**
	 * Keys are the names passed to loadImage, not the rewritten .xed names. Entries stay until
	 * they are removed or the cache is cleared.
	 */
	private static Hashtable cache = new Hashtable(30);

	/**
	 * Little-endian read: each byte is lifted to 0..255 before shifting, so bytes 0x20, 0x01, 0, 0
	 * give 288. A top byte of 128 or more yields a negative int.
	 */
	private static int readInt(byte[] bt, int offset) { // 按照小端格式解析各个字段
		int result = (bt[offset] < 0 ? bt[offset] + 256 : bt[offset])
				+ ((bt[offset + 1] < 0 ? bt[offset + 1] + 256 : bt[offset + 1]) << 8)
				+ ((bt[offset + 2] < 0 ? bt[offset + 2] + 256 : bt[offset + 2]) << 16)
				+ ((bt[offset + 3] < 0 ? bt[offset + 3] + 256 : bt[offset + 3]) << 24);
		return result;
	}

	private static Image readImage(InputStream inputStream) {
		Image resultImage = null;
		try {
			byte[] bt = new byte[32];
			inputStream.read(bt, 0, bt.length);
			// The word at offset 8 is taken as the whole header length, minus the 32 bytes already
			// read. For example, 288 skips 256 more bytes.
			long remainLen = readInt(bt, 8) - 32;
			long skip = 0;
			// 跳过拓展头内容
			do {
				skip = inputStream.skip(remainLen);
				remainLen -= skip;
			} while (remainLen > 0 && skip > 0);

			resultImage = Image.createImageFromStream(inputStream);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return resultImage;
	}

	/**
	 * Loads an image using the default local flag.
	 * 
	 * @param imgpathName 资源名
	 */
	public static Image loadImage(String imgpathName) {
		// The LocalResources flag picks the source: true reads the local resource, false fetches
		// over the network.
		return ResourceLoader.loadImage(imgpathName, LocalResources.isLocal());
	}

	/**
	 * Loads an image either from the local resources or over the network.
	 * 
	 * @param name             image path.
	 * @param local            true to read the local resource, false to fetch it over the network.
	 */
	public static Image loadImage(String name, boolean local) {
		javax.microedition.resource.ExtendedConnection conn = null;
		InputStream inputStream = null;
		String resourceName = null;
		StringBuffer stringBuffer = new StringBuffer();

		// .png and .jpg names in any case keep their base and the dot and get an xed suffix, so
		// /a/b.PNG becomes /a/b.xed. Other names are used as is.
		if (name.toLowerCase().endsWith(".png")) {
			resourceName = stringBuffer.append(
					name.substring(0, name.length() - 3)).append("xed")
					.toString();
		} else if (name.toLowerCase().endsWith(".jpg")) {
			resourceName = stringBuffer.append(
					name.substring(0, name.length() - 3)).append("xed")
					.toString(); // jpg 同样对应 xed 后缀
		} else {
			resourceName = name;
		}

		Image img = null;
		// A hit returns at once whatever the flag is, so loads with either flag share one entry
		// per name.
		if (!cache.isEmpty() && cache.containsKey(name)) {
			img = (Image) cache.get(name);
			if (img != null) {
				return img;
			}
		}
		try {
			if (local) {
				inputStream = GameMidlet.openResource(resourceName);
			} else { // 如果是网络情况，则联网加载资源
				conn = (javax.microedition.resource.ExtendedConnection) javax.microedition.resource.ConnectionFactory
						.open(BackendDispatcher.getResourceUrl()
								+ resourceName);
				int responseCode = conn.getResponseCode();
				// A non-200 status is only logged, and the body is still read.
				if (responseCode != 200) {
					Logger.printError("HTTP response code: " + responseCode);
				}
				inputStream = conn.openInputStream();
			}
			img = readImage(inputStream);

		} catch (Exception e) {
			e.printStackTrace();
			Logger.printError("读取图片文件失败！" + e);
		} finally {
			// The stream and the connection are closed separately, so a failing close of one does
			// not skip the other.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
					Logger.printError("关闭图片流失败！" + e);
					System.gc();
				}
			}
			if (conn != null) {
				try {
					conn.release();
				} catch (Exception e) {
					e.printStackTrace();
					Logger.printError("Failed to close conn!");
					System.gc();
				}
			}
		}
		// Only successful loads are cached, so a failed name is tried again on the next call.
		if (img != null) {
			cache.put(name, img);
		}
		return img;
	}

	/**
	 * Reports whether the cache holds any entries.
	 */
	public static boolean isCacheEmpty() {
		return cache.isEmpty();
	}

	/**
	 * Clears the in-memory cache, forcing reloads next time.
	 */
	public static void clearCache() {
		if (!cache.isEmpty()) {
			cache.clear();
		}
	}

	/**
	 * Removes a cached asset if present.
	 */
	public static void removeFromCache(String name) {
		if (!cache.isEmpty() && name != null && cache.containsKey(name)) {
			cache.remove(name);
		}
	}
}
