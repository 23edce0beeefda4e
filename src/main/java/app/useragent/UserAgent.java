package app.useragent;

import app.device.DeviceIdGenerator;
import app.reels.ReelsParser;

public final class UserAgent {

  public static volatile UserAgent instance;
  public static final ReelsParser lock = new ReelsParser(11);

  public final int apiLevel;
  public final DeviceIdGenerator deviceInfo;

  public String cachedValue;

  public UserAgent(int apiLevel, DeviceIdGenerator deviceInfo) {
    this.apiLevel = apiLevel;
    this.deviceInfo = deviceInfo;
  }

  /**
   * Built once and then cached. For example, api level 33 and id abc give android-33-abc. A null
   * id becomes the text null.
   */
  public final String build() {
    if (this.cachedValue == null) {
      String deviceId = this.deviceInfo.getId();
      this.cachedValue = "android-" + this.apiLevel + "-" + deviceId;
    }
    return this.cachedValue;
  }
}
