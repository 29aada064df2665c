/*
 * Runs a popup that sets the music and Bluetooth SCO stream volumes for Bluetooth playback, opened
 * by a button on the main screen. The constructor wires that button and builds an empty
 * AlertDialog; each showDialog call attaches the view, looks up the widgets and loads values from
 * dbMgr, so widget fields stay null until it has run once. btActive, read from "BTnow", decides
 * whether moving a bar changes real stream volumes, and ignoreEvents mutes every listener while
 * showDialog sets widgets. OK saves through saveBluetoothSettings, Cancel and Back restore earlier
 * volumes, and releasing a bar queues a two-second handler message.
 */
package com.maven.Volume;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public final class BluetoothVolumeDialog implements android.view.View.OnClickListener, android.widget.CompoundButton.OnCheckedChangeListener, android.widget.SeekBar.OnSeekBarChangeListener {

	/**
	 * コンストラクタ
	 * 全ての項目の初期化
	 * @param _activity VolumeControlActivityインスタンス
	 * @param _volumeActivity VolumeControlActivityインスタンス
	 * @param _audio AudioManagerインスタンス
	 * @param _parentLayout LinearLayout
	 * @param _bluetoothButton 「Bluetooth」ボタン表示用のButton
	 */
	BluetoothVolumeDialog(VolumeControlActivity _activity, VolumeControlActivity _volumeActivity, AudioManager _audio, LinearLayout _parentLayout, Button _bluetoothButton) {
		this.activity = _activity;
		this.keyListener = new BluetoothKeyListener(this);
		this.audioManager = _audio;
		this.volumeActivity = _volumeActivity;
		this.parentLayout = _parentLayout;
		this.bluetoothButton = _bluetoothButton;
		this.bluetoothButton.setOnClickListener(this);

		// Inflated once and reused on every show; its widgets are looked up again after each
		// setContentView.
		this.dialogView = View.inflate(this.volumeActivity, R.layout.bluetoothdlg, null);		
		this.dialog = new AlertDialog.Builder(_activity.context)
					.setOnKeyListener(this.keyListener)
					.create();
		
		// Sets btActive from "BTnow" before the dialog is first shown.
		this.readBluetoothState();
		this.handler = new BluetoothVolumeHandler(this);
		
		//Bluetooth SCOのストリーム種別を取得
		try {
			// STREAM_BLUETOOTH_SCO is read by reflection. If the field is missing or unreadable,
			// stream type 0 is used instead, which is AudioManager.STREAM_VOICE_CALL.
			java.lang.reflect.Field field = AudioManager.class.getField("STREAM_BLUETOOTH_SCO");
			this.scoStreamType = field.getInt(null);
		} catch (Exception e) {
			this.scoStreamType = 0;
		}			

		this.ignoreEvents = false;
	}

	/**
	 * スライダーバーを同期します。
	 */
	final void syncSeekBars() {
		// BluetoothKeyListener calls this on volume keys. It copies the system volumes onto the
		// bars only while playback is active, and it needs showDialog to have run so that both
		// bars exist.
		if(this.btActive) {
			this.musicSeekBar.setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
			this.ringSeekBar.setProgress(this.audioManager.getStreamVolume(this.scoStreamType));
		}
	}

	/**
	 * ダイアログを表示します。
	 */
	public final void showDialog() {
		//イベントを無視
		this.ignoreEvents = true;

		// btNow keeps btActive so that it can be put back after the mode-0 branch clears it.
		boolean btNow = this.btActive;
		//Bluetoothダイアログの表示
		this.dialog.show();
		this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));		
		// setContentView follows show() so the inflated view replaces the layout AlertDialog
		// installs when first shown. All lookups below must come after it.
		this.dialog.setContentView(this.dialogView);
		this.ringIcon = (ImageView)this.dialog.findViewById(R.id.ic_BTringtone);
		this.musicIcon = (ImageView)this.dialog.findViewById(R.id.ic_BTmusic);
		
		this.musicSeekBar = (SeekBar)this.dialog.findViewById(R.id.sbBTmusic);
		this.musicSeekBar.setOnSeekBarChangeListener(this);				
		this.ringSeekBar = (SeekBar)this.dialog.findViewById(R.id.sbBTring);
		this.ringSeekBar.setOnSeekBarChangeListener(this);
		this.okButton = (Button)this.dialog.findViewById(R.id.btBTok);
		this.okButton.setOnClickListener(this);
		this.cancelButton = (Button)this.dialog.findViewById(R.id.btBTcansel);
		this.cancelButton.setOnClickListener(this);
		this.musicValueText = (TextView) this.dialog.findViewById(R.id.tvBTmusicNum);
		this.ringValueText = (TextView) this.dialog.findViewById(R.id.tvBTringNum);	
		this.bluetoothCheckBox = (CheckBox)this.dialog.findViewById(R.id.BTcheck);
		this.bluetoothCheckBox.setOnCheckedChangeListener(this);
		
		//Bluetoothの着信音の最大値取得
		final int maxring = this.audioManager.getStreamMaxVolume(this.scoStreamType);
		// The max is padded to two digits: a max of 7 gives "/07" and a max of 15 gives "/15". The
		// value texts below pad the same way, so level 5 of 15 reads "05/15".
		if(maxring < 10) {
			this.ringMaxText = "/0" + Integer.toString(maxring);
		}else {
			this.ringMaxText = "/" + Integer.toString(maxring);
		}
		//音楽の最大値取得
		final int maxmusic = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		if(maxmusic < 10) {
			this.musicMaxText = "/0" + Integer.toString(maxmusic);
		}else {
			this.musicMaxText = "/" + Integer.toString(maxmusic);
		}

		//スライダーの初期化
		if(this.btActive) {
			this.btActive = false;
			this.musicSeekBar.setMax(this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			this.ringSeekBar.setMax(this.audioManager.getStreamMaxVolume(this.scoStreamType));
			this.btActive = true;
		}else {
			this.musicSeekBar.setMax(this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			this.ringSeekBar.setMax(this.audioManager.getStreamMaxVolume(this.scoStreamType));			
		}

		// Snapshot used by Cancel, Back and mode 1 to restore volumes. Music comes from the main
		// screen's slider row 1, and the SCO level comes from AudioManager.
		this.savedMusicVolume = this.activity.sliderRows[1].seekBar.getProgress();		
		this.savedRingVolume = this.audioManager.getStreamVolume(this.scoStreamType);
		
		//Bluetoothの状態表示と音量設定
		if(this.volumeActivity.dbMgr.getInt("BluetoothOn") == 0) {
			if(this.btActive) {
				this.btActive = false;
			}

			this.btMusicVolume = this.volumeActivity.dbMgr.getInt("BTmusic");
			this.btRingVolume = this.volumeActivity.dbMgr.getInt("BTring");
			this.bluetoothCheckBox.setChecked(false);			
			this.ringSeekBar.setEnabled(false);
			this.musicSeekBar.setEnabled(false);
			
			this.musicSeekBar.setProgress(this.btMusicVolume);
			this.ringSeekBar.setProgress(this.btRingVolume);
		
			// Restores the activity state saved in btNow before this branch cleared it.
			this.btActive = btNow;
			if(this.btMusicVolume < 10) {
				this.musicValueText.setText("0" + Integer.toString(this.btMusicVolume) + this.musicMaxText);
			} else {
				this.musicValueText.setText(Integer.toString(this.btMusicVolume) + this.musicMaxText);
			}
			if(this.btRingVolume < 10) {
				this.ringValueText.setText("0" + Integer.toString(this.btRingVolume) + this.ringMaxText);				
			} else {
				this.ringValueText.setText(Integer.toString(this.btRingVolume) + this.ringMaxText);
			}
		} else if(this.volumeActivity.dbMgr.getInt("BluetoothOn") == 1) {

			// Mode 1 while playback is active shows the live snapshot. When inactive, it shows the
			// stored "BTmusic" and "BTring" levels instead.
			if(this.btActive) {
				this.btActive = false;
				this.musicSeekBar.setProgress(this.savedMusicVolume);
				this.ringSeekBar.setProgress(this.savedRingVolume);	
				this.btActive = true;
				if(this.savedMusicVolume < 10) {
					this.musicValueText.setText("0" + Integer.toString(this.savedMusicVolume) + this.musicMaxText);
				} else {
					this.musicValueText.setText(Integer.toString(this.savedMusicVolume) + this.musicMaxText);
				}
				if(this.savedRingVolume < 10) {
					this.ringValueText.setText("0" + Integer.toString(this.savedRingVolume) + this.ringMaxText);				
				} else {
					this.ringValueText.setText(Integer.toString(this.savedRingVolume) + this.ringMaxText);
				}
			}else {
				this.btMusicVolume = this.volumeActivity.dbMgr.getInt("BTmusic");
				this.btRingVolume = this.volumeActivity.dbMgr.getInt("BTring");
				this.musicSeekBar.setProgress(this.btMusicVolume);
				this.ringSeekBar.setProgress(this.btRingVolume);
				if(this.btMusicVolume < 10) {
					this.musicValueText.setText("0" + Integer.toString(this.btMusicVolume) + this.musicMaxText);
				} else {
					this.musicValueText.setText(Integer.toString(this.btMusicVolume) + this.musicMaxText);
				}
				if(this.btRingVolume < 10) {
					this.ringValueText.setText("0" + Integer.toString(this.btRingVolume) + this.ringMaxText);				
				} else {
					this.ringValueText.setText(Integer.toString(this.btRingVolume) + this.ringMaxText);
				}
			}
				// In mode 1 the box ends up checked and both bars enabled, whichever branch ran.
				this.bluetoothCheckBox.setChecked(true);			
				this.ringSeekBar.setEnabled(true);
				this.musicSeekBar.setEnabled(true);		
		}
		//イベントを有効に
		this.ignoreEvents = false;
	}

	/**
	 * 現在のBluetoothの状態を読み込み、btActiveにセットします。
	 */
	public final void readBluetoothState() {
		// Only the stored value 1 marks playback active; any other value gives false.
		if(this.activity.dbMgr.getInt("BTnow") == 1) {
			this.btActive = true;
		}else {
			this.btActive = false;
		}
	}

	/**
	 * チェックボックスがクリックされた時呼び出されるメソッド
	 */
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The programmatic setChecked calls in showDialog also reach this method and are dropped
		// by this flag.
		if(!this.ignoreEvents) {			
			final int btmode = this.activity.dbMgr.getInt("BluetoothOn");
			//チェックされたらBluetooth再生を有効にする
			if(isChecked) {
				this.musicSeekBar.setEnabled(true);
				this.ringSeekBar.setEnabled(true);		
	
				//メモリ読込み
				int readMusic = this.activity.dbMgr.getInt("BTmusic");
				// Both stored levels are read before the mode-0 path overwrites "BTring" below, so
				// readRing holds the previous stored value.
				int readRing = this.activity.dbMgr.getInt("BTring");
	
				//ステータスチェック
				if(this.btActive) {
					// btActive stays false while the bars are moved. onProgressChanged then only
					// updates their text and does not set volumes or call startRingPlayer a second
					// time.
					this.btActive = false;
	
					// Mode 0 saves the current music level as "PREmusic" and the current SCO level
					// as "BTring", which unchecking, Cancel and Back later restore, then applies
					// the stored Bluetooth levels. Other modes reapply the showDialog snapshot.
					if(btmode == 0) {
						//一時保存
						int premusic = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
						this.activity.dbMgr.putInt("PREmusic", premusic);
						int preBTring = this.audioManager.getStreamVolume(this.scoStreamType);
						this.activity.dbMgr.putInt("BTring", preBTring);
						
						//音量設定
						this.activity.sliderRows[1].setProgress(readMusic);
						this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, readMusic, 0);
						this.audioManager.setStreamVolume(this.scoStreamType, readRing, 0);
						
						//スライダーのセットバー設定
						this.musicSeekBar.setProgress(readMusic);
						this.ringSeekBar.setProgress(readRing);
					} else {
						this.activity.sliderRows[1].setProgress(this.savedMusicVolume);
						this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.savedMusicVolume, 0);
						this.audioManager.setStreamVolume(this.scoStreamType, this.savedRingVolume, 0);						
						this.musicSeekBar.setProgress(this.savedMusicVolume);
						this.ringSeekBar.setProgress(this.savedRingVolume);
					}
	
					this.btActive = true;
				} else {
					//セットバーの設定
					this.musicSeekBar.setProgress(readMusic);
					this.ringSeekBar.setProgress(readRing);
				}
			} else {
	
				// Unchecking while active puts back the levels saved when the box was checked in
				// mode 0.
				if(this.btActive) {
					//メモリの読込み、設定
					int readBTring = this.activity.dbMgr.getInt("BTring");
					this.audioManager.setStreamVolume(this.scoStreamType, readBTring, 0);
					int preMusic = this.activity.dbMgr.getInt("PREmusic");
					this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, preMusic, 0);
					this.activity.sliderRows[1].setProgress(preMusic);
				}
				this.musicSeekBar.setEnabled(false);
				this.ringSeekBar.setEnabled(false);
			}
		}
	}

	/**
	 * ボタンクリック時の設定です
	 * Bluetoothボタンがクリックされたときは現在のBluetoothの設定をダイアログに表示します
	 * OKボタンがクリックされたときは設定を保存します
	 */
	@Override
	public final void onClick(View v) {
		// The three id checks below are independent if statements, all behind this one flag.
		if(!this.ignoreEvents) {
			//Bluetoothボタンクリック
			if(v.getId() == R.id.btBluetooth) {
				//Bluetoothの現在の設定を取得
				this.readBluetoothState();
				//ダイアログ表示
				this.showDialog();
			}
	
			//「OK」ボタンがクリックされた
			if(v.getId() == R.id.btBTok) {
				//データ保存
				this.activity.dbMgr.saveBluetoothSettings(this.bluetoothCheckBox.isChecked(),  this.musicSeekBar.getProgress(), this.ringSeekBar.getProgress());
				//表示を更新
				this.activity.volumeController.pauseAll();
				// dismiss, unlike cancel in the Cancel branch, closes without any restore, so the
				// levels set while dragging stay in effect after saving.
				this.dialog.dismiss();
			}
	
			//「Cansel」ボタンがクリックされた
			if(v.getId() == R.id.btBTcansel) {
				//Bluetoothが再生が再生中
				if(this.btActive) {
	
					//Bluetooth再生が有効
					final int btmode = this.activity.dbMgr.getInt("BluetoothOn");
					// Same restore as BluetoothKeyListener's Back path. Mode 0 with the box
					// checked uses "PREmusic" and "BTring" written by onCheckedChanged; every
					// other case uses the showDialog snapshot.
					if(btmode == 0) {
						if(this.bluetoothCheckBox.isChecked()) {
							//メモリ読み込み
							this.btMusicVolume = this.activity.dbMgr.getInt("PREmusic");
							//音量設定
							this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.btMusicVolume, 0);
							this.activity.sliderRows[1].setProgress(this.btMusicVolume);
							//メモリ読み込み
							this.btRingVolume = this.activity.dbMgr.getInt("BTring");
							//音量設定
							this.audioManager.setStreamVolume(this.scoStreamType, this.btRingVolume, 0);
						}else {
							//音量設定
							this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.savedMusicVolume, 0);
							this.activity.sliderRows[1].setProgress(this.savedMusicVolume);
							this.audioManager.setStreamVolume(this.scoStreamType, this.savedRingVolume, 0);
						}
					}
					if(btmode == 1) {
						this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.savedMusicVolume, 0);
						this.activity.sliderRows[1].setProgress(this.savedMusicVolume);
						this.audioManager.setStreamVolume(this.scoStreamType, this.savedRingVolume, 0);
					}
				}
				//表示を更新
				this.activity.volumeController.pauseAll();
				this.dialog.cancel();
			}
		}
	}

	/**
	 * SeekBarの移動を検知しSeekBarの値の表示更新と音量設定を行います。
	 *
	 */
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		// Programmatic setProgress calls during showDialog are skipped. Otherwise the text always
		// updates, and volumes change only while btActive is true.
		if(!this.ignoreEvents) {
			//「音楽」のシークバーが動いた場合
			if(seekBar.getId() == R.id.sbBTmusic) {
				//TextViewに値を表示
				if(seekBar.getProgress() < 10) {
					// Two-digit padding: progress 3 with a max of 15 shows "03/15".
					this.musicValueText.setText("0" + Integer.toString(seekBar.getProgress()) + this.musicMaxText);
				} else {
					this.musicValueText.setText(Integer.toString(seekBar.getProgress()) + this.musicMaxText);	
				}

				//Bluetooth再生が再生中ならば
				if(this.btActive) {
					// The main screen's slider row 1 mirrors the music bar, and startRingPlayer is
					// called after the music volume is set.
					this.activity.sliderRows[1].setProgress(this.musicSeekBar.getProgress());
					this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.musicSeekBar.getProgress(), 0);				
					this.activity.volumeController.startRingPlayer();
				}


			} else if(seekBar.getId() == R.id.sbBTring) {
				//TextViewに値を表示
				if(seekBar.getProgress() < 10) {
					this.ringValueText.setText("0" + Integer.toString(seekBar.getProgress()) + this.ringMaxText);				
				} else {
					this.ringValueText.setText(Integer.toString(seekBar.getProgress()) + this.ringMaxText);	
				}

				//Bluetooth再生が再生中ならば
				if(this.btActive) {
					// The SCO bar only sets its stream volume and leaves the main screen slider
					// alone.
					this.audioManager.setStreamVolume(this.scoStreamType, this.ringSeekBar.getProgress(), 0);
				}
			}
		}
	}

	/**
	 * SeekBarをタッチした時のリスナ
	 * アイコンを変えます。
	 */
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		if(!this.ignoreEvents) {
			if(seekBar.getId() == R.id.sbBTmusic) {
				// Shows the selection icon while the bar is dragged; onStopTrackingTouch swaps it
				// back.
				this.musicIcon.setImageResource(R.drawable.popup_bluetooth_ic_media_selection);
			} else if(seekBar.getId() == R.id.sbBTring) {
				this.ringIcon.setImageResource(R.drawable.popup_bluetooth_ic_call_selection);
			}
		}
	}

	/**
	 * SeekBarをタッチし、移動後離したときのリスナ
	 * アイコンを戻し、2秒後にハンドラへメッセージを送ります。
	 */
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		// Each release queues its own message 0 for 2000 ms later, and none are removed here. Each
		// delivered message makes BluetoothVolumeHandler call pauseExpired.
		if(!this.ignoreEvents) {
			//SeekBarタッチ後離した場合のアイコン変更
			if(seekBar.getId() == R.id.sbBTmusic) {
				this.musicIcon.setImageResource(R.drawable.popup_bluetooth_ic_media);
			} else if(seekBar.getId() == R.id.sbBTring) {
				this.ringIcon.setImageResource(R.drawable.popup_bluetooth_ic_call);
			}
	
			//ハンドラに2秒後のメッセージを入れる
			this.handler.sendEmptyMessageDelayed(0, 2000);
		}
	}

	/**
	 * BluetoothVolumeHandler, bound to the looper of the thread that constructed this dialog.
	 */
	Handler handler;

	/**
	 * Snapshot from showDialog: music from the main slider, SCO level from AudioManager. Cancel,
	 * Back and mode 1 restore it.
	 */
	int savedMusicVolume;
	int savedRingVolume;

	LinearLayout parentLayout;
	private android.view.View dialogView;
	Button okButton;
	Button cancelButton;
	Button bluetoothButton;
	AlertDialog dialog;
	DialogInterface.OnKeyListener keyListener;
	final VolumeControlActivity activity;
	VolumeControlActivity volumeActivity;
	AudioManager audioManager;
	TextView musicValueText;
	TextView ringValueText;
	SeekBar musicSeekBar;
	SeekBar ringSeekBar;
	ImageView musicIcon;
	ImageView ringIcon;
	CheckBox bluetoothCheckBox;

	/**
	 * True when "BTnow" is 1; while true, bar movements change real stream volumes. Code here
	 * clears it temporarily around programmatic bar updates.
	 */
	boolean btActive;
	int btMusicVolume;
	int btRingVolume;
	/**
	 * Two-digit "/max" suffixes built in showDialog and appended to the value texts.
	 */
	String musicMaxText;
	String ringMaxText;

	/**
	 * Value of STREAM_BLUETOOTH_SCO read by reflection, or 0 if that fails.
	 */
	int scoStreamType;
	/**
	 * True only while showDialog runs; every listener method here returns early while it is set.
	 */
	boolean ignoreEvents;
}
