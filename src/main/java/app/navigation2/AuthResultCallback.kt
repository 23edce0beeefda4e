/*
 * Turns a login result into one of two boarding-pass actions, and reports failures to the
 * exception tracker before running the failure action.
 */
package app.navigation2

import auth.LoginCallback
import com.ixnerex.whitelabel.auth.model.UserSession
import app.core2.BaseApplication

class AuthResultCallback(
    val successAction: BoardingPassAction,
    val failureAction: BoardingPassAction
) : LoginCallback() {
    override fun onFailure(e: Throwable) {
        val exception = e as? Exception
        if (exception != null) {
            BaseApplication.instance.getSettings().exceptionTracker.trackException(exception, "BoardingPass")
        } else {
            // A Throwable that is not an Exception, such as an Error, is replaced by a generic
            // exception so the tracker still gets an entry.
            BaseApplication.instance.getSettings().exceptionTracker.trackException(Exception("User fails authentication flow"), "BoardingPass")
        }
        failureAction()
    }

    override fun onSuccess(userSession: UserSession?) {
        super.onSuccess(userSession)
        successAction()
    }
}
