package com.raltadex.accentz2.data.result;

/**
 * Base of the results parsed from the server's JSON; the three constants stand for failed
 * requests.
 */
public class Result {

	/**
	 * Failures are detected by identity with these three instances, never by content.
	 */
	public static final Result httpUnknowError = new Result();
	public static final Result httpTimeOutError = new Result();
	public static final Result httpHostError = new Result();
}
