/*
 * App widget provider that wires each widget's image button to broadcast the widget action to
 * Areceiver and clears a widget's stored settings when it is removed. onUpdate gives every widget
 * its own PendingIntent, told apart by a data URI ending in the widget id. onDeleted removes the
 * five preference keys that SaveClickListener writes for that id.
 */
package de.peldevel.apk.protectedapps.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import de.peldevel.apk.protectedapps.R;
import de.peldevel.apk.protectedapps.receiver.Areceiver;
import de.peldevel.apk.protectedapps.util.AppConstants;

public class Wprovider extends AppWidgetProvider {
  @Override
  public void onDeleted(final Context context, final int[] appWidgetIds) {
    super.onDeleted(context, appWidgetIds);
    // A null array is skipped; an empty one loops zero times.
    if (appWidgetIds != null) {
      final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
      for (int i = 0; i < appWidgetIds.length; i++) {
        final String widgetIdText = String.valueOf(appWidgetIds[i]);
        // One commit per widget id; keys of other widgets are left untouched.
        prefs.edit().remove(AppConstants.widgetTextKey(widgetIdText)).remove(AppConstants.widgetLockKey(widgetIdText)).remove(AppConstants.widgetUnlockKey(widgetIdText)).remove(AppConstants.widgetInfiniteKey(widgetIdText)).remove(AppConstants.widgetSwitchKey(widgetIdText)).commit();
      }
    }
  }

  @Override
  public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
    super.onUpdate(context, appWidgetManager, appWidgetIds);
    if (appWidgetIds != null) {
      for (int i = 0; i < appWidgetIds.length; i++) {
        final int widgetId = appWidgetIds[i];
        final Intent intent = new Intent(context, Areceiver.class);
        intent.setAction(AppConstants.widgetAction);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // Every widget uses request code 0, so without a distinct data URI all widgets would share
        // one PendingIntent holding the first widget's id; e.g. widgets 5 and 7 get URIs ending in
        // /5 and /7.
        intent.setData(Uri.withAppendedPath(Uri.parse("specialtastywidget://widgetId/"), String.valueOf(widgetId)));
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
        views.setOnClickPendingIntent(R.id.widget_ImageButton_bild, pendingIntent);
        // Replaces the widget's whole view with a fresh layout on each update.
        appWidgetManager.updateAppWidget(widgetId, views);
      }
    }
  }

}
