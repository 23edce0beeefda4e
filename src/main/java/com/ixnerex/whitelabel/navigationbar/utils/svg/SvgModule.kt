package com.ixnerex.whitelabel.navigationbar.utils.svg

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import module.AppGlideModule
import vector.Svg
import java.io.InputStream

@GlideModule
class SvgModule : AppGlideModule() {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // The same decoder and transcoder pair as in ImageLoader, here registered when Glide
        // itself initialises.
        registry.register(Svg::class.java, BitmapDrawable::class.java, SvgDrawableTranscoder(context))
                .append("legacy_append",InputStream::class.java,Svg::class.java, SvgDecoder())
    }

    /**
     * Only modules registered in code are used; Glide skips searching the manifest for modules.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
