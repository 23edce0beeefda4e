/*
 * Checked exception with a fixed message that carries an Intent in a public field.
 */
package app.dialog;

import android.content.Intent;

public final class PlayServicesUnavailableException extends Exception {

  public final Intent intent;

  public PlayServicesUnavailableException(int code, Intent inIntent) {
    super("Google Play Services not available");
    intent = inIntent;
  }
}
