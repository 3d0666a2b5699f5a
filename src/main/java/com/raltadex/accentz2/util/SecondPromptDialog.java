/*
 * Shows a two-button prompt from one shared instance, built from the second_prompt_dialog layout
 * with the caller's title and button labels. showDialog stores the listener and a new Dialog in
 * instance fields. The button handlers read the listener field at click time. getDialog, isShowing
 * and dissDialog all act on whichever Dialog was built last. A click only calls the listener, so
 * closing the prompt is left to the caller through dissDialog.
 */
package com.raltadex.accentz2.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dradenor.liulishuo.R;

public class SecondPromptDialog {
	
	private static SecondPromptDialog secondPromptDialog = null;

	private Dialog dialog;
	private SecondPromptDialog(){
		
	};
	
	private ButtonClickListener buttonClickListener;
	
	/**
	 * 返回对象
	 * @return secondPromptDialog
	 */
	public static SecondPromptDialog getInstance(){
		
		// Created lazily on the first call; later calls return the same object, so every caller
		// shares its dialog and listener fields.
		if (secondPromptDialog == null) {
			secondPromptDialog = new SecondPromptDialog();
		}
		return secondPromptDialog;
	}
	
	/**
	 * 更新对出框
	 * @param context
	 */
	public void showUpdateDialog(Context context){
		// Builds the same layout without setting texts or click handlers, and replaces the dialog
		// field.
		dialog = new Dialog(context, R.style.Dialog);
		dialog.setContentView(R.layout.second_prompt_dialog);
		dialog.show();
	}
	
	/**
	 * 显示对话框
	 * @param context
	 * @param isShow
	 * @param headTitle
	 * @param leftButtonTitle
	 * @param rightButtonTitle
	 * @param buttonClickListener
	 */
	public void showDialog(Context context, boolean isShow, String headTitle, String leftButtonTitle, String rightButtonTitle,ButtonClickListener buttonClickListener){
		
		// Kept in a field, not captured by the handlers, so a later showDialog call changes which
		// listener an earlier dialog's buttons call.
		this.buttonClickListener = buttonClickListener;
		
		dialog = new Dialog(context, R.style.Dialog);
		dialog.setContentView(R.layout.second_prompt_dialog);
		
		TextView titleName = (TextView)dialog.findViewById(R.id.tao_config_update_tv_name);
		Button leftButton = (Button)dialog.findViewById(R.id.tao_config_update_bt_cancle);
		Button rightButton = (Button)dialog.findViewById(R.id.tao_config_update_bt_confirm);
		ScrollView scrollView = (ScrollView)dialog.findViewById(R.id.tao_config_update_rl_content);
		
		titleName.setText(headTitle);
		leftButton.setText(leftButtonTitle);
		rightButton.setText(rightButtonTitle);
		
		// GONE rather than INVISIBLE, so a hidden content area takes no space in the layout.
		if (isShow) {
			scrollView.setVisibility(View.VISIBLE);
		}else{
			scrollView.setVisibility(View.GONE);
		}
		
		leftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SecondPromptDialog.this.buttonClickListener.onLeftButtonClick();
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SecondPromptDialog.this.buttonClickListener.onRightButtonClick();
			}
		});
		
		dialog.show();
		
	}
	
	
	/**
	 * 返回对话框
	 * @return dialog
	 */
	public Dialog getDialog(){
		return dialog;
	}
	
	/**
	 * 销毁对话框
	 */
	public void dissDialog(){
		// The field is cleared only when the dialog was showing; a built but hidden dialog stays
		// referenced.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}
	
	public boolean isShowing(){
		return dialog != null && dialog.isShowing();
	}
	
	public interface ButtonClickListener{
		
		/**
		 * 左侧点击
		 */
		public void onLeftButtonClick();
		
		/**
		 * 右侧点击
		 */
		public void onRightButtonClick();
		
	}
	
}
