/*
 * Reads device, OS, app and carrier details once, while the instance is built, and writes them by
 * hand as a flat JSON object that toString also returns. Each field is fixed at construction, so a
 * later change such as a new carrier shows only in a new instance.
 */
package com.ixnerex.whitelabel.commons.services

import com.ixnerex.whitelabel.commons.utils.AndroidUtils
import com.ixnerex.whitelabel.commons.utils.Sanitizer

class ClientInfo {
    val deviceType: String = AndroidUtils.getDeviceType()
    val deviceBrandName: String = AndroidUtils.getDeviceBrandName()
    val deviceModelName: String = AndroidUtils.getDeviceModel()
    val deviceOsName = "Android"
    val deviceOsVersion: String = AndroidUtils.getPlatformVersion()
    val deviceOsVersionCode: String = AndroidUtils.getApiLevel().toString()
    val appVersion: String = AndroidUtils.getAppVersion()
    val appVersionCode: String = AndroidUtils.getAppVersionCode().toString()
    /**
     * An absent carrier name becomes an empty string, so this field is never null.
     */
    val phoneCarrier: String = Sanitizer.plainString(AndroidUtils.getPhoneCarrier()) ?: ""
    val deviceMCC: Int? = AndroidUtils.getDeviceMCC()
    val deviceMNC: Int? = AndroidUtils.getDeviceMNC()

    fun toJsonString(): String {
        val sb = java.lang.StringBuilder()
        sb.append("{")
        sb.append(""""appVersion":"""").append(appVersion).append("\",")
        sb.append(""""appVersionCode":"""").append(appVersionCode).append("\",")
        sb.append(""""deviceBrandName":"""").append(deviceBrandName).append("\",")
        // Both codes are written without quotes, so a number appears bare and a null one appends
        // the literal null, which JSON reads as null.
        sb.append(""""deviceMCC":""").append(deviceMCC).append(",")
        sb.append(""""deviceMNC":""").append(deviceMNC).append(",")
        sb.append(""""deviceModelName":"""").append(deviceModelName).append("\",")
        sb.append(""""deviceOsName":"""").append(deviceOsName).append("\",")
        sb.append(""""deviceOsVersion":"""").append(deviceOsVersion).append("\",")
        sb.append(""""deviceOsVersionCode":"""").append(deviceOsVersionCode).append("\",")
        sb.append(""""deviceType":"""").append(deviceType).append("\",")
        // This last entry has no trailing comma, so a new field goes before it or must move the
        // comma.
        sb.append(""""phoneCarrier":"""").append(phoneCarrier).append("\"")
        sb.append("}")
        return sb.toString()
    }

    override fun toString(): String {
        return toJsonString()
    }
}
