package com.maven.Volume;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * Brings all panels, sliders and profile data back in line with the system audio state after an
 * outside change.
 */
final class SettingsChangeReceiver extends BroadcastReceiver {

	final VolumeControlActivity activity;
	
	SettingsChangeReceiver(final VolumeControlActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(final Context context, final Intent intent) {
		activity.panels[0].refresh();
		activity.panels[1].refresh();
		activity.panels[2].refresh();
		activity.panels[3].refresh();		
		// Slider indexes map to streams: 2 is notification, 3 is ring, 4 is system.
		activity.sliders[2].setVolume(activity.audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
		activity.sliders[3].setVolume(activity.audioManager.getStreamVolume(AudioManager.STREAM_RING));
		activity.sliders[3].refresh();
		activity.sliders[4].setVolume(activity.audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM));
		// Reloaded last, after the UI reflects the new volumes.
		activity.profiles.reload();
	}

}
