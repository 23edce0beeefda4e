/*
 * Holds a StatusCallback and a PrivacyFeature as one pair, both final and set in the constructor.
 */
package app.platform;

public final class CallbackBinding {

  public final StatusCallback callback;
  public final PrivacyFeature handler;

  public CallbackBinding(StatusCallback callback, PrivacyFeature handler) {
    this.callback = callback;
    this.handler = handler;
  }
}
