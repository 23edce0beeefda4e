package app.deeplink.handlers

import android.content.Context

/**
 * A handler for one kind of app link (boarding pass, flight status, product path, travel videos,
 * voucher): the first one whose canHandle accepts the link opens it.
 */
interface DeepLinkHandler {
    fun canHandle(context: Context, uri: String?): Boolean

    fun handle(context: Context, link: String?)
}
