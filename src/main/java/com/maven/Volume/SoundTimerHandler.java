/*
 * Calls the owning SoundManager's pauseExpired for every message it receives, whatever its what
 * value.
 */
package com.maven.Volume;

import android.os.Handler;
import android.os.Message;

final class SoundTimerHandler extends Handler {

	final SoundManager manager;
	
	SoundTimerHandler(final SoundManager manager){
		this.manager = manager;
	}
	
	@Override
	public final void handleMessage(final Message msg) {
		manager.pauseExpired();
	}
}
