/*
 * Keeps the app's stored settings and the device's vibrate settings and stream volumes in step
 * whenever the ringer mode changes. onReceive reads and writes rows of the setting table through
 * SettingsDbHelper, applies the values through AudioManager, and then broadcasts
 * com.maven.VC.changeVIB so that the screen listening for it can refresh. The ProfileChange row is
 * a one-shot flag: when it is set, only the saved vibrate settings are reapplied and the flag is
 * cleared. VibCheck, VibVolume, PREVibNotiOn, PREVibRingOn, PREVibNoti and PREVibRing are shared
 * rows that other code writes before the mode change arrives.
 */
package com.maven.Volume;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.os.Build;

public class RingModeBR extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		SettingsDbHelper dbHelper  = new SettingsDbHelper(context);

		SQLiteDatabase database = dbHelper.getWritableDatabase();

		Cursor cursor;
		int valueM = 0;
		int i;
		String stringName = null;
		String action = intent.getAction();

		AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

		boolean iceCreamSandwich = false;
		// From Ice Cream Sandwich on, the profile path does not zero the ring stream, and the
		// normal-mode path forces ring vibrate off.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			iceCreamSandwich = true;
		}

		if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(action))
		{
			int ringModeState = audioManager.getRingerMode();
			cursor = database.rawQuery("SELECT value,name FROM setting WHERE name='ProfileChange'", null);
			cursor.moveToFirst();
			valueM = cursor.getInt(cursor.getColumnIndex("value"));
			cursor.close();
			// The mode change came from applying a profile: restore the saved vibrate settings and stop here
			if(valueM == 1)
			{
				// Clearing the flag first means the next ringer change that is not flagged again
				// goes through the mode switch below.
				database.execSQL("UPDATE setting SET value=0 " +
						"WHERE name ='ProfileChange';");
				// This branch sends its own broadcast because it returns before the one at the end
				// of the method.
				Intent broadcastIntent = new Intent();
				broadcastIntent.setAction("com.maven.VC.changeVIB");
				context.sendBroadcast(broadcastIntent);
				cursor = database.rawQuery("SELECT value,name FROM setting WHERE name='PREVibNotiOn'" +
						"OR " +
						"name = 'PREVibRingOn'", null);
				cursor.moveToFirst();
				// Exactly two rows are expected, and each row is matched by its name because the
				// query sets no order.
				for(i=0;i<2;i++)
				{
					stringName = cursor.getString(cursor.getColumnIndex("name"));
					if(stringName.equals("PREVibNotiOn"))
					{
						valueM = cursor.getInt(cursor.getColumnIndex("value"));
						// A vibrate value of 1 also drops the notification volume to 0, so that
						// stream only vibrates.
						audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION ,valueM);
						if(valueM==1)
						{
							audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0);
						}
					}
					else if(stringName.equals("PREVibRingOn"))
					{
						valueM = cursor.getInt(cursor.getColumnIndex("value"));
						audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER ,valueM);
						// Below API 14 the ring stream is silenced the same way; on 14 and above
						// only the vibrate setting is applied.
						if(valueM==1 && !iceCreamSandwich)
						{
							audioManager.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
						}
					}
					cursor.moveToNext();
				}
				cursor.close();
				database.close();
				return;
			}

			// Silent and vibrate record the mode in RingModeNow as 0 and 1 and switch both vibrate
			// types off or on together; normal dispatches on VibCheck.
			switch(ringModeState)
			{
			case AudioManager.RINGER_MODE_SILENT:
				database.execSQL("UPDATE setting SET value=0 " +
						"WHERE name ='RingModeNow';");

				audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_OFF);
				audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,AudioManager.VIBRATE_SETTING_OFF);
				break;
			case AudioManager.RINGER_MODE_VIBRATE:
				database.execSQL("UPDATE setting SET value=1 " +
						"WHERE name ='RingModeNow';");
				audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ON);
				audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,AudioManager.VIBRATE_SETTING_ON);
				break;
			case AudioManager.RINGER_MODE_NORMAL:
				// VibCheck chooses how normal mode is restored: 0 reapplies the saved vibrate
				// settings, 1 restores the ring stream from VibVolume, 2 the notification stream,
				// and 3 both. Every case except 0 resets VibCheck to 0, so a restoration runs only
				// once.
				cursor = database.rawQuery("SELECT value,name FROM setting WHERE name='VibCheck'", null);
				cursor.moveToFirst();

				int value = cursor.getInt(cursor.getColumnIndex("value"));
				cursor.close();

				switch(value)
				{
				case 0:
				{
					// A value of 2 marks normal mode, next to 0 for silent and 1 for vibrate.
					database.execSQL("UPDATE setting SET value=2 " +
							"WHERE name ='RingModeNow';");
					cursor = database.rawQuery("SELECT value,name FROM setting WHERE name='PREVibNotiOn'" +
							"OR " +
							"name = 'PREVibRingOn'", null);
					cursor.moveToFirst();
					for(i=0;i<2;i++)
					{
						stringName = cursor.getString(cursor.getColumnIndex("name"));
						if(stringName.equals("PREVibNotiOn"))
						{
							// When notifications follow the ring volume, this row is skipped and
							// handled in the ring branch instead, so both types end up with the
							// ring's vibrate value.
							if(!SettingsActivity.isNotificationUsingRingVolume(context))
							{
								valueM = cursor.getInt(cursor.getColumnIndex("value"));
								audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION ,valueM);
								if(valueM==1)
								{
									audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0);
								}
							}
						}
						else if(stringName.equals("PREVibRingOn"))
						{
							if(iceCreamSandwich)
								valueM = 0;
							else
								valueM = cursor.getInt(cursor.getColumnIndex("value"));

							audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER ,valueM);
							if(valueM==1)
							{
								audioManager.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
							}
							if(SettingsActivity.isNotificationUsingRingVolume(context))
							{

								audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION ,valueM);
								if(valueM==1)
								{
									// A vibrating notification stream is stepped to 1 and then to
									// 0, ending silent. Otherwise it copies the ring's current
									// volume; for example, ring 5 gives notification 5.
									audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 1, 0);
									audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0);

								}
								else
								{
									audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, audioManager.getStreamVolume(AudioManager.STREAM_RING), 0);
								}
							}
						}
						cursor.moveToNext();
					}
					cursor.close();
				}
				break;

				case 1 :
				{
					// Example: VibCheck 1 with VibVolume 5 sets the ring volume to 5, turns ring
					// vibrate off and clears PREVibRingOn. VibCheck is now 0, so the next change
					// to normal takes case 0.
					database.execSQL("UPDATE setting SET value=0 " +
							"WHERE name ='VibCheck';");
					cursor = database.rawQuery("SELECT value,name FROM setting WHERE name='VibVolume'", null);
					cursor.moveToFirst();
					int saveVolume = cursor.getInt(cursor.getColumnIndex("value"));
					cursor.close();
					database.execSQL("UPDATE setting SET value=0 " +
							"WHERE name ='VibCheck';");
					database.execSQL("UPDATE setting SET value=0 " +
							"WHERE name ='PREVibRingOn';");
					audioManager.setStreamVolume(AudioManager.STREAM_RING, saveVolume, 0);
					audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
					// When notifications are tied to the ring volume, the notification stream gets
					// the same volume and also loses vibrate. Otherwise it returns to its own
					// saved state: silent if PREVibNotiOn is 1, or else the PREVibNoti volume.
					if(SettingsActivity.isNotificationUsingRingVolume(context))
					{
						database.execSQL("UPDATE setting SET value=0 " +
								"WHERE name ='PREVibNotiOn';");
						audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_OFF);
						audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, saveVolume, 0);
					}
					else
					{
						cursor = database.rawQuery("SELECT value,name FROM setting WHERE name='PREVibNotiOn'", null);
						cursor.moveToFirst();
						valueM = cursor.getInt(cursor.getColumnIndex("value"));
						cursor.close();
						audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,valueM);
						if(valueM==1)
						{
							audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0);
						}
						else
						{
							cursor = database.rawQuery("SELECT value,name FROM setting WHERE name='PREVibNoti'", null);
							cursor.moveToFirst();
							int oldNotiVolume = cursor.getInt(cursor.getColumnIndex("value"));
							cursor.close();
							audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, oldNotiVolume, 0);
						}
					}
					cursor.close();
				}
				break;

				case 2 :
				{
					// This mirrors case 1, with the notification stream as the one restored from
					// VibVolume. The ring stream follows it when the two are linked, or else
					// returns to PREVibRingOn and PREVibRing.
					database.execSQL("UPDATE setting SET value=0 " +
							"WHERE name ='VibCheck';");
					cursor = database.rawQuery("SELECT value,name FROM setting WHERE name='VibVolume'", null);
					cursor.moveToFirst();
					int saveVolume = cursor.getInt(cursor.getColumnIndex("value"));
					cursor.close();

					database.execSQL("UPDATE setting SET value=0 " +
							"WHERE name ='PREVibNotiOn';");
					audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, saveVolume, 0);
					audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_OFF);

					if(SettingsActivity.isNotificationUsingRingVolume(context))
					{
						database.execSQL("UPDATE setting SET value=0 " +
								"WHERE name ='PREVibRingOn';");
						audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
						audioManager.setStreamVolume(AudioManager.STREAM_RING, saveVolume, 0);
					}
					else
					{
						cursor = database.rawQuery("SELECT value,name FROM setting WHERE name='PREVibRingOn'", null);
						cursor.moveToFirst();
						valueM = cursor.getInt(cursor.getColumnIndex("value"));
						cursor.close();
						audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,valueM);
						if(valueM==1)
						{
							audioManager.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
						}
						else
						{
							cursor = database.rawQuery("SELECT value,name FROM setting WHERE name='PREVibRing'", null);
							cursor.moveToFirst();
							int oldRingVolume = cursor.getInt(cursor.getColumnIndex("value"));
							cursor.close();
							audioManager.setStreamVolume(AudioManager.STREAM_RING, oldRingVolume, 0);
						}
					}
					cursor.close();
				}
				break;

				case 3 :
				{
					database.execSQL("UPDATE setting SET value=0 " +
							"WHERE name ='VibCheck';");
					cursor = database.rawQuery("SELECT value,name FROM setting WHERE name='VibVolume'", null);
					cursor.moveToFirst();
					int saveVolume = cursor.getInt(cursor.getColumnIndex("value"));

					// Both vibrate types go off and both ring and notification take the VibVolume
					// value, whatever the linked-volume setting is.
					audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_OFF);
					audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
					audioManager.setStreamVolume(AudioManager.STREAM_RING, saveVolume, 0);
					audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, saveVolume, 0);
					cursor.close();
				}
				break;
				}
				break;
			}
			// The action matches the receiver that VolumeControlActivity registers. A VibCheck
			// value outside 0 to 3 changes nothing before this broadcast.
			Intent broadcastIntent = new Intent();
			broadcastIntent.setAction("com.maven.VC.changeVIB");
			context.sendBroadcast(broadcastIntent);
			database.close();
		}
	}
}
