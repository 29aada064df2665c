/*
 * Covers the options menu, the settings screen's two switches and how the main screen reacts to
 * them, the about screen's panels and outgoing intents, and the two ways of closing the app.
 * Settings are changed through SettingsActivity's own list. pauseAndResume then makes the main
 * screen read them again before its sliders are checked.
 */
package com.maven.Volume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;

import exitcheck.ExitTrap;

public class SettingsAndMenuTest extends AppHarness {
    @Test
    public void theMenuOpensSettingsAndTheAboutScreen() {
        VolumeControlActivity activity = start();
        Menu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        // The menu has two items: id 1 opens settings and id 2 opens the about screen.
        assertEquals(2, menu.size());

        activity.onOptionsItemSelected(menu.findItem(1));
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onOptionsItemSelected(menu.findItem(2));
        assertEquals(CompanyInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static void clickPreference(SettingsActivity settings, int position) {
        ListView list = settings.getListView();
        // The row view comes from the adapter rather than from a laid-out list, and the position
        // doubles as the id; idle lets the preference's change handling finish.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    @Test
    public void notificationsOnTheRingVolumeSettingPairsTheRingAndNotificationControls() {
        VolumeControlActivity activity = start();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Row 0 switches the system setting that ties notification volume to ring volume.
        clickPreference(settings, 0);
        assertEquals(1, Settings.System.getInt(context.getContentResolver(), "notifications_use_ring_volume", 0));
        // The main screen reads the change when it comes back.
        pauseAndResume();

        drag(activity.findViewById(R.id.sbRing), 6);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
        click(activity.findViewById(R.id.ringvibrate));
        // While the two are tied, the ring vibrate toggle also switches the notification toggle
        // on.
        assertTrue(((ToggleButton) activity.findViewById(R.id.notivibrate)).isChecked());

        // Turns ring vibrate back off before untying, so the later toggle starts from off.
        click(activity.findViewById(R.id.ringvibrate));

        clickPreference(settings, 0);
        assertEquals(0, Settings.System.getInt(context.getContentResolver(), "notifications_use_ring_volume", 1));
        pauseAndResume();
        drag(activity.findViewById(R.id.sbRing), 2);
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));
        // Once untied, the ring drag leaves notification at the 6 set while tied, and the two
        // vibrate toggles move apart.
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
        click(activity.findViewById(R.id.ringvibrate));
        assertFalse(((ToggleButton) activity.findViewById(R.id.notivibrate)).isChecked());
    }

    @Test
    public void soundFeedbackSettingTurnsThePreviewsOff() {
        VolumeControlActivity activity = start();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Row 1 turns sound feedback off; the volume still changes, but the preview player stays
        // silent.
        clickPreference(settings, 1);
        assertFalse(SettingsActivity.isSoundFeedbackEnabled(context));
        pauseAndResume();

        drag(activity.findViewById(R.id.sbRing), 6);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertFalse(activity.volumeController.notiPlayer.isPlaying());
    }

    @Test
    public void theAboutScreenOpensItsPanelsAndLinks() {
        CompanyInfoActivity about = Robolectric.buildActivity(CompanyInfoActivity.class).setup().get();
        View versionText = about.findViewById(R.id.llversionText);
        View developers = about.findViewById(R.id.llDevelopersInfo_view);
        assertEquals(View.GONE, developers.getVisibility());

        // Each panel header toggles its panel between visible and gone.
        click(about.findViewById(R.id.llVersionInfo));
        assertEquals(View.VISIBLE, versionText.getVisibility());
        click(about.findViewById(R.id.llVersionInfo));
        assertEquals(View.GONE, versionText.getVisibility());
        click(about.findViewById(R.id.llDevelopersInfo));
        assertEquals(View.VISIBLE, developers.getVisibility());
        click(about.findViewById(R.id.llDevelopersInfo));
        assertEquals(View.GONE, developers.getVisibility());

        // Homepage sends a view intent for the web address; support mail sends a send intent with
        // the address and subject filled in.
        click(about.findViewById(R.id.llHomepage));
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.company.example", web.getDataString());
        click(about.findViewById(R.id.llSupportMail));
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("contact@company.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("the subject", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void powerOffAndBackFinishAndEndTheProcess() {
        VolumeControlActivity activity = start();
        // ExitTrap.run gives back 0 for both the power-off button and the back key, and the screen
        // is finishing after each.
        assertEquals(Integer.valueOf(0), ExitTrap.run(() -> activity.findViewById(R.id.poweroff).performClick()));
        assertTrue(activity.isFinishing());

        VolumeControlActivity again = start();
        assertEquals(Integer.valueOf(0), ExitTrap.run(() -> again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
        assertTrue(again.isFinishing());
    }
}
