/*
 * Collects a one-time snapshot of the device, operating system, app version and mobile network
 * when it is constructed, and exposes each value through a getter. Every field is final and set
 * only in the constructor, so the values never change afterwards. MobileApiHeadersAppender
 * marshals one instance to JSON for a request header, so the getters' names shape that JSON.
 */
package com.ixnerex.core.service.mobile;

import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.utils.AppUtils;

public class ClientInfo {
    
    private final String deviceType;
    private final String deviceBrandName;
    private final String deviceModelName;
    private final String deviceOsVersion;
    private final String deviceOsVersionCode;
    private final String deviceOsName;
    private final String appVersion;
    private final String appVersionCode;
    
    private final String phoneCarrier;
    private final Integer deviceMCC;
    private final Integer deviceMNC;
    
    public ClientInfo() {
        // "TABLET" is chosen when ScreenUtils reports a screen of seven inches or more, otherwise
        // "PHONE".
        deviceType = (ScreenUtils.is7InchesOrLarger()) ? "TABLET" : "PHONE";
        deviceBrandName = AndroidUtils.getDeviceManufacturer();
        deviceModelName = AndroidUtils.getDeviceModel();
        // The OS name is fixed rather than queried, since this class only reads Android platform
        // values.
        deviceOsName = "Android";
        deviceOsVersion = AndroidUtils.getPlatformVersion();
        // toString() is called on the API level and version code, so both must be non-null or the
        // constructor throws NullPointerException.
        deviceOsVersionCode = AndroidUtils.getApiLevel().toString();
        appVersion = AppUtils.getVersionName();
        appVersionCode = AppUtils.getVersionCode().toString();
        phoneCarrier = AndroidUtils.getSimOperatorName();
        // MCC and MNC are kept as the Integer wrappers AndroidUtils returns, not unboxed.
        deviceMCC = AndroidUtils.getMCC();
        deviceMNC = AndroidUtils.getMNC();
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
    
    public String getPhoneCarrier() {
        return phoneCarrier;
    }
    
    public Integer getDeviceMCC(){
        return deviceMCC;
    }
    
    public Integer getDeviceMNC(){
        return deviceMNC;
    }

}
