/*
 * A city's id and name, with getters only and no setters.
 */
package com.raltadex.accentz2.data.result;

/**
 * A city of getCities.
 */
public class City {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
