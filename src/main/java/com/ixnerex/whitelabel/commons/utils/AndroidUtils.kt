package com.ixnerex.whitelabel.commons.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import android.telephony.TelephonyManager
import app.core2.BaseApplication

/**
 * Device and app facts of the running app (read from the Application context).
 */
object AndroidUtils {

    private val context: Context
        get() = BaseApplication.instance

    val applicationId: String
        get() = context.packageName

    private fun packageInfo(): PackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)

    /**
     * "tablet" from a smallest width of 600dp up, else "phone".
     */
    fun getDeviceType(): String =
        if (context.resources.configuration.smallestScreenWidthDp >= 600) "tablet" else "phone"

    fun getDeviceBrandName(): String = Build.MANUFACTURER

    fun getDeviceModel(): String = Build.MODEL

    fun getPlatformVersion(): String = Build.VERSION.RELEASE

    fun getApiLevel(): Int = Build.VERSION.SDK_INT

    fun getAppVersion(): String = packageInfo().versionName.orEmpty()

    @Suppress("DEPRECATION")
    fun getAppVersionCode(): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo().longVersionCode.toInt() else packageInfo().versionCode

    private fun telephonyManager(): TelephonyManager? =
        context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

    fun getPhoneCarrier(): String? = telephonyManager()?.networkOperatorName

    /**
     * The mobile country code: the first three digits of the network operator, or null without one.
     */
    fun getDeviceMCC(): Int? = telephonyManager()?.networkOperator?.takeIf { it.length >= 3 }?.substring(0, 3)?.toIntOrNull()

    /**
     * The mobile network code: the digits after the country code, or null without one.
     */
    fun getDeviceMNC(): Int? = telephonyManager()?.networkOperator?.takeIf { it.length > 3 }?.substring(3)?.toIntOrNull()
}
