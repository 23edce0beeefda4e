/*
 * Pairs a test for whether an Intent is accepted with the code that handles it.
 */
package app.widget;

import android.content.Context;
import android.content.Intent;

public interface ActionHandler {

  void handle(Context context, Intent intent);

  boolean accepts(Intent intent);

}
