/*
 * Wraps Dispatchers.IO; the companion offers a volatile instance slot and a lock object.
 */
package coroutine.dispatch

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

class IoDispatcherHolder {

    val dispatcher: CoroutineContext = Dispatchers.IO

    companion object {

        @Volatile
        var instance: IoDispatcherHolder? = null

        val lock = Any()
    }
}
