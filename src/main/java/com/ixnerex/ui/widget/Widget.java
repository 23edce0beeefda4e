/*
 * Widget provider driving HotelWidgetService: each update restarts the service so it downloads
 * again, and disabling the widget cancels the rotation alarm and stops the service.
 */
package com.ixnerex.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.ixnerex.commons.android.utils.AlarmManagerUtils;
import com.ixnerex.commons.utils.LoggerUtils;

import org.slf4j.Logger;

public class Widget extends AppWidgetProvider{

	private static final Logger LOGGER = LoggerUtils.getLogger(Widget.class);	
	
	@Override		
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,int[] appWidgetIds) {
		
		LOGGER.debug("on widget update");
	
		Intent intent = new Intent(context, HotelWidgetService.class);
		// Stopping first means the start reaches a new service instance, with index and search
		// state reset.
		context.stopService(intent);
		context.startService(intent);

	}
	
	@Override
	public void onDisabled(Context context) {

		LOGGER.debug("on widget disabled");
		
		Intent intent = new Intent(context, HotelWidgetService.class);
		// Built like the service's alarm intent, so it matches that pending intent for cancelling
		// even without the extras.
		PendingIntent pendingItent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManagerUtils.cancelAlarm(pendingItent);
		context.stopService(intent);
	}

	
}
