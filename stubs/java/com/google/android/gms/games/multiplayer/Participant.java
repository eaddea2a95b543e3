// Stand-in for Google Play Games services' room participant, which no registry serves.
package com.google.android.gms.games.multiplayer;

public class Participant {
	public static final int STATUS_JOINED = 2;

	private final String mParticipantId;
	/**
	 * Play Games services reaches the player through getPlayer(), not a field.
	 */
	public final String mPlayerId;
	private final String mDisplayName;
	private final int mStatus;

	public Participant(String participantId, String playerId, String displayName, int status) {
		mParticipantId = participantId;
		mPlayerId = playerId;
		mDisplayName = displayName;
		mStatus = status;
	}

	public String getParticipantId() {
		return mParticipantId;
	}

	public String getDisplayName() {
		return mDisplayName;
	}

	public int getStatus() {
		return mStatus;
	}
}
