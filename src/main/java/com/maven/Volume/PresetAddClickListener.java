/*
 * Handles the create and cancel buttons of the preset-name screen and hands a result Intent back
 * to the screen that started it. On create it looks the typed name up in the preset table: an
 * unknown name returns type 1, an existing preset whose bagic flag is not 1 returns type 2, and a
 * name matching a preset with bagic 1 only shows a toast and keeps the screen open. Cancel returns
 * RESULT_CANCELED with no data.
 */
package com.maven.Volume;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

final class PresetAddClickListener implements View.OnClickListener {
	
	final PresetAddAcitivity activity;
	
	PresetAddClickListener(final PresetAddAcitivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		if (view.getId() == R.id.create) {
			
			// The typed name is bound as a query parameter rather than joined into the SQL text.
			Cursor check = activity.database.rawQuery("SELECT bagic FROM preset WHERE name = ?", new String[] {activity.nameEdit.getText().toString()});
			
			//같은 이름이 없는 경우
			if(check.getCount()<=0){
				check.close();
				
				Cursor name = activity.database.rawQuery("SELECT name FROM preset WHERE name == ?;", new String[] {activity.nameEdit.getText().toString()});
				name.moveToFirst();
				if(name.getCount()>1) {
					name.close();
					Toast.makeText(activity.activity, "같은 이름의 프리파일이 있습니다.", Toast.LENGTH_SHORT).show();
				
				} else {
					name.close();
					final Intent intent = new Intent();
					intent.putExtra("type", 1);
					intent.putExtra("profilename", activity.nameEdit.getText().toString());
					activity.setResult(PresetAddAcitivity.RESULT_OK, intent);
					activity.finish();
								}
			}
			else {
				check.moveToFirst();
				// Only the first matching row is read, so if several presets share the name, that
				// row's bagic value decides the outcome.
				if(check.getInt(check.getColumnIndex("bagic")) == 1){  //기본값인경우
					Toast.makeText(activity.activity, "기본 프리파일과 이름이 같습니다.", Toast.LENGTH_SHORT).show();
					check.close();
				}
			else {
					final Intent intent = new Intent();
					intent.putExtra("type", 2);
					intent.putExtra("profilename", activity.nameEdit.getText().toString());
					activity.setResult(PresetAddAcitivity.RESULT_OK, intent);
					check.close();
					activity.finish();
				}
		}
		} else if (view.getId() == R.id.cancel) {
			activity.setResult(PresetAddAcitivity.RESULT_CANCELED);
			activity.finish();
		}
	}

}
