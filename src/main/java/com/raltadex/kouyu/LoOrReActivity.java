/*
 * Shows the choice between logging in, registering and continuing as a guest, and registers itself
 * in the application's activity list on creation. The button group starts hidden, becomes visible
 * when its slide-in starts and moves up 200 pixels over 500 ms after a 500 ms delay. Login and
 * register open their own screens; the guest button stores a fixed user name and password before
 * opening home.
 */
package com.raltadex.kouyu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.raltadex.accentz2.HomeActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.dradenor.liulishuo.R;

public class LoOrReActivity extends AccentZBaseActivity {
	private Button login_button;
	private Button chose_bt_register_button;
	private Button chose_bt_customer_button;

	private RelativeLayout result_button_group;

	private TranslateAnimation translateAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chose_login_or_register);
		AccentZApplication.addActivity(this);
		findView();
		initView();
	}

	private void findView() {

		login_button = (Button) findViewById(R.id.chose_bt_login_button);
		chose_bt_register_button = (Button) findViewById(R.id.chose_bt_register_button);
		chose_bt_customer_button = (Button) findViewById(R.id.chose_bt_customer_button);
		result_button_group = (RelativeLayout) findViewById(R.id.result_button_group);
		// Hidden until the animation begins, so the buttons do not show in their final place
		// during the start offset.
		result_button_group.setVisibility(View.GONE);

	}

	private void initView() {
		login_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoOrReActivity.this, LoginActivitylls.class));
			}
		});
		chose_bt_register_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoOrReActivity.this, RegisterActivity.class));
			}
		});
		chose_bt_customer_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Storing these makes the stored password non-empty, which CoverActivity's turn()
				// requires, along with being bound, to route home on later launches.
				AccentZSharedPreferences.setUserName(mContext, "android");
				AccentZSharedPreferences.setUserPwd(mContext, "123456");
				startActivity(new Intent(LoOrReActivity.this, HomeActivity.class));
			}
		});
		translateAnimation = new TranslateAnimation(0, 0, 200, 0);
		translateAnimation.setDuration(500);
		translateAnimation.setStartOffset(500);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				result_button_group.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		result_button_group.startAnimation(translateAnimation);
	}

}
