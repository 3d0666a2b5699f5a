/*
 * Stand-in for the Umeng feedback SDK's feedback screen (not served by any registry here):
 * a text field and a send button; sending writes the text to the log and closes the screen.
 */
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class FeedbackActivity extends Activity implements OnClickListener {
	private static final String TAG = "UMFeedback";
	private EditText content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("意见反馈");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		content = new EditText(this);
		content.setHint("请输入您的意见");
		content.setMinLines(4);
		layout.addView(content, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		Button send = new Button(this);
		send.setText("发送");
		send.setOnClickListener(this);
		layout.addView(send, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		Log.i(TAG, "feedback: " + content.getText().toString());
		finish();
	}
}
