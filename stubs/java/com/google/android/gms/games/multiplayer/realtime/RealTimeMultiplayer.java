// Stand-in for Google Play Games services' real-time multiplayer, which no registry serves.
// Auto-matching finds the criteria's minimum of opponents at once, all joined; sent messages
// are only logged; the room callbacks are posted to the main looper.
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

public class RealTimeMultiplayer {
	static final String TAG = "RealTimeMultiplayer";

	public interface ReliableMessageSentCallback {
	}

	public void create(GoogleApiClient apiClient, final RoomConfig config) {
		ArrayList<Participant> participants = new ArrayList<Participant>();
		participants.add(new Participant("p_" + apiClient.mPlayerId, apiClient.mPlayerId, "Me", Participant.STATUS_JOINED));
		int opponents = config.mAutoMatchCriteria.getInt(RoomConfig.MIN_OPPONENTS);
		for (int i = 1; i <= opponents; i++) {
			participants.add(new Participant("p_opponent_" + i, "opponent_" + i, "Opponent " + i, Participant.STATUS_JOINED));
		}
		final Room room = new Room("room", participants);

		Handler main = new Handler(Looper.getMainLooper());
		main.post(() -> config.mRoomUpdateListener.onRoomCreated(GamesStatusCodes.STATUS_OK, room));
		main.post(() -> config.mRoomStatusUpdateListener.onConnectedToRoom(room));
		main.post(() -> config.mRoomUpdateListener.onRoomConnected(GamesStatusCodes.STATUS_OK, room));
	}

	/**
	 * Returns a bare intent with only an action, ignoring every argument. Play Games services
	 * builds one for its waiting-room screen.
	 */
	public Intent getWaitingRoomIntent(GoogleApiClient apiClient, Room room, int minParticipantsToStart) {
		return new Intent("waiting_room");
	}

	public void sendUnreliableMessage(GoogleApiClient apiClient, byte[] messageData, String roomId, String recipientParticipantId) {
		Log.d(TAG, "unreliable to " + recipientParticipantId + " in " + roomId + ": " + messageData.length + " bytes");
	}

	/**
	 * The callback is never called here, whereas Play Games services reports each reliable send
	 * through it.
	 */
	public void sendReliableMessage(GoogleApiClient apiClient, ReliableMessageSentCallback callback, byte[] messageData, String roomId, String recipientParticipantId) {
		Log.d(TAG, "reliable to " + recipientParticipantId + " in " + roomId + ": " + messageData.length + " bytes");
	}

	public void leave(GoogleApiClient apiClient, final RoomUpdateListener listener, final String roomId) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onLeftRoom(GamesStatusCodes.STATUS_OK, roomId));
	}
}
