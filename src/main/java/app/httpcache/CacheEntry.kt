/*
 * Holds the timestamps, handshake flag and headers of a cached response, and moves them to and
 * from a line-based text form. One constructor copies them from a live OkHttp response. The other
 * reads them back from a source, in the same order that writeTo writes them. Cache-Control and
 * Content-Type are parsed from the headers only when first read.
 */
package app.httpcache

import java.io.IOException
import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response
import okio.BufferedSink
import okio.BufferedSource

/**
 * A snapshot of the request and response at the time the cache was written.
 */
internal class CacheEntry {
    val headers: Headers
    /**
     * LazyThreadSafetyMode.NONE means no locking, so the first read should not race across
     * threads.
     */
    val cacheControl: CacheControl by lazy(LazyThreadSafetyMode.NONE) { CacheControl.parse(headers) }
    val contentType: MediaType? by lazy(LazyThreadSafetyMode.NONE) { headers["Content-Type"]?.toMediaTypeOrNull() }
    val sentRequestAtMillis: Long
    val receivedResponseAtMillis: Long
    val hasHandshake: Boolean

    @Throws(IOException::class)
    internal constructor(bufferedSource: BufferedSource) {
        val sentRequestMillisString = bufferedSource.readUtf8LineStrict()
        sentRequestAtMillis = sentRequestMillisString.toLong()
        val receivedResponseMillisString = bufferedSource.readUtf8LineStrict()
        receivedResponseAtMillis = receivedResponseMillisString.toLong()
        val headersBuilder = Headers.Builder()
        val blankLineString = bufferedSource.readUtf8LineStrict()
        // Any positive number means a handshake was present; writeTo only ever writes 1 or 0.
        hasHandshake = blankLineString.toInt() > 0
        val responseHeaderLineCount = bufferedSource.readUtf8LineStrict().toInt()
        for (i in 0 until responseHeaderLineCount) {
            val line = bufferedSource.readUtf8LineStrict()
            // Split "name: value" at the first colon; the name is trimmed, the value is kept as is.
            val index = line.indexOf(':')
            // A header line with no colon fails with IllegalArgumentException and stops the read.
            require(index != -1) { "Unexpected header: $line" }
            // addUnsafeNonAscii lets values with non-ASCII characters through, where plain add
            // would reject them.
            headersBuilder.addUnsafeNonAscii(line.substring(0, index).trim(), line.substring(index + 1))
        }
        headers = headersBuilder.build()
    }

    @Throws(IOException::class)
    internal fun writeTo(sink: BufferedSink) {
        sink.writeDecimalLong(sentRequestAtMillis).writeByte('\n'.toInt())
        sink.writeDecimalLong(receivedResponseAtMillis).writeByte('\n'.toInt())
        sink.writeDecimalLong((if (hasHandshake) 1 else 0).toLong()).writeByte('\n'.toInt())
        sink.writeDecimalLong(headers.size.toLong()).writeByte('\n'.toInt())

        for (i in 0 until headers.size) {
            sink.writeUtf8(headers.name(i))
                    .writeUtf8(": ")
                    .writeUtf8(headers.value(i))
                    .writeByte('\n'.toInt())
        }
    }

    /**
     * hasHandshake records only whether a handshake existed; its details are not kept.
     */
    internal constructor(response: Response) {
        this.headers = response.headers
        this.sentRequestAtMillis = response.sentRequestAtMillis
        this.receivedResponseAtMillis = response.receivedResponseAtMillis
        this.hasHandshake = response.handshake != null
    }
}
