package app.util3

import android.content.Context
import android.net.Uri
import android.widget.RemoteViews
import app.security.ViewCryptoHandler
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.AppWidgetTarget

/**
 * App-wide values set once at start-up (by the Application and the Adjust callbacks) and read by the
 * cookie, header and tracking code.
 */
object CommonUtils {

    /** The Google advertising id, once Adjust has read it; null until then. */
    @JvmStatic
    @Volatile
    var idfa: String? = null

    /** The remote "AND_APP_FEATURES" value, kept once it has been read. */
    @JvmStatic
    @Volatile
    var appFeatures: String? = null

    /** The remote "AND_NAVIGATION_BAR_FEATURES" value, kept once it has been read. */
    @JvmStatic
    @Volatile
    var navbarFeatures: String? = null

    /** The handler the Application builds over itself at start-up. */
    @JvmStatic
    var sharedPreferencesUtils: ViewCryptoHandler? = null

    /** Receives the deferred deep links that Adjust hands on. */
    @JvmStatic
    var adjustDeferredLinkReceiver: ((Uri) -> Unit)? = null

    /** The value as a JSON string literal (quotes and backslashes escaped), or `null` for no value. */
    @JvmStatic
    fun wrapInQuotes(value: String?): String {
        if (value == null) return "null"
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\""
    }

    /**
     * Loads the icon at [iconUrl], cropped to a circle of 256 dp, into the widget's view [viewId];
     * [iconDefaultResId] shows until it arrives. (The widget role of the merged app.util.CommonUtils.)
     */
    @JvmStatic
    fun loadImageIntoWidget(context: Context, viewId: Int, remoteViews: RemoteViews, appWidgetId: Int, iconUrl: String, iconDefaultResId: Int) {
        val appContext = context.applicationContext
        val target = AppWidgetTarget(appContext, viewId, remoteViews, appWidgetId)
        val iconSize = (256 * context.resources.displayMetrics.density).toInt()
        // The application context keeps the load from being tied to an activity's lifecycle.
        Glide.with(appContext)
            .asBitmap()
            .override(iconSize, iconSize)
            .placeholder(iconDefaultResId)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .load(iconUrl)
            .apply(RequestOptions().transform(CircleCrop()))
            .into(target)
    }
}
