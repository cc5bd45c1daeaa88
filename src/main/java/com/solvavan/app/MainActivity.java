/*
 * Exposes a Flutter method channel through which the Dart side pushes today's schedule into the
 * home-screen widget or clears it. Both calls go to the widget provider's shared Companion, which
 * stores the data and then redraws every placed widget before the result is sent back.
 */
package com.solvavan.app;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

public final class MainActivity extends FlutterFragmentActivity {
    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        new MethodChannel(
                flutterEngine.getDartExecutor().getBinaryMessenger(),
                "com.solvavan.app/widget"
        ).setMethodCallHandler((call, result) -> {
            // Each missing argument is replaced with the default the widget also uses when nothing
            // is stored, so a partial call still renders; for example, no items_json becomes "[]"
            // and the widget shows its empty-state text.
            if ("updateScheduleWidget".equals(call.method)) {
                String clinic = call.argument("clinic_name");
                Integer count = call.argument("today_count");
                String updated = call.argument("updated_at");
                String items = call.argument("items_json");
                TodayScheduleWidgetProvider.Companion.saveAndRefresh(
                        getApplicationContext(),
                        clinic == null ? "Solvavan" : clinic,
                        count == null ? 0 : count,
                        updated == null ? "" : updated,
                        items == null ? "[]" : items
                );
                result.success(true);
            } else if ("clearScheduleWidget".equals(call.method)) {
                TodayScheduleWidgetProvider.Companion.clearAndRefresh(
                        getApplicationContext()
                );
                result.success(true);
            } else {
                result.notImplemented();
            }
        });
    }
}
