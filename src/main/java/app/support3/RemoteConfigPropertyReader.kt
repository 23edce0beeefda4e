package app.support3

import app.analytics.AppInitializer
import uy.b_2
import vy.e_2

/**
 * Reads config values: remote values through configService, local fallbacks from defaults.
 */
abstract class RemoteConfigPropertyReader(val services: AppInitializer) {
  val configService: b_2 = services.firebaseConfig
  var defaults: Map<String, String> = mapOf()

  /**
   * Looks only in defaults. Returns null on a miss, and reports it only when shouldLogError is
   * set, telling an empty map apart from a missing key.
   */
  fun readProperty(key: String?, shouldLogError: Boolean): String? {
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
    val handler = configService.f
    val cache = handler.c
    // The cache is checked first, and handler.a runs only on a hit there; otherwise handler.d is
    // tried.
    var value = e_2.d(cache, key)
    if (value != null) {
      handler.a(key, e_2.b(cache))
    } else {
      value = e_2.d(handler.d, key)
      if (value == null) {
        e_2.e(key, "String")
        value = ""
      }
    }
    // Only the fallback literal itself (same instance) counts as missing
    return if (value !== "") value else null
  }

}
