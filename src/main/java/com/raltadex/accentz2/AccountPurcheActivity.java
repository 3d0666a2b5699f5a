/*
 * Shows the user's diamond balance and five diamond packs. Tapping a pack opens the Alipay screen
 * with that pack's subject, body and price, and the result of that screen decides what happens
 * next: a paid result queries the balance again, and any other result shows a cancel toast. PACKS,
 * DIAMONDS and PRICES are read with the same index, so all three must keep the same length and
 * order.
 */
package com.raltadex.accentz2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.AlixActivity;
import com.alipay.android.entity.ProductDetail;
import com.raltadex.accentz2.task.GetMyDiamondTask;
import com.raltadex.accentz2.task.OnTaskFinishListener;
import com.raltadex.kouyu.AccentZBaseActivity;
import com.dradenor.liulishuo.R;

/**
 * 账户充值：显示钻石余额和钻石包，点钻石包用支付宝付款，付款完成后重新查询余额。
 */
public class AccountPurcheActivity extends AccentZBaseActivity implements View.OnClickListener {
	/** 钻石包所在的行，与DIAMONDS、PRICES（元）一一对应 */
	private static final int[] PACKS = { R.id.accout_recharge_rl_diamond180_container,
			R.id.accout_recharge_rl_diamond300_container, R.id.accout_recharge_rl_diamond600_container,
			R.id.accout_recharge_rl_diamond1080_container, R.id.accout_recharge_rl_diamond2980_container };
	/**
	 * The price in yuan is a tenth of the diamond count, so 180 diamonds cost "18" and 2980 cost
	 * "298".
	 */
	private static final int[] DIAMONDS = { 180, 300, 600, 1080, 2980 };
	private static final String[] PRICES = { "18", "30", "60", "108", "298" };
	/** 支付宝页面的请求码与付款完成的结果码，同PayActivity */
	private static final int PAY_REQUEST = 33;
	private static final int PAID = 35;

	private TextView tvBalance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accout_recharge);
		tvBalance = (TextView) findViewById(R.id.accout_recharge_tv_balance_value);
		findViewById(R.id.accout_recharge_bt_back).setOnClickListener(backListener_);
		for (int id : PACKS) {
			findViewById(id).setOnClickListener(this);
		}
		// The balance is fetched once here and afterwards only after a paid result.
		getMyDiamond();
	}

	private void getMyDiamond() {
		new GetMyDiamondTask(this, new OnTaskFinishListener() {

			@Override
			protected void onGetThisAcountDomain(String result) {
				// The server's text is shown unchanged, followed by the diamond unit.
				tvBalance.setText(result + "钻");
			}

		}).execute();
	}

	@Override
	public void onClick(View v) {
		// Finds the index of the tapped row in PACKS; the third row gives i = 2, so the pack is
		// 600 diamonds at price "60".
		for (int i = 0; i < PACKS.length; i++) {
			if (v.getId() == PACKS[i]) {
				ProductDetail pd = new ProductDetail();
				pd.subject = DIAMONDS[i] + "钻石";
				pd.body = "账户充值";
				pd.price = PRICES[i];
				startActivityForResult(new Intent(this, AlixActivity.class).putExtra("pd", pd), PAY_REQUEST);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PAY_REQUEST) {
			// Every result code other than PAID, including a back press out of the payment screen,
			// leaves the balance unqueried and shows the cancel toast.
			if (resultCode == PAID) {
				getMyDiamond();
			} else {
				Toast.makeText(this, "支付已取消，余额没有变化", Toast.LENGTH_SHORT).show();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
