/*
 * Host stand-in for the device's widget service: a Robolectric shadow of AppWidgetManager,
 * applied through robolectric.properties. Robolectric's own shadow drops a partial update; like a
 * device, this merges it into each widget's last views, which a rebuilt widget shows again.
 */
package host;

import android.appwidget.AppWidgetManager;
import android.widget.RemoteViews;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@Implements(AppWidgetManager.class)
public class HostAppWidgetManager extends ShadowAppWidgetManager {
    private final Map<Integer, RemoteViews> lastViews = new HashMap<>();

    @Implementation
    protected void updateAppWidget(int appWidgetId, RemoteViews views) {
        lastViews.put(appWidgetId, views);
        super.updateAppWidget(appWidgetId, views);
    }

    @Implementation
    protected void partiallyUpdateAppWidget(int[] appWidgetIds, RemoteViews views) {
        for (int id : appWidgetIds) {
            RemoteViews merged = lastViews.get(id);
            merged.mergeRemoteViews(views);
            updateAppWidget(id, merged);
        }
    }
}
