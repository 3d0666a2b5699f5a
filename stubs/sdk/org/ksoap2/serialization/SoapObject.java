/*
 * Stand-in for ksoap2-android's org.ksoap2.serialization.SoapObject (not served by any registry here):
 * a call's name, its namespace and its named arguments in the order they were added.
 */
package org.ksoap2.serialization;

import java.util.LinkedHashMap;

public class SoapObject {
	final String namespace;
	final String name;
	final LinkedHashMap<String, Object> properties = new LinkedHashMap<String, Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	/**
	 * A repeated name replaces the earlier value, whereas ksoap2 adds a second property.
	 */
	public SoapObject addProperty(String name, Object value) {
		properties.put(name, value);
		return this;
	}
}
