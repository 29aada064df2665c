/*
 * Handles key events on the Bluetooth volume dialog: Back restores the stream volumes that were in
 * effect before the dialog opened and then closes it, and each volume key resyncs the dialog's
 * bars. The Back path repeats the Cancel branch of BluetoothVolumeDialog.onClick.
 */
package com.maven.Volume;

import android.media.AudioManager;

/**
 * Bluetooth再生ダイアログのキーリスナ
 *
 */
final class BluetoothKeyListener implements android.content.DialogInterface.OnKeyListener {

	/**
	 * コンストラクタ
	 * @param _container BluetoothVolumeDialogインスタンス
	 */
	BluetoothKeyListener(final BluetoothVolumeDialog _container) {
		this.owner = _container;
	}

	@Override
	public final boolean onKey(android.content.DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
			if(keyCode == android.view.KeyEvent.KEYCODE_BACK) {
				if(this.owner.btActive) {
					//Bluetooth再生が有効
					final int btmode = this.owner.activity.dbMgr.getInt("BluetoothOn");
					// Mode 0 with the box checked means onCheckedChanged stored the earlier music
					// level under "PREmusic" and the SCO level under "BTring", so those are put
					// back. With the box unchecked, the snapshot taken in showDialog is used
					// instead.
					if(btmode == 0) {
						if(this.owner.bluetoothCheckBox.isChecked()) {
							//メモリ読み込み
							this.owner.btMusicVolume = this.owner.activity.dbMgr.getInt("PREmusic");
							//音量設定
							this.owner.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.owner.btMusicVolume, 0);
							this.owner.activity.sliderRows[1].setProgress(this.owner.btMusicVolume);
							//メモリ読み込み
							this.owner.btRingVolume = this.owner.activity.dbMgr.getInt("BTring");
							//音量設定
							this.owner.audioManager.setStreamVolume(this.owner.scoStreamType, this.owner.btRingVolume, 0);
						}else {
							//音量設定
							this.owner.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.owner.savedMusicVolume, 0);
							this.owner.activity.sliderRows[1].setProgress(this.owner.savedMusicVolume);
							this.owner.audioManager.setStreamVolume(this.owner.scoStreamType, this.owner.savedRingVolume, 0);
						}
					}
					if(btmode == 1) {
						this.owner.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.owner.savedMusicVolume, 0);
						this.owner.activity.sliderRows[1].setProgress(this.owner.savedMusicVolume);
						this.owner.audioManager.setStreamVolume(this.owner.scoStreamType, this.owner.savedRingVolume, 0);

					}
				}

				this.owner.activity.volumeController.pauseAll();
				owner.dialog.cancel();
			}

			//音量上げる
			if(keyCode == android.view.KeyEvent.KEYCODE_VOLUME_UP) {
				// Both volume keys only resync the bars. Returning false below leaves the event to
				// the dialog's default handling.
				this.owner.syncSeekBars();
			}

			//音量下げる
			if(keyCode == android.view.KeyEvent.KEYCODE_VOLUME_DOWN) {
				this.owner.syncSeekBars();
			}
			return false;
	}

	/**
	 * Owning dialog, whose state and AudioManager every branch reads and writes.
	 */
	final BluetoothVolumeDialog owner;
}
