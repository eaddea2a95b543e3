// Stand-in for the AppFlood ad SDK, which no registry serves: each call only logs what it was
// asked.
package com.appflood;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AppFlood {
	static final String TAG = "AppFlood";

	public static void initialize(Context context, String appKey, String secretKey, int adType) {
		Log.d(TAG, "initialize(" + context + ", " + appKey + ", " + secretKey + ", " + adType + ")");
	}

	public static void showFullScreen(Activity activity) {
		Log.d(TAG, "showFullScreen(" + activity + ")");
	}

	public static void showPanel(Activity activity, int panelType) {
		Log.d(TAG, "showPanel(" + activity + ", " + panelType + ")");
	}

	public static void showInterstitial(Activity activity) {
		Log.d(TAG, "showInterstitial(" + activity + ")");
	}
}
