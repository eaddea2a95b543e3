// Stand-in for the Play Games sign-in helper's activity, which no registry serves: its one
// local player is always signed in.
package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends Activity {
	private final GoogleApiClient mApiClient = new GoogleApiClient();
	private final GameHelper mHelper = new GameHelper(this);

	public GoogleApiClient getApiClient() {
		return mApiClient;
	}

	public GameHelper getGameHelper() {
		return mHelper;
	}
}
