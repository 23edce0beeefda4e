/*
 * Reads config values from Firebase Remote Config and from a defaults map that callers assign.
 */
package app.support3

import app.analytics.AppInitializer
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

abstract class RemoteConfigPropertyReader(val services: AppInitializer) {
  val configService: FirebaseRemoteConfig = services.firebaseConfig
  /**
   * Starts empty, so readProperty returns null for every key until the map is replaced.
   */
  var defaults: Map<String, String> = mapOf()

  fun readProperty(key: String?, shouldLogError: Boolean): String? {
    // A key missing from the defaults returns null and, when asked, reports whether the map is
    // empty or only lacks that key.
    return if (defaults.containsKey(key)) {
      defaults[key]
    } else {
      if (shouldLogError) {
        if (defaults.isEmpty()) {
          services.exceptionTracker.trackException(Exception("Property $key was requested but default JSON no loaded o empty"))
        } else {
          services.exceptionTracker.trackException(Exception("Property $key not in default JSON"))
        }
      }
      null
    }
  }

  fun readStringProperty(key: String?): String? {
    // The activated remote value wins, then the in-app defaults; the static fallback counts as
    // missing.
    val value = configService.getValue(key)
    return if (value.source != FirebaseRemoteConfig.VALUE_SOURCE_STATIC) value.asString() else null
  }

}
