/*
 * Wraps Facebook login for the auth home screen. A singleton starts the SDK login, receives its
 * outcome, and fetches the user's id and email from the Graph API before handing them to a
 * LoginListener. init() has to run after the SDK is initialized; otherwise get() keeps returning
 * null and records a breadcrumb. login() stores the listener and referrer in fields, and
 * onSuccess, onCancel and onError read them once onActivityResult feeds results into
 * callbackManager.
 */
package com.ixnerex.whitelabel.auth.ui.home

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.ixnerex.whitelabel.auth.network.response.FacebookUser
import com.ixnerex.whitelabel.auth.tracking.AuthMobileInteractionTracker
import com.ixnerex.whitelabel.auth.tracking.LoginOption
import com.ixnerex.whitelabel.auth.tracking.LoginResponseStatus
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier
import com.ixnerex.whitelabel.auth.util.ExecutorUtils
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.DefaultAudience
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

import java.util.Date

import org.slf4j.LoggerFactory

/**
 * Singleton SDK callback. It is created only by init() and only once the Facebook SDK reports
 * initialized. Login outcomes come back to it through callbackManager.
 */
class LoginHomeFacebookManager private constructor() : FacebookCallback<LoginResult> {
    private var referrer: String? = null
    /**
     * Null until the first login(); while null, onCancel and onError do nothing and onSuccess
     * returns early.
     */
    private var loginListener: LoginListener? = null
    private var DEFAULT_AUDIENCE: DefaultAudience = DefaultAudience.FRIENDS
    private var loginManager: LoginManager = LoginManager.getInstance()
    /**
     * login() registers this manager on it and onActivityResult forwards results into it, so both
     * must use this same instance.
     */
    private var callbackManager: CallbackManager = CallbackManager.Factory.create()

    companion object {
        private val LOGGER = LoggerFactory.getLogger(
            LoginHomeFacebookManager::class.java.simpleName
        )

        // The only read permission requested; getFacebookUser asks the Graph API for this same
        // field.
        private val PERMISSIONS: List<String> = listOf("email")

        // Tries the installed Facebook app first and falls back to the web login dialog.
        private val LOGIN_BEHAVIOR: LoginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK

        private const val FACEBOOK_ID = "id"
        private const val FACEBOOK_EMAIL = "email"
        private const val FIELDS_PARAMETERS_KEY = "fields"
        private const val FIELDS_PARAMETERS_VALUE = "email"

        // Stays null until an init() call finds the SDK ready; after that, init() does nothing, so
        // later calls never replace it.
        private var instance: LoginHomeFacebookManager? = null

        @JvmStatic
        fun get(): LoginHomeFacebookManager? {
            // Only a breadcrumb is recorded here; the null is still returned, so every caller must
            // check for it.
            if (null == instance) {
                NewRelicNotifier.get().trackBreadcrumb(
                    null, "Error occurred trying to get LoginHomeFacebookManager: ",
                    "You must init LoginHomeFacebookManager before"
                )
            }
            return instance
        }

        @JvmStatic
        fun init() {
            if (null == instance) {
                // If the SDK is not ready yet, nothing is created, and init() can be called again
                // later.
                if (FacebookSdk.isInitialized()) {
                    instance = LoginHomeFacebookManager()
                    LOGGER.info("FB SDK is already initialized!")
                }
            }
        }
    }

    /**
     * Returns whatever token the SDK holds, possibly null or expired; no validity check is made
     * here.
     */
    fun getAccessToken(referrer: String?): AccessToken? {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Getting access token")
        return AccessToken.getCurrentAccessToken()
    }

    fun getFacebookUser(referrer: String?): FacebookUser? {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Getting faceboook User")
        val request = GraphRequest(
            AccessToken.getCurrentAccessToken(),
            "me", null, null, null
        )
        val parameters = Bundle()
        // Limits the returned fields to email; the Graph API still includes the id, which is read
        // below.
        parameters.putString(FIELDS_PARAMETERS_KEY, FIELDS_PARAMETERS_VALUE)
        request.parameters = parameters
        // Blocks until the network call finishes, so this method must not run on the Android main
        // thread.
        val response: GraphResponse = request.executeAndWait()
        val error = response.error
        // An API error returns null and is tracked as ERROR. A response with no error and no JSON
        // body also returns null. Callers treat null as a failed login.
        if (error != null) {
            LOGGER.error(
                "An error has occurred while login with facebook.",
                error.exception
            )
            AuthMobileInteractionTracker.trackLoginSocialNetworkResponse(
                LoginResponseStatus.ERROR,
                LoginOption.FACEBOOK, error.errorMessage
            )
            return null
        }
        val me = response.jsonObject
        if (me == null) {
            LOGGER.error("Failed to get user from Facebook")
            return null
        }
        AuthMobileInteractionTracker.trackLoginSocialNetworkResponse(
            LoginResponseStatus.SUCCESS,
            LoginOption.FACEBOOK, null
        )

        val user = FacebookUser()
        // optString yields an empty string, not null, when a key is missing, so a user who
        // withheld the email gets an empty email.
        user.id = me.optString(FACEBOOK_ID)
        user.email = me.optString(FACEBOOK_EMAIL)

        return user
    }

    fun login(fragment: Fragment, listener: LoginListener, referrer: String?) {
        loginListener = listener
        this.referrer = referrer
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Performing facebook connection login")
        val accessToken = AccessToken.getCurrentAccessToken()
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug((accessToken != null).toString())
        }
        // A token that has not expired yet is reused without a new login
        if (accessToken != null && !Date().after(accessToken.expires)) {
            // Date().after(expires) is false at the expiry instant itself, so a token is reused up
            // to and including that moment and only triggers a new login afterwards.
            ExecutorUtils.execute {
                val user = getFacebookUser(referrer)
                if (user == null) {
                    listener.onLoginFailed()
                } else {
                    listener.onLoginCompleted(accessToken, user, referrer)
                }
            }
            return
        }
        // The outcome comes back to this manager (onSuccess / onCancel / onError) through
        // callbackManager; a new registration replaces the earlier one.
        loginManager.registerCallback(callbackManager, this)
        loginManager.setLoginBehavior(LOGIN_BEHAVIOR)
        loginManager.setDefaultAudience(DEFAULT_AUDIENCE)
        // Read permissions only: the SDK rejects a publish permission before launching. The login
        // screen (FacebookActivity) is started through the fragment's activity result registry.
        loginManager.logInWithReadPermissions(fragment, callbackManager, PERMISSIONS)
    }

    fun logout(listener: LogoutListener, referrer: String?) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Performing facebook connection logout")
        // Clears the access token, authentication token and profile, and turns off express
        // login; the listener is called synchronously right away.
        loginManager.logOut()
        listener.onLogoutCompleted()
    }

    fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        listener: LoginListener?,
        referrer: String?
    ) {
        // Results reach onSuccess, onCancel or onError through the callback registered in login().
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Facebook connection onActivityResult")
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCancel() {
        // Does nothing if login() never stored a listener.
        loginListener?.onLoginCanceled()
    }

    override fun onError(exception: FacebookException) {
        // The exception is neither logged nor forwarded; the listener only learns that the login
        // failed.
        loginListener?.onLoginFailed()
    }

    override fun onSuccess(result: LoginResult) {
        // The Graph fetch blocks, so it is handed to ExecutorUtils. loginListener and referrer are
        // read when the task runs, so a login() call made in between changes which listener and
        // referrer it uses.
        ExecutorUtils.execute(Runnable {
            if (null == loginListener) {
                return@Runnable
            }

            // getFacebookUser has already tracked the ERROR or SUCCESS outcome, so only the
            // listener is notified here.
            if (getFacebookUser(referrer) == null) {
                loginListener?.onLoginFailed()
                return@Runnable
            }
            val listener = loginListener
            // Uses the token from this LoginResult, not the SDK's current token read by
            // getAccessToken().
            val accessToken = result.accessToken
            listener?.onLoginCompleted(accessToken, getFacebookUser(referrer), referrer)
        })
    }

    interface LogoutListener {
        fun onLogoutCompleted()
    }

    /**
     * On the reused-token path and after onSuccess, these are called inside the ExecutorUtils
     * task. onLoginCanceled, and onLoginFailed coming from onError, are called from the
     * onActivityResult call that fed callbackManager.
     */
    interface LoginListener {
        fun onLoginCompleted(accessToken: AccessToken?, user: FacebookUser?, referrer: String?)
        fun onLoginFailed()
        fun onLoginCanceled()
    }
}
