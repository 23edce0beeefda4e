/*
 * Collects a snapshot of device and app identity as immutable strings: form factor, manufacturer,
 * model, OS name and version, API level, and app version name and code. Field initializers run
 * before the constructor body, so all eight values are fixed once an instance exists.
 * MobileApiHeadersAppender marshals one instance to JSON for a request header.
 */
package com.ixnerex.service.mobile;

import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;

public class ClientInfo {
    /**
     * Chosen once per instance: a screen of seven inches or larger gives "TABLET", and anything
     * else gives "PHONE".
     */
    private final String deviceType = ScreenUtils.is7InchesOrLarger() ? "TABLET" : "PHONE";
    private final String deviceBrandName = AndroidUtils.getDeviceManufacturer();
    private final String deviceModelName = AndroidUtils.getDeviceModel();
    private final String deviceOsName;
    private final String deviceOsVersion;
    private final String deviceOsVersionCode;
    private final String appVersion;
    private final String appVersionCode;

    public ClientInfo() {
        this.deviceOsName = "Android";
        this.deviceOsVersion = AndroidUtils.getPlatformVersion();
        // The API level and version code are turned into strings with toString, so if either call
        // returns null, construction throws NullPointerException.
        this.deviceOsVersionCode = AndroidUtils.getApiLevel().toString();
        this.appVersion = AndroidUtils.getVersionName();
        this.appVersionCode = AndroidUtils.getVersionCode().toString();
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceBrandName() {
        return deviceBrandName;
    }

    public String getDeviceModelName() {
        return deviceModelName;
    }

    public String getDeviceOsVersion() {
        return deviceOsVersion;
    }

    public String getDeviceOsVersionCode() {
        return deviceOsVersionCode;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public String getDeviceOsName() {
        return deviceOsName;
    }

}
