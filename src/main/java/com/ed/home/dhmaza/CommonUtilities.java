/*
 * Holds the constants shared by push registration and in-app messaging, and a helper that
 * announces a message to the UI. displayMessage broadcasts an intent with DISPLAY_MESSAGE_ACTION,
 * carrying the text under EXTRA_MESSAGE, for any receiver registered for that action.
 */
package com.ed.home.dhmaza;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {

	
	public static final String SERVER_URL = "http://news-portal.example/gcm_new/register.php";

	public static final String SENDER_ID = "YOUR_SENDER_ID";

	public static final String TAG = "AndroidHive GCM";

	public static final String DISPLAY_MESSAGE_ACTION = "com.androidhive.pushnotifications.DISPLAY_MESSAGE";

	public static final String EXTRA_MESSAGE = "message";

	public static final String DISPLAY_MESSAGE_SUCCESS = "com.androidhive.pushnotifications.DISPLAY_SUCCESS";

	public static final String DISPLAY_MESSAGE_ALL_MESSAGE_HANDLER = "com.androidhive.pushnotifications.DISPLAY_MESSAGE_HANDLER";

	
	/**
	 * Notifies UI to display a message.
	 *
	 * @param context application's context.
	 * @param message message to be displayed.
	 */
	static void displayMessage(Context context, String message) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		// The broadcast goes through the given context, so receivers must filter on
		// DISPLAY_MESSAGE_ACTION and read EXTRA_MESSAGE to get the text.
		context.sendBroadcast(intent);
	}
}
