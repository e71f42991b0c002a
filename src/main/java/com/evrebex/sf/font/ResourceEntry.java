package com.evrebex.sf.font;

/**
 * Describes a resource item in the resource pack.
 */
public class ResourceEntry {
	private int index;
	private String name;
	private long size;
	private String path;

	/**
	 * Creates a resource descriptor using the given values.
	 * 
	 * @param index
	 *            resource index
	 * @param name
	 *            resource name
	 * @param path
	 *            resource path
	 * @param size
	 *            resource data size
	 */
	public ResourceEntry(int index, String name, String path, long size) {
		// Values are stored as given with no checks, so a null name or path and a negative size
		// are kept and returned unchanged by the getters.
		this.index = index;
		this.name = name;
		this.path = path;
		this.size = size;
	}

	/**
	 * Gets the resource index.
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * Gets the resource data size.
	 */
	public long getSize() {
		return size;
	}

	/**
	 * Gets the resource name.
	 */
	public String getName() {
		return name;
	}
}
