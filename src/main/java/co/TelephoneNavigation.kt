/*
 * Opens the phone dialer for tel: links; canNavigate accepts only an exact "tel" scheme, and a
 * parse failure is tracked and refused.
 */
package co

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.core2.BaseApplication

object TelephoneNavigation: DeepLinkHandler {

    override fun navigate(context: Context, url: String?) {
        if (url != null) {
            // ACTION_DIAL only prefills the number; the user still places the call.
            val intent = Intent(Intent.ACTION_DIAL,Uri.parse(url))
            context.startActivity(intent)
        }
    }

    override fun canNavigate(context: Context, url: String?): Boolean {
        return try {
            Uri.parse(url).scheme == "tel"
        } catch (e: Exception) {
            BaseApplication.instance.settings.exceptionTracker.trackException(
                exception = e,
                message = "TelephoneResolver :: could not parse link to URI"
            )
            false
        }
    }
}
