/*
 * Resolves and caches the installer package, a device id and an installation id. Each getter
 * checks its in-memory field first, then stored preferences, then a system or generated source,
 * and stores the result in the field so later calls skip the lookups. getDeviceId also saves a
 * newly found id to preferences. All three read BaseApplication.instance, so the application must
 * exist before the first call, and the fields are not synchronized.
 */
package analytics.events

import android.annotation.SuppressLint
import android.os.Build
import android.provider.Settings
import app.core2.BaseApplication
import identity.DeviceIdGenerator
import app.support3.DeviceInfo
import app.useragent.UserAgent

object DeviceIdentity {

    private var unknownValue = "Unknown"

    var fallbackDeviceId: String? = null
    private var installationId: String? = null
    private var deviceId: String? = null
    var legacyChecked: Boolean = false

    /**
     * The package that installed the app, "manual_install" when none did (sideloaded or adb).
     */
    val installSource: String by lazy {
        val context = BaseApplication.instance.applicationContext
        // On API 30 (R) and later the installer comes from getInstallSourceInfo, and older
        // releases use the deprecated call. Any exception, such as an unknown package, gives null
        // and so "manual_install".
        val installer = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getInstallerPackageName(context.packageName)
            }
        } catch (e: Exception) {
            null
        }
        installer ?: "manual_install"
    }

    @JvmStatic
    @SuppressLint("HardwareIds")
    fun getDeviceId(): String? {
        // Lookup order is the cached field, then the "deviceId" preference, then ANDROID_ID, then
        // a generated id kept in fallbackDeviceId.
        var result = deviceId
        if (result == null) {
            result = AppPreferences.getProperty("deviceId")
            if (result == null) {
                result = Settings.Secure.getString(BaseApplication.instance.applicationContext.contentResolver, Settings.Secure.ANDROID_ID)
                if(result == null) {
                    var deviceId = fallbackDeviceId
                    if (deviceId == null) {
                        deviceId = BaseApplication.instance.applicationContext.let{ context ->
                            DeviceIdGenerator(context).generate()
                        }
                        fallbackDeviceId = deviceId
                    }
                    result = deviceId
                }
                // Runs only when the preference was empty, so an ANDROID_ID or generated value
                // stays fixed across launches even if that source later changes.
                AppPreferences.saveProperty("deviceId", result)
            }
            deviceId = result
        }
        return result
    }

    @JvmStatic
    fun getInstallationId(): String? {
        // A stored legacy id wins. For example, "abc" with versionCode 42 gives "android-42-abc".
        // This composed value is cached only in memory, so each process start rebuilds it with the
        // current versionCode.
        var result = installationId
        if (result == null) {
            // Recupero el valor anterior del identificador de instalación
            val legacyInstallationId = AppPreferences.getProperty("installationIdentifier")
            if (legacyInstallationId != null) {
                BaseApplication.instance.settings.exceptionTracker.trackBreadcrumb("Using OLD InstallationId Method :: $legacyInstallationId")
                result = "android-" + DeviceInfo.versionCode + "-" + legacyInstallationId
                installationId = result
                if (result != null) return result
            }
            // With no legacy value, the id comes from UserAgent.lock for the app context. Here it
            // is cached in memory but not written to preferences.
            val installationIdentifier = UserAgent.lock.forContext(BaseApplication.instance.applicationContext).identifier()
            BaseApplication.instance.settings.exceptionTracker.trackBreadcrumb("Using NEW InstallationId Method :: $installationIdentifier")
            result = installationIdentifier
            installationId = result
        }
        return result
    }
}
