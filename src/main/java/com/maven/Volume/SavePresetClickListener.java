/*
 * On the savepreset button, asks dbMgr.findMatchingPresetName for a preset name. A non-null name
 * is shown in a short toast through the sameProfile format string; null opens PresetAddAcitivity
 * for result with request code 1.
 */
package com.maven.Volume;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

final class SavePresetClickListener implements View.OnClickListener {
	
	final VolumeControlActivity activity;
	
	SavePresetClickListener(final VolumeControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		if (v.getId() != R.id.savepreset) return;

        final String sameTitle = activity.dbMgr.findMatchingPresetName();
        if (sameTitle != null){
        	final String message = String.format(activity.getString(R.string.sameProfile), sameTitle);
        	Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
        }
        else {            
        	Intent nameInputIntent = new Intent(activity.context, PresetAddAcitivity.class);            
            activity.startActivityForResult(nameInputIntent, 1);
        }
	}
}
