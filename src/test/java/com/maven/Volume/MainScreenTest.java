/*
 * Checks that the main screen, on start, mirrors each stream's volume and maximum in its slider
 * and label. It also checks that the preset label names the built-in preset matching the streams
 * once they change and the screen comes back.
 */
package com.maven.Volume;

import static org.junit.Assert.assertEquals;

import android.media.AudioManager;
import android.widget.SeekBar;

import org.junit.Test;

public class MainScreenTest extends AppHarness {
    @Test
    public void startShowsEachStreamAndThePresetThatTheStreamsHold() {
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 12, 0);
        VolumeControlActivity activity = start();

        // Each row pairs a slider id, its label id and the stream both show.
        int[][] rows = {{R.id.sbAlarm, R.id.tvAlarm, AudioManager.STREAM_ALARM}, {R.id.sbMusic, R.id.tvMusic, AudioManager.STREAM_MUSIC},
                {R.id.sbNotification, R.id.tvNotification, AudioManager.STREAM_NOTIFICATION}, {R.id.sbRing, R.id.tvRing, AudioManager.STREAM_RING},
                {R.id.sbSystem, R.id.tvSystem, AudioManager.STREAM_SYSTEM}, {R.id.sbVoice, R.id.tvVoice, AudioManager.STREAM_VOICE_CALL}};
        for (int[] row : rows) {
            SeekBar bar = activity.findViewById(row[0]);
            int volume = audio.getStreamVolume(row[2]);
            assertEquals(volume, bar.getProgress());
            assertEquals(audio.getStreamMaxVolume(row[2]), bar.getMax());
            // Labels pad both numbers to two digits, so ring 5 of 7 reads 05/07.
            assertEquals(String.format("%02d/%02d", volume, audio.getStreamMaxVolume(row[2])), text(activity.findViewById(row[1])));
        }
        assertEquals("05/07", text(activity.findViewById(R.id.tvRing)));
        assertEquals("12/15", text(activity.findViewById(R.id.tvMusic)));
        // No preset holds ring 5 with music 12, so the default label shows.
        assertEquals(activity.getString(R.string.presetdefault), text(activity.findViewById(R.id.tvPreset)));

        // The built-in night preset: each stream at its share of the maximum, vibrate off.
        setVolumes(4, 9, 3, 3, 3, 3);
        pauseAndResume();
        assertEquals(activity.getString(R.string.night), text(activity.findViewById(R.id.tvPreset)));
    }
}
