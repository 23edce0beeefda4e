package coroutine.dispatch

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import settings.SettingsStore

class IoDispatcherHolder {

    val dispatcher: CoroutineContext = Dispatchers.IO

    companion object {

        @Volatile
        var instance: IoDispatcherHolder? = null

        val cache = SettingsStore(8)
    }
}
