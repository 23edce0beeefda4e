package analytics

import android.content.Context
import android.content.pm.PackageInfo
import android.content.res.Configuration
import android.os.Build

/**
 * Device and app facts sent with every UPA event, read once from the context.
 */
class AndroidUtils(context: Context) {
    val packageInfo: PackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
    val appVersion: String? = packageInfo.versionName
    val brand: String = Build.MANUFACTURER
    val model: String = Build.MODEL
    val osVersion: String = Build.VERSION.RELEASE

    /** "tablet" on large screens, otherwise "phone". */
    val deviceType: String =
        if ((context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
            Configuration.SCREENLAYOUT_SIZE_LARGE
        ) "tablet" else "phone"
}
