/*
 * Home-screen shortcut widget: on each update, every instance gets the same layout, and a tap on
 * it opens the terms screen.
 */
package net.ib.notification.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import net.ib.notification.R;
import net.ib.notification.activity.intro.TermsActivity;

/**
 * 바로가기 App Widget Provider
 *
 */
public class ShortcutAppWidgetProvider extends AppWidgetProvider {
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		for (int i = 0; i < appWidgetIds.length; ++i) {
			int appWidgetId = appWidgetIds[i];
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_shortcut_layout);
			// The whole container is the tap target; a pending intent is built for each widget,
			// but all of them use request code 0.
			views.setOnClickPendingIntent(R.id.container, createTermsPendingIntent(context));
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}

	public static PendingIntent createTermsPendingIntent(Context context) {
		// Because the request code is 0 and no flags are given, an equal intent yields the same
		// pending intent on every call.
		return PendingIntent.getActivity(context, 0 , new Intent(context, TermsActivity.class), 0);
	}
}
