/*
 * Broadcast receiver that swaps volumes when a Bluetooth audio device connects or disconnects,
 * keeping its state in the setting table through SettingsDbHelper. On boot it clears the BTnow
 * flag. On an ACL connect it sets BTnow to 1. If BluetoothOn is nonzero, it also saves the current
 * music volume as PREmusic and applies the stored BTmusic and BTring values. On disconnect it
 * clears BTnow and, when BluetoothOn is nonzero, restores music from PREmusic. The flag turns
 * repeated connect or disconnect broadcasts into no-ops, and each connect or disconnect that flips
 * it sends a com.maven.VC.changeBT broadcast.
 */
package com.maven.Volume;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;

import java.lang.reflect.Field;

public class BluetoothBR extends BroadcastReceiver
{
  public void onReceive(Context context, Intent intent)
  {
    // The Bluetooth SCO stream constant is hidden, so it is looked up by reflection
    int type = 0;
    try
    {
      Field field = AudioManager.class.getField("STREAM_BLUETOOTH_SCO");
      // If the lookup throws, type stays 0, and the BTring value is then applied to stream 0.
      type = field.getInt(null);
    }
    catch (Exception e)
    {
    }
    // A new helper and writable database are opened for each broadcast and closed before every
    // return.
    SettingsDbHelper dbHelper = new SettingsDbHelper(context);
    SQLiteDatabase database = dbHelper.getWritableDatabase();
    String action = intent.getAction();
    Cursor nowCursor;
    Cursor musicCursor;
    int valueIndex;
    AudioManager audioManager;
    if ("android.intent.action.BOOT_COMPLETED".equals(action)) {
    	// Resetting on boot keeps a stale 1 from making the first connect look like a duplicate.
    	database.execSQL("UPDATE setting SET value=0 WHERE name ='BTnow';");
    	database.close();
    } else {
    	Cursor settingCursor = database.rawQuery("SELECT value FROM setting WHERE name='BluetoothOn';", null);
    	// A BluetoothOn row must exist, because the first row is read without checking the result
    	// of moveToFirst.
    	settingCursor.moveToFirst();
    	
    	valueIndex = settingCursor.getColumnIndex("value");
    	int config_btOn = settingCursor.getInt(valueIndex);
    	settingCursor.close();
    	// Every non-boot action must carry EXTRA_DEVICE, because the device is read before the
    	// action is checked.
    	int deviceClass = ((BluetoothDevice)intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)).getBluetoothClass().getDeviceClass();
    	  
	    // Only these device classes, miscellaneous and the audio and video ones, change volumes;
	    // any other device is ignored.
	    switch (deviceClass) {
	      case BluetoothClass.Device.Major.MISC:
	      case BluetoothClass.Device.AUDIO_VIDEO_UNCATEGORIZED:
	      case BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET:
	      case BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE:
	      case BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO:
	      case BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO:
	      case BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES:
	      case BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER:
	    	  if ("android.bluetooth.device.action.ACL_CONNECTED".equals(action)) {
	    		  nowCursor = database.rawQuery("SELECT value FROM setting WHERE name='BTnow';", null);
	    		  nowCursor.moveToFirst();
	
	    			 // BTnow already 1 means this connect was already handled, so nothing changes.
	    			 if (nowCursor.getInt(nowCursor.getColumnIndex("value")) == 1) {
	    				 nowCursor.close();
	    			     database.close();
	    			     return;
	    			 } else {
	    				 database.execSQL("UPDATE setting SET value=1 WHERE name ='BTnow';");
	    				 nowCursor.close();
	    				 // With BluetoothOn at 0, only the flag update and the broadcast happen,
	    				 // and the volumes are untouched.
	    				 if (config_btOn == 0) {
	    					 database.close();
	    					 Intent changeIntent = new Intent();
	    					 changeIntent.setAction("com.maven.VC.changeBT");
	    					 context.sendBroadcast(changeIntent);
	    					 return;
	    				 } else {
	    				     audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
	    				     // The pre-connect music volume is saved before it is overwritten, so
	    				     // disconnect can restore it. Example: music at 7 and BTmusic at 12
	    				     // store PREmusic 7 and set music to 12.
	    				     database.execSQL("UPDATE setting SET value=" + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + " WHERE name =='PREmusic';");
	    				     musicCursor = database.rawQuery("SELECT value FROM setting WHERE name='BTmusic';", null);
	    				     musicCursor.moveToFirst();
	           
	    				     // Flags 0 set the volume without showing the system volume panel.
	    				     audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, musicCursor.getInt(musicCursor.getColumnIndex("value")), 0);
	    				     musicCursor.close();
	           
	    				     Cursor ringCursor = database.rawQuery("SELECT value FROM setting WHERE name='BTring';", null);
	    				     ringCursor.moveToFirst();
	           
	    				     audioManager.setStreamVolume(type, ringCursor.getInt(ringCursor.getColumnIndex("value")), 0);
	    				     ringCursor.close();
	    				     Intent changeIntent = new Intent();
	    				     changeIntent.setAction("com.maven.VC.changeBT");
	    				     context.sendBroadcast(changeIntent);
	    				 }
	    			 }
	    		  } else if ("android.bluetooth.device.action.ACL_DISCONNECTED".equals(action)) {
	    		      nowCursor = database.rawQuery("SELECT value FROM setting WHERE name='BTnow';", null);
	    		      nowCursor.moveToFirst();

	    		      // BTnow 0 means no connect was recorded, so nothing is restored.
	    		      if (nowCursor.getInt(nowCursor.getColumnIndex("value")) == 0) {
	    		        nowCursor.close();
	    		        database.close();
	    		        return;
	    		      } else {
	    		        database.execSQL("UPDATE setting SET value=0 WHERE name ='BTnow';");
	    		        nowCursor.close();
	    		        if (config_btOn == 0) {
	    		          database.close();
	    		          Intent changeIntent = new Intent();
	    		          changeIntent.setAction("com.maven.VC.changeBT");
	    		          context.sendBroadcast(changeIntent);
	    		          return;
	    		        } else {
	    		          audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

	    		          Cursor preMusicCursor = database.rawQuery("SELECT value FROM setting WHERE name='PREmusic';", null);
	    		          preMusicCursor.moveToFirst();

	    		          // Only music is restored; the stream set from BTring on connect keeps
	    		          // its Bluetooth value.
	    		          audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, preMusicCursor.getInt(preMusicCursor.getColumnIndex("value")), 0);
	    		          preMusicCursor.close();

	    		          Intent changeIntent = new Intent();
	    		          changeIntent.setAction("com.maven.VC.changeBT");
	    		          context.sendBroadcast(changeIntent);
	    		        }
	    		      }
	    		    }
    	  }
    	database.close();
    }
  }
}
