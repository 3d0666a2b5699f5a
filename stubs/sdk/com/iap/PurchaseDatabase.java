/*
 * Stand-in for Google's in-app billing sample's com.iap.PurchaseDatabase (sample code, never a published
 * library): the store of purchases; nothing is ever bought through the stand-in market, so it holds none
 * and opens nothing.
 */
package com.iap;

import android.content.Context;

public class PurchaseDatabase {

	public PurchaseDatabase(Context context) {
	}

	public void close() {
	}
}
