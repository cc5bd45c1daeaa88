/*
 * Renders a home-screen widget that lists up to four of today's appointments from values kept in
 * private SharedPreferences. saveAndRefresh and clearAndRefresh write or wipe those values and
 * then redraw every placed instance. The system's onUpdate redraws the instances it names from the
 * same values. updateWidgetView is the only renderer, so the stored values alone decide what each
 * instance shows, and a tap on any instance opens MainActivity.
 */
package com.solvavan.app;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TodayScheduleWidgetProvider extends AppWidgetProvider {

    /**
     * Single shared instance; all state lives in the preferences file, not in this object.
     */
    public static final Companion Companion = new Companion(null);

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
        for (int widgetId : appWidgetIds) {
            Companion.updateWidgetView(context, manager, widgetId);
        }
    }

    public static final class Companion {

        private static final String PREFS_NAME = "solvavan_widget_prefs";
        private static final String KEY_CLINIC = "clinic_name";
        private static final String KEY_COUNT = "today_count";
        private static final String KEY_UPDATED = "updated_at";
        private static final String KEY_ITEMS = "items_json";

        private Companion() {
        }

        /**
         * The argument is never read; this only delegates to the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void saveAndRefresh(
                Context context,
                String clinicName,
                int todayCount,
                String updatedAt,
                String itemsJson
        ) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            prefs.edit()
                    .putString(KEY_CLINIC, clinicName)
                    .putInt(KEY_COUNT, todayCount)
                    .putString(KEY_UPDATED, updatedAt)
                    .putString(KEY_ITEMS, itemsJson)
                    .apply();
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so the redraw that follows already reads the new values.
            refreshAll(context);
        }

        public final void clearAndRefresh(Context context) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // With every key removed, the renderer falls back to its defaults (clinic "Solvavan",
            // count 0, no update time, empty list) and shows the prompt to open the app and sync.
            prefs.edit().clear().apply();
            refreshAll(context);
        }

        private void refreshAll(Context context) {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            int[] ids = manager.getAppWidgetIds(
                    new ComponentName(context, TodayScheduleWidgetProvider.class)
            );
            for (int widgetId : ids) {
                updateWidgetView(context, manager, widgetId);
            }
        }

        private void updateWidgetView(Context context, AppWidgetManager manager, int widgetId) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String clinicName = prefs.getString(KEY_CLINIC, "Solvavan");
            if (clinicName == null) {
                clinicName = "Solvavan";
            }
            int todayCount = prefs.getInt(KEY_COUNT, 0);
            String updatedAt = prefs.getString(KEY_UPDATED, "");
            if (updatedAt == null) {
                updatedAt = "";
            }
            String itemsJson = prefs.getString(KEY_ITEMS, "[]");
            if (itemsJson == null) {
                itemsJson = "[]";
            }

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_today_schedule);
            String clinicLine = clinicName;
            // The update time is appended to the clinic line only when one is stored; an empty
            // string leaves just the clinic name.
            if (updatedAt.length() > 0) {
                clinicLine = clinicName + " · آخر تحديث " + updatedAt;
            }
            views.setTextViewText(R.id.widget_clinic, clinicLine);
            views.setTextViewText(R.id.widget_badge, todayCount + " موعد");

            int[] rowIds = new int[]{
                    R.id.widget_row_1,
                    R.id.widget_row_2,
                    R.id.widget_row_3,
                    R.id.widget_row_4,
            };
            // Each update builds the views fresh from the layout, so all four rows are hidden
            // first and only the rows filled below are made visible.
            for (int rowId : rowIds) {
                views.setViewVisibility(rowId, android.view.View.GONE);
            }

            int shownRows = 0;
            // Malformed JSON or a non-object element stops the filling at that point; rows already
            // filled stay visible and are counted, so a bad third element still leaves two rows
            // showing.
            try {
                JSONArray items = new JSONArray(itemsJson);
                // Only four rows exist, so six items fill all four and the last two are dropped.
                int max = Math.min(items.length(), rowIds.length);
                for (int i = 0; i < max; i++) {
                    JSONObject item = items.getJSONObject(i);
                    String time = item.optString("time", "");
                    String patient = item.optString("patient", "مريض");
                    String procedure = item.optString("procedure", "");
                    // Example: {"time":"09:30","patient":"X","procedure":"Scaling"} becomes "09:30
                    // ·  X (Scaling)". Without a procedure the line is "09:30  ·  X", and a
                    // missing patient uses the default label.
                    String line = procedure.length() > 0
                            ? time + "  ·  " + patient + " (" + procedure + ")"
                            : time + "  ·  " + patient;
                    views.setTextViewText(rowIds[i], line);
                    views.setViewVisibility(rowIds[i], android.view.View.VISIBLE);
                    shownRows++;
                }
            } catch (Exception ignored) {
            }

            if (shownRows > 0) {
                views.setViewVisibility(R.id.widget_empty, android.view.View.GONE);
            } else {
                // With no rows shown, a stored update time means a sync happened and the list was
                // empty, while no time means nothing has been synced yet; each case gets its own
                // message.
                views.setTextViewText(
                        R.id.widget_empty,
                        updatedAt.length() > 0
                                ? "لا توجد مواعيد متبقية اليوم"
                                : "افتح دنتلوكس لمزامنة جدول اليوم"
                );
                views.setViewVisibility(R.id.widget_empty, android.view.View.VISIBLE);
            }

            Intent openApp = new Intent(context, MainActivity.class);
            openApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Using the widget id as the request code gives each instance its own PendingIntent,
            // so FLAG_UPDATE_CURRENT for one instance does not overwrite another's.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    context,
                    widgetId,
                    openApp,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );
            views.setOnClickPendingIntent(R.id.widget_root, pendingIntent);

            manager.updateAppWidget(widgetId, views);
        }
    }
}
