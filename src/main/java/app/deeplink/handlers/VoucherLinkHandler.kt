/*
 * Handles a link in one of two ways, chosen by voucherType. Type 0 forwards the link either to a
 * deep-link start or to a native modal intent. Any other type opens the cached voucher PDF for
 * that link. target is cast to Context for type 0 and to FileStorage otherwise, so an object of
 * the wrong kind makes the cast throw ClassCastException.
 */
package app.deeplink.handlers

import app.core2.BaseApplication

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.commons.pdf.PdfViewerActivity
import app.voucher.pdf.VoucherPdfDownloader
import storage.files.FileStorage
import analytics.AnalyticsHelper
import analytics.UpaTracker
import java.util.EnumSet

class VoucherLinkHandler(val target: Any, val voucherType: Int) : DeepLinkHandler {
    override fun handle(context: Context, link: String?) {
        when (voucherType) {
            0 -> {
                // Links that begin with this exact prefix go to startWithDeepLink. Every other
                // link is turned into a native intent that opens modally, with PUSH and MODAL
                // given as the allowed navigation types.
                if (link?.startsWith("https://www.google.com/") == true) {
                    BaseApplication.instance.getSettings().intentHelper.startWithDeepLink(context, Uri.parse(link))
                } else {
                    val navigationType = NavigationType.MODAL
                    BaseApplication.instance.getSettings().uriHandlerManager.createNativeIntent(
                        Uri.parse(link), null, navigationType, null, EnumSet.of(NavigationType.PUSH, navigationType)
                    ).intent?.let {
                        // When createNativeIntent yields no intent, nothing is started.
                        BaseApplication.instance.getSettings().intentHelper.safeStartActivity(context, it)
                    }
                }

            }
            else -> {
                // A null link does nothing for this type.
                link?.let {
                    val map = mapOf("file" to it)
                    // Records an "open" event with the link under "file" before the viewer is
                    // launched.
                    UpaTracker.track(
                        "mobile_interactions", AnalyticsHelper.buildEvent("open", "tripModeCache", map), null, true
                    )
                    // Opens the voucher PDF cached under a name derived from the link
                    val intent = Intent(context, PdfViewerActivity::class.java).putExtra(
                        "FILE_URI",
                        (target as FileStorage).resolveFile(
                            "vouchers", "${VoucherPdfDownloader.fileName(it)}.pdf"
                        ).absoluteFile.toString()
                    )
                    // The file path is built the same way canHandle builds it, so a link that
                    // passed canHandle points at a file that existed when it was checked.
                    context.startActivity(intent)
                }
            }
        }
    }

    /**
     * For type 0 the handler answers only for a context equal to target, and the uri is ignored.
     * For other types it answers true only if the voucher PDF file for the uri exists, and false
     * for a null uri.
     */
    override fun canHandle(context: Context, uri: String?) = when (voucherType) {
        0 -> context == target as Context
        else -> uri?.let {
            (target as FileStorage).resolveFile(
                "vouchers", "${VoucherPdfDownloader.fileName(it)}.pdf"
            ).exists()
        } ?: false

    }
}
