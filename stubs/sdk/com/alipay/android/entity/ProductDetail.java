/*
 * Stand-in for Alipay's old secure-payment demo class com.alipay.android.entity.ProductDetail (never a
 * published library): what is being paid for, handed to AlixActivity in the Intent.
 */
package com.alipay.android.entity;

import java.io.Serializable;

public class ProductDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	public String subject;
	public String body;
	public String price;
	public int resId;
}
