package app.core2

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.flightstatus.notification.NotificationClickExtrasSetter
import com.ixnerex.whitelabel.app.ui.DeepLinkDispatcherActivity
import com.ixnerex.whitelabel.commons.domain.Navigator

/** Taps of the app's own notifications. */
object NotificationUtils {

    /**
     * A tap that opens [url] through the deep-link dispatcher, marked as a flight-status notification click
     * ([NotificationClickExtrasSetter]), which the dispatcher tracks before it routes the link.
     */
    fun Navigator.createDeepLinkPendingIntent(context: Context, url: String): PendingIntent {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url), context, DeepLinkDispatcherActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        NotificationClickExtrasSetter(intent)
        return PendingIntent.getActivity(
            context,
            url.hashCode(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }
}
