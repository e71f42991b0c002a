/*
 * Stand-in for kSOAP2's org.ksoap2.serialization.SoapObject (kSOAP2 is not served by a package
 * registry). Own minimal code: only what the program calls. A SOAP call's method element: its
 * namespace, its name and its named properties in order.
 */
package org.ksoap2.serialization;

import java.util.Vector;

public class SoapObject {
	final String namespace;
	final String name;
	final Vector propertyNames = new Vector();
	final Vector propertyValues = new Vector();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String propertyName, Object value) {
		propertyNames.addElement(propertyName);
		propertyValues.addElement(value);
		return this;
	}

	/**
	 * "doReadRank{msgtype=GetRankList; userid=1; }"
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer(name).append('{');
		for (int i = 0; i < propertyNames.size(); i++) {
			sb.append(propertyNames.elementAt(i)).append('=').append(propertyValues.elementAt(i)).append("; ");
		}
		return sb.append('}').toString();
	}
}
