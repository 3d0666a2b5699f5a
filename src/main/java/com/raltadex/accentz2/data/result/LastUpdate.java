package com.raltadex.accentz2.data.result;

/**
 * One row of a last_update table: a key, its content and when it was stored.
 */
public class LastUpdate {

	private String key;
	private String content;
	/**
	 * The caller supplies the time; nothing in this class fixes its unit.
	 */
	private long time;

	/**
	 * The no-argument form lets a row be filled field by field through the setters.
	 */
	public LastUpdate() {
	}

	public LastUpdate(String key, String content, long time) {
		this.key = key;
		this.content = content;
		this.time = time;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
