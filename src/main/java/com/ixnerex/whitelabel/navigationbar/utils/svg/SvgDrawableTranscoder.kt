package com.ixnerex.whitelabel.navigationbar.utils.svg

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.PictureDrawable
import engine.Resource
import load.Options
import resource.SvgResource
import transcode.ResourceTranscoder
import vector.Svg

class SvgDrawableTranscoder(private val context: Context) : ResourceTranscoder<Svg, BitmapDrawable> {

    override fun transcode(toTranscode: Resource<Svg>, options: Options): Resource<BitmapDrawable> {
        val svg: Svg = toTranscode.get()
        val picture = svg.renderToPicture()

        val drawable = PictureDrawable(picture)
        // Bitmap size comes from the picture, which reflects the sizes set in SvgDecoder; 48x48 at
        // four bytes per pixel takes 9216 bytes. A zero width or height makes createBitmap throw.
        val bitmap: Bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawPicture(drawable.picture)
        val bitmapDrawable = BitmapDrawable(context.resources, bitmap)
        return SvgResource(bitmapDrawable)
    }
}
