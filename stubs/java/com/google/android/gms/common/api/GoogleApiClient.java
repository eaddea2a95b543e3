// Stand-in for Google Play Games services' API client, which no registry serves: one local
// player, always signed in.
package com.google.android.gms.common.api;

public class GoogleApiClient {
	public final String mPlayerId = "local_player";
}
