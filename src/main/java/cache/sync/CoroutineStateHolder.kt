/*
 * Holds a data source together with options, an execution context and a lock object, built in one
 * of two ways. One constructor pairs the source with the IO dispatcher and a new Mutex; the other
 * takes a task runner and uses the shared LockRegistry instance as the lock.
 */
package cache.sync

import app.reels.preload.CacheSpec
import com.google.common.reflect.h0_2
import config.Options
import datasource.DataSource
import execution.TaskRunner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import lock.LockRegistry

class CoroutineStateHolder {
    /**
     * Options, dispatcher and lock are typed Any because the two constructors store different
     * types in them.
     */
    private val options: Any
    private val dispatcher: Any
    private val source: DataSource
    private val lock: Any

    constructor(source: DataSource, options: h0_2) {
        val io = Dispatchers.IO
        this.source = source
        this.options = options
        this.dispatcher = io
        this.lock = Mutex()
    }

    constructor(options: Options, dispatcher: TaskRunner, source: DataSource) {
        val registry = LockRegistry.getInstance()
        this.options = options
        this.dispatcher = dispatcher
        this.source = source
        this.lock = registry
    }

    companion object {
        @Volatile
        private var instance: CoroutineStateHolder? = null

        @Volatile
        private var fallbackInstance: CoroutineStateHolder? = null


        private val cacheSpec = CacheSpec(29)
    }
}
