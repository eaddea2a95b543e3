/*
 * Wraps the AppFlood SDK behind AdInterfaceKaniPart. The constructor initializes the SDK with the
 * static keys, so they must be assigned before construction. Each show method forwards to AppFlood
 * with AdModule's main activity.
 */
package com.talmezo.common.ads;

import com.appflood.AppFlood;
import com.talmezo.common.AdModule;

public class AppFloodAdsKaniPart implements AdInterfaceKaniPart
{
	public static String APP_KEY = null;
	public static String SECRET_KEY = null;
	public boolean mIsInitialized = false;
	
	public AppFloodAdsKaniPart()
	{
		AppFlood.initialize(AdModule.mMainActivity, APP_KEY, SECRET_KEY, 255);
	}

	public void showFullScreenAd()
	{
		AppFlood.showFullScreen(AdModule.mMainActivity);
	}
	
	public void showGetMoreGamesPanel()
	{
		AppFlood.showPanel(AdModule.mMainActivity, 0);
	}
	
	public void showInterstitial()
	{
		AppFlood.showInterstitial(AdModule.mMainActivity);
	}
	
}
