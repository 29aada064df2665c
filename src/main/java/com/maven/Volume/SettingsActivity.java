/*
 * Shows the app's preference screen and offers two static checks that other classes read: whether
 * sound feedback is on and whether notifications share the ring volume. The sync_ringNoti checkbox
 * mirrors the system setting notifications_use_ring_volume. It is loaded from that setting in
 * onCreate and written back to it in onPreferenceChange.
 */
package com.maven.Volume;

import android.content.Context;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.Settings;

public class SettingsActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener  {
    CheckBoxPreference syncRingNotiPref, soundFeedbackPref;

    public SettingsActivity() {
        super();
    }

    public static boolean isSoundFeedbackEnabled(Context context) {
        // Returns true when the key has never been stored.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("soundfeedback", true);
    }

    /**
     * The system setting wins, and the preference only supplies the fallback used when that
     * setting is absent. Example: a checked preference with a system value of 0 gives false.
     */
    public static boolean isNotificationUsingRingVolume(Context context) {
        int flag = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("sync_ringNoti", false) ? 1 : 0;
        return Settings.System.getInt(context.getContentResolver(), "notifications_use_ring_volume", flag) == 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.setting);

        boolean flag;
        syncRingNotiPref = (CheckBoxPreference)findPreference("sync_ringNoti");

        syncRingNotiPref.setOnPreferenceChangeListener(this);
        flag = syncRingNotiPref.isChecked();
        if(Settings.System.getInt(getContentResolver(), "notifications_use_ring_volume", flag ? 1 : 0)==1)
            syncRingNotiPref.setChecked(true);
        else
            syncRingNotiPref.setChecked(false);

        soundFeedbackPref = (CheckBoxPreference)findPreference("soundfeedback");
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        boolean result;
        if(preference.getKey().equals("sync_ringNoti"))
        {
            // Returning true accepts the new checkbox state. Other keys return false, which
            // rejects the change, though only sync_ringNoti gets this listener here.
            if((Boolean)newValue)
                Settings.System.putInt(getContentResolver(), "notifications_use_ring_volume", 1);
            else
                Settings.System.putInt(getContentResolver(), "notifications_use_ring_volume", 0);

            result = true;
        }
        else
        {
            result = false;
        }
        return result;
    }
}
