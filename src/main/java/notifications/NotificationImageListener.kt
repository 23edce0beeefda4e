/*
 * Glide listener for a push notification image. Whatever the outcome, the notification is still
 * shown: with the bitmap on success, or without an image on failure. A failure is also reported to
 * the exception tracker together with the image URL.
 */
package notifications

import android.content.Context
import android.graphics.Bitmap
import app.core2.BaseApplication
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ixnerex.whitelabel.communications.domain.PushNotification

class NotificationImageListener(private val notification: PushNotification, private val context: Context, private val imageUrl: String)
    : RequestListener<Bitmap> {

    /**
     * Returning true marks the failure as handled, so Glide does not pass it on to the target.
     */
    override fun onLoadFailed(exception: GlideException?, model: Any?, target: Target<Bitmap>, firstResource: Boolean): Boolean {
        NotificationPresenter.showNotification(notification, context, null)
        // Reports the Glide cause when one exists; otherwise it reports a plain exception carrying
        // the same message.
        if (exception != null) {
            BaseApplication.instance.settings.exceptionTracker.trackException(
                exception, message = "notification image not load, url: $imageUrl")
        } else {
            BaseApplication.instance.settings.exceptionTracker.trackException(
                Exception("notification image not load, url: $imageUrl"))
        }
        return true
    }

    /**
     * Returning true consumes the bitmap here, so it goes straight into the notification instead
     * of the target.
     */
    override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, firstResource: Boolean): Boolean {
        NotificationPresenter.showNotification(notification, context, resource)
        return true
    }
}
