/*
 * Routes an activity result to the listener registered for its request code. It checks this
 * router's own listeners first, then the static global map under its lock.
 */
package app.platform;

import android.content.Intent;

import java.util.HashMap;

import app.sdk.ActivityResultHandler;
import app.sync.SyncLock;

public final class ResultRouter implements ActivityResultHandler {

  public static final SyncLock lock = new SyncLock();
  // activity requestCode -> listener
  public static final HashMap<Integer, ActivityResultListener> globalListeners = new HashMap<>();

  public final HashMap<Integer, ActivityResultListener> listeners = new HashMap<>();

  public final boolean dispatchActivityResult(
      int requestCode,
      int resultCode,
      Intent data) {
      // A per-instance listener wins over a global one with the same request code. Returning false
      // tells the caller that no listener took the result.
      ActivityResultListener listener = listeners.get(requestCode);
      if( listener == null) {
        synchronized (lock) {
          listener = globalListeners.get(requestCode);
        }
        if( listener == null) {
          return false;
        }
      }
      listener.onResult(resultCode, data);
      return true;
  }
}
