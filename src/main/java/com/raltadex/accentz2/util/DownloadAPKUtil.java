/*
 * Downloads an update APK into a file named after the version on external storage while a
 * horizontal progress dialog shows the percentage. It then asks the system to open the file as a
 * package archive, but only if its package name and signatures match the running app; otherwise it
 * shows a retry dialog. init keeps one static instance and overwrites its version, URL and context
 * on later calls. download starts an AsyncTask: onPreExecute shows the dialog, the background loop
 * posts percentages through the handler, and onPostExecute closes the dialog and either opens the
 * file or reports failure.
 */
package com.raltadex.accentz2.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.dradenor.liulishuo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class DownloadAPKUtil {
	private File apkFile;
	private ProgressDialog	downloadProgressDialog;
	private DownloadTask downloadTask;
	private static DownloadAPKUtil util;
	private String versionCode;
    private String url;
    private Context context;
    private String message;
	/**
	 * A Handler built with no Looper argument binds to the looper of the thread that creates this
	 * object, so progress sent from the background loop is applied on that thread.
	 */
	private Handler	handler	= new Handler() {
							    @Override
							    public void handleMessage(Message msg) {
							    	// msg.what carries a percentage from 0 to 100, matching the
							    	// dialog's max set in showProgress(); after stop() there is no dialog.
							    	if (downloadProgressDialog != null)
							    		downloadProgressDialog.setProgress(msg.what);
								}
							};

	/**
	 * After the first call, the same instance is returned with its version, URL and context
	 * replaced, so the next download uses the newest values.
	 */
	public static DownloadAPKUtil init(Context context,String versionCode,String url){
		if(util==null)
			util= new DownloadAPKUtil(context,versionCode,url);
		else{
			util.setVersionCode(versionCode);
			util.setUrl(url);
			util.setContext(context);
		}
		return util;
	}
	
	public DownloadAPKUtil(Context context,String versionCode,String url){
		this.versionCode=versionCode;
		this.url=url;
		this.context=context;
	}
	
	public void download(String message){
		// Stored before the task starts because showProgress, run from onPreExecute, reads it, and
		// the retry dialog passes it back to download.
		this.message=message;
		downloadTask = new DownloadTask();
    	downloadTask.execute(url);
	}
	
	/**
	 * An existing dialog is reconfigured rather than rebuilt. The button only dismisses the
	 * dialog; the task keeps running and still opens the file or reports failure when it ends.
	 */
	public void showProgress() {
		if (downloadProgressDialog == null) {
			downloadProgressDialog = new ProgressDialog(context);
		}
		downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downloadProgressDialog.setTitle("正在下载");
		downloadProgressDialog.setMessage(message);
		downloadProgressDialog.setIcon(R.drawable.ic_launcher);
		downloadProgressDialog.setProgress(0);
		downloadProgressDialog.setMax(100);
		downloadProgressDialog.setIndeterminate(false);
		downloadProgressDialog.setCancelable(false);
		 downloadProgressDialog.setButton("后台执行", new
		 DialogInterface.OnClickListener() {
		 public void onClick(DialogInterface arg0, int arg1) {
		 downloadProgressDialog.dismiss();
		 }
		 });
		downloadProgressDialog.show();
	}

	public void closeProgress() {
		if (downloadProgressDialog != null) {
			downloadProgressDialog.dismiss();
			// Clearing the field stops the handler from updating a closed dialog, and makes the
			// next showProgress build a fresh one.
			downloadProgressDialog = null;
		}
	}
	
	private class DownloadTask  extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress();
		}
		@Override
		protected Boolean doInBackground(String... params) {
			try {
				boolean sdCardExist = CommonUtil.openSDCard();
				if (sdCardExist) {
					String apkName = versionCode + ".apk";
					File root = new File(CommonUtil.FILE_UPDATE_VERSION);
					if (!root.exists()) {
						root.mkdirs();
					}
					apkFile = new File(root, apkName);
					URL u = new URL(params[0]);
					HttpURLConnection conn = (HttpURLConnection) u
							.openConnection();
					conn.setConnectTimeout(30000);
					conn.setReadTimeout(10000);
					// Content length is -1 when the server omits it; a file on disk never has that
					// length, so it is downloaded again.
					int totalSize = conn.getContentLength();
					// Reuse an already complete download of this version
					if (apkFile.exists() && apkFile.length() == totalSize
							&& isSignedLikeThisApp(apkFile)) {
						conn.disconnect();
						return true;
					} else {
						// Drops a stale, partial or mismatched file before fetching a new copy.
						apkFile.delete();
					}

					InputStream inStream = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(apkFile);
					int numRead = 0;
					int read;
					byte[] buf = new byte[1024];
					conn.connect();
					while ((read = inStream.read(buf, 0, 1024)) != -1) {
						fos.write(buf,0, read);
						numRead += read;
						// Multiplying as long keeps large files from overflowing int: 512000 of
						// 1024000 bytes gives 512000*100/1024000 = 50.
						handler.sendEmptyMessage((int) (numRead * 100L / totalSize));
					}
					conn.disconnect();
					fos.close();
					inStream.close();
					// The check also runs after a fresh download, so a file from another signer is
					// removed and reported as failed.
					if (!isSignedLikeThisApp(apkFile)) {
						apkFile.delete();
						return false;
					}
					return true;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			closeProgress();
			if(result){
				openFile();
			}else{
				showFailedDialog();
			}
		}
		
		private void showFailedDialog() {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示");
			builder.setMessage("下载失败，请重试！");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Retrying reuses the same message and whatever version and URL the
							// instance holds now.
							download(message);
						}
					});
			builder.setNegativeButton("取消", null);
			builder.show();
		}
	}
	
	/**
	 * Returns true only when the archive parses, carries at least one signature, declares this
	 * app's package name, and has signatures equal to the installed app's in the same order. An
	 * archive that fails to parse gives false.
	 */
	private boolean isSignedLikeThisApp(File file) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return context.getPackageName().equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void openFile(){
		Intent intent = new Intent();
		// Needed when the stored context is not an Activity, since starting an activity from a
		// non-Activity context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String type = "application/vnd.android.package-archive";
		intent.setDataAndType(Uri.fromFile(apkFile),type);
		context.startActivity(intent);
	}
	
	/**
	 * After cancel, AsyncTask calls onCancelled instead of onPostExecute, so neither the installer
	 * nor the failure dialog appears.
	 */
	public void stop(){
		closeProgress();
		if(downloadTask!=null)
			downloadTask.cancel(true);
		
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
