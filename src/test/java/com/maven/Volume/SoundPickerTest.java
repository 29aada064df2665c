/*
 * Tests the sound picker that the main screen opens from its ringtone and alarm names. Choosing a
 * row previews and marks it, and OK makes it the default sound; OK with no choice, cancel or back
 * leave the sound as it was. Each picker is built from the intent the main screen starts. Its
 * result is passed back by hand before the main screen is resumed to read the names again.
 */
package com.maven.Volume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SoundPickerTest extends AppHarness {
    private RingListActivity openPicker(VolumeControlActivity activity, int button) {
        click(activity.findViewById(button));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // setup runs the picker through create, start and resume, so its list is filled.
        ActivityController<RingListActivity> picker = Robolectric.buildActivity(RingListActivity.class, intent).setup();
        return picker.get();
    }

    private void returnTo(VolumeControlActivity activity, RingListActivity picker) {
        assertTrue(picker.isFinishing());
        shadowOf(activity).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The main screen shows the new name after it comes back.
        pauseAndResume();
    }

    @Test
    public void choosingARingtoneSetsItAsTheDefaultAndTheMainScreenShowsIt() {
        VolumeControlActivity activity = start();
        assertEquals("Bell", text(activity.findViewById(R.id.ringtonename)));
        RingListActivity picker = openPicker(activity, R.id.ringtonename);
        assertEquals(activity.getString(R.string.selectRing), text(picker.findViewById(R.id.ringlisttitle)));
        ListView list = picker.findViewById(R.id.ringlist);
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        idle();
        // The chosen row turns black and the others stay light grey.
        assertEquals(Color.BLACK, ((TextView) list.getChildAt(1)).getCurrentTextColor());
        assertEquals(Color.parseColor("#ebebeb"), ((TextView) list.getChildAt(0)).getCurrentTextColor());
        assertTrue(picker.player.isPlaying());
        // The preview stops on its own within 6.5 s.
        wait(6500);
        assertFalse(picker.player.isPlaying());
        click(picker.findViewById(R.id.btListOk));

        returnTo(activity, picker);
        assertEquals("Chime", text(activity.findViewById(R.id.ringtonename)));
        // The default ringtone now points at the chosen entry.
        assertEquals("2", RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE).getLastPathSegment());
    }

    @Test
    public void okWithNothingChosenCancelAndBackKeepTheSound() {
        VolumeControlActivity activity = start();
        RingListActivity picker = openPicker(activity, R.id.alarmname);
        assertEquals(activity.getString(R.string.selectAlarm), text(picker.findViewById(R.id.ringlisttitle)));
        click(picker.findViewById(R.id.btListOk));
        returnTo(activity, picker);

        picker = openPicker(activity, R.id.alarmname);
        ListView list = picker.findViewById(R.id.ringlist);
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        // Choosing a row and then cancelling keeps the old alarm.
        click(picker.findViewById(R.id.btListCansel));
        returnTo(activity, picker);

        picker = openPicker(activity, R.id.alarmname);
        list = picker.findViewById(R.id.ringlist);
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        // The activity handles back on the release of a tracked press, so both events are sent.
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        returnTo(activity, picker);
        // All three ways leave the alarm name at Morning.
        assertEquals("Morning", text(activity.findViewById(R.id.alarmname)));
    }
}
