/*
 * Drives MultiplayerHandler through hand-built rooms and direct callbacks on a game started with
 * no ad list. It checks the Engine, RealTimeMultiplayer and MultiplayerHandler logs, the
 * activity's started intents, the handler's fields and the alert dialogs. The quick game and
 * leaving go through the stubs instead, whose posted callbacks wait on the main looper until
 * idle() runs them.
 */
package com.talmezo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class MultiplayerHandlerTest extends GameTestBase {
	/**
	 * These statuses differ from STATUS_JOINED, and the tests rely only on their not being joined.
	 */
	static final int INVITED = 1;
	static final int LEFT = 3;

	GameActivity mActivity;
	MultiplayerHandler mHandler;

	@Before
	public void start() throws Exception {
		mActivity = startGame(null);
		mHandler = mActivity.mMultiplayerHandler;
	}

	/** Participants p_c, p_a and p_b, listed in that order; we are p_b, always joined. */
	Room room(int statusOfA, int statusOfC) {
		// This is the stub client's player, so p_b is the participant the handler finds as this
		// device.
		String me = Games.Players.getCurrentPlayerId(mActivity.getApiClient());
		return new Room("room", new ArrayList<Participant>(Arrays.asList(
			new Participant("p_c", "player_c", "Cay", statusOfC),
			new Participant("p_a", "player_a", "Ann", statusOfA),
			new Participant("p_b", me, "Bo", Participant.STATUS_JOINED))));
	}

	void connect(Room room) {
		// The same order in which the stub's create posts these callbacks, without onRoomCreated.
		mHandler.onConnectedToRoom(room);
		mHandler.onRoomConnected(GamesStatusCodes.STATUS_OK, room);
	}

	@Test
	public void quickGameOpensTheWaitingRoomAndStartsTheEngine() {
		mHandler.startQuickGame(2, 4);
		// Runs the room callbacks that the stub's create posted to the main looper; the waiting
		// room is opened from them.
		idle();
		ShadowActivity.IntentForResult waitingRoom = shadowOf(mActivity).getNextStartedActivityForResult();
		assertEquals(MultiplayerHandler.RC_WAITING_ROOM, waitingRoom.requestCode);
		shadowOf(mActivity).receiveResult(waitingRoom.intent, Activity.RESULT_OK, null);
		// A two-player stub room of p_local_player and p_opponent_1 puts ours first by id, which
		// fits the expected (2, 1).
		assertEquals(Arrays.asList("startMultiplayerGameNATIVE(2, 1)"), logs("Engine"));

		mHandler.onJoinedRoom(GamesStatusCodes.STATUS_OK, room(Participant.STATUS_JOINED, Participant.STATUS_JOINED));
		assertEquals(MultiplayerHandler.RC_WAITING_ROOM, shadowOf(mActivity).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void playersAreNumberedByIdAndTheGreatestJoinedIsMaster() {
		// The ids sort as p_a, p_b, p_c, so the numbers are 1, 2 and 3 whatever the list order.
		// p_c is the greatest joined id, so it is master and we are not.
		connect(room(Participant.STATUS_JOINED, Participant.STATUS_JOINED));
		assertEquals("p_a", mHandler.getIdForNo(1));
		assertEquals("Bo", mHandler.getNameForNo(2));
		assertEquals("p_c", mHandler.getIdForNo(3));
		assertEquals(2, mHandler.mPlayerNo);
		assertFalse(mHandler.isThisDeviceMaster());

		// With p_c only invited, p_b is the greatest joined id, so we become master.
		connect(room(Participant.STATUS_JOINED, INVITED));
		assertTrue(mHandler.isThisDeviceMaster());

		// When we are the only joined participant, the test expects us not to be master.
		connect(room(INVITED, INVITED));
		assertFalse(mHandler.isThisDeviceMaster());
	}

	@Test
	public void whenTheMasterGoesTheGreatestJoinedPeerTakesOver() {
		for (boolean disconnected : new boolean[] { false, true }) {
			connect(room(Participant.STATUS_JOINED, Participant.STATUS_JOINED));
			// p_c, the master, goes, once through onPeerLeft and once through onPeersDisconnected.
			// p_b is then the greatest joined id.
			Room masterGone = room(Participant.STATUS_JOINED, LEFT);
			if (disconnected) mHandler.onPeersDisconnected(masterGone, Arrays.asList("p_c"));
			else mHandler.onPeerLeft(masterGone, Arrays.asList("p_c"));
			assertTrue(mHandler.isThisDeviceMaster());
			assertEquals(2, mHandler.mPlayerNo);
		}
	}

	@Test
	public void messagesGoOnlyToJoinedParticipantsOfTheRoom() {
		for (boolean reliable : new boolean[] { false, true }) {
			ShadowLog.clear();
			// Leaves any room from the previous pass, so the next send has no room and logs
			// nothing.
			mHandler.quitRoom();
			send(reliable, 1);
			connect(room(INVITED, Participant.STATUS_JOINED));
			// Three of these sends reach p_c, the only joined peer. p_a, number 1, is only
			// invited.
			for (int target : new int[] { 1, 3, -2, -1 }) send(reliable, target);
			String toC = (reliable ? "reliable" : "unreliable") + " to p_c in room: 2 bytes";
			assertEquals(Collections.nCopies(3, toC), logs("RealTimeMultiplayer"));
		}
	}

	void send(boolean reliable, int target) {
		if (reliable) mHandler.sendReliableMessage(new byte[] { 7, 8 }, target);
		else mHandler.sendUnreliableMessage(new byte[] { 7, 8 }, target);
	}

	@Test
	public void aMessageReachesTheEngineWithItsSendersNumber() {
		connect(room(Participant.STATUS_JOINED, Participant.STATUS_JOINED));
		mHandler.onRealTimeMessageReceived(new RealTimeMessage("p_c", new byte[] { 1, 2, 10 }));
		mHandler.onRealTimeMessageReceived(new RealTimeMessage("p_x", new byte[] { 1 }));
		// The expected line shows p_c's number and the three bytes in hex, with 0a for 10. p_x is
		// not in the room, so its message adds no line.
		assertEquals(Arrays.asList("messageReceivedNATIVE(3, 3): 01 02 0a"), logs("Engine"));
	}

	@Test
	public void leavingTheWaitingRoomLeavesTheRoomAndStopsTheEngine() {
		for (int result : new int[] { Activity.RESULT_CANCELED, GamesActivityResultCodes.RESULT_LEFT_ROOM }) {
			ShadowLog.clear();
			connect(room(Participant.STATUS_JOINED, INVITED));
			// The handler consumes both results. idle() then runs the onLeftRoom that the stub's
			// leave posted, with STATUS_OK logged as code 0.
			assertTrue(mHandler.onActivityResult(MultiplayerHandler.RC_WAITING_ROOM, result, null));
			idle();
			assertTrue(logs("MultiplayerHandler").contains("onLeftRoom, code 0"));
			assertFalse(mHandler.isThisDeviceMaster());
			assertTrue(mHandler.mPlayerIDtoParticipant.isEmpty());
			assertEquals(Arrays.asList("stopWaitingNATIVE()"), logs("Engine"));
		}
		// Any other waiting-room result is not consumed. Select-players and inbox results are
		// consumed whatever their result code, and request code 1 is left to the activity.
		assertFalse(mHandler.onActivityResult(MultiplayerHandler.RC_WAITING_ROOM, 5, null));
		assertTrue(mHandler.onActivityResult(MultiplayerHandler.RC_SELECT_PLAYERS, 5, null));
		assertTrue(mHandler.onActivityResult(MultiplayerHandler.RC_INVITATION_INBOX, 5, null));
		assertFalse(mHandler.onActivityResult(1, Activity.RESULT_OK, null));
	}

	@Test
	public void quitRoomLeavesWithoutTellingTheEngine() {
		connect(room(Participant.STATUS_JOINED, Participant.STATUS_JOINED));
		mHandler.quitRoom();
		idle();
		assertTrue(logs("MultiplayerHandler").contains("onLeftRoom, code 0"));
		// Leaving clears the room id, and quitRoom itself calls nothing in the engine.
		assertNull(mHandler.mRoomId);
		assertTrue(logs("Engine").isEmpty());
	}

	@Test
	public void failuresShowTheErrorDialog() {
		Room room = room(Participant.STATUS_JOINED, Participant.STATUS_JOINED);
		// Status 6, which is not STATUS_OK, makes each of the three callbacks show an error.
		mHandler.onRoomCreated(6, room);
		assertErrorShown();
		mHandler.onJoinedRoom(6, room);
		assertErrorShown();
		mHandler.onRoomConnected(6, room);
		assertErrorShown();

		connect(room);
		// A disconnect after connecting also shows an error and drops the participants and the id
		// map.
		mHandler.onDisconnectedFromRoom(room);
		assertErrorShown();
		assertNull(mHandler.mParticipants);
		assertTrue(mHandler.mPlayerIDtoParticipant.isEmpty());
	}

	/** The latest dialog is showing an error; it is dismissed, so the next check needs a new one. */
	void assertErrorShown() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("ERROR: "));
		dialog.dismiss();
	}

	@Test
	public void onlyTheRememberedInvitationIsForgotten() {
		// The test calls the registered listener directly.
		Games.Invitations.mListener.onInvitationReceived(new Invitation("inv_1"));
		assertEquals("inv_1", mHandler.mIncomingInvitationId);
		Games.Invitations.mListener.onInvitationRemoved("inv_2");
		assertEquals("inv_1", mHandler.mIncomingInvitationId);
		Games.Invitations.mListener.onInvitationRemoved("inv_1");
		assertNull(mHandler.mIncomingInvitationId);
	}
}
