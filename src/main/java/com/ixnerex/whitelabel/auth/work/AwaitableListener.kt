/*
 * Lets a callback expose its outcome as a CompletableDeferred; await() throws
 * TimeoutCancellationException if the result is not completed in time.
 */
package com.ixnerex.whitelabel.auth.work

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

internal interface AwaitableListener<T> {

    val result: CompletableDeferred<T>

    suspend fun await(timeMillis: Long): T = withTimeout(timeMillis) {
        withContext(Dispatchers.IO) {
            result.await()
        }
    }
}
