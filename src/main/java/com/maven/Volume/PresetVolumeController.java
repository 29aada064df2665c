/*
 * Binds the preset, alarm, notification and ringtone rows of the volume screen, and applies, saves
 * and matches volume presets kept in the activity's SQLite database. Applying a preset row sets
 * ringer mode, vibrate settings and stream volumes through the activity's AudioManager, and
 * mirrors them onto the activity's slider and vibrate-toggle rows. Saving reads those rows back
 * into the preset table. Integer flags live in a name/value setting table reached through getInt
 * and putInt. After changes, the preset button shows the name of a preset whose stored values
 * equal the current rows.
 */
package com.maven.Volume;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.IOException;

final class PresetVolumeController implements View.OnTouchListener {
    Button alarmButton;
    ImageView alarmIcon;
    /**
     * Projection for ringtone title lookups, set in the constructor to the single column title.
     */
    String[] columns;
    Button notificationButton;
    ImageView notificationIcon;
    Button presetButton;
    ImageView presetIcon;
    Button ringtoneButton;
    ImageView ringtoneIcon;
    /**
     * Source of all shared state used here: database, audio manager, slider and toggle rows, sound
     * players and context.
     */
    final VolumeControlActivity activity;

    /**
     * The activity's content view must already contain these ids, and its soundNameClickListener
     * must already exist, because all three sound-name buttons share it. Every button also gets
     * this object as its touch listener for press feedback.
     */
    PresetVolumeController(final VolumeControlActivity activity) {
        this.activity = activity;
        this.columns = new String[]{"title"};
        this.presetButton = (Button) activity.findViewById(R.id.tvPreset);
        this.presetButton.setOnTouchListener(this);
        this.alarmButton = (Button) activity.findViewById(R.id.alarmname);
        this.alarmButton.setOnClickListener(activity.soundNameClickListener);
        this.alarmButton.setOnTouchListener(this);
        this.notificationButton = (Button) activity.findViewById(R.id.notificationname);
        this.notificationButton.setOnClickListener(activity.soundNameClickListener);
        this.notificationButton.setOnTouchListener(this);
        this.ringtoneButton = (Button) activity.findViewById(R.id.ringtonename);
        this.ringtoneButton.setOnClickListener(activity.soundNameClickListener);
        this.ringtoneButton.setOnTouchListener(this);
        this.alarmIcon = (ImageView) activity.findViewById(R.id.ic_alarmname);
        this.notificationIcon = (ImageView) activity.findViewById(R.id.ic_notiname);
        this.ringtoneIcon = (ImageView) activity.findViewById(R.id.ic_ringname);
        this.presetIcon = (ImageView) activity.findViewById(R.id.ic_presetname);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Pressing highlights the text and swaps in the selection triangle.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                switch (view.getId()) {
                    case R.id.alarmname:
                        this.alarmButton.setTextColor(Color.parseColor("#33cccc"));
                        this.alarmIcon.setImageResource(R.drawable.button_left_triangle_selection);
                        break;
                    case R.id.notificationname:
                        this.notificationButton.setTextColor(Color.parseColor("#33cccc"));
                        this.notificationIcon.setImageResource(R.drawable.button_left_triangle_selection);
                        break;
                    case R.id.ringtonename:
                        this.ringtoneButton.setTextColor(Color.parseColor("#33cccc"));
                        this.ringtoneIcon.setImageResource(R.drawable.button_left_triangle_selection);
                        break;
                    case R.id.tvPreset:
                        this.presetButton.setTextColor(Color.parseColor("#33cccc"));
                        this.presetIcon.setImageResource(R.drawable.button_left_triangle_selection);
                        break;
                    default:
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                switch (view.getId()) {
                    case R.id.alarmname:
                        this.alarmButton.setTextColor(Color.parseColor("#ebebeb"));
                        this.alarmIcon.setImageResource(R.drawable.button_left_triangle);
                        break;
                    case R.id.notificationname:
                        this.notificationButton.setTextColor(Color.parseColor("#ebebeb"));
                        this.notificationIcon.setImageResource(R.drawable.button_left_triangle);
                        break;
                    case R.id.ringtonename:
                        this.ringtoneButton.setTextColor(Color.parseColor("#ebebeb"));
                        this.ringtoneIcon.setImageResource(R.drawable.button_left_triangle);
                        break;
                    case R.id.tvPreset:
                        this.presetButton.setTextColor(Color.parseColor("#ebebeb"));
                        this.presetIcon.setImageResource(R.drawable.button_left_triangle);
                        break;
                    default:
                        break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // getX and getY are relative to the view itself, so they are compared with its
                // width and height.
                if (event.getX() < 0 || event.getX() > ((float) view.getWidth()) || event.getY() < 0 || event.getY() > ((float) view.getHeight())) {
                    switch (view.getId()) {
                        case R.id.alarmname:
                            this.alarmButton.setTextColor(Color.parseColor("#ebebeb"));
                            this.alarmIcon.setImageResource(R.drawable.button_left_triangle);
                            break;
                        case R.id.notificationname:
                            this.notificationButton.setTextColor(Color.parseColor("#ebebeb"));
                            this.notificationIcon.setImageResource(R.drawable.button_left_triangle);
                            break;
                        case R.id.ringtonename:
                            this.ringtoneButton.setTextColor(Color.parseColor("#ebebeb"));
                            this.ringtoneIcon.setImageResource(R.drawable.button_left_triangle);
                            break;
                        case R.id.tvPreset:
                            this.presetButton.setTextColor(Color.parseColor("#ebebeb"));
                            this.presetIcon.setImageResource(R.drawable.button_left_triangle);
                            break;
                        default:
                            break;
                    }
                }
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the button still runs its own press
        // handling and its click listener.
        return false;
    }

    /**
     * Applies one preset row. The cursor must already be positioned on that row and must contain
     * all eight columns read below; a missing column gives getColumnIndex a result of -1.
     */
    public final void applySettings(Cursor c) {
        boolean hasExtendedModes;
        // From API 14 on, a zero ring volume selects vibrate mode. Older releases always take the
        // normal-ringer path below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            hasExtendedModes = true;
        } else {
            hasExtendedModes = false;
        }
        int alarm = c.getInt(c.getColumnIndex("alarm"));
        int music = c.getInt(c.getColumnIndex("music"));
        int noti = c.getInt(c.getColumnIndex("noti"));
        int ring = c.getInt(c.getColumnIndex("ring"));
        int system = c.getInt(c.getColumnIndex("system"));
        int voice = c.getInt(c.getColumnIndex("voice"));
        int VIBring = c.getInt(c.getColumnIndex("VIBring"));
        int VIBnoti = c.getInt(c.getColumnIndex("VIBnoti"));
        // The preset's vibrate flags are recorded in the setting table before any audio change.
        putInt("PREVibRingOn", VIBring);
        putInt("PREVibNotiOn", VIBnoti);
        // Normal branch, taken before API 14 or whenever ring is non-zero. Example: ring=0 on API
        // 16 goes to the vibrate branch, while ring=0 on API 10 stays here.
        if (!hasExtendedModes || ring != 0) {
            // Ringer mode changes only when RingModeNow differs, and ProfileChange=1 is written
            // whenever it does. RingModeNow uses 2 for normal here and 1 for vibrate below.
            if (getInt("RingModeNow") != 2) {
                putInt("ProfileChange", 1);
                this.activity.audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                putInt("RingModeNow", 2);
            }
            if (VIBring == 1) {
                this.activity.audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
                this.activity.vibrateToggleRows[0].setChecked(true);
            } else {
                this.activity.audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
                this.activity.vibrateToggleRows[0].setChecked(false);
            }
            // Notification vibrate is set on its own only when notification is not tied to the
            // ring volume.
            if (!SettingsActivity.isNotificationUsingRingVolume(this.activity.context)) {
                if (VIBnoti == 1) {
                    this.activity.audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ON);
                    this.activity.vibrateToggleRows[1].setChecked(true);
                } else {
                    this.activity.audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_OFF);
                    this.activity.vibrateToggleRows[1].setChecked(false);
                }
            }
        } else {
            // A ring volume of zero switches the phone to vibrate mode
            if (getInt("RingModeNow") != 1) {
                putInt("ProfileChange", 1);
                this.activity.audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                putInt("RingModeNow", 1);
            }
            // In this branch the toggle rows' checked states are left unchanged; only the
            // AudioManager vibrate settings are written.
            if (VIBring == 1) {
                this.activity.audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
            } else {
                this.activity.audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
            }
            if (!SettingsActivity.isNotificationUsingRingVolume(this.activity.context)) {
                if (VIBnoti == 1) {
                    this.activity.audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ON);
                } else {
                    this.activity.audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_OFF);
                }
            }
        }
        // Alarm, music and voice call do not depend on ringer mode, so they are always applied;
        // flag 0 shows no system volume panel.
        this.activity.audioManager.setStreamVolume(AudioManager.STREAM_ALARM, alarm, 0);
        this.activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, music, 0);
        this.activity.audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, voice, 0);
        // Slider indexes are 0 alarm, 1 music, 2 notification, 3 ring, 4 system and 5 voice call.
        // insertPreset, updatePreset and findMatchingPresetName use the same mapping.
        this.activity.sliderRows[0].setProgress(alarm);
        this.activity.sliderRows[1].setProgress(music);
        this.activity.sliderRows[5].setProgress(voice);
        // In vibrate mode the system, notification and ring streams are not set, so sliders 2 to 4
        // keep their previous positions. For non-negative volumes, ring > 0 picks the same case as
        // ring != 0 above.
        if (!hasExtendedModes || ring > 0) {
            this.activity.audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, system, 0);
            this.activity.sliderRows[4].setProgress(system);
            if (SettingsActivity.isNotificationUsingRingVolume(this.activity.context)) {
                // When linked, the notification stream copies the ring volume; the preset's
                // own noti value is ignored.
                this.activity.audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, ring, 0);
                this.activity.audioManager.setStreamVolume(AudioManager.STREAM_RING, ring, 0);
                this.activity.sliderRows[2].setProgress(ring);
                this.activity.sliderRows[3].setProgress(ring);
            } else {
                this.activity.audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, noti, 0);
                this.activity.audioManager.setStreamVolume(AudioManager.STREAM_RING, ring, 0);
                this.activity.sliderRows[2].setProgress(noti);
                this.activity.sliderRows[3].setProgress(ring);
            }
        }
        // Every vibrate-toggle row is refreshed through applyMode. The preset label is then
        // recomputed from the values just applied.
        this.activity.vibrateToggleRows[0].applyMode();
        this.activity.vibrateToggleRows[1].applyMode();
        this.activity.vibrateToggleRows[2].applyMode();
        this.activity.vibrateToggleRows[3].applyMode();
        refreshPresetLabel();
    }

    /**
     * Reads one integer from the name/value setting table. The key is placed inside a quoted SQL
     * literal, so it must not contain a single quote. The key must also exist, because the first
     * row is read without checking that moveToFirst succeeded.
     */
    public final int getInt(String name) {
        Cursor setting = this.activity.database.rawQuery("SELECT value FROM setting WHERE name='" + name + "';", null);
        setting.moveToFirst();
        int number = setting.getInt(setting.getColumnIndex("value"));
        setting.close();
        return number;
    }

    /**
     * Updates an existing key only; an unknown name matches no row, and nothing is inserted.
     */
    public final void putInt(String name, int value) {
        this.activity.database.execSQL("UPDATE setting SET value=" + value + " WHERE name =='" + name + "';");
    }

    /**
     * Enables or disables the notification, ring and system sliders (indexes 2, 3 and 4) together.
     */
    public final void setVolumeSlidersEnabled(boolean enabled) {
        this.activity.sliderRows[2].setEnabled(enabled);
        this.activity.sliderRows[3].setEnabled(enabled);
        this.activity.sliderRows[4].setEnabled(enabled);
    }

    /**
     * Writes the Bluetooth flag, and writes the two volumes only when enabled. Disabling keeps the
     * previously saved BTmusic and BTring values.
     */
    public final void saveBluetoothSettings(boolean enabled, int musicVolume, int ringVolume) {
        if (enabled) {
            this.activity.database.execSQL("UPDATE setting SET value=1 WHERE name =='BluetoothOn';");
            this.activity.database.execSQL("UPDATE setting SET value=" + musicVolume + " WHERE name =='BTmusic';");
            this.activity.database.execSQL("UPDATE setting SET value=" + ringVolume + " WHERE name =='BTring';");
        } else {
            this.activity.database.execSQL("UPDATE setting SET value=0 WHERE name =='BluetoothOn';");
        }
    }

    /**
     * Labels the ringtone, notification and alarm buttons with the titles of the default sounds,
     * and prepares a looping player for each sound. If SongChange is 1, the flag is cleared and
     * nothing else runs, so one refresh is skipped each time the flag is set. A sound falls back
     * to its string resource when its query throws, when the cursor is null or has no columns, or
     * when reading the title fails.
     */
    public final void updateRingtoneLabels() {
        Cursor cursor = null;
        Cursor notiCursor = null;
        Cursor alarmCursor = null;
        ContentResolver resolver = this.activity.context.getContentResolver();
        if (getInt("SongChange") == 1) {
            putInt("SongChange", 0);
            return;
        }
        Uri ring = RingtoneManager.getActualDefaultRingtoneUri(this.activity.context, RingtoneManager.TYPE_RINGTONE);
        // Any exception from the query is swallowed and leaves the cursor null, which leads to the
        // fallback label.
        try {
            cursor = resolver.query(ring, this.columns, null, null, null);
        } catch (Exception e) {
        }
        if (cursor == null) {
            this.ringtoneButton.setText(R.string.notSaveRing);
        } else if (cursor.getColumnCount() == 0) {
            this.ringtoneButton.setText(R.string.notSaveRing);
        } else {
            // moveToFirst is not checked; an empty cursor makes the title read throw, and the
            // catch turns that into the fallback label.
            cursor.moveToFirst();
            try {
                this.ringtoneButton.setText(cursor.getString(cursor.getColumnIndex("title")));
            } catch (Exception e2) {
                this.ringtoneButton.setText(R.string.notSaveRing);
            }
            SoundManager player = this.activity.volumeController;
            String uri = ring.toString();
            // reset returns the player to idle so setDataSource can be called again. Errors from
            // setDataSource or prepare are ignored, which leaves that player unprepared.
            player.notiPlayer.reset();
            player.notiPlayer.setLooping(true);
            // The same URI is prepared on the ring stream and the music stream so a preview can
            // play on either.
            player.notiPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            try {
                player.notiPlayer.setDataSource(uri);
            } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            }
            try {
                player.notiPlayer.prepare();
            } catch (IllegalStateException | IOException e) {
            }
            player.ringPlayer.reset();
            player.ringPlayer.setLooping(true);
            player.ringPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                player.ringPlayer.setDataSource(uri);
            } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            }
            try {
                player.ringPlayer.prepare();
            } catch (IllegalStateException | IOException e) {
            }
            // Only this path holds a cursor to close; the null and no-column paths have none.
            cursor.close();
        }
        Uri noti = RingtoneManager.getActualDefaultRingtoneUri(this.activity.context, RingtoneManager.TYPE_NOTIFICATION);
        try {
            notiCursor = resolver.query(noti, this.columns, null, null, null);
        } catch (Exception e3) {
        }
        if (notiCursor == null) {
            this.notificationButton.setText(R.string.notSaveNoti);
        } else if (notiCursor.getColumnCount() == 0) {
            this.notificationButton.setText(R.string.notSaveNoti);
        } else {
            notiCursor.moveToFirst();
            try {
                this.notificationButton.setText(notiCursor.getString(notiCursor.getColumnIndex("title")));
            } catch (Exception e4) {
                this.notificationButton.setText(R.string.notSaveNoti);
            }
            // The notification sound goes into musicPlayer on the notification stream, just as the
            // ringtone went into notiPlayer and ringPlayer above.
            SoundManager player = this.activity.volumeController;
            String uri = noti.toString();
            player.musicPlayer.reset();
            player.musicPlayer.setLooping(true);
            player.musicPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
            try {
                player.musicPlayer.setDataSource(uri);
            } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            }
            try {
                player.musicPlayer.prepare();
            } catch (IllegalStateException | IOException e) {
            }
            notiCursor.close();
        }
        Uri alarm = RingtoneManager.getActualDefaultRingtoneUri(this.activity.context, RingtoneManager.TYPE_ALARM);
        try {
            alarmCursor = resolver.query(alarm, this.columns, null, null, null);
        } catch (Exception e5) {
        }
        // The alarm section comes last, so its early returns skip nothing else.
        if (alarmCursor == null) {
            this.alarmButton.setText(R.string.notSaveAlarm);
            return;
        } else if (alarmCursor.getColumnCount() == 0) {
            this.alarmButton.setText(R.string.notSaveAlarm);
            return;
        } else {
            alarmCursor.moveToFirst();
            try {
                this.alarmButton.setText(alarmCursor.getString(alarmCursor.getColumnIndex("title")));
            } catch (Exception e6) {
                this.alarmButton.setText(R.string.notSaveAlarm);
            }
            SoundManager player = this.activity.volumeController;
            String uri = alarm.toString();
            player.alarmPlayer.reset();
            player.alarmPlayer.setLooping(true);
            player.alarmPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            try {
                player.alarmPlayer.setDataSource(uri);
            } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            }
            try {
                player.alarmPlayer.prepare();
            } catch (IllegalStateException | IOException e) {
            }
            alarmCursor.close();
            return;
        }
    }

    /**
     * When notification uses the ring volume, pairs sliders 2 and 3 and the first two vibrate
     * toggles with each other. Otherwise it clears all four pairings. The pairing reflects the
     * setting as of the most recent call.
     */
    public final void linkVibrateSettings() {
        if (SettingsActivity.isNotificationUsingRingVolume(this.activity.context)) {
            this.activity.sliderRows[2].setPartner(this.activity.sliderRows[3]);
            this.activity.sliderRows[3].setPartner(this.activity.sliderRows[2]);
            this.activity.vibrateToggleRows[0].setPartner(this.activity.vibrateToggleRows[1]);
            this.activity.vibrateToggleRows[1].setPartner(this.activity.vibrateToggleRows[0]);
            return;
        }
        this.activity.sliderRows[2].setPartner(null);
        this.activity.sliderRows[3].setPartner(null);
        this.activity.vibrateToggleRows[0].setPartner(null);
        this.activity.vibrateToggleRows[1].setPartner(null);
    }

    /**
     * Saves the current rows under a new name and returns false, without writing, when that name
     * already exists. The name is bound as a parameter. The numbers are concatenated in the order
     * alarm, music, noti, ring, system, voice, VIBring, VIBnoti.
     */
    public final boolean insertPreset(String name) {
        Cursor c = this.activity.database.rawQuery("SELECT name FROM preset WHERE name == ?;", new String[]{name});
        c.moveToFirst();
        if (c.getCount() > 0) {
            c.close();
            return false;
        }
        this.activity.database.execSQL("INSERT INTO preset(name,alarm,music,noti,ring,system,voice,VIBring,VIBnoti) VALUES(?," + this.activity.sliderRows[0].getProgress() + "," + this.activity.sliderRows[1].getProgress() + "," + this.activity.sliderRows[2].getProgress() + "," + this.activity.sliderRows[3].getProgress() + "," + this.activity.sliderRows[4].getProgress() + "," + this.activity.sliderRows[5].getProgress() + "," + this.activity.vibrateToggleRows[0].getCheckedValue() + "," + this.activity.vibrateToggleRows[1].getCheckedValue() + ");", new Object[]{name});
        c.close();
        return true;
    }

    /**
     * Overwrites the named preset with the current rows. It returns true even when no preset has
     * that name and nothing changes.
     */
    public final boolean updatePreset(String name) {
        this.activity.database.execSQL("UPDATE preset SET alarm = " + this.activity.sliderRows[0].getProgress() + ", music=" + this.activity.sliderRows[1].getProgress() + ", noti=" + this.activity.sliderRows[2].getProgress() + ", ring=" + this.activity.sliderRows[3].getProgress() + ", system=" + this.activity.sliderRows[4].getProgress() + ", voice=" + this.activity.sliderRows[5].getProgress() + ", VIBring=" + this.activity.vibrateToggleRows[0].getCheckedValue() + ", VIBnoti=" + this.activity.vibrateToggleRows[1].getCheckedValue() + " WHERE name =?;", new Object[]{name});
        return true;
    }

    /**
     * After the delete, the preset list is reloaded and the preset button is relabelled.
     */
    public final void deletePreset(String name) {
        this.activity.database.execSQL("DELETE FROM preset WHERE name = ?;", new Object[]{name});
        reloadPresetList();
    }

    /**
     * The old cursor is closed before a new one is loaded and handed to startManagingCursor, which
     * ties the new cursor to the activity's lifecycle.
     */
    public final void reloadPresetList() {
        this.activity.presetController.closeCursor();
        this.activity.startManagingCursor(this.activity.presetController.loadCursor());
        refreshPresetLabel();
    }

    /**
     * Returns the name of a preset whose eight stored values all equal the current rows, or null
     * if none do; when several match, the first returned row wins. Example: sliders 7, 10, 5, 5,
     * 5, 4 with toggles 1, 0 match a row with alarm=7, music=10, noti=5, ring=5, system=5,
     * voice=4, VIBring=1, VIBnoti=0.
     */
    public final String findMatchingPresetName() {
        String name = null;
        Cursor cursor = this.activity.database.rawQuery("SELECT name FROM preset WHERE alarm =" + this.activity.sliderRows[0].getProgress() + " AND music =" + this.activity.sliderRows[1].getProgress() + " AND noti =" + this.activity.sliderRows[2].getProgress() + " AND ring =" + this.activity.sliderRows[3].getProgress() + " AND system =" + this.activity.sliderRows[4].getProgress() + " AND voice =" + this.activity.sliderRows[5].getProgress() + " AND VIBring =" + this.activity.vibrateToggleRows[0].getCheckedValue() + " AND VIBnoti =" + this.activity.vibrateToggleRows[1].getCheckedValue() + ";", null);
        if (cursor.getCount() >= 1) {
            cursor.moveToFirst();
            name = cursor.getString(cursor.getColumnIndex("name"));
            cursor.close();
        } else {
            cursor.close();
        }
        return name;
    }

    /**
     * Returns true only when the preset's bagic column is 1. The name must exist, because the
     * first row is read without a check.
     */
    public final boolean isPresetLocked(String name) {
        Cursor c = this.activity.database.rawQuery("SELECT bagic FROM preset WHERE name=?;", new String[]{name});
        c.moveToFirst();
        int bagic = c.getInt(c.getColumnIndex("bagic"));
        if (bagic == 1) {
            c.close();
            return true;
        }
        c.close();
        return false;
    }

    /**
     * Returns a cursor over every preset row; the caller must close it.
     */
    public final Cursor queryAllPresets() {
        return this.activity.database.rawQuery("SELECT * FROM preset;", null);
    }

    /**
     * Renames the built-in presets when the device language differs from the code stored in
     * preLanguage. Codes are 0 for any other language, 1 for ko, 2 for ja, 3 for zh-CN and 4 for
     * zh-TW. zh with any other country counts as 0.
     */
    public final void migratePresetLanguage() {
        int languageCode;
        Resources resource = this.activity.context.getResources();
        String language = resource.getConfiguration().locale.getLanguage();
        if (language.equals("ko")) {
            languageCode = 1;
        } else if (language.equals("ja")) {
            languageCode = 2;
        } else if (language.equals("zh")) {
            language = this.activity.context.getResources().getConfiguration().locale.getCountry();
            if (language.equals("CN")) {
                languageCode = 3;
            } else if (language.equals("TW")) {
                languageCode = 4;
            } else {
                languageCode = 0;
            }
        } else {
            languageCode = 0;
        }
        int preLanguage = getInt("preLanguage");
        if (languageCode != preLanguage) {
            // No case breaks before 4, so the stored code's case and every later case all run.
            // Each UPDATE renames a built-in preset from one language's name to the current
            // locale's string. Example: preLanguage 2 runs the ja, CN and TW renames but skips the
            // EN and KO ones.
            switch (preLanguage) {
                case 0:
                    this.activity.database.execSQL("UPDATE preset SET name='" + resource.getString(R.string.conferrence) + "' WHERE name ='" + resource.getString(R.string.ENconferrence) + "';");
                    this.activity.database.execSQL("UPDATE preset SET name='" + resource.getString(R.string.normal1) + "' WHERE name ='" + resource.getString(R.string.ENnormal1) + "';");
                    this.activity.database.execSQL("UPDATE preset SET name='" + resource.getString(R.string.normal2) + "' WHERE name ='" + resource.getString(R.string.ENnormal2) + "';");
                    this.activity.database.execSQL("UPDATE preset SET name='" + resource.getString(R.string.night) + "' WHERE name ='" + resource.getString(R.string.ENnight) + "';");
                case 1:
                    this.activity.database.execSQL("UPDATE preset SET name='" + resource.getString(R.string.conferrence) + "' WHERE name ='" + resource.getString(R.string.KOconferrence) + "';");
                    this.activity.database.execSQL("UPDATE preset SET name='" + resource.getString(R.string.normal1) + "' WHERE name ='" + resource.getString(R.string.KOnormal1) + "';");
                    this.activity.database.execSQL("UPDATE preset SET name='" + resource.getString(R.string.normal2) + "' WHERE name ='" + resource.getString(R.string.KOnormal2) + "';");
                    this.activity.database.execSQL("UPDATE preset SET name='" + resource.getString(R.string.night) + "' WHERE name ='" + resource.getString(R.string.KOnight) + "';");
                case 2:
                    this.activity.database.execSQL("UPDATE preset SET name='" + resource.getString(R.string.conferrence) + "' WHERE name ='" + resource.getString(R.string.JAconferrence) + "';");
                    this.activity.database.execSQL("UPDATE preset SET name='" + resource.getString(R.string.normal1) + "' WHERE name ='" + resource.getString(R.string.JAnormal1) + "';");
                    this.activity.database.execSQL("UPDATE preset SET name='" + resource.getString(R.string.normal2) + "' WHERE name ='" + resource.getString(R.string.JAnormal2) + "';");
                    this.activity.database.execSQL("UPDATE preset SET name='" + resource.getString(R.string.night) + "' WHERE name ='" + resource.getString(R.string.JAnight) + "';");
                case 3:
                    this.activity.database.execSQL("UPDATE preset SET name='" + resource.getString(R.string.conferrence) + "' WHERE name ='" + resource.getString(R.string.CNconferrence) + "';");
                    this.activity.database.execSQL("UPDATE preset SET name='" + resource.getString(R.string.normal1) + "' WHERE name ='" + resource.getString(R.string.CNnormal1) + "';");
                    this.activity.database.execSQL("UPDATE preset SET name='" + resource.getString(R.string.normal2) + "' WHERE name ='" + resource.getString(R.string.CNnormal2) + "';");
                    this.activity.database.execSQL("UPDATE preset SET name='" + resource.getString(R.string.night) + "' WHERE name ='" + resource.getString(R.string.CNnight) + "';");
                case 4:
                    this.activity.database.execSQL("UPDATE preset SET name='" + resource.getString(R.string.conferrence) + "' WHERE name ='" + resource.getString(R.string.TWconferrence) + "';");
                    this.activity.database.execSQL("UPDATE preset SET name='" + resource.getString(R.string.normal1) + "' WHERE name ='" + resource.getString(R.string.TWnormal1) + "';");
                    this.activity.database.execSQL("UPDATE preset SET name='" + resource.getString(R.string.normal2) + "' WHERE name ='" + resource.getString(R.string.TWnormal2) + "';");
                    this.activity.database.execSQL("UPDATE preset SET name='" + resource.getString(R.string.night) + "' WHERE name ='" + resource.getString(R.string.TWnight) + "';");
                    break;
            }
            // Storing the new code makes the renames run once per language change.
            putInt("preLanguage", languageCode);
        }
    }

    /**
     * Shows the matching preset's name, or the default label when the current values match no
     * preset.
     */
    public final void refreshPresetLabel() {
        String presetMatched = findMatchingPresetName();
        if (presetMatched == null) {
            this.presetButton.setText(R.string.presetdefault);
        } else {
            this.presetButton.setText(presetMatched);
        }
    }
}
