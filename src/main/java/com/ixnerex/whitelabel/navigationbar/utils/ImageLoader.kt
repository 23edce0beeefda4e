/*
 * Wraps Glide for three ways to load a URL: straight into an ImageView, or as a Drawable handed to
 * callbacks, with or without a fixed square size. getInstance hands out one shared loader and, on
 * its first call, registers the SVG decoder and transcoder on Glide's registry. With those
 * registered, an SVG response goes from InputStream to SVG to BitmapDrawable. Both callback
 * methods share one main-looper Handler, which runs the results on the UI thread.
 */
package com.ixnerex.whitelabel.navigationbar.utils

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.ixnerex.whitelabel.navigationbar.utils.svg.SvgDecoder
import com.ixnerex.whitelabel.navigationbar.utils.svg.SvgDrawableTranscoder
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.caverock.androidsvg.SVG
import java.io.InputStream

class ImageLoader {
    /**
     * Bound to the main looper, so onSuccess and onError run on the UI thread whatever thread
     * Glide calls the listener on.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    companion object {
        private var savedInstance: ImageLoader? = null
        // Double-checked creation: the outer check skips locking once the instance exists, and the
        // inner one stops two racing callers from both building it. The context is used only on
        // the first call.
        fun getInstance(context: Context): ImageLoader {
            if (savedInstance == null) {
                synchronized(this) {
                    if (savedInstance == null) {
                        savedInstance = newInstance(context)
                    }
                }
            }
            return savedInstance!!
        }
        private fun newInstance(context: Context): ImageLoader {
            // The SVG components are added before the loader is returned, so any load made after
            // getInstance can decode SVG responses.
            Glide.get(context).registry
                .register(SVG::class.java, BitmapDrawable::class.java, SvgDrawableTranscoder(context))
                .append("legacy_append", InputStream::class.java, SVG::class.java, SvgDecoder())
            return ImageLoader()
        }
    }

    /**
     * Glide ties the request to the view's lifecycle, and into replaces any earlier request on the
     * same view; error is the drawable resource shown when loading fails.
     */
    fun loadImage(url: String, imageView: ImageView, error:Int?) {
        Glide.with(imageView)
            .load(url).
            error(error).
            into(imageView)
    }
    /**
     * override(size) asks for a size by size box, so with size 48 Glide decodes for 48x48, and an
     * SVG reaches SvgDecoder with width and height 48. submit runs the load with no view, so the
     * callbacks are the only way to get the result.
     */
    fun loadImage(
        context: Context,
        url: String,
        size: Int,
        onSuccess: ((Drawable?) -> Unit)? = null,
        onError: ((GlideException?) -> Unit)? = null
    ) {
        Glide.with(context).
        asDrawable().
        override(size)
            .load(url)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning true tells Glide the failure is handled, so the target's own
                    // failure method is not called; the callback is posted to the main thread
                    // instead of running on the listener's thread.
                    mainHandler.post { onError?.invoke(e) }
                    return true
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Same handling as a failure: the drawable is posted to the main thread, and
                    // true keeps Glide from also passing it to the target.
                    mainHandler.post { onSuccess?.invoke(resource) }
                    return true
                }
            })
            .submit()
    }

    /**
     * Works like the sized overload but without override, so submit requests the original size; an
     * SVG then reaches SvgDecoder with Int.MIN_VALUE and keeps the document's own dimensions.
     */
    fun loadImage(
        context: Context,
        url: String,
        onSuccess: ((Drawable?) -> Unit)? = null,
        onError: ((GlideException?) -> Unit)? = null
    ) {
        Glide.with(context).
        asDrawable()
            .load(url)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    mainHandler.post { onError?.invoke(e) }
                    return true
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    mainHandler.post { onSuccess?.invoke(resource) }
                    return true
                }
            })
            .submit()
    }
}
