/*
 * Decodes only while holding a permit from the given semaphore, suspending until one is free.
 * Decoders that share one semaphore therefore run at most its permit count of decodes at once, and
 * each decode can be interrupted on cancellation.
 */
package imagedecode

import imagerequest.DecodeOptions
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

class ThrottledDecoder(
    @JvmField val source: ImageSource,
    @JvmField val options: DecodeOptions,
    @JvmField val semaphore: Semaphore
) : Decoder {

    override suspend fun decode(): DecodeResult = semaphore.withPermit { runInterruptible { source.decode(options) } }
}
