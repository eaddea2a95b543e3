// Stand-in for Google Play Games services' invitation, which no registry serves.
package com.google.android.gms.games.multiplayer;

public class Invitation {
	private final String mInvitationId;

	public Invitation(String invitationId) {
		mInvitationId = invitationId;
	}

	public String getInvitationId() {
		return mInvitationId;
	}
}
