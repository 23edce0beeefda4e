/*
 * Subclass of r0 that passes an API token and Bundle parameters straight to the superclass
 * constructor.
 */
package app.platform;

import android.os.Bundle;

import androidx.lifecycle.r0;

public final class SavedStateViewModel extends r0 {

  public SavedStateViewModel(String apiToken, Bundle parameters) {
    super(apiToken, parameters);
  }
}
