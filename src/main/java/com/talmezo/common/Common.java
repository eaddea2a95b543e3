/*
 * Records the newest instance and its activity in static fields, and complain logs the message as
 * an error under the tag Common.
 */
package com.talmezo.common;

import android.util.Log;

import com.google.example.games.basegameutils.BaseGameActivity;

public class Common {
	static final String TAG = "Common";

	public static Common gCommonInstance = null;
	public static BaseGameActivity mBaseActivity = null;

	public Common(BaseGameActivity activity) {
		gCommonInstance = this;
		mBaseActivity = activity;
	}

	public void complain(String message) {
		Log.e(TAG, message);
	}
}
