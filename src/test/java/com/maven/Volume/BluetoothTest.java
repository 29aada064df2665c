/*
 * Exercises the Bluetooth volume feature from both ends: the dialog opened from the main screen,
 * and the connect, disconnect and boot broadcasts the app reacts to. Each test first seeds
 * settings rows through putSetting, because the screen and the receivers read them when they run.
 * It then checks both the saved settings and the live stream volumes. The music stream reads 7 of
 * 15 in each fresh setup, and both Bluetooth volumes start at 5.
 */
package com.maven.Volume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

public class BluetoothTest extends AppHarness {
    /**
     * Stream whose volume the dialog's ring slider drives while a device is connected, and which
     * takes the BTring value when an audio device connects.
     */
    private static final int SCO = 6;

    private static Dialog openDialog(VolumeControlActivity activity) {
        click(activity.findViewById(R.id.btBluetooth));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Broadcasts a device event for one fixed address with the given class, then idles so the
     * app's receiver has run before the caller asserts; the class decides whether the app treats
     * the device as an audio device.
     */
    private void send(String action, int deviceClass) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setBluetoothClass(new BluetoothClass(deviceClass));
        context.sendBroadcast(new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        idle();
    }

    @Test
    public void okSavesTheCheckboxAndBothVolumes() {
        VolumeControlActivity activity = start();
        Dialog dialog = openDialog(activity);
        SeekBar music = dialog.findViewById(R.id.sbBTmusic);
        assertEquals("05/15", text(dialog.findViewById(R.id.tvBTmusicNum)));
        assertEquals("05/15", text(dialog.findViewById(R.id.tvBTringNum)));
        // The Bluetooth sliders stay disabled until the checkbox is ticked.
        assertFalse(music.isEnabled());

        click(dialog.findViewById(R.id.BTcheck));
        assertTrue(music.isEnabled());
        drag(music, 9);
        drag(dialog.findViewById(R.id.sbBTring), 11);
        assertEquals("09/15", text(dialog.findViewById(R.id.tvBTmusicNum)));
        click(dialog.findViewById(R.id.btBTok));

        assertFalse(dialog.isShowing());
        assertEquals(1, setting("BluetoothOn"));
        assertEquals(9, setting("BTmusic"));
        assertEquals(11, setting("BTring"));
        // No device is connected, so the live volumes stay.
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void whileConnectedTheSlidersChangeTheLiveVolumesAndCancelOrBackPutsThemBack() {
        // BTnow marks a device as connected, which makes the dialog's sliders act on the live
        // streams as well.
        putSetting("BluetoothOn", 1);
        putSetting("BTnow", 1);
        VolumeControlActivity activity = start();
        Dialog dialog = openDialog(activity);
        assertTrue(((CheckBox) dialog.findViewById(R.id.BTcheck)).isChecked());

        drag(dialog.findViewById(R.id.sbBTmusic), 12);
        drag(dialog.findViewById(R.id.sbBTring), 3);
        assertEquals(12, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(3, audio.getStreamVolume(SCO));
        assertEquals("12/15", text(activity.findViewById(R.id.tvMusic)));
        // Cancel restores the volumes held before the dialog opened and leaves BTmusic at its
        // default 5.
        click(dialog.findViewById(R.id.btBTcansel));
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(7, audio.getStreamVolume(SCO));
        assertEquals("07/15", text(activity.findViewById(R.id.tvMusic)));
        assertEquals(5, setting("BTmusic"));

        dialog = openDialog(activity);
        drag(dialog.findViewById(R.id.sbBTmusic), 2);
        // The back key takes the same path as cancel: music is back at 7 and the dialog closes.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void connectingAnAudioDeviceAppliesTheBluetoothVolumesOnce() {
        putSetting("BluetoothOn", 1);
        putSetting("BTmusic", 9);
        putSetting("BTring", 11);
        VolumeControlActivity activity = start();

        send(BluetoothDevice.ACTION_ACL_CONNECTED, BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET);
        // Connecting stores the music volume as it was, 7, in PREmusic before applying BTmusic.
        assertEquals(7, setting("PREmusic"));
        assertEquals(1, setting("BTnow"));
        assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(11, audio.getStreamVolume(SCO));
        assertEquals("09/15", text(activity.findViewById(R.id.tvMusic)));

        // A second connect while BTnow is already 1 must not apply the Bluetooth volumes again, so
        // the hand-set 3 stays.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        send(BluetoothDevice.ACTION_ACL_CONNECTED, BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void disconnectingGivesTheMusicVolumeBack() {
        putSetting("BluetoothOn", 1);
        putSetting("BTmusic", 9);
        // No main screen is started here, so the broadcast alone has to change the volume.
        send(BluetoothDevice.ACTION_ACL_CONNECTED, BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE);
        assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        send(BluetoothDevice.ACTION_ACL_DISCONNECTED, BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE);
        // Disconnecting puts music back to the 7 saved in PREmusic and clears BTnow.
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(0, setting("BTnow"));
    }

    @Test
    public void otherDevicesAndTheOptionOffChangeNoVolumeAndBootForgetsTheLink() {
        putSetting("BluetoothOn", 1);
        putSetting("BTmusic", 9);
        // A laptop class does not count as an audio device: BTnow stays 0 and music stays 7.
        send(BluetoothDevice.ACTION_ACL_CONNECTED, BluetoothClass.Device.COMPUTER_LAPTOP);
        assertEquals(0, setting("BTnow"));
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        putSetting("BluetoothOn", 0);
        // With the option off the connection is still recorded in BTnow, but no volume changes.
        send(BluetoothDevice.ACTION_ACL_CONNECTED, BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE);
        assertEquals(1, setting("BTnow"));
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // A boot clears BTnow, so no link is assumed after a restart.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(0, setting("BTnow"));
    }
}
