/*
 * Intercepts inflation of the platform's icon menu item view so it can be restyled. onCreateView
 * creates that class by name, then posts a runnable to a handler on the current thread, so the
 * background is applied after inflation completes. Any other name, or a failed inflation, returns
 * null, which lets the inflater fall back to its default handling.
 */
package com.maven.Volume;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;

public final class MenuIconInflaterFactory implements LayoutInflater.Factory {
    LayoutInflater inflater;

    public MenuIconInflaterFactory(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public final View onCreateView(String name, Context context, AttributeSet attrs) {
        View view = null;
        if (name.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView")) {
            try {
                // The one-element array is shared with the posted runnable, so the runnable sets
                // its background on the inflated view.
                View[] inflatedView = new View[]{inflateNoExceptions(this.inflater, name, attrs)};
                if (inflatedView[0] != null) new Handler().post(new MenuBackgroundRunnable(inflatedView));
                view = inflatedView[0];
            } catch (InflateException e) {
            } catch (ClassNotFoundException e2) {
            }
        }
        return view;
    }

    private static View inflateNoExceptions(LayoutInflater inflater, String name, AttributeSet attrs) throws ClassNotFoundException {
        View[] inflatedView = new View[1];
        try {
            inflatedView[0] = inflater.createView(name, null, attrs);
        } catch (InflateException e) {
            try {
                // If direct creation fails, the array is handed to InflatingXmlParser for a second
                // inflate pass. The method returns whatever slot 0 holds afterwards, or null if
                // neither path filled it.
                inflater.inflate(new InflatingXmlParser(inflatedView, inflater, name, attrs), null, false);
            } catch (InflateException e2) {
            }
        }
        return inflatedView[0];
    }
}
