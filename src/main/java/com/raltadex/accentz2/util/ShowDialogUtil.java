/*
 * Keeps one shared progress dialog for the app and shows simple notice alerts with a single OK
 * button.
 */
package com.raltadex.accentz2.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.dradenor.liulishuo.R;

public class ShowDialogUtil {
	public static ProgressDialog pd;
	public static AlertDialog.Builder mDialog;
	public static void showProress(Context context){
		try{
			// Reuses pd only while its owner activity is this context; otherwise the old one is
			// closed and a new one is made. Errors are printed and swallowed.
			if(pd == null || pd.getOwnerActivity() != context){
				closeProgress();
				pd = new ProgressDialog(context);
			}
			pd.setCancelable(false);
			pd.show();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public static void showProress(Context context, String msg){
		try{
			if (pd == null || pd.getOwnerActivity() != context) {
				closeProgress();
				pd = new ProgressDialog(context);
			}
			pd.setMessage(msg);
			pd.setCancelable(false);
			pd.show();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public static void closeProgress(){
		try{
			// pd is reset to null only if it was showing, so a hidden one is kept and reused by
			// the next show call.
			if(pd != null && pd.isShowing())
			{
				pd.dismiss();
				pd = null;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public static void showDialog(Context context, String msg) {
		mDialog = new AlertDialog.Builder(context);
		mDialog.setIcon(R.drawable.ic_launcher);
		mDialog.setTitle(R.string.notice);
		mDialog.setMessage(msg);
		mDialog.setPositiveButton(R.string.ok, null);
		mDialog.show();
	}
}
