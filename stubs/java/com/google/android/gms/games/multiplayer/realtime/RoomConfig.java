// Stand-in for Google Play Games services' room configuration, which no registry serves.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

public final class RoomConfig {
	static final String MIN_OPPONENTS = "min_opponents";

	RoomUpdateListener mRoomUpdateListener;
	RoomStatusUpdateListener mRoomStatusUpdateListener;
	Bundle mAutoMatchCriteria;

	/**
	 * Only the minimum is kept, whereas Play Games services' criteria also carry the maximum and
	 * the exclusive bit mask.
	 */
	public static Bundle createAutoMatchCriteria(int minOpponents, int maxOpponents, long exclusiveBitMask) {
		Bundle criteria = new Bundle();
		criteria.putInt(MIN_OPPONENTS, minOpponents);
		return criteria;
	}

	public static Builder builder(RoomUpdateListener listener) {
		return new Builder(listener);
	}

	public static final class Builder {
		private final RoomConfig mConfig = new RoomConfig();

		Builder(RoomUpdateListener listener) {
			mConfig.mRoomUpdateListener = listener;
		}

		// No message from another player reaches this stand-in's one local player.
		public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
			return this;
		}

		public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) {
			mConfig.mRoomStatusUpdateListener = listener;
			return this;
		}

		public Builder setAutoMatchCriteria(Bundle criteria) {
			mConfig.mAutoMatchCriteria = criteria;
			return this;
		}

		public RoomConfig build() {
			return mConfig;
		}
	}
}
