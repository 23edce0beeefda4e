package app.support3

import app.core2.BaseApplication

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager

/**
 * Device and package facts, read once when the object is first accessed.
 */
object DeviceInfo {
  val model: String = Build.MODEL
  val osVersion: String = Build.VERSION.RELEASE

  val sdkInt: Int = Build.VERSION.SDK_INT

  val packageName: String
  val versionCode: Int
  val versionName: String

  /** The installed package id and version, under the names other callers read. */
  val applicationId: String get() = packageName
  val appVersion: String get() = versionName

  /** The app's default preferences file (the name PreferenceManager.getDefaultSharedPreferences uses). */
  val preferenceName: String get() = packageName + "_preferences"

  init {
    model.let { model1 ->
      val manufacturer = Build.MANUFACTURER
      if (model1.startsWith(manufacturer, true)) model1.replaceFirstChar { it.titlecase() }
      else manufacturer.replaceFirstChar { it.titlecase() }
    }

    // Needs BaseApplication.instance to be available on first access, or the object cannot
    // initialise.
    val context = BaseApplication.instance.applicationContext
    val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    telephonyManager.simOperatorName
    telephonyManager.networkOperator
    telephonyManager.networkOperatorName

    val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
    // versionName can be null in package info; an empty string keeps the property non-null.
    versionName = packageInfo.versionName ?: ""
    versionCode = packageInfo.versionCode
    packageName = packageInfo.packageName
    context.applicationInfo.targetSdkVersion
    context.resources.configuration.smallestScreenWidthDp
  }
}
