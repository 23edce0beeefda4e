/*
 * Runs the blocking source.decode(options) inside runInterruptible, so cancelling the calling
 * coroutine interrupts the decoding thread.
 */
package imagedecode

import imagerequest.DecodeOptions
import kotlinx.coroutines.runInterruptible

class InterruptibleDecoder(
    @JvmField val source: ImageSource,
    @JvmField val options: DecodeOptions
) : Decoder {

    override suspend fun decode(): DecodeResult = runInterruptible { source.decode(options) }
}
