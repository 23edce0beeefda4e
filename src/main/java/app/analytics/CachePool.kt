package app.analytics

import java.util.Timer

/**
 * Process-wide holder for objects that outlive a single screen, such as the in-app message timer
 * that the splash starts once per process.
 */
class CachePool {
    @Volatile
    var timer: Timer? = null
}
