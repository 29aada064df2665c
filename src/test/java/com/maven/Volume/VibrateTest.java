/*
 * Drives the vibrate toggles, the ringer-mode toggles and the app's response to ringer-mode
 * broadcasts against the audio shadow. That shadow starts each stream at half its maximum and
 * reads ring, notification and system as 0 outside normal mode. The first three tests click
 * controls in VolumeControlActivity and check volumes, vibrate settings and enabled states. The
 * last three change the mode directly and check stored settings and restored volumes.
 */
package com.maven.Volume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.provider.Settings;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class VibrateTest extends AppHarness {
    @Test
    public void ringAndNotificationVibrateSilenceTheirStreamAndGiveItBack() {
        // Ring 5 and notification 4 are set before start(), so a volume that is given back can be
        // told apart from the shadow's starting volume of 3, half of 7.
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 4, 0);
        VolumeControlActivity activity = start();

        click(activity.findViewById(R.id.ringvibrate));
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(AudioManager.VIBRATE_SETTING_ON, audio.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER));
        assertFalse(activity.findViewById(R.id.sbRing).isEnabled());
        // No link between the two streams is set here, so silencing the ring leaves the
        // notification stream at 4.
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
        click(activity.findViewById(R.id.ringvibrate));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(AudioManager.VIBRATE_SETTING_OFF, audio.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER));
        assertTrue(activity.findViewById(R.id.sbRing).isEnabled());

        click(activity.findViewById(R.id.notivibrate));
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
        assertEquals(AudioManager.VIBRATE_SETTING_ON, audio.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION));
        assertFalse(activity.findViewById(R.id.sbNotification).isEnabled());
        click(activity.findViewById(R.id.notivibrate));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
        // The label pairs the restored volume with the notification maximum of 7 that the audio
        // shadow reports.
        assertEquals("04/07", text(activity.findViewById(R.id.tvNotification)));
        assertTrue(activity.findViewById(R.id.sbNotification).isEnabled());
    }

    @Test
    public void withNotificationsOnTheRingVolumeRingVibrateTakesTheNotificationAlong() {
        // Links notifications to the ring volume, so the ring toggle drives the notification
        // toggle too.
        Settings.System.putInt(context.getContentResolver(), "notifications_use_ring_volume", 1);
        VolumeControlActivity activity = start();

        click(activity.findViewById(R.id.ringvibrate));
        assertTrue(((ToggleButton) activity.findViewById(R.id.notivibrate)).isChecked());
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
        assertEquals(AudioManager.VIBRATE_SETTING_ON, audio.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION));
        // Unchecking the notification toggle unchecks its partner, which gives both streams back.
        click(activity.findViewById(R.id.notivibrate));
        assertFalse(((ToggleButton) activity.findViewById(R.id.ringvibrate)).isChecked());
        // Both read 3, half of 7 and the shadow's starting volume, since no volume was set before
        // start().
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
    }

    @Test
    public void vibrateAndSilentModeTogglesSetTheRingerModeAndLockTheSoundControls() {
        VolumeControlActivity activity = start();
        ToggleButton vibrateMode = activity.findViewById(R.id.tgmodevibrate);
        ToggleButton silentMode = activity.findViewById(R.id.tgmodeSilent);

        click(vibrateMode);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertTrue(((ToggleButton) activity.findViewById(R.id.ringvibrate)).isChecked());
        // Vibrate mode checks ring vibrate but disables it along with the seek bars while the mode
        // holds.
        assertLocked(activity, true);

        click(silentMode);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        // The two mode toggles exclude each other: choosing silent unchecks vibrate mode and ring
        // vibrate as well.
        assertFalse(vibrateMode.isChecked());
        assertFalse(((ToggleButton) activity.findViewById(R.id.ringvibrate)).isChecked());
        assertLocked(activity, true);

        click(silentMode);
        // A second click on the checked silent toggle returns to normal mode and enables the
        // controls again.
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertLocked(activity, false);
    }

    private static void assertLocked(VolumeControlActivity activity, boolean locked) {
        // Covers the three seek bars and both vibrate toggles; locked means all five are disabled.
        for (int id : new int[] {R.id.sbNotification, R.id.sbRing, R.id.sbSystem, R.id.ringvibrate, R.id.notivibrate}) {
            assertEquals(!locked, activity.findViewById(id).isEnabled());
        }
    }

    @Test
    public void theRingerModeReceiverRecordsTheModeSetsVibrateAndTellsTheScreen() {
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        // The audio shadow broadcasts only when the mode really changes, and the app's effects are
        // read after idle().
        idle();
        assertEquals(1, setting("RingModeNow"));
        assertEquals(AudioManager.VIBRATE_SETTING_ON, audio.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER));
        assertEquals(AudioManager.VIBRATE_SETTING_ON, audio.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION));
        // The app's own notice is expected as the second broadcast recorded in this test.
        assertEquals("com.maven.VC.changeVIB", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(1).getAction());

        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        idle();
        assertEquals(0, setting("RingModeNow"));
        assertEquals(AudioManager.VIBRATE_SETTING_OFF, audio.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER));
    }

    @Test
    public void aModeChangeThatAPresetCausedOnlyAppliesThePresetsVibrateOnce() {
        // ProfileChange 1 marks the coming mode change as caused by a preset. The receiver clears
        // it and records 2 instead of the 1 seen without it. It takes ring vibrate from
        // PREVibRingOn and leaves notification vibrate off.
        putSetting("ProfileChange", 1);
        putSetting("PREVibRingOn", 1);
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        idle();
        assertEquals(0, setting("ProfileChange"));
        assertEquals(2, setting("RingModeNow"));
        assertEquals(AudioManager.VIBRATE_SETTING_ON, audio.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER));
        assertEquals(AudioManager.VIBRATE_SETTING_OFF, audio.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION));
    }

    @Test
    public void backToNormalTheReceiverRestoresTheRingVolumeThatVibrateKept() {
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        idle();
        // Set after the switch to vibrate has been handled, so the return to normal reads these
        // values.
        putSetting("VibCheck", 1);
        putSetting("VibVolume", 5);
        putSetting("PREVibNotiOn", 0);
        putSetting("PREVibNoti", 6);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        idle();
        // The ring comes back at VibVolume's 5 and the notification at PREVibNoti's 6, and
        // VibCheck is cleared to 0.
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
        assertEquals(AudioManager.VIBRATE_SETTING_OFF, audio.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER));
        assertEquals(0, setting("VibCheck"));
    }
}
