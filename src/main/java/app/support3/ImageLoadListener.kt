/*
 * A Glide request listener that, in mode 1, draws picture drawables with a software layer and
 * resets the layer when a load fails, while mode 0 changes nothing. Every callback returns false,
 * so Glide still puts the resource or error drawable on the target itself.
 */
package app.support3

import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target

// Mode 0 only observes the load; mode 1 switches the target view's layer type for picture drawables.
class ImageLoadListener private constructor(private val mode: Int) : RequestListener<Any> {

  /**
   * The no-argument constructor selects mode 1, and passing a view selects mode 0.
   */
  constructor() : this(1)

  constructor(view: ImageView) : this(0)

  override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Any>, isFirstResource: Boolean): Boolean {
    when (mode) {
      0 -> return false
      else -> {
        val view = (target as ImageViewTarget<*>).view
        view.setLayerType(View.LAYER_TYPE_NONE, null)
        return false
      }
    }
  }

  override fun onResourceReady(resource: Any, model: Any, target: Target<Any>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
    when (mode) {
      0 -> {
        resource as Drawable
      }
      else -> {
        // Mode 1 expects a PictureDrawable inside an ImageViewTarget, and any other type makes
        // these casts throw.
        resource as PictureDrawable
        val view = (target as ImageViewTarget<*>).view
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
      }
    }
    return false
  }
}
