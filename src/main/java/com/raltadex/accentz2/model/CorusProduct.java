/*
 * Serializable product record that pairs a name, intro and purchase flag with a diamond quantity
 * and the book and lesson ids it covers.
 */
package com.raltadex.accentz2.model;

import java.io.Serializable;

public class CorusProduct implements Serializable {
	private static final long serialVersionUID = -7060210544600464471L;

	public String productName;
	public String productIntro="";
	public int purchased;
	public int diamondQuantity;
	public int productId;
	public int phoneBookId;
	public String phoneLessonIds="";
	
}
