/*
 * Stand-in for Google's in-app billing sample's com.iap.BillingService (sample code, never a published
 * library; the market it talks to cannot be had here). It answers as a market where this user has
 * bought nothing and nothing can be bought: billing is supported, restoring finds no purchases, and
 * every purchase request is answered RESULT_ITEM_UNAVAILABLE. No purchase is ever reported.
 */
package com.iap;

import android.content.Context;

public class BillingService {
	private Context mContext;

	public class RequestPurchase {
		public final String mProductId;

		RequestPurchase(String productId) {
			mProductId = productId;
		}
	}

	public class RestoreTransactions {
	}

	public void setContext(Context context) {
		mContext = context;
	}

	/** Returns true: the request was taken; the answer reaches the observer as onBillingSupported. */
	public boolean checkBillingSupported() {
		ResponseHandler.checkBillingSupportedResponse(true);
		return true;
	}

	public boolean requestPurchase(String productId, String developerPayload) {
		ResponseHandler.responseCodeReceived(new RequestPurchase(productId),
				Consts.ResponseCode.RESULT_ITEM_UNAVAILABLE);
		return true;
	}

	/** There are no purchases to restore: only the RESULT_OK answer is sent. */
	public boolean restoreTransactions() {
		ResponseHandler.responseCodeReceived(new RestoreTransactions(), Consts.ResponseCode.RESULT_OK);
		return true;
	}

	/** Nothing is bound to the market, so there is nothing to release. */
	public void unbind() {
		mContext = null;
	}
}
