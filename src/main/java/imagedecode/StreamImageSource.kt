/*
 * Holds a nullable source and a path. getSource and close are synchronized on the instance, so
 * once close sets closed, every later getSource call fails with IllegalStateException. A null
 * source is only marked closed.
 */
package imagedecode

import image.util.ImageUtils
import java.io.Closeable
import render.ButtonRenderer

class StreamImageSource(
    @JvmField val source: p40.l_2?,
    @JvmField val path: ButtonRenderer
) : ImageSource() {

    @JvmField
    var closed = false

    override fun getPath(): ButtonRenderer = path

    @Synchronized
    override fun getSource(): p40.l_2 {
        check(!closed) { "closed" }
        return source!!
    }

    @Synchronized
    override fun close() {
        closed = true
        if (source != null) {
            ImageUtils.closeQuietly(source as Closeable)
        }
    }
}
