/*
 * A Result subclass with one message field, read through getMesssage.
 */
package com.raltadex.accentz2.data.result;

/**
 * Answer of saveCheckRecord.
 */
public class SaveHWResult extends Result {

	private String messsage;

	public String getMesssage() {
		return messsage;
	}
}
