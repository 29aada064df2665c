/*
 * Keeps the create button in step with the name being typed: it is disabled for an empty or
 * whitespace-only name and otherwise enabled and relabelled by activity.getPresetType. Type 0
 * shows the override label, type 1 disables the button, and any other value shows the save label.
 */
package com.maven.Volume;

import android.text.Editable;
import android.text.TextWatcher;

final class PresetNameWatcher implements TextWatcher {
	
	final PresetAddAcitivity activity;
	
	PresetNameWatcher(final PresetAddAcitivity activity){
		this.activity = activity;
	}
	@Override
	public final void afterTextChanged(final Editable s) {
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
		
        // Reads the EditText itself instead of the s argument, so the check sees the full current
        // text.
        final String text = activity.nameEdit.getText().toString();
        if (text.trim().length() == 0) {
            activity.createButton.setEnabled(false);
        } else {
            activity.createButton.setEnabled(true);
            final int type = activity.getPresetType(text);
            if (type == 0) {
            	activity.createButton.setEnabled(true);
            	activity.createButton.setText(R.string.override);
            } else if (type == 1) {
            	activity.createButton.setEnabled(false);
            } else {
            	activity.createButton.setEnabled(true);
            	activity.createButton.setText(R.string.save);
            }
        }
	}
}
