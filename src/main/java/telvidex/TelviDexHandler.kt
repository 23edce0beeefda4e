package telvidex

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.core2.BaseApplication
import event.DeferredLinkEvent
import util.StringFormatter

object TelviDexHandler {

    /**
     * Holds at most one link event, the first one received.
     */
    val linkStore = MutableLiveData<DeferredLinkEvent>()

    fun onTelviDexReceived(uri: Uri, deferrerType: DeferrerType) {
        val properties = StringFormatter.singletonMap("url", uri.toString())
        (BaseApplication.getInstance().helpersInstance.tracker).trackBreadcrumb("Deferred-deep-link: deferred deep link received, source=${deferrerType.name}", properties)
        // Later links are logged and dropped, even when they come from a different source.
        if (linkStore.value?.link == null) {
            linkStore.value = DeferredLinkEvent().apply { link = DeferrerLinkData(uri, deferrerType) }
        } else {
            (BaseApplication.getInstance().helpersInstance.tracker).trackBreadcrumb("Deferred-deep-link: ignoring deferred deep link, because another one was received previously, source=${deferrerType.name}", properties)
        }
    }
}
