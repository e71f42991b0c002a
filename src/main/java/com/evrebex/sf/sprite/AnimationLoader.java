package com.evrebex.sf.sprite;

import com.evrebex.sf.net.BackendDispatcher;
import com.evrebex.sf.log.Logger;
import com.evrebex.sf.midlet.GameMidlet;
import com.evrebex.sf.state.LocalResources;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

/**
 * Loads and caches animation data from XML descriptor files.
 * Descriptors are read either from the application resources or over a connection.
 */
public class AnimationLoader {
	private static String currentPath = null;
	private static Hashtable cache = new Hashtable(50);

	public static void load(String path) {
		load(path, LocalResources.isLocal());
	}

	/**
	 * When local is true, the file comes from application resources. When false, it is fetched
	 * from getResourceUrl() plus path.
	 */
	public static void load(String path, boolean local) {
		InputStreamReader reader = null;
		InputStream is = null;
		javax.microedition.resource.ExtendedConnection conn = null;
		if (currentPath == null || !path.equals(currentPath)) {
			try {
				// The cache is cleared before reading, so only this file's sheets are held. A
				// failure part way keeps only those parsed before it.
				cache.clear();
				if (local) {
					is = GameMidlet.openResource(path);
				} else {
					conn = (javax.microedition.resource.ExtendedConnection) javax.microedition.resource.ConnectionFactory.open(new StringBuffer()
							.append(BackendDispatcher.getResourceUrl()).append(path).toString());
					is = conn.openInputStream();
				}
				reader = new InputStreamReader(is);
				XmlPullParser parser = new KXmlParser();
				parser.setInput(reader);
				// The first call reaches the root element and the second reaches the first sheet
				// element.
				parser.nextTag();
				parser.nextTag();
				// Each start tag met at this level becomes one AnimationData keyed by its tag
				// name.
				for (int tag = parser.getEventType(); tag != XmlPullParser.END_DOCUMENT;
						tag = parser.next()) {
					if (tag == XmlPullParser.START_TAG) {
						String name = parser.getName();
						AnimationData data = new AnimationData(parser);
						cache.put(name, data);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.printError(e);
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						System.gc();
					}
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						System.gc();
					}
				}
				if (conn != null) {
					try {
						conn.release();
					} catch (Exception e) {
						System.gc();
					}
				}
			}
		}
	}

	public static AnimationData getAnimationData(String name) {
		return (AnimationData) cache.get(name);
	}
}
