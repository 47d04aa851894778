/*
 * Keeps home-screen switcher widgets showing whether the screen manager service is running, and
 * makes a tap on them stop or start it. The state comes either from the service's started/stopped
 * broadcasts, which refresh every instance of this provider, or from onUpdate, which asks
 * ScreenManagerUtils. Both paths go through updateWidgets, which rebuilds each widget's image and
 * click intent.
 */
package com.elrinia.android.screenmanager.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.elrinia.android.screenmanager.Intents;
import com.elrinia.android.screenmanager.R;
import com.elrinia.android.screenmanager.utils.ScreenManagerUtils;

public class SwitcherWidgetProvider extends AppWidgetProvider {

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		// Service broadcasts are handled here so widgets change as soon as the service starts or
		// stops; other actions go to the normal provider dispatch.
		if (isScreenManagerSvcStartedAction(action)
				|| isScreenManagerSvcStoppedAction(action)) {
			final AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(context);
			final int[] appWidgetIds = appWidgetManager
					.getAppWidgetIds(new ComponentName(context,
							SwitcherWidgetProvider.class));
			// Only the two matched actions reach here, so false means the stopped broadcast.
			updateWidgets(context, appWidgetManager, appWidgetIds,
					isScreenManagerSvcStartedAction(action));
		} else
			super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(final Context context,
			final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
		final boolean svcRunningNow = ScreenManagerUtils
				.isScreenManagerServiceRunning(context);
		updateWidgets(context, appWidgetManager, appWidgetIds, svcRunningNow);
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	private void updateWidgets(final Context context,
			final AppWidgetManager appWidgetManager,
			final int[] appWidgetIds, final boolean svcRunningNow) {
		for (final int appWidgetId : appWidgetIds) {
			final RemoteViews views = new RemoteViews(context.getPackageName(),
					R.layout.switcher_widget);
			views.setImageViewResource(R.id.switcherImage,
					svcRunningNow ? R.drawable.keeping_screen_on_icon
							: R.drawable.keeping_screen_off_icon);
			Intent actionIntent;
			// A tap asks for the opposite of the state now shown.
			if (svcRunningNow)
				actionIntent = Intents.stopScreenManagerService(context);
			else
				actionIntent = Intents.startScreenManagerService(context);
			actionIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
					appWidgetIds);
			// With request code 0 and FLAG_UPDATE_CURRENT, an equal intent built on a later pass
			// reuses the same PendingIntent and has its extras replaced.
			final PendingIntent pendingIntent = PendingIntent.getService(
					context, 0, actionIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.switcherImage, pendingIntent);
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}

	/**
	 * equals on the constant tolerates a null action, which simply matches neither.
	 */
	private boolean isScreenManagerSvcStartedAction(final String action) {
		return Intents.ACTION_SM_SERVICE_STARTED.equals(action);
	}

	private boolean isScreenManagerSvcStoppedAction(final String action) {
		return Intents.ACTION_SM_SERVICE_STOPPED.equals(action);
	}

}
