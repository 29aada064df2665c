/*
 * On a click on the poweroff view, finishes the activity and then ends the whole process with
 * System.exit(0); clicks on other views do nothing.
 */
package com.maven.Volume;

import android.view.View;

final class PowerOffClickListener implements View.OnClickListener {
	
	final VolumeControlActivity activity;
	
	PowerOffClickListener(final VolumeControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		if (v.getId() == R.id.poweroff) {
			activity.finish();
			System.exit(0);
		}
	}
}
