/*
 * Dialog that lists the system sounds of one type, passed as the int extra "type", previews a
 * tapped sound and sets it as the default for that type. A RingtoneManager cursor feeds
 * RingListAdapter. Tapping a row records its position and, when sound feedback is on, plays the
 * sound through a MediaPlayer on the matching audio stream, with PlaybackPauseHandler getting a
 * message six seconds later. OK saves the chosen position's URI with setActualDefaultRingtoneUri
 * and returns RESULT_OK with the type; cancel, back or no selection return RESULT_CANCELED. The
 * player and cursor are released in onStop and rebuilt in onRestart and onResume.
 */
package com.maven.Volume;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;

public class RingListActivity extends Activity implements View.OnClickListener, View.OnKeyListener, AdapterView.OnItemClickListener {
	RingListAdapter adapter;
	SQLiteDatabase database;
	SettingsDbHelper dbHelper;
	Button okButton;
	Button cancelButton;
	ListView ringList;
	MediaPlayer player;
	/**
	 * Set when a player is created and cleared in onStop right after the player is released.
	 */
	boolean playerReady;
	boolean previewEnabled;
	int selectedId;
	/**
	 * Stays -1 until a row is tapped; OK with -1 returns RESULT_CANCELED without changing any
	 * default.
	 */
	int selectedPosition;
	String selectedUri;
	
	private Cursor cursor;
	private int ringType;
	private RingtoneManager ringtoneManager;
	
	/**
	 * The moment the pending stop message of the current preview is due.
	 */
	long stopTime;
	
	/**
	 * Receives this activity; onStop removes its pending messages.
	 */
	Handler ringHandler = new PlaybackPauseHandler(this);
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btListOk) {
			player.stop();
			if (this.selectedPosition == -1) {
				setResult(RESULT_CANCELED);
				finish();
				return;
			} else {
				// setActualDefaultRingtoneUri writes the system default for ringType, so the
				// choice outlives this dialog.
				RingtoneManager.setActualDefaultRingtoneUri(this, ringType, ringtoneManager.getRingtoneUri(selectedPosition));
				Intent intent = new Intent();
				intent.putExtra("type", this.ringType);
				// The type extra tells the caller which sound was changed.
				setResult(RESULT_OK, intent);
				finish();
			}
		} else if (v.getId() == R.id.btListCansel) {
			player.stop();
			setResult(RESULT_CANCELED);
			finish();
		}
	}
	
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.ringlistview);
		this.dbHelper = SettingsDbHelper.getInstance(this);
		this.database = SettingsDbHelper.getDatabase();
		playerReady = true;
		ringType = getIntent().getIntExtra("type", -1);
		// finish only schedules the close, so the rest of onCreate still runs after it.
		if (ringType == -1) {
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
		
		// Read once, so a change to the feedback setting applies the next time the dialog opens.
		previewEnabled = SettingsActivity.isSoundFeedbackEnabled(this);
		selectedPosition = -1;
		
		ImageView icon = (ImageView)findViewById(R.id.ringlisticon);
		TextView title = (TextView)findViewById(R.id.ringlisttitle);
		// Any other type leaves the layout's own icon and title.
		switch (this.ringType) {
			case RingtoneManager.TYPE_NOTIFICATION:
				icon.setImageResource(R.drawable.popup_ic_notification);
				title.setText(R.string.selectNoti);
				break;
			case RingtoneManager.TYPE_RINGTONE:
				icon.setImageResource(R.drawable.popup_ic_ringtone);
				title.setText(R.string.selectRing);
				break;
			case RingtoneManager.TYPE_ALARM:
				icon.setImageResource(R.drawable.popup_ic_alarm);
				title.setText(R.string.selectAlarm);
				break;
		}
		player = new MediaPlayer();
		ringtoneManager = new RingtoneManager(this);
		ringtoneManager.setType(ringType);
		cursor = ringtoneManager.getCursor();
		adapter = new RingListAdapter(this, this, cursor);
		ringList = (ListView)findViewById(R.id.ringlist);
		ringList.setAdapter(adapter);
		ringList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		ringList.setOnItemClickListener(this);
		ringList.setOnKeyListener(this);
		
		okButton = (Button)findViewById(R.id.btListOk);
		okButton.setOnClickListener(this);
		cancelButton = (Button)findViewById(R.id.btListCansel);
		cancelButton.setOnClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		int streamType = -1;
		cursor.moveToPosition(position);
		// Columns 0 and 2 of a RingtoneManager cursor are its id and URI columns.
		selectedId = cursor.getInt(0);
		selectedUri = cursor.getString(2);
		selectedPosition = position;
		// Maps the sound type to the stream it plays on; an unknown type leaves -1.
		switch (ringType) {
			case RingtoneManager.TYPE_NOTIFICATION:
				streamType = AudioManager.STREAM_NOTIFICATION; break;
			case RingtoneManager.TYPE_RINGTONE:
				streamType = AudioManager.STREAM_RING; break;
			case RingtoneManager.TYPE_ALARM:
				streamType = AudioManager.STREAM_ALARM; break;
		}
		
		if (previewEnabled) {
			// reset puts the player back in its idle state, so a new source can be set even while
			// an earlier preview is playing.
			player.reset();
			player.setAudioStreamType(streamType);
			try {
				player.setDataSource(ringtoneManager.getRingtoneUri(position).toString());
			} catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
			}
			
			try {
				player.prepare();
			} catch (IllegalStateException | IOException e) {
			}
			
			// The manager and cursor are rebuilt for the same type and the adapter is pointed at
			// the new cursor, so list rows and getRingtoneUri positions stay in step.
			cursor.close();
			ringtoneManager = new RingtoneManager(this);
			ringtoneManager.setType(ringType);
			cursor = ringtoneManager.getCursor();
			adapter.changeCursor(cursor);
			
			// Preview plays for six seconds before the handler stops it
			player.start();
			ringHandler.sendEmptyMessageDelayed(0, 6000);
			// Example: a tap at time t ms gives stopTime t + 6000, the moment the handler's
			// message is due.
			this.stopTime = (System.currentTimeMillis() + 6000);
		}
	}
	
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Back on the list ends the dialog like cancel; returning false still passes the event on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			player.stop();
			setResult(RESULT_CANCELED);
			finish();
		}
		return false;
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
		playerReady = true;
		// onStop released the old player, so a new one is made; selectedPosition and
		// previewEnabled keep their values.
		player = new MediaPlayer();
		ringtoneManager = new RingtoneManager(this);
		ringtoneManager.setType(ringType);
		// onResume runs next and closes this cursor right away, then opens its own.
		cursor = ringtoneManager.getCursor();
	}
	
	@Override
	protected void onResume(){
		// On the first resume this closes the cursor from onCreate, which the adapter still holds
		// until changeCursor swaps it out.
		cursor.close();
		ringtoneManager = new RingtoneManager(this);
		ringtoneManager.setType(ringType);
		cursor = ringtoneManager.getCursor();
		adapter.changeCursor(cursor);
		super.onResume();
	}
	
	@Override
	public void onStop() {
		// Removing the handler's messages keeps a pending preview message from arriving after the
		// player is released.
		player.stop();
		player.release();
		playerReady = false;
		super.onStop();
		cursor.close();
		ringHandler.removeCallbacksAndMessages(null);
	}
}
