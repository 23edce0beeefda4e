/*
 * Collects device, OS, app-version and SIM-carrier details into a ClientInfo, which is built on
 * the first call and then kept in memory. getClientInfo is the entry point. It reads the app's own
 * package info through getPackageInfo2, which picks the PackageManager call that suits the running
 * SDK level. Once cachedClientInfo is set, later calls return it without reading anything again.
 */
package app.clientinfo

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import com.ixnerex.whitelabel.utils.context.clientInfo.model.ClientInfo
import com.ixnerex.whitelabel.commons.utils.AndroidUtils
import java.text.Normalizer
import java.util.regex.Pattern

object ClientInfoProvider {
    private var cachedClientInfo: ClientInfo? = null

    /**
     * Returns null when the app's own package cannot be found, so the callers below fall back to
     * empty version strings.
     */
    fun Context.getPackageInfo2(): PackageInfo? = try {
        // From API 33 the flags go through PackageInfoFlags. Older levels use the deprecated
        // int-flag overload with the same flags value of 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager.getPackageInfo(
                packageName,
                PackageManager.PackageInfoFlags.of(0),
            )
        } else {
            @Suppress("DEPRECATION")
            packageManager.getPackageInfo(packageName, 0)
        }
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    /**
     * Build and cache a [ClientInfo] from the running device and app.
     */
    fun getClientInfo(context: Context): ClientInfo {
        // The first result lasts for the life of the process, so a later SIM or configuration
        // change does not show up here.
        cachedClientInfo?.let { return it }

        // The test is strictly greater than 600, so a smallest width of exactly 600 counts as
        // PHONE and 601 counts as TABLET.
        val deviceType = if (context.resources.configuration.smallestScreenWidthDp > 600) "TABLET" else "PHONE"

        val result = ClientInfo(
            deviceType = deviceType,
            deviceBrandName = Build.MANUFACTURER,
            deviceModelName = Build.MODEL,
            deviceOsVersion = Build.VERSION.RELEASE,
            deviceOsVersionCode = Build.VERSION.SDK_INT.toString(),
            appVersion = context.getPackageInfo2()?.versionName ?: "",
            appVersionCode = context.getPackageInfo2()?.versionCode?.toString() ?: "",
            phoneCarrier = (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
                .simOperatorName.orEmpty()
                .let {
                    // NFD splits an accented letter into its base letter plus a combining mark, so
                    // the filter below drops only the mark; for example "é" becomes "e".
                    val normalized = Normalizer.normalize(it, Normalizer.Form.NFD)
                    // Keeps only ASCII letters, digits and whitespace. Punctuation, combining
                    // marks and non-Latin characters are removed.
                    val regex = Pattern.compile("[^a-zA-Z0-9\\s]")
                    regex.matcher(normalized).replaceAll("")
                },
            // 0 when there is no network operator (no SIM / not registered).
            deviceMCC = AndroidUtils.getDeviceMCC() ?: 0,
            deviceMNC = AndroidUtils.getDeviceMNC() ?: 0,
        )
        cachedClientInfo = result
        return result
    }
}
