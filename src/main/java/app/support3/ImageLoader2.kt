package app.support3

import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import com.bumptech.glide.Glide

object ImageLoader2 {
  fun loadImage(imageView: ImageView, url: String) {
    val builder = Glide.with(imageView).load(url)
    // Width is checked first, so builder.q() is applied at most once even if both sides are
    // WRAP_CONTENT.
    if (imageView.layoutParams != null && imageView.layoutParams.width == WRAP_CONTENT) {
      builder.q()
    } else if (imageView.layoutParams != null && imageView.layoutParams.height == WRAP_CONTENT) {
      builder.q()
    }
    builder.O(ImageLoadListener(imageView)).into(imageView)
  }
}
