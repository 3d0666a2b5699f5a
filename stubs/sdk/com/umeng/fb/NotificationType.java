/*
 * Stand-in for the Umeng feedback SDK's com.umeng.fb.NotificationType (not served by any registry here):
 * how a developer's reply to feedback would be announced.
 */
package com.umeng.fb;

public enum NotificationType {
	AlertDialog
}
