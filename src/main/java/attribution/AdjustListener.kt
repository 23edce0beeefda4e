package attribution

import android.net.Uri
import app.util3.CommonUtils
import com.adjust.sdk.OnDeeplinkResponseListener
import com.adjust.sdk.OnDeviceIdsRead
import telvidex.DeferrerType
import telvidex.DeferredDeepLinkHandler

/**
 * Adjust callbacks of the Application. Kind 1 receives the Google advertising id, which the UPA
 * events send as "gaid"; kind 2 receives Adjust's deferred deep link and keeps it for the app to
 * route (Adjust is told not to open it itself).
 */
class AdjustListener(private val kind: Int) : OnDeviceIdsRead, OnDeeplinkResponseListener {

    override fun onGoogleAdIdRead(googleAdId: String?) {
        if (kind == 1) {
            CommonUtils.idfa = googleAdId
        }
    }

    override fun launchReceivedDeeplink(deeplink: Uri?): Boolean {
        if (kind == 2 && deeplink != null) {
            DeferredDeepLinkHandler.onDeferredDeepLinkReceived(deeplink, DeferrerType.ADJUST)
        }
        return false
    }
}
