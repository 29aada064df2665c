/*
 * Dialog-style activity for naming a new user preset. onCreate opens the shared database from
 * SettingsDbHelper and fills the name box with the first free "new profile N" name. It then
 * attaches PresetNameWatcher and PresetAddClickListener, which receive this activity and handle
 * typing and the create and cancel buttons. getPresetType lets them check whether a name is taken
 * and by which kind of preset. Back closes the dialog with RESULT_CANCELED.
 */
package com.maven.Volume;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

public class PresetAddAcitivity extends Activity
{
	Button createButton;
	private Button cancelButton;
	SQLiteDatabase database;
	SettingsDbHelper dbHelper;
	EditText nameEdit;

	View.OnClickListener buttonClickListener = new PresetAddClickListener(this);

	// Finds the first "new profile N" name not yet used by a user preset
	private String generateNewProfileName()
	{
		Cursor cursor;
		cursor = this.database.rawQuery("SELECT name FROM preset WHERE bagic = 0", null);
		// Starting at count + 1 often lands on a free name at once. Example: with "new profile 1"
		// and "new profile 3", the count of 2 gives 3, which is taken, so the loop below steps on
		// to 4.
		int n = cursor.getCount() + 1;
		cursor.close();
		String str = "new profile " + n;

		// Each pass re-queries the current candidate and closes the previous cursor; the last
		// cursor, which has no rows, is closed after the loop.
		for (cursor = this.database.rawQuery("SELECT name FROM preset WHERE bagic = 0 AND name ='" + str + "';", null);
				cursor.getCount() > 0;cursor = this.database.rawQuery("SELECT name FROM preset WHERE bagic = 0 AND name ='" + str + "';", null))
		{
			n++;
			cursor.close();
			str = "new profile " + n;
		}

		cursor.close();
		return str;
	}

	TextWatcher nameTextWatcher = new PresetNameWatcher(this);

	Activity activity;

	// Returns 1 for a built-in preset, 0 for a user preset, -1 if no single preset has this name
	public final int getPresetType(String name) {
		int type = 1;
		Cursor cursor = this.database.rawQuery("SELECT bagic FROM preset WHERE name=?", new String[] { name });
		int count = cursor.getCount();
		cursor.moveToFirst();
		// Zero or several matching rows both give -1, and the row is read only when exactly one
		// exists.
		if (count == 1) {
				if (cursor.getInt(cursor.getColumnIndex("bagic")) == 1) {
					cursor.close();
				} else {
					cursor.close();
					type = 0;
				}
		} else {
			cursor.close();
			type = -1;
		}
		
		return type;
	}

	protected void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    // The dialog layout shows without a window background.
	    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    setContentView(R.layout.addpresetdlg);
	    activity = this;
	    dbHelper = SettingsDbHelper.getInstance(this);
	    // This activity never closes the database it gets here.
	    database = SettingsDbHelper.getDatabase();
	    nameEdit = ((EditText)findViewById(R.id.etUserset));

	    String defaultName = generateNewProfileName();
	    nameEdit.setText(defaultName);
	    // Puts the cursor at the end of the suggested name, so typing appends to it.
	    nameEdit.setSelection(defaultName.length());
	    nameEdit.addTextChangedListener(nameTextWatcher);

	    ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(nameEdit, InputMethodManager.SHOW_FORCED);
	    createButton = ((Button)findViewById(R.id.create));
	    createButton.setOnClickListener(buttonClickListener);
	    cancelButton = ((Button)findViewById(R.id.cancel));
	    cancelButton.setOnClickListener(buttonClickListener);
	  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean handled = false;
    // Back cancels and reports the key as not handled.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      setResult(RESULT_CANCELED);
      finish();
    } else {
    	handled = super.onKeyDown(keyCode, event);
    }
    
    return handled;
  }

  protected void onResume()
  {
    super.onResume();
  }
}
