/*
 * Resolves the force-update config for the running app version and exposes it to observers.
 * loadForceUpdateConfig only returns a result; the load coroutine posts it into
 * mutableForceUpdate, observers read it through forceUpdate, and the coroutine sets lastLoadedAt.
 * loadIntervalMillis sits in the companion, so all instances share it.
 */
package app.forceupdate


import app.core2.BaseApplication
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.support3.DeviceInfo
import app.support3.TypedRemoteConfig
import app.forceupdate.model.ForceUpdateConfig

class ForceUpdateViewModel : ViewModel() {

    companion object {
        /**
         * With the default of 3600 seconds this is 3,600,000 ms, and each load run overwrites it.
         */
        var loadIntervalMillis = TypedRemoteConfig.getInt(3600, "AND_FORCE_UPDATE_LOAD_INTERVAL_SEC") * 1000
    }

    val mutableForceUpdate = MutableLiveData<ForceUpdateConfig?>()
    val forceUpdate: LiveData<ForceUpdateConfig?> = mutableForceUpdate

    var lastLoadedAt: Long = 0

    fun loadForceUpdateConfig(): ForceUpdateConfig? {
        val appVersion = DeviceInfo.versionName
        var configs: List<ForceUpdateConfig>? = null
        var remoteValueRead = false
        try {
            val value = TypedRemoteConfig.remoteConfigPropertyReader.readStringProperty("AND_FORCE_UPDATE_CONFIG")
            if (value != null) {
                configs = TypedRemoteConfig.parseValidatedList(ForceUpdateConfig::class.java, value)
                // Set only after a non-null value parses, so a null value or a parse exception
                // leads to the default-value read below.
                remoteValueRead = true
            }
        } catch (e: Exception) {
            TypedRemoteConfig.logRemoteConfigError(e, "AND_FORCE_UPDATE_CONFIG")
        }
        // Falls back to the default value when no remote value could be read.
        if (!remoteValueRead) {
            try {
                val value = TypedRemoteConfig.remoteConfigPropertyReader.readProperty("AND_FORCE_UPDATE_CONFIG", false)
                if (value != null) {
                    configs = TypedRemoteConfig.parseValidatedList(ForceUpdateConfig::class.java, value)
                }
            } catch (e: Exception) {
                TypedRemoteConfig.logDefaultConfigError(e, "AND_FORCE_UPDATE_CONFIG")
            }
        }
        // Example: for app version 2.1, entries with versions null and 2.1 both match at first, so
        // only the 2.1 entry is kept. A lone null-version entry is returned as is, and no match or
        // no configs gives null.
        return configs?.let { list ->
            var matching = list.filter { it.version == null || it.version == appVersion }
            // Prefers the entries for this exact version when several apply.
            if (matching.size > 1) {
                matching = list.filter { it.version == appVersion }
            }
            matching.firstOrNull()
        }
    }
}
