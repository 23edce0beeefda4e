/*
 * Handles widget track broadcasts. It accepts intents whose action is the widget track action and
 * parses the JSON in the track extra into a Map. It then records that map as a WIDGET breadcrumb
 * with the exception tracker and refreshes all widgets when a context is given.
 */
package app.widget;

import android.content.Context;
import android.content.Intent;

import app.analytics.NewRelicExceptionTracker;
import app.core2.BaseApplication;

import com.ixnerex.whitelabel.widget.DespegarWidgetProvider;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.lang.reflect.Type;
import java.util.Map;

public final class WidgetTrackAction implements ActionHandler {

  public static final WidgetTrackAction INSTANCE = new WidgetTrackAction();

  public static final NewRelicExceptionTracker analytics;

  static {
    // Resolved once, when the class is initialised, so BaseApplication must already have its
    // instance and settings by then.
    analytics = BaseApplication.getInstance().getSettings().getExceptionTracker();
  }

  @Override
  public final void handle(Context ctx, Intent intent) {
    if (intent != null) {
      String track = intent.getStringExtra("com.ixnerex.whitelabel.widget.utils.WIDGET_TRACK_ACTION_KEY");
      if (track != null) {
        // The type token gives Gson the target type to build from the JSON text.
        Type trackMapTypeToken = new TrackMapTypeToken().getType();
        Map trackingMap = (Map) GsonInstrumentation.fromJson(new Gson(), track, trackMapTypeToken);
        analytics.trackBreadcrumb("WIDGET", trackingMap);

        if (ctx != null) {
          DespegarWidgetProvider.updateAllWidgets(ctx);
        }

      }
    }
  }

  @Override
  public final boolean accepts(Intent intent) {
    // A null intent yields a null action, so accepts returns false instead of throwing.
    String action = intent != null ? intent.getAction() : null;
    return "com.ixnerex.whitelabel.widget.utils.WIDGET_TRACK_ACTION".equals(action);
  }
}
