/*
 * Holds the ordered list of widget action handlers. It also builds the broadcast PendingIntent
 * that carries a list of actions, serialized as JSON, to DespegarWidgetProvider under the
 * remote-action intent action.
 */
package app.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Arrays;

import com.ixnerex.whitelabel.widget.DespegarWidgetProvider;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.util.List;

public abstract class WidgetBroadcasts {

  public static final List handlers = Arrays.asList(new ActionHandler[]{RemoteActionHandler.INSTANCE, WidgetTrackAction.INSTANCE});

  public static PendingIntent createPendingIntent(Context ctx, List actions) {
    // The actions are serialized twice, once for this log line and once for the extra.
    LogInstrumentation.d("Actions" , "Enviado ::: " + GsonInstrumentation.toJson(new Gson(), actions));
    Intent i = new Intent(ctx, DespegarWidgetProvider.class);
    i.setAction("com.ixnerex.whitelabel.widget.utils.REMOTE_ACTION");
    i.putExtra("com.ixnerex.whitelabel.widget.utils.ACTION_KEY", GsonInstrumentation.toJson(new Gson(), actions));
    // Request code 0 with FLAG_CANCEL_CURRENT makes each call replace the earlier pending intent,
    // so only the newest action list is delivered. From API 31 a mutability flag is required, and
    // FLAG_MUTABLE is the one chosen.
    return PendingIntent.getBroadcast(ctx, 0 , i,
        Build.VERSION.SDK_INT >= 31
            ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE
            : PendingIntent.FLAG_CANCEL_CURRENT);
  }

}
