/*
 * Wires the buttons of the bottom navigation bar to one click listener and swaps a button's
 * background when it is selected.
 */
package com.raltadex.accentz2.view;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dradenor.liulishuo.R;

public class WidgetBottomBar {

	private Button homePage;
	private Button homeFollowPractice;
	private Button homeSquare;
	private Button homeAppRecommend;
	private Button homeSetting;

	public WidgetBottomBar(RelativeLayout parent, View.OnClickListener listener) {

		// One listener serves all the buttons, so it must tell them apart by view id.
		homePage = (Button) parent.findViewById(R.id.home_homePage);
		homeFollowPractice = (Button) parent
				.findViewById(R.id.home_follow_practice);
		homeSquare = (Button) parent.findViewById(R.id.home_square);
		homeSetting = (Button) parent.findViewById(R.id.home_setting);

		homePage.setOnClickListener(listener);
		homeFollowPractice.setOnClickListener(listener);
		homeSquare.setOnClickListener(listener);
		homeSetting.setOnClickListener(listener);
	}

	public void changeBackgroundBaseOnClick(int selectedId) {

		// Only three ids change a background; home_homePage and any other id fall to default and
		// leave the bar unchanged, and no background is ever set back.
		switch (selectedId) {
		case R.id.home_follow_practice:
			homeFollowPractice.setBackgroundResource(R.drawable.home_follow_practice);
			break;
		case R.id.home_square:
			homeSquare.setBackgroundResource(R.drawable.home_square1);
			break;
		case R.id.home_setting:
			homeSetting.setBackgroundResource(R.drawable.home_setting);
			break;
		default:
			break;
		}
	}

}
