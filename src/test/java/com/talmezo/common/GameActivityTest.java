/*
 * Checks that starting GameActivity with no list URL ties the activity into Common and AdModule
 * and registers its multiplayer handler for invitations. It also checks that a cancelled
 * waiting-room result reaches the engine's stop call.
 */
package com.talmezo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.google.android.gms.games.Games;

import java.util.Arrays;

import org.junit.Test;

public class GameActivityTest extends GameTestBase {
	@Test
	public void startJoinsTheClassesToTheActivity() throws Exception {
		GameActivity activity = startGame(null);
		assertSame(activity, Common.mBaseActivity);
		assertSame(activity, AdModule.mMainActivity);
		assertSame(activity.mMultiplayerHandler, Games.Invitations.mListener);

		activity.onActivityResult(MultiplayerHandler.RC_WAITING_ROOM, Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList("stopWaitingNATIVE()"), logs("Engine"));
	}
}
