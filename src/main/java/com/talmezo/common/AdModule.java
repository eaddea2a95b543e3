/*
 * Shows full-screen ads through the part for the network the helper chose. The activity, the
 * handler and the part are static, so each new module replaces the previous module's values.
 * Message 9 on the main-looper handler runs setUpAdPart, which fills in the part.
 */
package com.talmezo.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.talmezo.common.ads.AdInterfaceKaniPart;
import com.talmezo.common.ads.AdNetworkHelper;
import com.talmezo.common.ads.AppFloodAdsKaniPart;
import com.talmezo.common.ads.StartAppAdsKaniPart;

public class AdModule {
	static final String TAG = "AdModule";

	public static Activity mMainActivity = null;
	public static Handler mHandler = null;

	// The part of the chosen ad network; null while none is chosen, or when it has no part here.
	public static AdInterfaceKaniPart mAdPart = null;

	public AdNetworkHelper mAdNetworkHelper;

	public AdModule(Activity activity) {
		mMainActivity = activity;
		// Until message 9 arrives again, full-screen requests do nothing.
		mAdPart = null;
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 9) {
					setUpAdPart();
				}
			}
		};
		mAdNetworkHelper = new AdNetworkHelper(this);
	}

	// Message 9: the helper has chosen the network.
	void setUpAdPart() {
		// ADMOB, or any network other than these two, leaves the part null, so later full-screen
		// requests do nothing.
		switch (mAdNetworkHelper.mAdNetwork) {
		case APPFLOOD:
			mAdPart = new AppFloodAdsKaniPart();
			break;
		case STARTAPP:
			mAdPart = new StartAppAdsKaniPart();
			break;
		default:
			mAdPart = null;
		}
		Log.d(TAG, "Ad network set up: " + mAdNetworkHelper.mAdNetwork);
	}

	public static void showFullScreenAd(boolean fromAnotherThread) {
		if (fromAnotherThread) {
			// This re-posts to the main thread. It needs a module to have been constructed,
			// because mHandler is null until then.
			mHandler.post(() -> showFullScreenAd(false));
		} else if (mAdPart != null) {
			mAdPart.showFullScreenAd();
		}
	}
}
