/*
 * Holds session state. currentSessionId returns the id only while the app is in the foreground and
 * the access token is valid; otherwise it returns null.
 */
package app.platform;

import app.sdk.AppState;
import app.sdk.TokenValidator;

public final class Session {
  public final String currentSessionId() {
    if(!AppState.isForeground.get()) return null;
    // must have a valid access token
    if(!TokenValidator.isValid()) return null;
    return this.sessionId;
  }

  public static Session instance;
  public String sessionId;
  public String token;
  public long unlockTimeMillis;
  public String eventName;
  public boolean isOpenedRunOnce;
}
