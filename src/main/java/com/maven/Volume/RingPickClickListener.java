/*
 * Opens RingListActivity for result with request code 0, passing type 1, 2 or 4 for a click on the
 * ringtone, notification or alarm name view; a click on any other view starts it with no type
 * extra.
 */
package com.maven.Volume;

import android.content.Intent;
import android.view.View;

final class RingPickClickListener implements View.OnClickListener {

	final VolumeControlActivity activity;
	
	RingPickClickListener(final VolumeControlActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View view) {
		final Intent intent = new Intent(activity.context, RingListActivity.class);
		switch(view.getId()) {
		case R.id.ringtonename:
			intent.putExtra("type", 1);
			break;
		case R.id.notificationname:
			intent.putExtra("type", 2);
			break;
		case R.id.alarmname:
			intent.putExtra("type", 4);
			break;
		}
		activity.startActivityForResult(intent, 0);
	}
}
