/*
 * Home-screen widget provider that shows six volume labels and opens VolumeControlActivity when
 * its background is tapped. The system calls onUpdate, which builds views that carry only the
 * click binding and fully replaces the given widget ids. send takes the activity whose
 * getVolumeText supplies the label text, plus an action string. It fills in all six labels or just
 * one, then partially updates every placed widget so that unset labels keep their text. Both paths
 * go through bindBackgroundClick and updateWidgets.
 */
package com.maven.Volume;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class APPWidgetProvider_4X1 extends AppWidgetProvider {
	/**
	 * Lazily created shared instance for callers of send. It is separate from any instance the
	 * system creates to deliver widget broadcasts.
	 */
	private static APPWidgetProvider_4X1 instance;
	
	public static synchronized APPWidgetProvider_4X1 getInstance() {
		if (instance == null) {
			instance = new APPWidgetProvider_4X1();
		}
		return instance;
	}
	
	private static void bindBackgroundClick(Context context, RemoteViews remoteViews) {
		
		// Request code 0 with no extras, so every call describes the same launch of
		// VolumeControlActivity.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				new Intent(context, VolumeControlActivity.class), 0);
		remoteViews.setOnClickPendingIntent(R.id.llWidgetBackground, pendingIntent);
	}
	
	/**
	 * A null id array updates every placed instance of this provider in part: the labels that the
	 * views leave out keep their last text.
	 */
	private void updateWidgets(Context context, int[] appWidgetIds, RemoteViews remoteViews) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		if (appWidgetIds != null)
		{
			// Non-null ids come from onUpdate, and the given views replace everything those
			// widgets showed.
			appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
		}
		else
		{
			ComponentName componentName = new ComponentName(context, getClass());
			appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(componentName), remoteViews);
		}
	}
	
	public final void send(VolumeControlActivity activity,
			String action) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(activity);
	    ComponentName componentName = new ComponentName(activity, getClass());
	    
	    // With no widget placed, nothing is built or sent.
	    if (appWidgetManager.getAppWidgetIds(componentName).length > 0) {
	      
	      RemoteViews remoteViews = new RemoteViews(activity.getPackageName(), R.layout.appwidget);
	      // PARAM_CHANGED refreshes all six labels, and each other known action refreshes its
	      // single label. An unmatched action sets no text but still rebinds the click. Label to
	      // number: alarm 4, music 5, notification 3, ring 2, system 1, voice 6.
	      if ("com.maven.Volume.PARAM_CHANGED".equals(action)){
	    	  remoteViews.setTextViewText(R.id.tvWidgetAlarm, activity.getVolumeText(4));
		      remoteViews.setTextViewText(R.id.tvWidgetMusic, activity.getVolumeText(5));
		      remoteViews.setTextViewText(R.id.tvWidgetNotification, activity.getVolumeText(3));
		      remoteViews.setTextViewText(R.id.tvWidgetRing, activity.getVolumeText(2));
		      remoteViews.setTextViewText(R.id.tvWidgetSystem, activity.getVolumeText(1));
		      remoteViews.setTextViewText(R.id.tvWidgetVoice, activity.getVolumeText(6));

	      } else if ("com.maven.Volume.PARAM_ALARM_CHANGED".equals(action)){
	    	  remoteViews.setTextViewText(R.id.tvWidgetAlarm, activity.getVolumeText(4));
	    	  
	      } else if ("com.maven.Volume.PARAM_MUSIC_CHANGED".equals(action)){
	    	  remoteViews.setTextViewText(R.id.tvWidgetMusic, activity.getVolumeText(5));
	    	  
	      } else if ("com.maven.Volume.PARAM_NOTI_CHANGED".equals(action)){
	    	  remoteViews.setTextViewText(R.id.tvWidgetNotification, activity.getVolumeText(3));
	    	  
	      } else if ("com.maven.Volume.PARAM_RING_CHANGED".equals(action)){
	    	  remoteViews.setTextViewText(R.id.tvWidgetRing, activity.getVolumeText(2));
	    	  
	      } else if ("com.maven.Volume.PARAM_SYSTEM_CHANGED".equals(action)){
	    	  remoteViews.setTextViewText(R.id.tvWidgetSystem, activity.getVolumeText(1));
	    	  
	      } else if ("com.maven.Volume.PARAM_VOICE_CHANGED".equals(action)){
	    	  remoteViews.setTextViewText(R.id.tvWidgetVoice, activity.getVolumeText(6));
	    	  
	      }

	      bindBackgroundClick(activity, remoteViews);
	      // Null ids make updateWidgets do a partial update across all placed widgets, so labels
	      // not set above are left alone.
	      updateWidgets(activity, null, remoteViews);
	    }
	  }
	
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIDs) {
		// No label text is set here, so a full update shows the layout's own label text until send
		// next runs.
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),R.layout.appwidget);
		bindBackgroundClick(context, remoteViews);
	    updateWidgets(context, appWidgetIDs, remoteViews);
	}
	
}
