/*
 * Glide's app module, picked up through the GlideModule annotation, which registers the same SVG
 * decoder and transcoder as ImageLoader's getInstance when Glide starts.
 */
package com.ixnerex.whitelabel.navigationbar.utils.svg

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule
import com.caverock.androidsvg.SVG
import java.io.InputStream

@GlideModule
class SvgModule : AppGlideModule() {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.register(SVG::class.java, BitmapDrawable::class.java, SvgDrawableTranscoder(context))
                .append("legacy_append",InputStream::class.java,SVG::class.java, SvgDecoder())
    }

    /**
     * Returning false stops Glide from scanning the manifest, so modules declared there are not
     * loaded.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
