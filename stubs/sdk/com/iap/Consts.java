/*
 * Stand-in for the constants of Google's in-app billing sample (com.iap.Consts; sample code, never a
 * published library): the states of a purchase and the market's answers to a request.
 */
package com.iap;

public class Consts {

	public enum PurchaseState {
		PURCHASED, CANCELED, REFUNDED
	}

	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED, RESULT_ITEM_UNAVAILABLE
	}
}
