// Stand-in for Google Play Games services' activity result codes, which no registry serves.
package com.google.android.gms.games;

public final class GamesActivityResultCodes {
	public static final int RESULT_LEFT_ROOM = 10005;
}
