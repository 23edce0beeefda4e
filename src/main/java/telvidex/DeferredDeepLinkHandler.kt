/*
 * Keeps the first deferred deep link in a LiveData for observers, while later links are only
 * logged. Each arrival, whether kept or ignored, records a breadcrumb with the URL and the source
 * type name.
 */
package telvidex

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.core2.BaseApplication
import event.DeferredLinkEvent
import java.util.Collections

object DeferredDeepLinkHandler {

    val linkStore = MutableLiveData<DeferredLinkEvent>()

    fun onDeferredDeepLinkReceived(uri: Uri, deferrerType: DeferrerType) {
        val properties = Collections.singletonMap("url", uri.toString())
        BaseApplication.instance.settings.exceptionTracker.trackBreadcrumb("Deferred-deep-link: deferred deep link received, source=${deferrerType.name}", properties)
        // A stored event whose link is null still counts as empty and gets replaced.
        if (linkStore.value?.link == null) {
            linkStore.value = DeferredLinkEvent().apply { link = DeferrerLinkData(uri, deferrerType) }
        } else {
            BaseApplication.instance.settings.exceptionTracker.trackBreadcrumb("Deferred-deep-link: ignoring deferred deep link, because another one was received previously, source=${deferrerType.name}", properties)
        }
    }
}
