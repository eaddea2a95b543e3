// Stand-in for the StartApp ad SDK, which no registry serves: each call only logs what it was
// asked, and a requested ad arrives at once through the main looper.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class StartAppAd extends Ad {
	static final String TAG = "StartAppAd";

	public static void init(Activity activity, String developerId, String appId) {
		Log.d(TAG, "init(" + activity + ", " + developerId + ", " + appId + ")");
	}

	public StartAppAd(Context context) {
		Log.d(TAG, "StartAppAd(" + context + ")");
	}

	public void loadAd(final AdEventListener listener) {
		Log.d(TAG, "loadAd");
		new Handler(Looper.getMainLooper()).post(() -> listener.onReceiveAd(this));
	}

	public void showAd() {
		Log.d(TAG, "showAd");
	}

	public void onResume() {
		Log.d(TAG, "onResume");
	}
}
