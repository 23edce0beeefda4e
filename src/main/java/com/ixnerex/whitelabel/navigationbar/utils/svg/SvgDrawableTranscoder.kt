/*
 * Renders a decoded SVG into an ARGB bitmap and wraps it as a BitmapDrawable, the final step that
 * turns a Glide SVG resource into something a view or callback can display.
 */
package com.ixnerex.whitelabel.navigationbar.utils.svg

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.caverock.androidsvg.SVG

class SvgDrawableTranscoder(private val context: Context) : ResourceTranscoder<SVG, BitmapDrawable> {

    override fun transcode(toTranscode: Resource<SVG>, options: Options): Resource<BitmapDrawable> {
        val svg: SVG = toTranscode.get()
        // The picture is sized from the SVG document's width and height, so the dimensions set in
        // SvgDecoder decide the bitmap's pixel size.
        val picture = svg.renderToPicture()

        val drawable = PictureDrawable(picture)
        // ARGB_8888 keeps transparency at four bytes per pixel, so a 48 by 48 picture takes 9216
        // bytes.
        val bitmap: Bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawPicture(drawable.picture)
        // Passing resources gives the drawable the display density used for its intrinsic size.
        val bitmapDrawable = BitmapDrawable(context.resources, bitmap)
        return SimpleResource(bitmapDrawable)
    }
}
