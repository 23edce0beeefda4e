/*
 * Logs widget data updates as breadcrumbs: each message goes to the debug log and to the app's
 * exception tracker, both under the WIDGET tag.
 */
package app.widget2;

import com.ixnerex.whitelabel.widget.model.WidgetDto;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import app.core2.BaseApplication;


import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;

import java.util.Map;

public final class WidgetManager {

    public static final WidgetManager instance = new WidgetManager();
    public static final Gson gson = new Gson();

    public static void logBreadcrumb(Map<String, ?> m) {
        LogInstrumentation.d("WIDGET", m.toString());
        BaseApplication.getInstance().getSettings().getExceptionTracker().trackBreadcrumb("WIDGET", m);
    }

    /**
     * A non-null dto is logged as JSON; unit stays null only when dto is null, and then the second
     * branch logs the message with the text null in place of the data.
     */
    public static void updateData(WidgetDto dto) {
        Unit unit;
        if (dto != null) {
            logBreadcrumb(MapsKt.mapOf(
                    new Pair<>("message", "WidgetManager :: update data  : "
                            + GsonInstrumentation.toJson(new Gson(), dto))));
            unit = Unit.INSTANCE;
        } else {
            unit = null;
        }
        if (unit == null) {
            logBreadcrumb(MapsKt.mapOf(
                    new Pair<>("message", "WidgetManager :: update data  : " + dto)));
        }
    }
}
