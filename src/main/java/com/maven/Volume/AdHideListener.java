/*
 * Hides the stored image view whenever the callback a runs, using View.GONE so the view also gives
 * up its layout space.
 */
package com.maven.Volume;

import android.view.View;
import android.widget.ImageView;

final class AdHideListener implements com.google.ads.b {
	
	final VolumeControlActivity activity;
	private final ImageView imageView;
	
	AdHideListener(final VolumeControlActivity activity, final ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public final void a() {
		imageView.setVisibility(View.GONE);
	}
}
