package app.widget;

import android.content.Context;
import android.content.Intent;

import actions.ActionDispatcher;
import actions.ActionRegistry;

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Handles the widget's tap broadcast (WidgetBroadcasts.createPendingIntent): the extra holds the
 * widget content's actions as JSON, and they run in order through the app's action dispatcher.
 */
public final class RemoteActionHandler implements ActionHandler {

  public static final RemoteActionHandler INSTANCE = new RemoteActionHandler();

  @Override
  public final void handle(Context ctx, Intent intent) {
    if (ctx == null || intent == null) {
      return;
    }
    String json = intent.getStringExtra("com.ixnerex.whitelabel.widget.utils.ACTION_KEY");
    if (json == null) {
      return;
    }
    List<Action> actions = new Gson().fromJson(json, new TypeToken<List<Action>>() {}.getType());
    new ActionDispatcher(new ActionRegistry(ctx)).dispatchAll(actions);
  }

  @Override
  public final boolean accepts(Intent intent) {
    String action = intent != null ? intent.getAction() : null;
    return "com.ixnerex.whitelabel.widget.utils.REMOTE_ACTION".equals(action);
  }
}
