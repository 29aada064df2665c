/*
 * Drives the preset list dialog, the save flow through the naming screen, and deletion by long
 * press. It checks stream volumes, ringer mode, the main screen's preset label and the preset
 * table itself. The naming screen is built by hand from the intent the main screen starts, and its
 * result is handed back through receiveResult, because the test runner does not route results
 * between activities by itself. The fresh table holds four built-in presets, marked by bagic = 1,
 * whose ids run from 1 in list order.
 */
package com.maven.Volume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PresetTest extends AppHarness {
    private ListView openPresetList(VolumeControlActivity activity) {
        click(activity.findViewById(R.id.tvPreset));
        return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.presetlist);
    }

    /**
     * Reads preset names in _id order, so the built-ins come first and a saved preset follows
     * them; where is pasted into the query as given, and an empty string selects all rows.
     */
    private static List<String> presetNames(String where) {
        List<String> names = new ArrayList<>();
        Cursor c = SettingsDbHelper.getDatabase().rawQuery("SELECT name FROM preset " + where + " ORDER BY _id", null);
        while (c.moveToNext()) {
            names.add(c.getString(0));
        }
        c.close();
        return names;
    }

    /** Saves the current state as a preset: the save button, the name screen, and its result. */
    private PresetAddAcitivity openNameScreen(VolumeControlActivity activity) {
        // The save button starts the naming screen; the intent is taken from the shadow and the
        // screen is built from it.
        click(activity.findViewById(R.id.savepreset));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(PresetAddAcitivity.class, intent).setup().get();
    }

    private static void create(VolumeControlActivity activity, PresetAddAcitivity nameScreen) {
        click(nameScreen.findViewById(R.id.create));
        // Create finishes the naming screen; its result code and data are then passed to the main
        // screen as onActivityResult would receive them, and idle runs whatever that triggers.
        assertTrue(nameScreen.isFinishing());
        shadowOf(activity).receiveResult(nameScreen.getIntent(), shadowOf(nameScreen).getResultCode(), shadowOf(nameScreen).getResultIntent());
        idle();
    }

    private void save(VolumeControlActivity activity, String name) {
        PresetAddAcitivity nameScreen = openNameScreen(activity);
        ((TextView) nameScreen.findViewById(R.id.etUserset)).setText(name);
        create(activity, nameScreen);
    }

    @Test
    public void tappingAPresetRowAppliesThatRow() {
        VolumeControlActivity activity = start();
        ListView list = openPresetList(activity);

        // As a key press does, with the row id that the list kept: the adapter's cursor stays on
        // the last row that the list drew.
        list.performItemClick(list.getChildAt(1), 1, 2);
        idle();
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        assertEquals(12, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_SYSTEM));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
        assertEquals("12/15", text(activity.findViewById(R.id.tvMusic)));
        assertEquals(activity.getString(R.string.normal1), text(activity.findViewById(R.id.tvPreset)));
        // Choosing a row also closes the preset dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPresetWithRingZeroSetsVibrateModeAndNormalModeGivesTheRingBack() {
        VolumeControlActivity activity = start();
        // Position 0 with id 1 is the first built-in preset; its ring volume of 0 puts the ringer
        // in vibrate, and notification and system read 00/07 as well.
        openPresetList(activity).performItemClick(null, 0, 1);
        idle();
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        for (int id : new int[] {R.id.tvNotification, R.id.tvRing, R.id.tvSystem}) {
            assertEquals("00/07", text(activity.findViewById(id)));
        }
        assertEquals(activity.getString(R.string.conferrence), text(activity.findViewById(R.id.tvPreset)));

        // The second preset's nonzero ring sets normal mode again and brings ring back to 7.
        openPresetList(activity).performItemClick(null, 1, 2);
        idle();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals("07/07", text(activity.findViewById(R.id.tvRing)));
    }

    @Test
    public void aLongPressDeletesAUserPresetButNotABuiltInOne() {
        VolumeControlActivity activity = start();
        // After the save the list has five rows, with Mine last at position 4.
        save(activity, "Mine");
        ListView list = openPresetList(activity);
        Dialog presets = ShadowDialog.getLatestDialog();

        // A long press on a user row opens a confirm dialog over the list, which is still showing;
        // its create button confirms, and the list count drops back to 4.
        longPress(list, 4);
        assertTrue(presets.isShowing());
        assertEquals("Delete Mine?", text(ShadowDialog.getLatestDialog().findViewById(R.id.prompt)));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.create));
        assertFalse(presetNames("").contains("Mine"));
        assertEquals(4, list.getAdapter().getCount());

        int dialogs = ShadowDialog.getShownDialogs().size();
        String label = text(activity.findViewById(R.id.tvPreset));
        // On a built-in row the long press shows only a toast: no dialog is added, the table keeps
        // four rows, the list stays open and the label is unchanged.
        longPress(list, 0);
        assertEquals(activity.getString(R.string.notDeleteBagicProfile), ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(4, presetNames("").size());
        assertTrue(presets.isShowing());
        assertEquals(label, text(activity.findViewById(R.id.tvPreset)));
    }

    /** Holds a finger on the row past the long-press time, then lifts it. */
    private static void longPress(ListView list, int position) {
        float y = list.getChildAt(position).getTop() + 5;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // The list posts its long-press check only when its tap check runs, so the clock first
        // passes the tap timeout and idle runs that check; the second wait then passes the
        // long-press timeout, so the long press fires before the finger lifts.
        wait(ViewConfiguration.getTapTimeout() + 10);
        wait(ViewConfiguration.getLongPressTimeout() + 10);
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, y, 0));
        idle();
    }

    @Test
    public void saveOffersTheNextFreeNameRefusesBlankAndBuiltInNamesAndStoresANewPreset() {
        VolumeControlActivity activity = start();
        // Toggling ring vibrate first leaves the streams matching no preset, so the save button
        // goes on to the naming screen.
        click(activity.findViewById(R.id.ringvibrate));
        PresetAddAcitivity nameScreen = openNameScreen(activity);
        EditText name = nameScreen.findViewById(R.id.etUserset);
        Button create = nameScreen.findViewById(R.id.create);
        assertEquals("new profile 1", name.getText().toString());

        name.setText("  ");
        assertFalse(create.isEnabled());
        name.setText(activity.getString(R.string.night));
        assertFalse(create.isEnabled());
        name.setText("Mine");
        assertTrue(create.isEnabled());
        // For a name not yet used the button reads save; an existing user name turns it to
        // override, as the next test shows.
        assertEquals(activity.getString(R.string.save), create.getText().toString());
        create(activity, nameScreen);
        assertEquals("Mine", text(activity.findViewById(R.id.tvPreset)));

        // Saving again while the streams equal Mine shows a toast naming it and starts no naming
        // screen.
        click(activity.findViewById(R.id.savepreset));
        assertEquals("The same as preset Mine", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void savingUnderAUserPresetsNameOverwritesItAndKeepsItsVibrateFlags() {
        VolumeControlActivity activity = start();
        save(activity, "Mine");
        click(activity.findViewById(R.id.ringvibrate));
        drag(activity.findViewById(R.id.sbMusic), 10);
        PresetAddAcitivity nameScreen = openNameScreen(activity);
        ((TextView) nameScreen.findViewById(R.id.etUserset)).setText("Mine");
        assertEquals(activity.getString(R.string.override), text(nameScreen.findViewById(R.id.create)));
        // Saving under an existing user name updates that row in place rather than adding a second
        // one.
        create(activity, nameScreen);

        assertEquals("Mine", text(activity.findViewById(R.id.tvPreset)));
        Cursor c = SettingsDbHelper.getDatabase().rawQuery("SELECT music, ring, VIBring, VIBnoti FROM preset WHERE name = 'Mine'", null);
        c.moveToFirst();
        // Exactly one row is named Mine: music 10 from the drag, ring 0 and VIBring 1 after the
        // vibrate toggle, and VIBnoti 0.
        assertEquals(1, c.getCount());
        assertEquals(10, c.getInt(0));
        assertEquals(0, c.getInt(1));
        assertEquals(1, c.getInt(2));
        assertEquals(0, c.getInt(3));
        c.close();
    }

    @Test
    public void builtInPresetNamesFollowTheDeviceLanguage() {
        start();
        assertEquals(names(R.string.conferrence, R.string.normal1, R.string.normal2, R.string.night), presetNames("WHERE bagic = 1"));

        // New qualifiers apply to activities built after them; each start runs against the same
        // database, whose built-in rows are renamed in the new language.
        RuntimeEnvironment.setQualifiers("ko");
        start();
        assertEquals(names(R.string.KOconferrence, R.string.KOnormal1, R.string.KOnormal2, R.string.KOnight), presetNames("WHERE bagic = 1"));
        assertEquals(1, setting("preLanguage"));

        RuntimeEnvironment.setQualifiers("zh-rTW");
        start();
        assertEquals(names(R.string.TWconferrence, R.string.TWnormal1, R.string.TWnormal2, R.string.TWnight), presetNames("WHERE bagic = 1"));
    }

    private List<String> names(int... ids) {
        List<String> names = new ArrayList<>();
        for (int id : ids) {
            names.add(context.getString(id));
        }
        return names;
    }
}
