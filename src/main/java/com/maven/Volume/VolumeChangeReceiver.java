/*
 * On each broadcast, starts or extends the ring preview through volumeController.startRingPlayer
 * and copies the music stream volume into slider row 1. When the BTnow and BluetoothOn settings
 * both read 1, it also schedules volumeController's delayed check.
 */
package com.maven.Volume;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

final class VolumeChangeReceiver extends BroadcastReceiver {

	final VolumeControlActivity activity;
	
	VolumeChangeReceiver(final VolumeControlActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(final Context context, final Intent intent) {
		activity.volumeController.startRingPlayer();
		activity.sliderRows[1].setProgress(activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		if (activity.dbMgr.getInt("BTnow") == 1) {
			if (activity.dbMgr.getInt("BluetoothOn") == 1) {
				activity.volumeController.scheduleCheck();
			}
		}
	}

}
