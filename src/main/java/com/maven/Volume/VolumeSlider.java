/*
 * Binds a SeekBar, a label and an icon to one audio stream. bindStream must run first: it sets the
 * bar's range, the "/max" label suffix and the stream code that turns on progress handling. When
 * the user moves the bar, onProgressChanged writes the stream volume, mirrors it to a partner
 * slider, updates the label, refreshes a related slider row and starts a preview on SoundManager.
 * Touch start and stop swap the icon to and from its selection variant; stop also sends a
 * broadcast and refreshes the preset label. setProgress updates the bar from code without writing
 * volume.
 */
package com.maven.Volume;

import android.app.Activity;
import android.media.AudioManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public final class VolumeSlider implements SeekBar.OnSeekBarChangeListener
{
	// 1 system, 2 ring, 3 notification, 4 alarm, 5 music, 6 voice call; 0 turns off the progress handling
	int streamCode;
	SoundManager toneManager;
	SeekBar seekBar;
	TextView label;
	ImageView icon;
	/**
	 * Built by bindStream and appended to the zero-padded progress in the label.
	 */
	String maxLabel;
	Activity context;
	AudioManager audioManager;
	/**
	 * Public so a partner slider can read which stream to write in onProgressChanged.
	 */
	public int streamType;
	VolumeSlider partner;
	final VolumeControlActivity act;

	/**
	 * streamCode starts at 0 and audioManager stays unset until bindStream, so progress events
	 * before binding skip all stream handling.
	 */
	VolumeSlider(VolumeControlActivity activity, Activity contexts, SoundManager mng, SeekBar seek, TextView txt, ImageView img)
	{
		act = activity;
		context = contexts;
		icon = img;
		toneManager = mng;
		seekBar = seek;
		label = txt;
		seekBar.setOnSeekBarChangeListener(this);
		this.streamCode = 0;
		this.partner = null;
	}
	
	/**
	 * Pads values below 10 with a zero. For example, progress 7 with max 15 shows "07/15", and
	 * progress 5 with max 7 shows "05/07".
	 */
	private void updateLabel(int progress)
	{
		String txt = "";
		
		txt = progress < 10 ? ("0" + progress + this.maxLabel) : (progress + this.maxLabel);
		label.setText(txt);
	}

	public final int getProgress()
	{
		return seekBar.getProgress();
	}

	/**
	 * Zeroing streamCode makes onProgressChanged skip volume writes and previews. Its non-user
	 * PARAM_CHANGED broadcast still fires, because that check comes before the streamCode guard.
	 */
	public final void setProgress(int progress)
	{
		int streamCodeRemember = this.streamCode;
		this.streamCode = 0;
		this.seekBar.setProgress(progress);
		this.updateLabel(progress);
		this.streamCode = streamCodeRemember;
	}

	/**
	 * An unlisted stream type leaves streamCode unchanged, which is 0 on a first bind.
	 */
	final void bindStream(AudioManager audioManager, int streamType)
	{
		this.audioManager = audioManager;
		
		int streamMaxVolume = this.audioManager.getStreamMaxVolume(streamType);
		
		if(streamMaxVolume < 10)
		{
			this.maxLabel = "/" + "0" + streamMaxVolume;
		}
		else
		{
			this.maxLabel = "/" + streamMaxVolume;
		}

		this.streamType = streamType;
		seekBar.setMax(streamMaxVolume);
		
		switch(streamType)
		{
		case AudioManager.STREAM_VOICE_CALL:
			this.streamCode = 6;
			break;
		case AudioManager.STREAM_SYSTEM:
			this.streamCode = 1;
			break;
		case AudioManager.STREAM_RING:
			this.streamCode = 2;
			break;
		case AudioManager.STREAM_ALARM:
			this.streamCode = 4;
			break;
		case AudioManager.STREAM_MUSIC:
			this.streamCode = 5;
			break;
		case AudioManager.STREAM_NOTIFICATION:
			this.streamCode = 3;
			break;
		}
	}

	public final void setPartner(VolumeSlider part)
	{
		this.partner = part;
	}

	public final void setEnabled(boolean value)
	{
		this.seekBar.setEnabled(value);
	}

	/**
	 * Resets the icon to the plain ringtone image and broadcasts a ring change, as
	 * onStopTrackingTouch does for code 2.
	 */
	public final void refreshState()
	{
		this.toneManager.scheduleCheck();
		this.icon.setImageResource(R.drawable.ic_ringtone);
		this.act.notifier.send(this.act, "com.maven.Volume.PARAM_RING_CHANGED");
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Also fires when setProgress moves the bar from code, which is how silent updates still
		// announce a change.
		if(!fromUser)
		{
			this.act.notifier.send(this.act, "com.maven.Volume.PARAM_CHANGED");
		}
		
		if(this.streamCode != 0)
		{
			progress = seekBar.getProgress();

			this.audioManager.setStreamVolume(streamType, progress, 0);

			if(this.partner != null)
			{
				// The partner's bar clamps the value to its own max. For example, 15 on a partner
				// whose max is 7 leaves it at 7, and that clamped value is what gets written to
				// its stream.
				this.partner.setProgress(progress);

				this.audioManager.setStreamVolume(this.partner.streamType, this.partner.seekBar.getProgress(), 0);
			}

			updateLabel(progress);
			SoundManager sound;

			switch(this.streamCode)
			{
			case 1:
				sound = this.toneManager;
				if(sound.enabled)
				{
					sound.alarmPool.play(sound.alarmSoundId, 1, 1, 0, 0, 1);
				}
				break;
			// Ring changes refresh sliderRows[2] from the live notification volume. Before
			// starting notiPlayer, the other players are paused if they are playing.
			case 2:
				this.act.sliderRows[2].setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
				sound = this.toneManager;
				if(sound.enabled)
				{
					if(sound.ringPlayer.isPlaying())
					{
						sound.ringPlayer.pause();
					}
					
					if(sound.musicPlayer.isPlaying())
					{
						sound.musicPlayer.pause();
					}
					
					if(sound.alarmPlayer.isPlaying())
					{
						sound.alarmPlayer.pause();
					}
					
					if(!sound.notiPlayer.isPlaying())
					{
						sound.notiPlayer.start();
					}
					
					// Each drag step pushes the deadline to now plus extendMillis, so with 2000 it
					// stays 2 s past the last move.
					sound.notiDeadline = System.currentTimeMillis() + sound.extendMillis;
				}
				break;
			case 5:
				this.toneManager.startRingPlayer();
				break;
			case 6:
				sound = this.toneManager;
				if(sound.enabled)
				{
					sound.musicPool.play(sound.musicSoundId, 1, 1, 0, 0, 1);
				}
				break;
			// Notification changes refresh sliderRows[3] from the live ring volume. The other
			// three players are paused, then musicPlayer is started if idle.
			case 3:
				this.act.sliderRows[3].setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_RING));
				sound = this.toneManager;
				if(sound.enabled)
				{
					if(sound.ringPlayer.isPlaying())
					{
						sound.ringPlayer.pause();
					}
					
					if(sound.alarmPlayer.isPlaying())
					{
						sound.alarmPlayer.pause();
					}
					
					if(sound.notiPlayer.isPlaying())
					{
						sound.notiPlayer.pause();
					}
					
					if(!sound.musicPlayer.isPlaying())
					{
						sound.musicPlayer.start();
					}
					
					sound.musicDeadline = System.currentTimeMillis() + sound.extendMillis;
				}
				break;
			case 4:
				sound = this.toneManager;
				if(sound.enabled)
				{
					if(sound.ringPlayer.isPlaying())
					{
						sound.ringPlayer.pause();
					}
					
					if(sound.musicPlayer.isPlaying())
					{
						sound.musicPlayer.pause();
					}
					
					if(sound.notiPlayer.isPlaying())
					{
						sound.notiPlayer.pause();
					}
					
					if(!sound.alarmPlayer.isPlaying())
					{
						sound.alarmPlayer.start();
					}
					
					sound.alarmDeadline = System.currentTimeMillis() + sound.extendMillis;
				}
				break;
			}
		}
	}

	/**
	 * Switches the icon to its selection variant for the drag; onStopTrackingTouch switches it
	 * back.
	 */
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar)
	{
		switch(this.streamCode)
		{
		case 4:
			this.icon.setImageResource(R.drawable.ic_alram_selection);
			break;
		case 3:
			this.icon.setImageResource(R.drawable.ic_notification_selection);
			break;
		case 2:
			this.icon.setImageResource(R.drawable.ic_ringtone_selection);
			break;
		case 6:
			this.icon.setImageResource(R.drawable.ic_call_selection);
			break;
		case 5:
			this.icon.setImageResource(R.drawable.ic_media_selection);
			break;
		case 1:
			this.icon.setImageResource(R.drawable.ic_system_selection);
			break;
		}
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar)
	{
		// Runs even when streamCode is 0. The icon and the broadcast depend
		// on the code.
		this.toneManager.scheduleCheck();
		switch(this.streamCode)
		{
		case 4:
			this.icon.setImageResource(R.drawable.ic_alram);
			this.act.notifier.send(this.act, "com.maven.Volume.PARAM_ALARM_CHANGED");
			break;
		case 3:
			this.icon.setImageResource(R.drawable.ic_notification);
			this.act.notifier.send(this.act, "com.maven.Volume.PARAM_NOTI_CHANGED");
			break;
		case 2:
			this.icon.setImageResource(R.drawable.ic_ringtone);
			this.act.notifier.send(this.act, "com.maven.Volume.PARAM_RING_CHANGED");
			break;
		case 6:
			this.icon.setImageResource(R.drawable.ic_call);
			this.act.notifier.send(this.act, "com.maven.Volume.PARAM_VOICE_CHANGED");
			break;
		case 5:
			this.icon.setImageResource(R.drawable.ic_media);
			this.act.notifier.send(this.act, "com.maven.Volume.PARAM_MUSIC_CHANGED");
			break;
		case 1:
			this.icon.setImageResource(R.drawable.ic_system);
			this.act.notifier.send(this.act, "com.maven.Volume.PARAM_SYSTEM_CHANGED");
			break;
		}
		// The preset label is refreshed only once a drag ends, not on every step.
		this.act.dbMgr.refreshPresetLabel();
	}
}
