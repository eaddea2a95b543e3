/*
 * Loads the native library game before the class is first used. On creation it builds Common, then
 * the multiplayer handler, which it registers as the invitation listener, and then the ad module,
 * in that order.
 */
package com.talmezo.common;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.talmezo.common.ads.StartAppAdsKaniPart;

public class GameActivity extends BaseGameActivity {
	static {
		System.loadLibrary("game");
	}

	public MultiplayerHandler mMultiplayerHandler;
	public AdModule mAdModule;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new Common(this);
		mMultiplayerHandler = new MultiplayerHandler();
		Games.Invitations.registerInvitationListener(getApiClient(), mMultiplayerHandler);
		mAdModule = new AdModule(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The multiplayer handler sees each result first, and the base class gets only the results
		// it returns false for.
		if (!mMultiplayerHandler.onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// StartApp is resumed whichever network was chosen.
		StartAppAdsKaniPart.onResume();
	}
}
