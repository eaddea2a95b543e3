/*
 * Starts the game against the local list server of GameTestBase and checks the results in the stub
 * SDKs' logs. It checks which network and part the list picks, that an unknown, unreachable or
 * missing list keeps ADMOB with no part, and that show, panel, interstitial and resume calls reach
 * the chosen SDK.
 */
package com.talmezo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talmezo.common.ads.AdNetworkHelper.AdNetwork;
import com.talmezo.common.ads.AppFloodAdsKaniPart;
import com.talmezo.common.ads.StartAppAdsKaniPart;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AdsTest extends GameTestBase {
	AdNetwork chosen(GameActivity activity) {
		return activity.mAdModule.mAdNetworkHelper.mAdNetwork;
	}

	@Test
	public void theListChoosesTheNetworkForTheCountry() throws Exception {
		// The country look-up answers US, so the test expects APPFLOOD, the entry paired with US,
		// rather than the network paired with FI.
		sNetworkList = "chartboost,FI*appflood,US";
		assertEquals(AdNetwork.APPFLOOD, chosen(startGame(listUrl())));
		assertTrue(AdModule.mAdPart instanceof AppFloodAdsKaniPart);

		sNetworkList = "startapp";
		assertEquals(AdNetwork.STARTAPP, chosen(startGame(listUrl())));
		assertTrue(AdModule.mAdPart instanceof StartAppAdsKaniPart);
	}

	@Test
	public void anUnknownUnreachableOrMissingListKeepsTheDefault() throws Exception {
		sNetworkList = "nosuchnetwork";
		assertEquals(AdNetwork.ADMOB, chosen(startGame(listUrl())));
		assertNull(AdModule.mAdPart);

		// The list cannot be fetched from port 1 here, so the default stays.
		assertEquals(AdNetwork.ADMOB, chosen(startGame("http://127.0.0.1:1/list")));

		assertEquals(AdNetwork.ADMOB, chosen(startGame(null)));
		// startGame clears the logs first, so this complaint is the only entry under Common.
		assertEquals(Arrays.asList("No URL_FOR_ADNETWORKS set in AdNetworkHelper!"), logs("Common"));
	}

	@Test
	public void fullScreenAdsShowThroughTheChosenPart() throws Exception {
		sNetworkList = "appflood";
		GameActivity activity = startGame(listUrl());
		AdModule.showFullScreenAd(false);
		assertTrue(logs("AppFlood").contains("showFullScreen(" + activity + ")"));

		sNetworkList = "startapp";
		startGame(listUrl());
		AdModule.showFullScreenAd(false);
		// Before the main looper runs, only one loadAd is logged. The loop then idles the looper,
		// up to 1000 times and 5 ms apart, until the stub's posted delivery lets showAd appear.
		assertEquals(Arrays.asList("loadAd"), showAndLoadLogs());
		for (int i = 0; i < 1000 && !showAndLoadLogs().contains("showAd"); i++) {
			idle();
			Thread.sleep(5);
		}
		// The trailing loadAd shows that another ad is requested after the show.
		assertEquals(Arrays.asList("loadAd", "showAd", "loadAd"), showAndLoadLogs());
	}

	static List<String> showAndLoadLogs() {
		List<String> messages = logs("StartAppAd");
		// Drops the other StartAppAd lines, such as init, the constructor and onResume.
		messages.retainAll(Arrays.asList("loadAd", "showAd"));
		return messages;
	}

	@Test
	public void appFloodPanelAndInterstitialReachTheSdk() throws Exception {
		sNetworkList = "appflood";
		GameActivity activity = startGame(listUrl());
		AppFloodAdsKaniPart part = (AppFloodAdsKaniPart) AdModule.mAdPart;
		part.showGetMoreGamesPanel();
		part.showInterstitial();
		assertTrue(logs("AppFlood").containsAll(Arrays.asList(
			"showPanel(" + activity + ", 0)", "showInterstitial(" + activity + ")")));
	}

	@Test
	public void resumingTheActivityResumesTheStartAppAd() throws Exception {
		sNetworkList = "startapp";
		startGame(listUrl());
		ShadowLog.clear();
		mController.pause().resume();
		assertEquals(Arrays.asList("onResume"), logs("StartAppAd"));
	}
}
