package imagedecode

import imagefetch.SourceRequest
import imagerequest.DecodeOptions
import kotlinx.coroutines.sync.Semaphore

class LimitedDecoderFactory : DecoderFactory {

    // The maximum number of decoders that can be running at once.
    @JvmField
    val semaphore = Semaphore(4)

    /**
     * All decoders from one factory share its semaphore, so at most four decode at once.
     */
    override fun create(request: SourceRequest, options: DecodeOptions): Decoder {
        return ThrottledDecoder(request.source, options, semaphore)
    }

    override fun equals(other: Any?) = other is LimitedDecoderFactory
    override fun hashCode() = javaClass.hashCode()
}
