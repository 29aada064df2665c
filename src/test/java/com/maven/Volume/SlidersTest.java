/*
 * Checks the main screen's sliders against the live streams. A drag sets its stream, previews the
 * sound and renames the preset, and tied ring and notification sliders move together. A volume key
 * makes the sliders read again values changed elsewhere, and the home screen widget shows the
 * volumes and opens the app.
 */
package com.maven.Volume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

public class SlidersTest extends AppHarness {
    @Test
    public void draggingTheRingSliderSetsItsStreamPreviewsTheRingtoneAndNamesTheMatchingPreset() {
        // The streams hold the night preset but for the ring volume.
        setVolumes(4, 9, 3, 6, 3, 3);
        VolumeControlActivity activity = start();
        assertEquals(activity.getString(R.string.presetdefault), text(activity.findViewById(R.id.tvPreset)));

        // Ring 3 completes the night preset, so the label switches to it.
        drag(activity.findViewById(R.id.sbRing), 3);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals("03/07", text(activity.findViewById(R.id.tvRing)));
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
        // The drag starts a short preview through the notification player.
        assertTrue(activity.volumeController.notiPlayer.isPlaying());
        assertEquals(activity.getString(R.string.night), text(activity.findViewById(R.id.tvPreset)));

        // After 2.5 s of clock time and the callbacks that fell due, the preview has stopped.
        wait(2500);
        assertFalse(activity.volumeController.notiPlayer.isPlaying());
    }

    @Test
    public void withNotificationsOnTheRingVolumeTheRingAndNotificationSlidersMoveTogether() {
        // Set before start, so the screen reads the tie when it is built.
        Settings.System.putInt(context.getContentResolver(), "notifications_use_ring_volume", 1);
        VolumeControlActivity activity = start();

        drag(activity.findViewById(R.id.sbRing), 6);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
        assertEquals(6, ((SeekBar) activity.findViewById(R.id.sbNotification)).getProgress());

        // The tie works both ways: the notification slider moves ring with it.
        drag(activity.findViewById(R.id.sbNotification), 2);
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals("02/07", text(activity.findViewById(R.id.tvRing)));
    }

    @Test
    public void afterAVolumeKeyEachSliderReadsItsStreamAgain() {
        VolumeControlActivity activity = start();
        // Changed outside the screen; the sliders keep the old values until a key arrives.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 11, 0);
        audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 1, 0);

        // Releasing a volume key, up or down, makes each slider and label read its stream again.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(11, ((SeekBar) activity.findViewById(R.id.sbMusic)).getProgress());
        assertEquals("11/15", text(activity.findViewById(R.id.tvMusic)));
        assertEquals("01/05", text(activity.findViewById(R.id.tvVoice)));

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals("04/15", text(activity.findViewById(R.id.tvMusic)));
    }

    @Test
    public void aPlacedWidgetShowsTheVolumesAndItsTapOpensTheMainScreen() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        // The widget is placed before the screen starts, so the start already fills its labels.
        int widgetId = widgets.createWidget(APPWidgetProvider_4X1.class, R.layout.appwidget);
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        VolumeControlActivity activity = start();

        View widget = widgets.getViewFor(widgetId);
        // The widget writes volumes without padding, unlike the main screen's 05/07 form.
        assertEquals("5/7", text(widget.findViewById(R.id.tvWidgetRing)));
        assertEquals("7/15", text(widget.findViewById(R.id.tvWidgetMusic)));
        assertEquals("2/5", text(widget.findViewById(R.id.tvWidgetVoice)));
        drag(activity.findViewById(R.id.sbAlarm), 6);
        // The home screen builds the widget anew, as after a rotation: the other labels stay.
        widgets.reconstructWidgetViewAsIfPhoneWasRotated(widgetId);
        widget = widgets.getViewFor(widgetId);
        assertEquals("6/7", text(widget.findViewById(R.id.tvWidgetAlarm)));
        assertEquals("5/7", text(widget.findViewById(R.id.tvWidgetRing)));

        widget.findViewById(R.id.llWidgetBackground).performClick();
        // The widget's tap starts the activity from the application context, so the intent is read
        // from the application's shadow.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VolumeControlActivity.class.getName(), opened.getComponent().getClassName());
    }
}
