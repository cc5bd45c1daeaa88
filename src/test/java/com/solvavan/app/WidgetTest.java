/*
 * Drives the schedule widget through the widget method channel and through the system update
 * broadcast, then reads back what Robolectric's shadow widget manager shows. Before each test an
 * activity is set up and one widget of the today-schedule provider is placed. Calls go through
 * Start.call, which sends them on the channel as the Dart side does and returns the reply. The
 * tests cover redrawing every placed widget, clearing stored values, unknown methods, redrawing
 * from stored preferences, the row limit, and the defaults and empty states when arguments are
 * missing.
 */
package com.solvavan.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * Empty-row text expected whenever no update time is known, both after a clear and after an
     * update without updated_at.
     */
    private static final String OPEN_APP = "افتح دنتلوكس لمزامنة جدول اليوم";

    private MainActivity activity;
    private ShadowAppWidgetManager widgets;
    private int widgetId;

    @Before
    public void placeWidget() {
        // The activity must exist first, because Start.call sends the widget channel's calls
        // through its engine's messenger.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        widgets = shadowOf(AppWidgetManager.getInstance(activity));
        // createWidget places a widget of this provider class with this layout and returns the id
        // that is later used to fetch its views.
        widgetId = widgets.createWidget(TodayScheduleWidgetProvider.class, R.layout.widget_today_schedule);
    }

    private Object update(Map<String, ?> args) {
        return Start.call(activity, "updateScheduleWidget", args);
    }

    /** The text of a view of the widget, or "gone" when it is hidden. */
    private String shown(int widgetId, int viewId) {
        TextView view = widgets.getViewFor(widgetId).findViewById(viewId);
        // Anything not VISIBLE becomes "gone", so a single assertEquals checks both visibility and
        // text.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "gone";
    }

    private String shown(int viewId) {
        return shown(widgetId, viewId);
    }

    @Test
    public void updateStoresTheScheduleAndRedrawsEveryWidget() {
        // A second widget is placed before the update, to check that one call redraws every placed
        // widget and not only the first.
        int secondId = widgets.createWidget(TodayScheduleWidgetProvider.class, R.layout.widget_today_schedule);
        // The channel replies true on success. The clinic line joins the name and the update time,
        // and each row reads "time  ·  patient (procedure)".
        assertEquals(true, update(Map.of("clinic_name", "Smile", "today_count", 2, "updated_at", "10:05",
                "items_json", "[{\"time\":\"09:30\",\"patient\":\"Ali\",\"procedure\":\"Scaling\"},"
                        + "{\"time\":\"11:00\",\"patient\":\"Mona\",\"procedure\":\"Filling\"}]")));
        for (int id : new int[]{widgetId, secondId}) {
            assertEquals("Smile · آخر تحديث 10:05", shown(id, R.id.widget_clinic));
            assertEquals("2 موعد", shown(id, R.id.widget_badge));
            assertEquals("09:30  ·  Ali (Scaling)", shown(id, R.id.widget_row_1));
            assertEquals("11:00  ·  Mona (Filling)", shown(id, R.id.widget_row_2));
            // Only two items were sent, so the third row and the empty message stay hidden.
            assertEquals("gone", shown(id, R.id.widget_row_3));
            assertEquals("gone", shown(id, R.id.widget_empty));
        }
    }

    @Test
    public void clearWipesTheScheduleAndPromptsToSync() {
        update(Map.of("clinic_name", "Smile", "today_count", 1, "updated_at", "10:05",
                "items_json", "[{\"time\":\"09:30\",\"patient\":\"Ali\"}]"));
        // clearScheduleWidget takes no arguments, so it is sent with a null map.
        assertEquals(true, Start.call(activity, "clearScheduleWidget", null));
        // After a clear the clinic line falls back to the default name without an update time, the
        // same as when arguments are missing.
        assertEquals("Solvavan", shown(R.id.widget_clinic));
        assertEquals("0 موعد", shown(R.id.widget_badge));
        assertEquals("gone", shown(R.id.widget_row_1));
        assertEquals(OPEN_APP, shown(R.id.widget_empty));
        // Clearing empties the whole preferences file, not only the displayed views.
        assertEquals(0, activity.getSharedPreferences("solvavan_widget_prefs", Context.MODE_PRIVATE).getAll().size());
    }

    @Test
    public void otherMethodsAreNotImplemented() {
        // An unknown method is answered with notImplemented, which Start.call turns into its
        // NOT_IMPLEMENTED marker.
        assertEquals(Start.NOT_IMPLEMENTED, Start.call(activity, "refreshScheduleWidget", null));
    }

    @Test
    public void systemUpdateRedrawsFromStoredValuesAndTapOpensTheApp() {
        Application app = activity.getApplication();
        // The values are written straight to preferences, bypassing the channel, and commit stores
        // them before the broadcast is sent.
        app.getSharedPreferences("solvavan_widget_prefs", Context.MODE_PRIVATE).edit()
                .putString("clinic_name", "Smile").putInt("today_count", 1)
                .putString("items_json", "[{\"time\":\"08:00\",\"patient\":\"Sara\"}]").commit();
        // The broadcast carries only this widget's id and is limited to the app's package.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setPackage(app.getPackageName())
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widgetId}));
        // Robolectric queues the broadcast on the main looper. Idling the looper lets the provider
        // handle it before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        // No updated_at was stored, so the clinic line is the bare name.
        assertEquals("Smile", shown(R.id.widget_clinic));
        assertEquals("1 موعد", shown(R.id.widget_badge));
        assertEquals("08:00  ·  Sara", shown(R.id.widget_row_1));

        // Clicking the root view fires the intent the widget set on it, and the shadow application
        // records the activity that was started.
        widgets.getViewFor(widgetId).findViewById(R.id.widget_root).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void rowsShowAtMostFourAndStopAtABadElement() {
        // Six items are sent but only four rows exist, so E and F are dropped. The third item has
        // no patient.
        update(Map.of("items_json", "[{\"time\":\"09:00\",\"patient\":\"A\",\"procedure\":\"Scaling\"},"
                + "{\"time\":\"09:30\",\"patient\":\"B\"},{\"time\":\"10:00\"},{\"time\":\"10:30\",\"patient\":\"D\"},"
                + "{\"time\":\"11:00\",\"patient\":\"E\"},{\"time\":\"11:30\",\"patient\":\"F\"}]"));
        assertEquals("09:00  ·  A (Scaling)", shown(R.id.widget_row_1));
        assertEquals("09:30  ·  B", shown(R.id.widget_row_2));
        // An item without a patient is shown with a placeholder name rather than skipped.
        assertEquals("10:00  ·  مريض", shown(R.id.widget_row_3));
        assertEquals("10:30  ·  D", shown(R.id.widget_row_4));
        assertEquals("gone", shown(R.id.widget_empty));

        // The second element is the number 7, not an object. Rows stop there, so C is never drawn,
        // and the empty message stays hidden because one row was shown.
        update(Map.of("items_json", "[{\"time\":\"09:00\",\"patient\":\"A\"},7,{\"time\":\"10:00\",\"patient\":\"C\"}]"));
        assertEquals("09:00  ·  A", shown(R.id.widget_row_1));
        assertEquals("gone", shown(R.id.widget_row_2));
        assertEquals("gone", shown(R.id.widget_row_3));
        assertEquals("gone", shown(R.id.widget_empty));
    }

    @Test
    public void missingArgumentsTakeDefaultsAndEmptyStatesDependOnTheUpdateTime() {
        // An empty map still succeeds: the name defaults to Solvavan and the count to 0, and with
        // no update time the empty row shows OPEN_APP.
        assertEquals(true, update(Map.of()));
        assertEquals("Solvavan", shown(R.id.widget_clinic));
        assertEquals("0 موعد", shown(R.id.widget_badge));
        assertEquals(OPEN_APP, shown(R.id.widget_empty));

        // Once updated_at is set, the clinic line gains the time and the empty row switches to its
        // other text, even with no items.
        update(Map.of("clinic_name", "Smile", "updated_at", "18:40"));
        assertEquals("Smile · آخر تحديث 18:40", shown(R.id.widget_clinic));
        assertEquals("لا توجد مواعيد متبقية اليوم", shown(R.id.widget_empty));
    }
}
