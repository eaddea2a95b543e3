package com.talmezo.common;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.talmezo.common.ads.AdNetworkHelper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts GameActivity as the launcher would. A server on 127.0.0.1 serves the ad network list
 * and, as the JVM's HTTP proxy, answers the country look-up (US), but only once the activity is
 * up, so that message 9 comes after the start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	static HttpServer sServer;
	static String sNetworkList = "";
	static final Semaphore sCountryAnswers = new Semaphore(0);

	ActivityController<GameActivity> mController;

	@BeforeClass
	public static void startServer() throws IOException {
		if (sServer != null) return;
		sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		sServer.createContext("/", exchange -> {
			boolean country = exchange.getRequestURI().getPath().equals("/json.gp");
			if (country) sCountryAnswers.acquireUninterruptibly();
			byte[] body = (country ? "{\n  \"geoplugin_countryCode\":\"US\",\n}" : sNetworkList).getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		sServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(sServer.getAddress().getPort()));
	}

	static String listUrl() {
		return "http://127.0.0.1:" + sServer.getAddress().getPort() + "/list";
	}

	/** Starts the activity with the given list URL and waits until message 9 has set up the ads. */
	GameActivity startGame(String listUrl) throws InterruptedException {
		AdNetworkHelper.URL_FOR_ADNETWORKS = listUrl;
		AdNetworkHelper.URL_FOR_ADNETWORKS_2_ORNULL = null;
		ShadowLog.clear();
		mController = Robolectric.buildActivity(GameActivity.class).setup();
		sCountryAnswers.release();
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 2000 && ShadowLog.getLogsForTag("AdModule").isEmpty(); i++) {
			if (main.isIdle()) Thread.sleep(5);
			else main.runOneTask();
		}
		assertFalse("message 9 never came", ShadowLog.getLogsForTag("AdModule").isEmpty());
		return mController.get();
	}

	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
		return messages;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
