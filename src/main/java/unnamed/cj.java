/*
 * Marker type of the public Companion constructor of TodayScheduleWidgetProvider; it has no
 * instances, and callers pass null.
 */
package unnamed;

public final class cj {
    private cj() {
    }
}
