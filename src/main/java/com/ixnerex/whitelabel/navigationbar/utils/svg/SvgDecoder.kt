/*
 * Glide decoder that parses an InputStream as an SVG document and sets its size to the request's
 * dimensions. A parse failure comes back as an IOException, the one exception type decode
 * declares.
 */
package com.ixnerex.whitelabel.navigationbar.utils.svg

import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.resource.SimpleResource
import com.caverock.androidsvg.SVGParseException
import com.caverock.androidsvg.SVG
import java.io.IOException
import java.io.InputStream

class SvgDecoder : ResourceDecoder<InputStream, SVG> {
    /**
     * Claims every stream without looking at it, so content that is not SVG is caught only when
     * parsing fails in decode.
     */
    override fun handles(source: InputStream, options: Options): Boolean {
        return true
    }

    @Throws(IOException::class)
    override fun decode(source: InputStream, width: Int, height: Int, options: Options): Resource<SVG> {
        try {
            val svg = SVG.getFromInputStream(source)
            // Int.MIN_VALUE requests the original size
            if (width != Int.MIN_VALUE) {
                // For a 48 by 48 request, both document dimensions become 48, and
                // SvgDrawableTranscoder later renders at that size.
                svg.setDocumentWidth(width.toFloat())
            }
            if (height != Int.MIN_VALUE) {
                svg.setDocumentHeight(height.toFloat())
            }
            return SimpleResource(svg)
        } catch (ex: SVGParseException) {
            throw IOException("Cannot load SVG from stream", ex)
        }
    }

}
