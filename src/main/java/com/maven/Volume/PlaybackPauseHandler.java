/*
 * On each message, pauses the RingListActivity's player if it is ready, playing and past the
 * activity's stopTime; lastTick records when that check ran.
 */
package com.maven.Volume;

import android.os.Handler;
import android.os.Message;

final class PlaybackPauseHandler extends Handler {

	final RingListActivity activity;
	
	PlaybackPauseHandler(final RingListActivity activity){
		this.activity = activity;
	}
	
	long lastTick;

	@Override
	public final void handleMessage(final Message msg) {
		if (activity.playerReady) {
			lastTick = System.currentTimeMillis();
			if (activity.stopTime < lastTick ) {
				if ( activity.player.isPlaying() ) activity.player.pause();
			}
		}
	}
}
