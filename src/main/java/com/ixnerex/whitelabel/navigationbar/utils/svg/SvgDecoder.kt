package com.ixnerex.whitelabel.navigationbar.utils.svg

import engine.Resource
import load.Options
import load.ResourceDecoder
import resource.SvgResource
import vector.Length
import vector.SVGParseException
import vector.Svg
import java.io.IOException
import java.io.InputStream

class SvgDecoder : ResourceDecoder<InputStream, Svg> {
    /**
     * Every stream is accepted; non-SVG data fails later in decode with an IOException.
     */
    override fun handles(source: InputStream, options: Options): Boolean {
        return true
    }

    @Throws(IOException::class)
    override fun decode(source: InputStream, width: Int, height: Int, options: Options): Resource<Svg> {
        try {
            val svg = Svg.getFromInputStream(source)
            // Int.MIN_VALUE requests the original size
            if (width != Int.MIN_VALUE) {
                // This exception is not wrapped, so it escapes as IllegalArgumentException.
                val root = svg.rootElement ?: throw IllegalArgumentException("SVG document is empty")
                root.width = Length(width.toFloat())
            }
            if (height != Int.MIN_VALUE) {
                val root = svg.rootElement ?: throw IllegalArgumentException("SVG document is empty")
                root.height = Length(height.toFloat())
            }
            return SvgResource(svg)
        } catch (ex: SVGParseException) {
            throw IOException("Cannot load SVG from stream", ex)
        }
    }

}
