/*
 * Receives the delayed message queued when a Bluetooth dialog bar is released and calls
 * pauseExpired on the volume controller.
 */
package com.maven.Volume;

/**
 * 2秒後の処理を行うハンドラ
 *
 */
final class BluetoothVolumeHandler extends android.os.Handler {

	/**
	 * コンストラクタ
	 * @param _container BluetoothVolumeDialogインスタンス
	 */
	BluetoothVolumeHandler(final BluetoothVolumeDialog _container) {
		this.owner = _container;
	}

	@Override
	public final void handleMessage(android.os.Message msg) {
		this.owner.activity.volumeController.pauseExpired();
	}

	final BluetoothVolumeDialog owner;
}
