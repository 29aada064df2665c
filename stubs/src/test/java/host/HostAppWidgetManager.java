/*
 * Host stand-in for the device's widget service: a Robolectric shadow of AppWidgetManager,
 * applied through robolectric.properties. Robolectric's own shadow drops an update sent to a
 * provider's ComponentName; like a device, this applies it to every widget of that provider.
 */
package host;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@Implements(AppWidgetManager.class)
public class HostAppWidgetManager extends ShadowAppWidgetManager {
    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
