package app.support3

import app.core2.BaseApplication

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import app.AbstractApplication
import com.google.common.reflect.w_2
import k40.s_2

/**
 * Device and package facts, read once when the object is first accessed.
 */
object DeviceInfo {
  val model: String = Build.MODEL
  val osVersion: String = Build.VERSION.RELEASE

  val packageName: String
  val versionCode: Int
  val versionName: String

  init {
    model.let { model1 ->
      val manufacturer = Build.MANUFACTURER
      if (s_2.a0(model1, manufacturer, true)) s_2.O(model1) else s_2.O(manufacturer)
    }

    // Needs AbstractApplication.instance to be available on first access, or the object cannot
    // initialise.
    val context = BaseApplication.instance.applicationContext
    val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    telephonyManager.simOperatorName
    telephonyManager.networkOperator
    telephonyManager.networkOperatorName
    w_2.q(BaseApplication.instance.applicationContext)
    w_2.r(BaseApplication.instance.applicationContext)

    val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
    // versionName can be null in package info; an empty string keeps the property non-null.
    versionName = packageInfo.versionName ?: ""
    versionCode = packageInfo.versionCode
    packageName = packageInfo.packageName
    context.applicationInfo.targetSdkVersion
    context.resources.configuration.smallestScreenWidthDp
  }
}
