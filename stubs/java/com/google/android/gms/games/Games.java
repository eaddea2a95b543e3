// Stand-in for Google Play Games services' entry point, which no registry serves.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;

public final class Games {
	public static final RealTimeMultiplayer RealTimeMultiplayer = new RealTimeMultiplayer();
	public static final Players Players = new Players();
	public static final Invitations Invitations = new Invitations();

	public static final class Players {
		public String getCurrentPlayerId(GoogleApiClient apiClient) {
			return apiClient.mPlayerId;
		}
	}

	/** Keeps the registered listener; nothing here sends invitations, so only its callers reach it. */
	public static final class Invitations {
		public OnInvitationReceivedListener mListener = null;

		public void registerInvitationListener(GoogleApiClient apiClient, OnInvitationReceivedListener listener) {
			mListener = listener;
		}
	}
}
