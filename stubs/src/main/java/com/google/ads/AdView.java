/*
 * Stand-in for the ad SDK's banner view (not served by a registry; an ad service is not rebuilt).
 * It shows no ad and reaches no network: loading a request only tells the listener that an ad
 * is in place, so the app's own listener runs.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
    private b listener;

    public AdView(Activity activity, f size, String publisherId) {
        super(activity);
    }

    public void a(b listener) {
        this.listener = listener;
    }

    public void a(c request) {
        if (listener != null) {
            listener.a();
        }
    }
}
