/*
 * Shows the static points-rule layout; its back button uses the base class's backListener_.
 */
package com.raltadex.accentz2;

import android.os.Bundle;

import com.raltadex.kouyu.AccentZBaseActivity;
import com.dradenor.liulishuo.R;

/**
 * 积分规则：说明排行榜上的积分怎样得来。
 */
public class IntegralRuleActivity extends AccentZBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jifenguize);
		findViewById(R.id.back_setting).setOnClickListener(backListener_);
	}
}
