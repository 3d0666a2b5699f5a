/*
 * Lists purchasable course products with their diamond price and runs the purchase flow when an
 * unpurchased row is tapped. A tap compares the price with the balance set through setAccoutValue.
 * If the price is higher, a prompt offers to open AccountPurcheActivity; otherwise a confirmation
 * dialog starts a GetPayLessonTask and shows a progress dialog. The task's callback closes the
 * progress dialog, and on a result of "1" it lets the user either return to the calling activity
 * or stay and mark the row as bought.
 */
package com.raltadex.accentz2.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.AccountPurcheActivity;
import com.raltadex.accentz2.model.CorusProduct;
import com.raltadex.accentz2.task.GetPayLessonTask;
import com.raltadex.accentz2.task.OnTaskFinishListener;
import com.raltadex.accentz2.util.SecondPromptDialog;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.dradenor.liulishuo.R;

import java.util.HashMap;
import java.util.List;

public class PayAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;

	private Activity context;
	
	private List<CorusProduct>  corusProducts;
	
	private SecondPromptDialog secondPromptDialog;
	
	private long bookid = -1;

	/**
	 * Holds the balance as a decimal string. It must be set before any row is tapped, because the
	 * click handler parses it with Integer.parseInt, which throws on null or non-numeric text.
	 */
	private String accoutValue = null;

	private boolean isSuccessfull = false;

	private GetPayLessonTask mgetpayLessonTask;

	private String payresult;
	
	/**
	 * Maps each position to the holder most recently bound to it, so the purchase callback can
	 * update that row's price text and listener without a rebind.
	 */
	private HashMap<Integer, ViewHolder> holdermap = new HashMap<Integer, PayAdapter.ViewHolder>();
	
	private int clickposition=-1;
	
	
	
	public PayAdapter(Activity context,List<CorusProduct>  corusProduts,long id){
		this.inflater=LayoutInflater.from(context);
		this.context=context;
		this.corusProducts=corusProduts;
		this.bookid=id;
		secondPromptDialog=SecondPromptDialog.getInstance();
		
	}
	
	
	public void setAccoutValue(String accoutValue){
		this.accoutValue=accoutValue;
	}
	@Override
	public int getCount() {
		return corusProducts.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_pay_listview_item, null);
			holder.tvCourseName=(TextView) convertView.findViewById(R.id.pay_list_view_tv_course_name);
			holder.rlPayContainer=(RelativeLayout) convertView.findViewById(R.id.pay_list_view_rl_buy);
			holder.tvPayValue=(TextView) convertView.findViewById(R.id.pay_list_view_tv_buy_value);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final int tempPosition=position;
		clickposition=position;
		holder.tvCourseName.setText(corusProducts.get(position).productName+"");
		// A purchased value of 0 means the product is not yet bought, and only then does the row
		// get a price and a click handler.
		if(corusProducts.get(position).purchased==0){
			holder.tvPayValue.setText(corusProducts.get(position).diamondQuantity+"");
			holder.rlPayContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// For example, a price of 120 against a balance of "100" opens the top-up
					// prompt, while a price of 80 opens the purchase confirmation.
					if(corusProducts.get(tempPosition).diamondQuantity > Integer
							.parseInt(accoutValue)) {
						showDialog(corusProducts.get(tempPosition).diamondQuantity+"");
					}else {
						new AlertDialog.Builder(context)
						.setTitle("提示")
								.setMessage("确定购买吗？")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												getPayLessonResult(corusProducts.get(tempPosition).productId,tempPosition);
												ShowDialogUtil.showProress(
														context, "正在购买中....");
										}
								}).setNegativeButton("取消", null).show();
						
					}
				}
			});
			
		}else{
			holder.tvPayValue.setText("已购");
		}		
		holdermap.put(position, holder);
		return convertView;
	}
	
	/**
	 * The argument is the product's price, not the balance, and the message combines it with the
	 * stored accoutValue.
	 */
	public void showDialog(String tempAccoutValue) {
		secondPromptDialog.showUpdateDialog(context);
		Dialog dialog = secondPromptDialog.getDialog();
		
		TextView titleName = (TextView) dialog
				.findViewById(R.id.tao_config_update_tv_name);
		ScrollView scrollView = (ScrollView) dialog
				.findViewById(R.id.tao_config_update_rl_content);
		
		// The dialog's scrollable content area is hidden so that only the composed message and the
		// two buttons show.
		scrollView.setVisibility(View.GONE);
		
		titleName.setText("购买此课程将话费"+tempAccoutValue+"钻,"+ "你的账户余额为"+accoutValue +"钻。"+ "快去充值吧!");

		Button btCancle = (Button) dialog
				.findViewById(R.id.tao_config_update_bt_cancle);
		Button btConfirm = (Button) dialog
				.findViewById(R.id.tao_config_update_bt_confirm);

		btCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				secondPromptDialog.dissDialog();
			}
		});

		btConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, AccountPurcheActivity.class));
				secondPromptDialog.dissDialog();

			}
		});
	}
	
	private void getPayLessonResult(int lessonId, final int position) {
		// Any task left from an earlier purchase is cancelled before a new one is created, so the
		// field holds only the newest request.
		if(mgetpayLessonTask != null) {
			mgetpayLessonTask.cancel(true);
		}
		mgetpayLessonTask = new GetPayLessonTask(context, new OnTaskFinishListener() {
			@Override
			protected void onGetPayLessonResult(String result) {
				payresult = result;
				ShowDialogUtil.closeProgress();
				// A null result is reported as a network failure, "1" as success, and any other
				// string as a busy server.
				if (result != null) {
					if (payresult.equals("1")) {
						new AlertDialog.Builder(context)
								.setTitle("提示")
								.setMessage("购买成功\n您可以在主题列表中点击下载\n(有效期：365天)")
								.setPositiveButton("去往主题列表",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Finishes the activity with result code 10000,
												// which the activity that started it receives in
												// onActivityResult.
												context.setResult(10000);
												context.finish();
											}
										})
								.setNegativeButton("留在本页",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Marks the row as bought in place and removes its
												// click handler, so the same product cannot be
												// bought again from this row.
												holdermap.get(position).tvPayValue.setText("已购");
												holdermap.get(position).rlPayContainer.setOnClickListener(null);
												System.out.println("position "+position);
											}
										}).show();
					} else {
						Toast.makeText(context, "系统繁忙，请稍后再试~", Toast.LENGTH_LONG)
								.show();
					}
				} else {
					Toast.makeText(context, "购买失败，请检查网络状态~~", Toast.LENGTH_LONG).show();
				}
			}
		});
		mgetpayLessonTask.execute(""+lessonId);
	}
	
	class ViewHolder{
		TextView tvCourseName;
		RelativeLayout rlPayContainer;
		TextView tvPayValue;
	}
}
