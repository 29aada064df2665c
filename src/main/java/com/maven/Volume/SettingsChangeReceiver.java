/*
 * On each broadcast it receives, brings the volume screen back in line with the system. Vibrate
 * toggle rows 0 to 3 reapply their mode, and slider rows 2, 3 and 4 take the current notification,
 * ring and system stream volumes. Row 3 also refreshes its state after its progress is set, and
 * the preset list is then reloaded.
 */
package com.maven.Volume;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

final class SettingsChangeReceiver extends BroadcastReceiver {

	final VolumeControlActivity activity;
	
	SettingsChangeReceiver(final VolumeControlActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(final Context context, final Intent intent) {
		activity.vibrateToggleRows[0].applyMode();
		activity.vibrateToggleRows[1].applyMode();
		activity.vibrateToggleRows[2].applyMode();
		activity.vibrateToggleRows[3].applyMode();		
		activity.sliderRows[2].setProgress(activity.audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
		activity.sliderRows[3].setProgress(activity.audioManager.getStreamVolume(AudioManager.STREAM_RING));
		activity.sliderRows[3].refreshState();
		activity.sliderRows[4].setProgress(activity.audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM));
		activity.dbMgr.reloadPresetList();
	}

}
