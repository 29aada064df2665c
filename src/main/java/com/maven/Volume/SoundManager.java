/*
 * Owns four MediaPlayers and three SoundPools and pauses each player once its deadline has passed.
 * startRingPlayer, while enabled is true, pauses the other three players, starts the ring player
 * and moves ringDeadline extendMillis ahead. scheduleCheck posts a delayed message to
 * SoundTimerHandler, whose handleMessage calls pauseExpired to pause every player whose deadline
 * lies before the current time. release frees the players, the pools and any pending messages, and
 * finalize calls it too.
 */
package com.maven.Volume;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;

public final class SoundManager {
	MediaPlayer alarmPlayer, musicPlayer, notiPlayer, ringPlayer;
	SoundPool alarmPool, musicPool, notiPool;
	int alarmSoundId, musicSoundId, notiSoundId, btScoStream;
	AudioManager audioManager; // 볼륨 제어 변수
	/**
	 * Epoch-millisecond times after which pauseExpired pauses the matching player; the starting
	 * value 0 counts as already past.
	 */
	long alarmDeadline, musicDeadline, notiDeadline, ringDeadline;
	long extendMillis; // 재생을 위한 연장 시간(ms)
	Handler handler;
	boolean enabled;
	Activity activity;

	@SuppressWarnings("unused")
	private SoundManager() {
	}

	SoundManager(final Activity activity, final AudioManager audioManager) {
		this.activity = activity;
		alarmPlayer = new MediaPlayer();
		musicPlayer = new MediaPlayer();
		notiPlayer = new MediaPlayer();
		ringPlayer = new MediaPlayer();
		this.audioManager = audioManager;
		alarmDeadline = 0;
		musicDeadline = 0;
		notiDeadline = 0;
		ringDeadline = 0;
		extendMillis = 2000L;
		try {
			// Read by reflection; if the field is missing or unreadable, notiPool falls back to
			// stream 0, which is STREAM_VOICE_CALL.
			btScoStream = AudioManager.class.getField("STREAM_BLUETOOTH_SCO").getInt(null);
		} catch (final Exception e) {
			btScoStream = 0;
		}
		alarmPool = new SoundPool(3, AudioManager.STREAM_SYSTEM, 0);
		musicPool = new SoundPool(3, AudioManager.STREAM_VOICE_CALL, 0);
		notiPool = new SoundPool(3, btScoStream, 0);
		alarmSoundId = alarmPool.load(this.activity, R.raw.beep, 1);
		musicSoundId = musicPool.load(this.activity, R.raw.beep, 1);
		notiSoundId = notiPool.load(this.activity, R.raw.beep, 1);
		handler = new SoundTimerHandler(this);
	}

	public final void pauseExpired() {
		final long now = System.currentTimeMillis();
		if (alarmDeadline < now) {
			// A null alarmPlayer returns at once, which also skips the music, noti and ring checks
			// below.
			if (alarmPlayer == null) return;
			if (alarmPlayer.isPlaying()) {
				alarmPlayer.pause();
			}
		}
		if (musicDeadline < now) {
			if (musicPlayer.isPlaying()) {
				musicPlayer.pause();
			}
		}
		if (notiDeadline < now) {
			if (notiPlayer.isPlaying()) {
				notiPlayer.pause();
			}
		}
		if (ringDeadline < now) {
			if (ringPlayer.isPlaying()) {
				ringPlayer.pause();
			}
		}
	}

	public final void scheduleCheck() {
		// Each call queues another delayed check; release clears all of them.
		handler.sendEmptyMessageDelayed(0, 2000L);
	}

	final void startRingPlayer() {
		if (enabled) {
			if (alarmPlayer.isPlaying()) {
				alarmPlayer.pause();
			}

			if (musicPlayer.isPlaying()) {
				musicPlayer.pause();
			}

			if (notiPlayer.isPlaying()) {
				notiPlayer.pause();
			}
			if (!ringPlayer.isPlaying()) {
				ringPlayer.start();
			}
			// Each call moves the deadline to now plus 2000 ms, so repeated calls keep the ring
			// playing until about 2 s after the last one.
			ringDeadline = System.currentTimeMillis() + extendMillis;
		}
	}

	public final void release() {
		alarmPlayer.release();
		notiPlayer.release();
		musicPlayer.release();
		ringPlayer.release();
		alarmPool.resume(alarmSoundId);
		alarmPool.release();
		musicPool.resume(musicSoundId);
		musicPool.release();
		notiPool.release();
		handler.removeCallbacksAndMessages(null);
	}

	public final void pauseAll() {
		if (alarmPlayer.isPlaying()) {
			alarmPlayer.pause();
		}

		if (musicPlayer.isPlaying()) {
			musicPlayer.pause();
		}

		if (notiPlayer.isPlaying()) {
			notiPlayer.pause();
		}

		if (ringPlayer.isPlaying()) {
			ringPlayer.pause();
		}
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
		release();
	}
}
