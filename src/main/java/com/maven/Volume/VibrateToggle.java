/*
 * Keeps a ToggleButton in step with the phone's vibrate and ringer settings. Its mode picks one of
 * four roles. applyMode reads the current AudioManager state and pushes it into this toggle, the
 * activity's sliderRows and vibrateToggleRows without writing anything back. onCheckedChanged does
 * the reverse when the toggle changes: it writes vibrate settings, ringer mode and stream volumes,
 * and saves earlier volumes and flags through act.dbMgr so a later uncheck can restore them. An
 * optional partner toggle is updated with setToggleSilently, which hides the change from its
 * listener, or with setChecked, which runs the partner's own handling.
 */
package com.maven.Volume;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Build;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

public final class VibrateToggle implements CompoundButton.OnCheckedChangeListener 
{
	final VolumeControlActivity act;
	/**
	 * Optional linked toggle, null until setPartner is called; each branch that touches it checks
	 * for null first.
	 */
	VibrateToggle partner;
	Activity context;
	SoundManager toneManager;
	AudioManager audioManager;
	ToggleButton toggle;
	// 1 ringer vibration, 2 notification vibration, 3 vibrate mode, 4 silent mode; -1 while checked from code
	int mode;
	/**
	 * False until checkSdkSupport runs, and set only there.
	 */
	boolean vibrateSupported;

	/**
	 * The listener is registered here, so from now on every setChecked on the button reaches
	 * onCheckedChanged unless it goes through setToggleSilently.
	 */
	VibrateToggle(VolumeControlActivity activity, Activity ctx, SoundManager soundMngr, AudioManager audioMgr, ToggleButton btn, int streamMode)
	{
		act = activity;
		partner = null;
		context = ctx;
		toneManager = soundMngr;
		audioManager = audioMgr;
		toggle = btn;
		mode = streamMode;
		toggle.setOnCheckedChangeListener(this);
		vibrateSupported = false;
	}
	
	/**
	 * With mode at -1, onCheckedChanged matches no case and does nothing. For example, a mode-3
	 * toggle becomes -1, is checked, then returns to 3, and the ringer mode stays untouched.
	 */
	private void setToggleSilently(boolean value)
	{
		int streamModeRemember = this.mode;
		this.mode = -1;
		this.toggle.setChecked(value);
		this.mode = streamModeRemember;
	}

	private void setToggleEnabled(boolean value)
	{
		this.toggle.setEnabled(value);
	}

	/**
	 * Changes the toggles only through setToggleSilently, so syncing the UI from the system never
	 * writes settings back.
	 */
	public final void applyMode()
	{
		switch(this.mode)
		{
		case 1:
			// Its slider is disabled only in normal ringer mode, because other modes set slider
			// state elsewhere.
			if(this.audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_ON)
			{
				this.setToggleSilently(true);
				if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)
				{
					this.act.sliderRows[3].setEnabled(false);
				}
			}
			else 
			{
				// With ringer vibration off, the partner is cleared as well, so the pair never
				// shows notification vibration alone from this path.
				this.setToggleSilently(false);
				if(this.partner != null)
				{
					this.partner.setToggleSilently(false);
				}
				
				if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)
				{
					this.act.sliderRows[3].setEnabled(true);
				}
			}
			break;
		case 2:
			if(this.audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION) == AudioManager.VIBRATE_SETTING_ON)
			{
				this.setToggleSilently(true);
				if(this.audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)
				{
					this.act.sliderRows[2].setEnabled(false);
				}
			}
			else
			{
				this.setToggleSilently(false);
				if(this.partner != null)
				{
					this.partner.setToggleSilently(false);
				}
				if(this.audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)
				{
					if(partner != null)
					{
						this.partner.setToggleSilently(false);
					}
					
					this.act.sliderRows[2].setEnabled(true);
				}	
			}
			break;
		// In vibrate ringer mode, all volume sliders and both vibration toggles are locked. In
		// normal mode, sliderRows[4] and the toggles are unlocked. In silent mode neither branch
		// runs, so this toggle keeps its current state.
		case 3:
			if(this.audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE)
			{
				this.setToggleSilently(true);
				this.act.dbMgr.setVolumeSlidersEnabled(false);
				this.act.vibrateToggleRows[0].setToggleEnabled(false);
				this.act.vibrateToggleRows[1].setToggleEnabled(false);
			}
			else if(this.audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)
			{
				this.setToggleSilently(false);
				this.act.sliderRows[4].setEnabled(true);
				this.act.vibrateToggleRows[0].setToggleEnabled(true);
				this.act.vibrateToggleRows[1].setToggleEnabled(true);
			}
			break;
		case 4:
			if(this.audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT)
			{
				this.setToggleSilently(true);
				this.act.dbMgr.setVolumeSlidersEnabled(false);
				this.act.vibrateToggleRows[0].setToggleEnabled(false);
				this.act.vibrateToggleRows[1].setToggleEnabled(false);
			}
			else if(this.audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)
			{
				this.setToggleSilently(false);
				this.act.sliderRows[4].setEnabled(true);
				this.act.vibrateToggleRows[0].setToggleEnabled(true);
				this.act.vibrateToggleRows[1].setToggleEnabled(true);
			}
			break;
		}
	}

	public final void setPartner(VibrateToggle part)
	{
		this.partner = part;
	}

	public final void setChecked(boolean value)
	{
		this.toggle.setChecked(value);
	}

	/**
	 * Returns 1 or 0 rather than a boolean; the mode-2 branch of onCheckedChanged compares the
	 * partner's value against these numbers.
	 */
	public final int getCheckedValue()
	{
		return toggle.isChecked() ? 1 : 0;
	}

	public final void checkSdkSupport()
	{
		// Ice Cream Sandwich and above are treated as supporting vibration.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			this.vibrateSupported = true;
		}
		else
		{
			this.vibrateSupported = false;
		}
	}

	/**
	 * Runs for user taps and for plain setChecked calls from code alike; the action depends on
	 * mode, and -1 falls through every case.
	 */
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{
		switch(this.mode)
		{
		case 1:
			if(isChecked)
			{
				// The ring volume is read before it is zeroed. It is saved as PREVibRing, and also
				// as PREVibNoti when there is a partner, so unchecking can restore it.
				int oldVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_RING);
				
				if(this.partner != null)
				{
					this.partner.setToggleSilently(true);
					this.audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ON);
					this.act.sliderRows[2].setEnabled(false);
					this.act.dbMgr.putInt("PREVibNoti", oldVolume);
					this.act.dbMgr.putInt("PREVibNotiOn", 1);
					this.audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0);
					this.act.sliderRows[2].setProgress(0);
				}
				
				// Outside normal ringer mode, VibCheck 3 and the pre-vibrate volume are recorded
				// and the On flags are cleared.
				if(this.audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL)
				{
					this.act.dbMgr.putInt("VibCheck", 3);
					this.act.dbMgr.putInt("VibVolume", oldVolume);
					this.act.dbMgr.putInt("PREVibNotiOn", 0);
					this.act.dbMgr.putInt("PREVibRingOn", 0);
				}
				this.act.dbMgr.putInt("PREVibRing", oldVolume);
				this.act.dbMgr.putInt("PREVibRingOn", 1);
				this.audioManager.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
				this.act.sliderRows[3].setProgress(0);
				this.audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
				this.act.sliderRows[3].setEnabled(false);
				
				if(this.audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL)
				{
					if(this.act.dbMgr.getInt("VibCheck") != 3)
					{
						this.act.dbMgr.putInt("VibCheck", 1);
						this.act.dbMgr.putInt("VibVolume", oldVolume);
						this.act.dbMgr.putInt("PREVibRingOn", 0);
						if(this.partner != null)
						{
							this.act.dbMgr.putInt("PREVibNotiOn", 0);
						}
					}
				}
			}
			else
			{
				// Both streams come back to the same saved value. For example, with PREVibRing 5,
				// ring and, with a partner, notification are set to 5 and their sliders show 5.
				int restoreVolume = this.act.dbMgr.getInt("PREVibRing");
				
				if(this.partner != null)
				{
					this.partner.setToggleSilently(false);
					this.audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_OFF);
					this.act.dbMgr.putInt("PREVibNotiOn", 0);
					this.act.sliderRows[2].setEnabled(true);
					this.audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, restoreVolume, 0);
					this.act.sliderRows[2].setProgress(restoreVolume);
				}
				
				this.audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
				this.act.dbMgr.putInt("PREVibRingOn", 0);
				this.act.sliderRows[3].setEnabled(true);
				this.audioManager.setStreamVolume(AudioManager.STREAM_RING, restoreVolume, 0);
				this.act.sliderRows[3].setProgress(restoreVolume);
			}
			act.dbMgr.refreshPresetLabel();
			break;
		case 2:
			if(isChecked)
			{
				int oldVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
				
				if(this.partner != null)
				{
					// the partner toggle is switched instead
					if(this.partner.getCheckedValue() == 0)
					{
						this.partner.setChecked(true);
						break;
					}
					// With the partner already checked, the saved notification volume becomes the
					// stored ring volume. Ring is set to 1 and then to 0, ending at 0.
					oldVolume = this.act.dbMgr.getInt("PREVibRing");
					this.audioManager.setStreamVolume(AudioManager.STREAM_RING, 1, 0);
					this.audioManager.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
				}
				this.audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ON);
				this.act.dbMgr.putInt("PREVibNotiOn", 1);
				this.act.sliderRows[2].setEnabled(false);
				this.act.dbMgr.putInt("PREVibNoti", oldVolume);
				this.audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0);
				this.act.sliderRows[2].setProgress(0);
				if(this.audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL)
				{
					this.act.dbMgr.putInt("VibCheck", 2);
					this.act.dbMgr.putInt("VibVolume", oldVolume);
					this.act.dbMgr.putInt("PREVibNotiOn", 0);
					if(this.partner != null)
					{
						this.act.dbMgr.putInt("PREVibRingOn", 0);
					}
				}
			}
			else
			{
				int restoreVolume = this.act.dbMgr.getInt("PREVibNoti");
				
				if(this.partner != null)
				{
					// the partner toggle is switched instead
					if(this.partner.getCheckedValue() == 1)
					{
						this.partner.setChecked(false);
						break;
					}
					restoreVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_RING);
					
					// Moves ring one step away and back, ending at the volume it had. For example,
					// 1 becomes 2 then 1, and 4 becomes 3 then 4.
					if(restoreVolume == 1)
					{
						this.audioManager.setStreamVolume(AudioManager.STREAM_RING, restoreVolume+1, 0);
						this.audioManager.setStreamVolume(AudioManager.STREAM_RING, restoreVolume, 0);
					}
					else
					{
						this.audioManager.setStreamVolume(AudioManager.STREAM_RING, restoreVolume-1, 0);
						this.audioManager.setStreamVolume(AudioManager.STREAM_RING, restoreVolume, 0);
					}
				}
				this.audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_OFF);
				this.act.dbMgr.putInt("PREVibNotiOn", 0);
				this.act.sliderRows[2].setEnabled(true);
				// With a partner, restoreVolume is the current ring volume, not "PREVibNoti".
				this.audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, restoreVolume, 0);
				this.act.sliderRows[2].setProgress(restoreVolume);
			}
			this.act.dbMgr.refreshPresetLabel();
			break;
		// Checking clears the partner silently and switches to vibrate ringer mode; unchecking
		// returns to normal mode. Slider locking is left to applyMode.
		case 3:
			if(isChecked)
			{
				if(this.partner != null)
				{
					this.partner.setToggleSilently(false);
				}
				this.audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			}
			else
			{
				this.audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			}
			break;
		case 4:
			// Unlike mode 3, the volume sliders are locked or unlocked here right away, alongside
			// the ringer-mode change.
			if(isChecked)
			{
				if(this.partner != null)
				{
					this.partner.setToggleSilently(false);
				}
				this.audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				this.act.dbMgr.setVolumeSlidersEnabled(false);
			}
			else
			{
				this.audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				this.act.dbMgr.setVolumeSlidersEnabled(true);
			}
			break;
		}
	}
}
