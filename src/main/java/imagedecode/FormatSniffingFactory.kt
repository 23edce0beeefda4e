/*
 * Decides whether a request holds SVG data and, if so, returns an InterruptibleDecoder for it. A
 * declared SVG mime type skips inspection of the data. Otherwise the data must pass a header check
 * and then a bounded marker search, and failing either one returns null.
 */
package imagedecode

import imagefetch.SourceRequest
import imagerequest.DecodeOptions

/**
 * Creates an [InterruptibleDecoder] for SVG data: data typed "image/svg+xml", or data that starts with
 * [ImageMagicBytes.header] and holds [ImageMagicBytes.marker] within its first 1024 bytes.
 */
class FormatSniffingFactory : DecoderFactory {

    override fun create(request: SourceRequest, options: DecodeOptions): Decoder? {
        val mimeType = request.mimeType
        val source = request.source
        if (mimeType != "image/svg+xml") {
            val buffered = source.getSource()
            if (!buffered.R(0L, ImageMagicBytes.header)) {
                return null
            }
            val marker = ImageMagicBytes.marker
            val markerBytes = marker.a
            require(markerBytes.isNotEmpty()) { "bytes is empty" }
            // Search the marker within the first 1024 bytes.
            val firstByte = markerBytes[0]
            // Bounds the search so the whole marker fits before byte 1024; a 4-byte marker gives a
            // limit of 1020.
            val limit = 1024L - markerBytes.size
            var fromIndex = 0L
            var index = -1L
            while (true) {
                if (fromIndex >= limit) {
                    index = -1L
                    break
                }
                index = buffered.t(firstByte, fromIndex, limit)
                if (index == -1L || buffered.R(index, marker)) {
                    break
                }
                // Resumes one past a candidate whose full marker check failed.
                fromIndex = index + 1L
            }
            if (index == -1L) {
                return null
            }
        }
        return InterruptibleDecoder(source, options)
    }

    /**
     * All instances are equal, and hashCode returns one constant for all of them, which keeps it
     * consistent with equals.
     */
    override fun equals(other: Any?) = other is FormatSniffingFactory
    override fun hashCode() = true.hashCode()
}
