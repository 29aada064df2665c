/*
 * Main screen for six audio streams, ring and notification vibrate, ringer-mode toggles, a
 * Bluetooth row and saved volume presets. onCreate builds the helper objects around a shared
 * AudioManager, SoundManager and database, and binds each VolumeSlider to one stream. onResume
 * re-reads every volume and toggle, because hardware keys or RingModeBR may have changed them
 * meanwhile. Receivers for com.maven.VC.changeBT and com.maven.VC.changeVIB are registered in
 * onCreate and unregistered in onDestroy, so the two methods must stay paired.
 */
package com.maven.Volume;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.ads.AdView;

public class VolumeControlActivity extends Activity {

    /**
     * This field and dbMgr are public so that the helper objects, which are given this
     * activity, can reach them.
     */
    public SQLiteDatabase database;
    BluetoothVolumeDialog bluetoothRow;
    public PresetVolumeController dbMgr;
    TextView savePresetView;
    Activity context;
    /**
     * Index order: 0 ring vibrate, 1 notification vibrate, 2 vibrate mode, 3 silent mode.
     */
    VibrateToggle[] vibrateToggleRows;
    /**
     * Index order: 0 alarm, 1 music, 2 notification, 3 ring, 4 system, 5 voice call.
     * getVolumeText, onKeyUp and onResume depend on it.
     */
    VolumeSlider[] sliderRows;
    SoundManager volumeController;
    SettingsDbHelper dbHelper;
    AudioManager audioManager;
    PresetDialog presetController;
    APPWidgetProvider_4X1 notifier = APPWidgetProvider_4X1.getInstance();
    View.OnClickListener savePresetListener = new SavePresetClickListener(this), powerOffListener = new PowerOffClickListener(this);
    Button powerOffButton;
    private AdView adView;
    public BroadcastReceiver btChangeReceiver = new VolumeChangeReceiver(this);
    public BroadcastReceiver vibChangeReceiver = new SettingsChangeReceiver(this);
    View.OnClickListener soundNameClickListener = new RingPickClickListener(this);

    /**
     * Maps codes 1 to 6 onto the system, ring, notification, alarm, music and voice call sliders,
     * an order that differs from sliderRows. It returns progress over max; for example, progress 3
     * of max 7 gives "3/7". Any other code returns an empty string.
     */
    public final String getVolumeText(int code)
    {
        String s = "";

        switch (code)
        {
            case 1:
                s = this.sliderRows[4].seekBar.getProgress() + "/" + this.sliderRows[4].seekBar.getMax();
                break;
            case 2:
                s = this.sliderRows[3].seekBar.getProgress() + "/" + this.sliderRows[3].seekBar.getMax();
                break;
            case 3:
                s = this.sliderRows[2].seekBar.getProgress() + "/" + this.sliderRows[2].seekBar.getMax();
                break;
            case 4:
                s = this.sliderRows[0].seekBar.getProgress() + "/" + this.sliderRows[0].seekBar.getMax();
                break;
            case 5:
                s = this.sliderRows[1].seekBar.getProgress() + "/" + this.sliderRows[1].seekBar.getMax();
                break;
            case 6:
                s = this.sliderRows[5].seekBar.getProgress() + "/" + this.sliderRows[5].seekBar.getMax();
                break;
            default:
                break;
        }
        return s;
    }

    /**
     * Only request code 1 with RESULT_OK is handled. Type 1 inserts a preset under the returned
     * name, type 2 updates it, and any other type changes nothing; the preset list is reloaded in
     * all three cases.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch(requestCode)
        {
            case 0x01:
                if (resultCode == Activity.RESULT_OK)
                {
                    String presetName = data.getStringExtra("profilename");
                    int action = data.getIntExtra("type", 0);
                    switch(action)
                    {
                        case 1:
                            this.dbMgr.insertPreset(presetName);
                            break;
                        case 2:
                            this.dbMgr.updatePreset(presetName);
                            break;
                        default:
                            break;
                    }
                    dbMgr.reloadPresetList();
                }
            default:
                break;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The arrays are sized before any row is built, since the constructors below fill fixed
        // indices.
        this.sliderRows = new VolumeSlider[6];
        this.vibrateToggleRows = new VibrateToggle[4];

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.main);
        ImageView ivDefaultAd = (ImageView)findViewById(R.id.ivDefaultAd);

        this.adView = new AdView(this, com.google.ads.f.a, "YOUR_ADMOB_PUBLISHER_ID");
        this.adView.a(new AdHideListener(this, ivDefaultAd));

        LinearLayout adLayout = (LinearLayout) findViewById(R.id.adLayout);
        WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);

        // On displays at most 508 pixels tall, the ad layout gets a height of zero with weight
        // 146, so its height comes from its layout weight.
        if( wm.getDefaultDisplay().getHeight() <= 508 )
        {
            LinearLayout.LayoutParams adLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 146f);
            adLayout.setLayoutParams(adLayoutParams);
        }

        LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT );
        this.adView.setLayoutParams(adParams);
        adLayout.addView(this.adView);
        this.adView.a(new com.google.ads.c());

        // The helper instance is created with this context before its static database is read.
        this.dbHelper = SettingsDbHelper.getInstance(this);
        this.database = SettingsDbHelper.getDatabase();
        this.dbMgr = new PresetVolumeController(this);

        this.audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        this.volumeController = new SoundManager(this, this.audioManager);

        this.powerOffButton = (Button)findViewById(R.id.poweroff);
        this.powerOffButton.setOnClickListener(this.powerOffListener);

        this.sliderRows[0] = new VolumeSlider(this, this, this.volumeController, (SeekBar)findViewById(R.id.sbAlarm), (TextView)findViewById(R.id.tvAlarm), (ImageView)findViewById(R.id.ic_alarm));
        this.sliderRows[1] = new VolumeSlider(this, this, this.volumeController, (SeekBar)findViewById(R.id.sbMusic), (TextView)findViewById(R.id.tvMusic), (ImageView)findViewById(R.id.ic_music));
        this.sliderRows[2] = new VolumeSlider(this, this, this.volumeController, (SeekBar)findViewById(R.id.sbNotification), (TextView)findViewById(R.id.tvNotification), (ImageView)findViewById(R.id.ic_notification));
        this.sliderRows[3] = new VolumeSlider(this, this, this.volumeController, (SeekBar)findViewById(R.id.sbRing), (TextView)findViewById(R.id.tvRing), (ImageView)findViewById(R.id.ic_ringtone));
        this.sliderRows[4] = new VolumeSlider(this, this, this.volumeController, (SeekBar)findViewById(R.id.sbSystem), (TextView)findViewById(R.id.tvSystem), (ImageView)findViewById(R.id.ic_system));
        this.sliderRows[5] = new VolumeSlider(this, this, this.volumeController, (SeekBar)findViewById(R.id.sbVoice), (TextView)findViewById(R.id.tvVoice), (ImageView)findViewById(R.id.ic_voice));

        // Slider indices must match the stream order listed on sliderRows, since later refreshes
        // write each stream's volume back by index.
        this.sliderRows[0].bindStream(this.audioManager, AudioManager.STREAM_ALARM);
        this.sliderRows[1].bindStream(this.audioManager, AudioManager.STREAM_MUSIC);
        this.sliderRows[2].bindStream(this.audioManager, AudioManager.STREAM_NOTIFICATION);
        this.sliderRows[3].bindStream(this.audioManager, AudioManager.STREAM_RING);
        this.sliderRows[4].bindStream(this.audioManager, AudioManager.STREAM_SYSTEM);
        this.sliderRows[5].bindStream(this.audioManager, AudioManager.STREAM_VOICE_CALL);

        this.bluetoothRow = new BluetoothVolumeDialog(this, this, this.audioManager, (LinearLayout)findViewById(R.id.linear), (Button)findViewById(R.id.btBluetooth));
        this.vibrateToggleRows[0] = new VibrateToggle(this, this, this.volumeController, this.audioManager, (ToggleButton)findViewById(R.id.ringvibrate), 1);
        // Only the ring and notification vibrate toggles call checkSdkSupport; the two mode
        // toggles are instead linked as each other's partner.
        this.vibrateToggleRows[0].checkSdkSupport();
        this.vibrateToggleRows[1] = new VibrateToggle(this, this, this.volumeController, this.audioManager, (ToggleButton)findViewById(R.id.notivibrate), 2);
        this.vibrateToggleRows[1].checkSdkSupport();
        this.vibrateToggleRows[2] = new VibrateToggle(this, this, this.volumeController, this.audioManager, (ToggleButton)findViewById(R.id.tgmodevibrate), 3);
        this.vibrateToggleRows[3] = new VibrateToggle(this, this, this.volumeController, this.audioManager, (ToggleButton)findViewById(R.id.tgmodeSilent), 4);
        this.vibrateToggleRows[2].setPartner(this.vibrateToggleRows[3]);
        this.vibrateToggleRows[3].setPartner(this.vibrateToggleRows[2]);

        this.presetController = new PresetDialog(this, this, (LinearLayout)findViewById(R.id.linear), (TextView)findViewById(R.id.tvPreset));
        // The cursor loaded here is closed in onDestroy through closeCursor.
        presetController.loadCursor();

        this.savePresetView = (TextView)findViewById(R.id.savepreset);
        this.savePresetView.setOnClickListener(this.savePresetListener);

        // changeVIB is sent by RingModeBR after each ringer mode change. Both receivers stay
        // registered until onDestroy.
        IntentFilter bluetoothFilter = new IntentFilter();
        bluetoothFilter.addAction("com.maven.VC.changeBT");
        registerReceiver(this.btChangeReceiver, bluetoothFilter);

        IntentFilter vibrateFilter = new IntentFilter();
        vibrateFilter.addAction("com.maven.VC.changeVIB");
        registerReceiver(this.vibChangeReceiver, vibrateFilter);
    }

    /**
     * The items show icons only. Id 1 opens SettingsActivity and id 2 opens CompanyInfoActivity in
     * onOptionsItemSelected.
     */
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        getLayoutInflater().setFactory(new MenuIconInflaterFactory(getLayoutInflater()));
        menu.add(0, 1, 0, "").setIcon(R.drawable.btn_menu_setting);
        menu.add(0, 2, 0, "").setIcon(R.drawable.btn_menu_info);
        return true;
    }

    /**
     * Undoes onCreate: unregisters both receivers, closes the preset cursor and releases
     * volumeController.
     */
    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(this.btChangeReceiver);
        unregisterReceiver(this.vibChangeReceiver);
        this.presetController.closeCursor();
        this.volumeController.release();
    }

    /**
     * Back finishes the activity, ends the whole process and reports the key as handled; other
     * keys get the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = true;
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            System.exit(0);
        }
        else
        {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * After either volume key is released, all six sliders re-read their streams, because the
     * platform decides which stream the key changed. false is returned for those two keys.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        boolean result = super.onKeyUp(keyCode, event);
        if(keyCode == KeyEvent.KEYCODE_VOLUME_UP)
        {
            sliderRows[0].setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_ALARM));
            sliderRows[1].setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            sliderRows[2].setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
            sliderRows[3].setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_RING));
            sliderRows[4].setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM));
            sliderRows[5].setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
            result = false;
        }
        else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
        {
            sliderRows[0].setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_ALARM));
            sliderRows[1].setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            sliderRows[2].setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
            sliderRows[3].setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_RING));
            sliderRows[4].setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM));
            sliderRows[5].setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
            result = false;
        }
        return result;
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case 1:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case 2:
                startActivity(new Intent(this, CompanyInfoActivity.class));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sound feedback is paused before the activity leaves the foreground.
     */
    public void onPause()
    {
        this.volumeController.pauseAll();
        super.onPause();
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * The sound-feedback preference is read again here so that a change made in SettingsActivity
     * takes effect on return.
     */
    public void onResume()
    {
        super.onResume();
        this.volumeController.enabled = SettingsActivity.isSoundFeedbackEnabled(this);
        this.dbMgr.updateRingtoneLabels();

        // Slider and toggle states are reloaded from the device, since volumes and modes may have
        // changed while paused.
        sliderRows[0].setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_ALARM));
        sliderRows[1].setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        sliderRows[2].setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
        sliderRows[3].setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_RING));
        sliderRows[4].setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM));
        sliderRows[5].setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
        this.vibrateToggleRows[0].applyMode();
        this.vibrateToggleRows[1].applyMode();
        vibrateToggleRows[2].applyMode();
        vibrateToggleRows[3].applyMode();
        dbMgr.migratePresetLanguage();
        bluetoothRow.readBluetoothState();
        this.dbMgr.linkVibrateSettings();
        dbMgr.refreshPresetLabel();
    }
}
