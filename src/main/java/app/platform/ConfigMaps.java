/*
 * Holds three configuration maps, for strings, numbers and flags, next to a static shared-instance
 * slot and a static ApiConfig lock.
 */
package app.platform;

import java.util.HashMap;
import java.util.Map;

import app.config.ApiConfig;

public final class ConfigMaps {

  public final Map strings;
  public final Map numbers;
  public final Map flags;

  public static final ApiConfig lock = new ApiConfig(11);
  public static ConfigMaps instance;

  public ConfigMaps(
      HashMap strings,
      HashMap numbers,
      HashMap flags,
      String appId,
      String backgroundRotationEffect,
      String normalRotationEffect) {
    // The maps are stored as passed, not copied, so later changes to the caller's HashMaps show
    // through here.
    this.strings = strings;
    this.numbers = numbers;
    this.flags = flags;
  }

}
