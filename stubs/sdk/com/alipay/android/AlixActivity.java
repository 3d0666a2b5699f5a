/*
 * Stand-in for Alipay's old secure-payment demo screen com.alipay.android.AlixActivity (never a published
 * library; the payment service cannot be had here): no payment is made; it finishes at once with
 * RESULT_CANCELED, so the caller sees the order as unpaid.
 */
package com.alipay.android;

import android.app.Activity;
import android.os.Bundle;

public class AlixActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
