/*
 * Lazily builds one process-wide CoroutineStateHolder from the network client and a shared store.
 * It then runs its trip coroutine for the trip id on the holder's dispatcher. The IO variant first
 * moves all of this onto Dispatchers.IO.
 */
package coroutines

import android.content.Context

import cache.sync.CoroutineStateHolder
import network.NetworkClientHolder
import store.StoreProvider

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun prepareTripModeCache(application: Context, tripId: String?) {
    // Creates the shared state holder (and its store) on first use
    val coroutineStateHolder = CoroutineStateHolder.instance ?: synchronized(CoroutineStateHolder) {
        CoroutineStateHolder.instance ?: run {
            val client = NetworkClientHolder.getReelsRepository()
            // The store has its own double-checked lock, so it is the same instance any other user
            // of StoreProvider.instance gets.
            val store = StoreProvider.instance ?: synchronized(StoreProvider) {
                StoreProvider.instance ?: StoreProvider.create(application).also { StoreProvider.instance = it }
            }
            CoroutineStateHolder(client, store).also { CoroutineStateHolder.instance = it }
        }
    }

    withContext(coroutineStateHolder.dispatcher) {
        coroutineStateHolder.startTripCoroutine(tripId = tripId)
    }
}

suspend fun prepareTripModeCacheOnIo(application: Context, tripId: String?) =
    withContext(Dispatchers.IO) {
        prepareTripModeCache(application, tripId)
    }
