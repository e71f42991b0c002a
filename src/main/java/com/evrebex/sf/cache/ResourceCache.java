/*
 * clear has an empty body and the class has no fields, so calling it any number of times changes
 * nothing.
 */
package com.evrebex.sf.cache;

/**
 * Fourth cache emptied on every scene switch, after images, updatables and layers. Nothing in this
 * program stores resources here, so there is nothing to drop. (Animation descriptors must survive
 * a switch: SettingScreen plays sheets that MainMenu loaded.)
 */
public class ResourceCache {
	public static void clear() {
	}
}
