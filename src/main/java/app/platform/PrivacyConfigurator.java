/*
 * A Runnable whose constructor fixes what it does. Built with the one-argument constructor, run
 * does nothing. Built with the constructor that takes a RestrictiveMode, run registers six privacy
 * features with PrivacyRegistry, each paired with its own new TaskDispatcher.
 */
package app.platform;

import app.runtime.PrivacyOwner;
import app.task.TaskDispatcher;

public final class PrivacyConfigurator implements Runnable {

  // 0: nothing to configure; 1: registers the restrictive privacy features
  public final int mode;
  public final PrivacyOwner owner;

  public PrivacyConfigurator(PrivacyOwner owner) {
    this.mode = 0;
    this.owner = owner;
  }

  @Override
  public final void run() {
    switch (mode) {
      case 0:
        return;
      default: {
        PrivacyRegistry privacyRegistry = PrivacyRegistry.instance;
        // The features are registered in a fixed order, each with a distinct dispatcher number.
        PrivacyRegistry.register(
            new TaskDispatcher(8),
            PrivacyFeature.AAM);
        PrivacyRegistry.register(
            new TaskDispatcher(9),
            PrivacyFeature.RestrictiveDataFiltering);
        PrivacyRegistry.register(
            new TaskDispatcher(10),
            PrivacyFeature.PrivacyProtection);
        PrivacyRegistry.register(
            new TaskDispatcher(11),
            PrivacyFeature.EventDeactivation);
        PrivacyRegistry.register(
            new TaskDispatcher(12),
            PrivacyFeature.IapLogging);
        PrivacyRegistry.register(
            new TaskDispatcher(13),
            PrivacyFeature.CloudBridge);
        return;
      }
    }
  }

  /**
   * Choosing this constructor sets mode 1, which makes run register the features; the
   * RestrictiveMode value itself is not kept.
   */
  public PrivacyConfigurator(PrivacyOwner owner, RestrictiveMode restrictiveMode) {
    this.mode = 1;
    this.owner = owner;
  }
}
