/*
 * Reports a finished login to analytics and to the app's event bus. On success it builds callback
 * parameters from the session's user and sends them as an Adjust event, then posts an AUTH/LOGIN
 * event carrying the session. A dismissal posts AUTH/LOGIN_DISMISS.
 */
package auth

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.ixnerex.whitelabel.auth.api.BasicAuthCallback
import com.ixnerex.whitelabel.auth.model.AccountType
import com.ixnerex.whitelabel.auth.model.UserSession
import app.core2.Event
import app.ui.helpers.app
import app.support3.LoginDateFormats
import java.util.Date
import java.util.LinkedHashMap

abstract class LoginCallback : BasicAuthCallback<UserSession?> {

    companion object {
        private const val USER_SESSION = "user_session"
    }

    override fun onSuccess(userSession: UserSession?) {
        // The Adjust event is sent only when both the session and its user are non-null, but the
        // bus event below is posted in every case.
        userSession?.user?.let { user ->

                val dateFormat = LoginDateFormats.loginDateFormat
                val params = LinkedHashMap<String, String>()

                try {
                    params["socialID"] = user.id

                    // Account types other than the three listed leave out the source parameter
                    // instead of sending an empty value.
                    val sourceString = when (user.accountType) {
                        AccountType.DESPEGAR -> "Despegar"
                        AccountType.FACEBOOK -> "Facebook"
                        AccountType.GOOGLE -> "Google"
                        else -> null
                    }

                    sourceString?.let { params["source"] = it }

                    val dateString = dateFormat.format(Date())
                    params["date"] = dateString

                } catch (e: Exception) {
                    // A failure while building parameters is only logged, and whatever was added
                    // before it still goes out. For example, if date formatting throws, the event
                    // carries socialID and source but no date.
                    app().settings.exceptionTracker.trackException(
                        e,
                        null,
                        "Unexpected exception in Adjust user Login parameters"
                    )
                }

                val adjustEvent = AdjustEvent("ADJUST_EVENT_TOKEN")
                params.forEach { (key, value) -> adjustEvent.addCallbackParameter(key, value) }
                Adjust.trackEvent(adjustEvent)
        }

        // A null session yields an empty data map, so subscribers cannot assume the user_session
        // key is present.
        app().settings.eventBus.postUpdate(Event(topicName = "AUTH", eventName = "LOGIN",
            data = userSession?.let {
                mapOf(USER_SESSION to it)
            } ?: mapOf()))
    }

    override fun onDismiss() {
        app().settings.eventBus.postUpdate(Event(topicName = "AUTH", eventName = "LOGIN_DISMISS"))
    }

    override fun onFailure(error: Throwable) {
    }
}
