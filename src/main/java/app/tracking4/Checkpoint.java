/*
 * Names the timed startup stages; declaration order matters, because the last value ends tracking.
 */
package app.tracking4;

public enum Checkpoint {
  AppStart,
  Splash,
  HomeInit,
  WebViewInit;

  private Checkpoint() {}
}
