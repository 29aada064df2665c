/*
 * Host stand-in for the device's audio service: a Robolectric shadow of AudioManager, applied
 * through robolectric.properties. Robolectric keeps stream volumes per AudioManager instance,
 * has no Bluetooth SCO stream (6), keeps no vibrate setting and sends no ringer-mode broadcast.
 * Like a device, this keeps one set of volumes for the whole process, SCO included, keeps the
 * vibrate setting per type, and broadcasts RINGER_MODE_CHANGED_ACTION when the mode changes.
 * As on a device, silent and vibrate mode mute the ring, notification and system streams: their
 * volume reads 0 meanwhile, but the kept volume (or one set meanwhile) comes back in normal mode.
 */
package host;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

@Implements(AudioManager.class)
public class HostAudioManager extends ShadowAudioManager {
    // Maximum volume of streams 0 to 6: voice call, system, ring, music, alarm, notification, SCO.
    private static final int[] MAX = {5, 7, 7, 15, 7, 7, 15};
    private static final int[] volumes = new int[MAX.length];
    private static final int[] vibrateSettings = new int[2];
    // The state is kept for one application, that is for one test: a new one starts afresh.
    private static Application owner;

    private static void keepForThisApplication() {
        if (owner != RuntimeEnvironment.getApplication()) {
            owner = RuntimeEnvironment.getApplication();
            for (int stream = 0; stream < MAX.length; stream++) {
                volumes[stream] = MAX[stream] / 2;
            }
            vibrateSettings[0] = vibrateSettings[1] = AudioManager.VIBRATE_SETTING_OFF;
        }
    }

    @Implementation
    @Override
    protected int getStreamMaxVolume(int stream) {
        return stream < MAX.length ? MAX[stream] : super.getStreamMaxVolume(stream);
    }

    @Implementation
    @Override
    protected int getStreamVolume(int stream) {
        keepForThisApplication();
        if (stream < MAX.length) {
            boolean muted = getRingerMode() != AudioManager.RINGER_MODE_NORMAL && (stream == AudioManager.STREAM_RING
                    || stream == AudioManager.STREAM_NOTIFICATION || stream == AudioManager.STREAM_SYSTEM);
            return muted ? 0 : volumes[stream];
        }
        return super.getStreamVolume(stream);
    }

    @Implementation
    @Override
    protected void setStreamVolume(int stream, int index, int flags) {
        keepForThisApplication();
        if (stream < MAX.length) {
            volumes[stream] = Math.max(0, Math.min(index, MAX[stream]));
        } else {
            super.setStreamVolume(stream, index, flags);
        }
    }

    @Implementation
    protected void setVibrateSetting(int vibrateType, int vibrateSetting) {
        keepForThisApplication();
        vibrateSettings[vibrateType] = vibrateSetting;
    }

    @Implementation
    protected int getVibrateSetting(int vibrateType) {
        keepForThisApplication();
        return vibrateSettings[vibrateType];
    }

    @Implementation
    @Override
    protected void setRingerMode(int ringerMode) {
        int before = getRingerMode();
        super.setRingerMode(ringerMode);
        if (getRingerMode() != before) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION)
                    .putExtra(AudioManager.EXTRA_RINGER_MODE, ringerMode));
        }
    }
}
