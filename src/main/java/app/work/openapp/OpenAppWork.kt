/*
 * Background work that resolves the device location from the site config under the "openApp" tag.
 */
package app.work.openapp

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.core2.BaseApplication
import app.location.MobileGeoLocator
import kotlinx.coroutines.coroutineScope

class OpenAppWork(appContext: Context, params: WorkerParameters) :
  CoroutineWorker(appContext, params) {

  /**
   * Returns success unless resolveLocation throws; a thrown exception leaves doWork and fails the
   * work.
   */
  override suspend fun doWork(): Result = coroutineScope {
    MobileGeoLocator(BaseApplication.instance.getSettings().siteConfig).resolveLocation("openApp")
    Result.success()
  }
}
