/*
 * Stand-in for the Umeng feedback SDK's com.umeng.fb.UMFeedbackService (not served by any registry here):
 * feedback is not sent to any service; it opens the stand-in's own FeedbackActivity, which logs it.
 */
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

public class UMFeedbackService {

	public static void openUmengFeedbackSDK(Context context) {
		context.startActivity(new Intent(context, FeedbackActivity.class));
	}

	/** No replies ever come back, so there is nothing to announce. */
	public static void enableNewReplyNotification(Context context, NotificationType type) {
	}
}
