package app.useragent;

import android.content.Context;

import identity.DeviceIdGenerator;
import app.support3.DeviceInfo;

public final class UserAgent {

  public static volatile UserAgent instance;
  /** The shared-instance factory (callers reach it as UserAgent.lock.forContext(context)). */
  public static final Factory lock = new Factory();

  public final int apiLevel;
  public final DeviceIdGenerator deviceInfo;

  public String cachedValue;

  public UserAgent(int apiLevel, DeviceIdGenerator deviceInfo) {
    this.apiLevel = apiLevel;
    this.deviceInfo = deviceInfo;
  }

  /**
   * Built once and then cached. For example, number 33 (the factory passes the app's version
   * code) and id abc give android-33-abc. A null id becomes the text null.
   */
  public final String build() {
    if (this.cachedValue == null) {
      String deviceId = this.deviceInfo.generate();
      this.cachedValue = "android-" + this.apiLevel + "-" + deviceId;
    }
    return this.cachedValue;
  }

  /** The installation identifier: the same value as build(). */
  public final String identifier() {
    return build();
  }

  public static final class Factory {
    /**
     * The one instance, built on first use from the app's version code and the device id of the
     * given context's application.
     */
    public UserAgent forContext(Context context) {
      UserAgent result = instance;
      if (result == null) {
        synchronized (this) {
          result = instance;
          if (result == null) {
            result = new UserAgent(DeviceInfo.INSTANCE.getVersionCode(),
                new DeviceIdGenerator(context.getApplicationContext()));
            instance = result;
          }
        }
      }
      return result;
    }
  }
}
