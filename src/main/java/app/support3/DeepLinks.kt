/*
 * Holds the app's fixed home URL and its android-app link base, and reads an activity's referrer,
 * reporting any failure to the exception tracker instead of throwing.
 */
package app.support3

import app.core2.BaseApplication

import android.app.Activity
import android.net.Uri
import androidx.core.app.ActivityCompat

object DeepLinks {
  val homeUrl: String
    get() {
      return "https://app-host.example/home"
    }
  val appLinkBase: String = "android-app://" + DeviceInfo.packageName

  /**
   * Returns null for a null activity or when reading the referrer fails.
   */
  fun getReferrer(activity: Activity?): Uri? {
    var referrer: Uri? = null
    try {
      referrer = activity?.let { ActivityCompat.getReferrer(it) }
    } catch (exception: Exception) {
      val exceptionTracker = BaseApplication.instance.getSettings().exceptionTracker
      exceptionTracker.trackException(exception, message = "Error when getting referrer")
    }
    return referrer
  }
}
