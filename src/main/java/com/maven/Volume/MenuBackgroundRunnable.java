/*
 * When run, sets the menu background drawable on the first element of a view array shared with its
 * creator.
 */
package com.maven.Volume;

import android.view.View;

final class MenuBackgroundRunnable implements Runnable {
    private final View[] view;

    MenuBackgroundRunnable(View[] view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view[0].setBackgroundResource(R.drawable.btn_menu_back);
    }
}
