package com.maven.Volume;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import host.HostMediaProvider;

/** Starts the app as the launcher does and drives it as a person would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    Context context;
    AudioManager audio;
    ActivityController<VolumeControlActivity> controller;

    @Before
    public void setUpHost() {
        // The database helper is a process-wide singleton; each test gets a new app and database.
        SettingsDbHelper.instance = null;
        HostMediaProvider.install();
        context = RuntimeEnvironment.getApplication();
        audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    VolumeControlActivity start() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        controller = Robolectric.buildActivity(VolumeControlActivity.class, launch).setup();
        return controller.get();
    }

    /** Leaves the main screen and comes back to it. */
    void pauseAndResume() {
        controller.pause().stop().restart().start().resume();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the time pass, then the main thread handles what has come due, as a busy device does. */
    static void wait(int millis) {
        SystemClock.sleep(millis);
        idle();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Sets the alarm, music, notification, ring, system and voice call streams, in that order. */
    void setVolumes(int... volumes) {
        int[] streams = {AudioManager.STREAM_ALARM, AudioManager.STREAM_MUSIC, AudioManager.STREAM_NOTIFICATION,
                AudioManager.STREAM_RING, AudioManager.STREAM_SYSTEM, AudioManager.STREAM_VOICE_CALL};
        for (int i = 0; i < streams.length; i++) {
            audio.setStreamVolume(streams[i], volumes[i], 0);
        }
    }

    int setting(String name) {
        Cursor c = SettingsDbHelper.getInstance(context).getDatabase().rawQuery("SELECT value FROM setting WHERE name = ?", new String[] {name});
        c.moveToFirst();
        int value = c.getInt(0);
        c.close();
        return value;
    }

    void putSetting(String name, int value) {
        SettingsDbHelper.getInstance(context).getDatabase().execSQL("UPDATE setting SET value = ? WHERE name = ?", new Object[] {value, name});
    }

    /** Touches the bar, drags its thumb to the given progress and lifts the finger a moment later. */
    static void drag(SeekBar bar, int progress) {
        float available = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float x = bar.getPaddingLeft() + available * progress / bar.getMax();
        float from = x > bar.getWidth() / 2f ? x - 40 : x + 40;
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        SystemClock.sleep(10);
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
