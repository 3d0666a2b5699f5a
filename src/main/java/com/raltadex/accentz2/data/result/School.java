package com.raltadex.accentz2.data.result;

/**
 * A school of getDomainsByCity; url is the base of the school's own server.
 */
public class School {

	private String id;
	private String name;
	/**
	 * The url is kept as given; nothing here checks or normalises it.
	 */
	private String url;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
