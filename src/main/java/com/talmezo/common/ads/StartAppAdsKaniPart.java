/*
 * Shows StartApp full-screen ads while keeping one ad preloaded. The constructor initializes the
 * SDK with the static IDs, which must be set first, and starts a load. A show request is served
 * only when an ad has loaded, and a new load starts right after. Otherwise the miss is recorded so
 * the next successful load retries through AdModule on a new thread.
 */
package com.talmezo.common.ads;

import com.talmezo.common.AdModule;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;

public class StartAppAdsKaniPart implements AdInterfaceKaniPart
{
	public static String DEVELOPER_ID = null;
	public static String APP_ID = null;
	
	public static StartAppAd mStartAppAd = null;
	
	/**
	 * Set when a show was requested before any ad had loaded, so the next successful load triggers
	 * a deferred show.
	 */
	public boolean mTriedToShowStartAppAdButFailed = false;
	public boolean mStartAppAdLoaded = false;

	public StartAppAdsKaniPart()
	{
		StartAppAd.init(AdModule.mMainActivity, DEVELOPER_ID, APP_ID);

		mStartAppAd = new StartAppAd(AdModule.mMainActivity);
		loadStartAppAd();
	}

	public void showFullScreenAd()
	{	
    	if(mStartAppAdLoaded)
    	{
    		mTriedToShowStartAppAdButFailed = false;
    		
    		mStartAppAd.showAd();
    		// Starts loading the next ad at once so a later request has one ready.
    		loadStartAppAd();
    	}
    	else
    	{
    		mTriedToShowStartAppAdButFailed = true;
    	}
	}

	public static void onResume()
	{
		if(mStartAppAd != null)
			mStartAppAd.onResume();
	}
		
	private void loadStartAppAd()
	{
		mStartAppAd.loadAd(new AdEventListener()
		{
			@Override
			public void onReceiveAd(Ad ad)
			{
				mStartAppAdLoaded = true;
				
				if(mTriedToShowStartAppAdButFailed)
				{
					showStartAppFromAnotherThread();
				}
			}     
			
			@Override
			public void onFailedToReceiveAd(Ad ad)
			{
				mStartAppAdLoaded = false;
			}
		});
	}

	private static void showStartAppFromAnotherThread()
	{
		Runnable r = new Runnable()
		{
			public void run()
			{
				try
				{
					// short delay before showing the ad
					Thread.sleep(50);
					// Goes back through AdModule with true instead of this instance, because this
					// static method holds no reference to it.
					AdModule.showFullScreenAd(true);
				} catch (Exception e)
				{
					System.out.println("Unable to showStartAppFromAnotherThread: " + e.toString());
				}
			}
		};

		Thread t = new Thread(r);
		t.start();
	}
}
