/*
 * The start: launches MainActivity in Robolectric with one widget placed, plays the Dart side by
 * sending the call given as -Dcall=<method> -Dargs='<JSON object>' on the widget channel, and
 * prints the call's result and what the widget then shows. Run with: mvn -B -q test -Dtest=Start
 */
package com.solvavan.app;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class Start {
    static final String NOT_IMPLEMENTED = "not implemented";

    /** Sends a call on the widget channel as the Dart side does; gives its result. */
    static Object call(MainActivity activity, String method, Map<String, ?> args) {
        Object[] reply = new Object[1];
        activity.getFlutterEngine().getDartExecutor().getBinaryMessenger().send(
                "com.solvavan.app/widget",
                new MethodCall(method, args),
                new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        reply[0] = result;
                    }

                    @Override
                    public void notImplemented() {
                        reply[0] = NOT_IMPLEMENTED;
                    }
                });
        return reply[0];
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(activity));
        int widgetId = widgets.createWidget(TodayScheduleWidgetProvider.class, R.layout.widget_today_schedule);

        JSONObject json = new JSONObject(System.getProperty("args", "{}"));
        Map<String, Object> args = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            args.put(key, json.isNull(key) ? null : json.get(key));
        }
        System.out.println("result: " + call(activity, System.getProperty("call"), args));

        View widget = widgets.getViewFor(widgetId);
        for (int id : new int[]{R.id.widget_clinic, R.id.widget_badge, R.id.widget_row_1, R.id.widget_row_2,
                R.id.widget_row_3, R.id.widget_row_4, R.id.widget_empty}) {
            TextView view = widget.findViewById(id);
            System.out.println(activity.getResources().getResourceEntryName(id) + " ("
                    + (view.getVisibility() == View.VISIBLE ? "visible" : "hidden") + "): " + view.getText());
        }
    }
}
