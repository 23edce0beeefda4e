/*
 * Callback that receives a single boolean status.
 */
package app.platform;

public interface StatusCallback {
  void onStatus(boolean status);
}
