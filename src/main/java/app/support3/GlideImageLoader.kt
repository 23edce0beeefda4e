package app.support3

import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

object GlideImageLoader {
  fun loadImage(imageView: ImageView, url: String) {
    val builder = Glide.with(imageView).load(url)
    // A wrap_content side loads the image at its original size. Width is checked first, so this
    // is applied at most once even if both sides are WRAP_CONTENT.
    if (imageView.layoutParams != null && imageView.layoutParams.width == WRAP_CONTENT) {
      builder.override(Target.SIZE_ORIGINAL)
    } else if (imageView.layoutParams != null && imageView.layoutParams.height == WRAP_CONTENT) {
      builder.override(Target.SIZE_ORIGINAL)
    }
    @Suppress("UNCHECKED_CAST")
    builder.listener(ImageLoadListener(imageView) as RequestListener<Drawable>).into(imageView)
  }
}
