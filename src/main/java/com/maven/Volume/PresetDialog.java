/*
 * Lists saved presets in a popup opened by the preset button. Tapping a row applies that preset
 * through dbMgr, and a long press opens a delete confirmation unless the preset is locked. All
 * handlers share one Cursor: loadCursor must run before the list opens, each handler moves the
 * cursor to its row, and the delete button reads the row the last long press selected. Both
 * dialogs are built empty and get their inflated views each time they are shown.
 */
package com.maven.Volume;

import android.app.AlertDialog;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

/**
 * プリセット一覧を表示するダイアログ
 *
 */
public final class PresetDialog implements android.view.View.OnClickListener, android.view.View.OnKeyListener, android.widget.AdapterView.OnItemClickListener, android.widget.AdapterView.OnItemLongClickListener {
	/**
	 * コンストラクタ
	 * @param _activity VolumeControlActivityインスタンス。
	 * @param _context VolumeControlActivityインスタンス。
	 * @param _layout LinearLayout
	 * @param _button プリセットボタン用のTextView
	 */
	PresetDialog(VolumeControlActivity _activity, VolumeControlActivity _context, LinearLayout _layout, TextView _button) {
		this.activity = _activity;
		this.context = _context;
		this.layout = _layout;
		this.presetButton = _button;

	 //プリセットボタンの設定
		this.presetButton.setOnClickListener(this);
		
		//ダイアログの初期化
		this.presetView = android.view.View.inflate(this.context, R.layout.presetlist, null);		
		// Created without content; the inflated views are attached only after each show().
		this.presetDialog = new AlertDialog.Builder(_activity.context).create();

		//削除時のView作成
		this.deleteView = android.view.View.inflate(this.context, R.layout.delpresetdlg, null);		
		this.deleteDialog = new AlertDialog.Builder(_activity.context).create();
	}

	/**
	 * カーソルを閉じるメソッド
	 */
	public final void closeCursor() {
		// Requires loadCursor to have run first, since this.cursor is otherwise null.
		this.cursor.close();
	}
	
	/**
	 * カーソルをセットします。
	 * @return カーソルのインスタンス
	 */
	public final Cursor loadCursor() {
		// Replaces the shared cursor that the list, onItemClick, onItemLongClick and the delete
		// button all read.
		this.cursor = context.dbMgr.queryAllPresets();
		return this.cursor;
	}
	/**
	 * ファイナライザ 
	 * 現在は何もしない
	 */
	@Override
	public final void finalize() {
	}

	/**
	 * クリックリスナ
	 * プリセット表示ボタンと削除ダイアログのボタンのクリックを処理する。
	 *
	 */
	@Override
	public final void onClick(View v) {
		//プリセット表示ボタン
		if(v.getId() == R.id.tvPreset) {						
			//ダイアログの表示
			this.presetDialog.show();
			//ダイアログの表示部の作成
			this.presetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			// Follows show() so the inflated list replaces the layout AlertDialog installs when
			// first shown.
			this.presetDialog.setContentView(this.presetView);
			this.presetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			
			//アダプタの作成
			final String[] columns = new String[] {this.cursor.getColumnName(this.cursor.getColumnIndex("name"))};
			final int[] to = new int[] {R.id.presetTitle};
			SimpleCursorAdapter adapter = new SimpleCursorAdapter(this.context,
					R.layout.presetitem,
					this.cursor,
					columns,
					to);
			adapter.setDropDownViewResource(R.layout.presetitem);
			
			//リストビューの作成
			this.presetList = (ListView)this.presetDialog.findViewById(R.id.presetlist);
			this.presetList.setAdapter(adapter);
			//リスナ作成
			this.presetList.setOnItemLongClickListener(this);
			this.presetList.setOnItemClickListener(this);
			// This key listener lets Back on the list close the dialog through onKey.
			this.presetList.setOnKeyListener(this);
			//dpi取得
			this.density = this.activity.context.getResources().getDisplayMetrics().density + 0.5f;
		}
		
		//「削除」ボタンクリック時
		if(v.getId() == R.id.create) {
			//プロファイルの名前取得
			final String name = this.cursor.getString(this.cursor.getColumnIndex("name"));
			
			//再セットのための設定
			final String[] columns = new String[] {this.cursor.getColumnName(this.cursor.getColumnIndex("name"))};
			final int[] to = new int[] {R.id.presetTitle};

			//削除と再セット
			this.context.dbMgr.deletePreset(name);

			// The name deleted above comes from the row onItemLongClick moved to. The adapter is
			// then rebuilt and rebound on the same cursor object held in this.cursor.
			SimpleCursorAdapter adapter = new SimpleCursorAdapter(this.context,
					R.layout.presetitem,
					this.cursor,
					columns,
					to);

			this.presetList.setAdapter(adapter);
			// dismiss closes only the confirmation; the preset list stays open.
			this.deleteDialog.dismiss();
		}
		
		//「キャンセル」ボタンクリック時
		if(v.getId() == R.id.cancel) {
			this.deleteDialog.cancel();
		}

	}

	/**
	 * アイテムクリック時のリスナ
	 * @param parent ListView
	 * @param view クリックされたView
	 * @param position ListViewの何番目の「アイテム」からクリックされたかの判断
	 * @param id 表示されているViewのID
	 * カーソルのプリセットを適用します。
	 */
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Positions the shared cursor so that applySettings reads the tapped row's preset.
		this.cursor.moveToPosition(position);
		//音量セット
		this.context.dbMgr.applySettings(this.cursor);		
		//表示部非表示
		this.presetDialog.dismiss();
	}

	/**
	 * アイテムロングクリック時のリスナ
	 * カーソルのアイテムのプロファイル削除ダイアログを表示する
	 * @param parent ListView
	 * @param view クリックされたView
	 * @param position ListViewの何番目の「アイテム」からクリックされたかの判断
	 * @param id 表示されているViewのID
	 * Basicプロファイルの場合は実行しません。
	 */
	@Override
	public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		// The cursor stays on this row, so the delete button in onClick later acts on it.
		this.cursor.moveToPosition(position);
		//プロファイルの名前を取得
		final String name = this.cursor.getString(this.cursor.getColumnIndex("name"));
		
		//Basicプロファイルは削除できない
		if(this.context.dbMgr.isPresetLocked(name)) {
			Toast.makeText(this.context, R.string.notDeleteBagicProfile, android.widget.Toast.LENGTH_SHORT).show();
			// Returning true consumes the long press on both paths, so no item click follows it.
			return true;
		}

		//削除ダイアログの作成
		
		//ダイアログに作ったViewを表示する
		this.deleteDialog.show();
		this.deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// The buttons are looked up and wired after setContentView on every long press, because
		// the view is attached only then.
		this.deleteDialog.setContentView(this.deleteView);

		//OKボタン
		this.createButton = (Button) this.deleteDialog.findViewById(R.id.create);
		this.createButton.setOnClickListener(this);
		
		//CancelButton
		this.cancelButton = (Button) this.deleteDialog.findViewById(R.id.cancel);
		this.cancelButton.setOnClickListener(this);
		
		//TextView
		this.promptText = (TextView) this.deleteDialog.findViewById(R.id.prompt);
		// deleteIt is a format string whose placeholder receives the preset name.
		String delprompt = String.format(this.activity.getString(R.string.deleteIt), name);
		this.promptText.setText(delprompt);
		return true;
	}

	/**
	 * キーリスナ
	 * プリセットダイアログを閉じる
	 */
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		// Back on the list closes the preset dialog; other keys move through the list.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.presetDialog.cancel();
		}
		// Returning false leaves every key, Back included, to the list's default handling as well.
		return false;
	}

	private LinearLayout layout;
	private TextView presetButton;
	private Button createButton;
	private Button cancelButton;
	private android.view.View deleteView;
	private AlertDialog deleteDialog;
	private VolumeControlActivity context;
	final VolumeControlActivity activity;
	private android.view.View presetView;
	private TextView promptText;
	private AlertDialog presetDialog;
	
	ListView presetList;
	/**
	 * Shared cursor from loadCursor; it is null until loadCursor runs.
	 */
	Cursor cursor;
	
	/**
	 * Display density plus 0.5f, set each time the list opens; a density of 2.0 stores 2.5.
	 */
	float density;
}
