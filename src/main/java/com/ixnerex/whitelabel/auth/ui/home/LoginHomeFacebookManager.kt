package com.ixnerex.whitelabel.auth.ui.home

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.e1_2

import authentication.AuthenticationTokens

import collections.CollectionUtils

import com.ixnerex.whitelabel.auth.network.response.FacebookUser
import com.ixnerex.whitelabel.auth.tracking.AuthMobileInteractionTracker
import com.ixnerex.whitelabel.auth.tracking.LoginOption
import com.ixnerex.whitelabel.auth.tracking.LoginResponseStatus
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier
import com.ixnerex.whitelabel.auth.util.ExecutorUtils
import com.facebook.FacebookActivity
import com.google.common.reflect.h0_2
import com.google.common.reflect.w_2
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation

import app.crash2.CrashShieldTracker

import delegates.ActivityStartDelegate

import java.util.Date
import java.util.UUID

import launching.LauncherHolder

import logging.LoggerFactory

import login.Audience
import login.ChallengeMethod
import login.LoginController
import login.LoginMode
import login.LoginOutcome
import login.LoginRequest
import login.LoginResultCallback
import login.LoginSupport
import login.ResultCode
import login.StaticLoginCallback

import org.json.JSONException
import org.json.JSONObject

import results.LaunchResultCallback

import routing.RequestCode
import app.platform.ResultRouter

import sdk.AccessTokenStore
import sdk.ApiRequest
import sdk.ApiResponse
import sdk.CallbackRegistry
import sdk.ProfileStore
import sdk.RequestCallback
import sdk.SdkCallback
import sdk.SdkException
import sdk.SdkSettings
import sdk.UserAccessToken

import support.RequestExecutor

import tokens.AccessTokenState

/**
 * Singleton SDK callback. It is created only by init() and only once SdkSettings reports
 * initialized. Login outcomes come back to it through callbackManager.
 */
class LoginHomeFacebookManager private constructor() : SdkCallback<LoginOutcome> {
    private var referrer: String? = null
    private var loginListener: LoginListener? = null
    private var DEFAULT_AUDIENCE: Audience = Audience.FRIENDS
    private var loginManager: LoginController = LoginController.getInstance()
    private var callbackManager: CallbackRegistry = ResultRouter()

    companion object {
        private val LOGGER = LoggerFactory.getLogger(
            LoginHomeFacebookManager::class.java.simpleName
        )

        private val PERMISSIONS: List<String> = listOf("email")

        private val LOGIN_BEHAVIOR: LoginMode = LoginMode.NATIVE_WITH_FALLBACK

        private const val FACEBOOK_ID = "id"
        private const val FACEBOOK_EMAIL = "email"
        private const val FIELDS_PARAMETERS_KEY = "fields"
        private const val FIELDS_PARAMETERS_VALUE = "email"

        private var instance: LoginHomeFacebookManager? = null

        @JvmStatic
        fun get(): LoginHomeFacebookManager? {
            // Before init() this returns null and only records a breadcrumb, so callers must
            // handle a null manager.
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
            // If the SDK is not initialized yet, nothing happens and instance stays null, so
            // init() can safely be called again later.
            if (null == instance) {
                if (SdkSettings.initialized.get()) {
                    instance = LoginHomeFacebookManager()
                    LOGGER.info("FB SDK is already initialized!")
                }
            }
        }
    }

    fun getAccessToken(referrer: String?): UserAccessToken? {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Getting access token")
        return AccessTokenState.current()
    }

    fun getFacebookUser(referrer: String?): FacebookUser? {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Getting faceboook User")
        val request = ApiRequest(
            AccessTokenState.current(),
            "me", null, null, RequestCallback(0)
        )
        val parameters = Bundle()
        parameters.putString(FIELDS_PARAMETERS_KEY, FIELDS_PARAMETERS_VALUE)
        request.parameters = parameters
        // This call is synchronous. Both callers in this class run it inside
        // ExecutorUtils.execute.
        val response: ApiResponse = RequestExecutor.executeAndWait(request)
        val error = response.error
        // An API error returns null and is tracked as ERROR. A response with no error and no JSON
        // body throws instead. Callers treat null as a failed login.
        if (error != null) {
            LOGGER.error(
                "An error has occurred while login with facebook.",
                error.exception
            )
            AuthMobileInteractionTracker.trackLoginSocialNetworkResponse(
                LoginResponseStatus.ERROR,
                LoginOption.FACEBOOK, error.errorMessage()
            )
            return null
        }
        val me = response.jsonObject
        if (me == null) {
            throw RuntimeException("Failed to get user from Facebook")
        }
        AuthMobileInteractionTracker.trackLoginSocialNetworkResponse(
            LoginResponseStatus.SUCCESS,
            LoginOption.FACEBOOK, null
        )

        val user = FacebookUser()
        // optString yields an empty string, not null, when a key is absent, so id or email can be
        // empty.
        user.id = me.optString(FACEBOOK_ID)
        user.email = me.optString(FACEBOOK_EMAIL)

        return user
    }

    fun login(fragment: Fragment, listener: LoginListener, referrer: String?) {
        loginListener = listener
        this.referrer = referrer
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Performing facebook connection login")
        val accessToken = AccessTokenState.current()
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(accessToken != null)
        }
        // A token that has not expired yet is reused without a new login
        if (accessToken != null && !Date().after(accessToken.expires)) {
            // The listener is called from the executor, not from the thread that called login().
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
        val controller = LoginController.getInstance()
        val callbackManager = this.callbackManager
        if (callbackManager !is ResultRouter) {
            throw SdkException("Unexpected CallbackManager, please use the provided Factory.")
        }
        val loginRequestCode = RequestCode.Login.toRequestCode()
        // This replaces any earlier entry under the login request code, so only the most recent
        // login() call receives the outcome.
        callbackManager.callbacks[loginRequestCode] = LoginResultCallback(controller, this)

        loginManager.loginBehavior = LOGIN_BEHAVIOR
        loginManager.defaultAudience = DEFAULT_AUDIENCE

        val permissions = PERMISSIONS
        val activity = fragment.activity
            ?: throw SdkException("Cannot obtain activity context on the fragment $fragment")
        // A publish permission aborts before the request is built or launched, but the callback
        // above is already registered.
        for (permission in permissions) {
            if (LoginSupport.isPublishPermission(permission)) {
                throw SdkException(
                    "Cannot pass a publish or manage permission ($permission) to a request for read authorization"
                )
            }
        }

        val configuration = h0_2(permissions)
        var codeChallenge = configuration.d as String
        var challengeMethod = ChallengeMethod.S256
        // If the conversion throws SdkException, codeChallenge keeps the same value as
        // codeVerifier and the method drops to PLAIN.
        try {
            codeChallenge = w_2.o(codeChallenge)
        } catch (e: SdkException) {
            challengeMethod = ChallengeMethod.PLAIN
        }
        val loginBehavior = loginManager.loginBehavior
        val permissionSet = CollectionUtils.toSet(configuration.b as Set<String>)
        val defaultAudience = loginManager.defaultAudience
        val applicationId = SdkSettings.applicationId()
        val authId = UUID.randomUUID().toString()
        val nonce = configuration.c as String
        val codeVerifier = configuration.d as String
        val request = LoginRequest(
            loginBehavior, permissionSet, defaultAudience, applicationId, authId,
            nonce, codeVerifier, codeChallenge, challengeMethod
        )
        request.reauthorize = AccessTokenState.isActive()
        request.pageId = null
        request.resetState = false
        request.familyLogin = false
        request.skipAccountCheck = false

        val delegate = ActivityStartDelegate(activity, callbackManager)

        // Logs the start of the login; failures are reported to the crash shield
        val logger = LoginSupport.loggerHolder.getLogger(activity)
        if (logger != null) {
            // familyLogin is set to false just above, so this always yields
            // "fb_mobile_login_start".
            val eventName = if (request.familyLogin) "foa_mobile_login_start" else "fb_mobile_login_start"
            // A logger already flagged as crashing skips the start event entirely. Any other
            // throwable goes to CrashShieldTracker rather than failing the login.
            if (!CrashShieldTracker.isObjectCrashing(logger)) {
                try {
                    val bundle = LoginSupport.newAuthorizationLoggingBundle(authId)
                    try {
                        // If building the extras throws JSONException, the event is still logged,
                        // only without "6_extras".
                        val loggingExtras = JSONObject()
                        loggingExtras.put("login_behavior", loginBehavior.toString())
                        loggingExtras.put("request_code", RequestCode.Login.toRequestCode())
                        loggingExtras.put("permissions", TextUtils.join(",", request.permissions))
                        loggingExtras.put("default_audience", defaultAudience.toString())
                        loggingExtras.put("isReauthorize", request.reauthorize)
                        val facebookVersion = logger.facebookVersion
                        if (facebookVersion != null) {
                            loggingExtras.put("facebookVersion", facebookVersion)
                        }
                        loggingExtras.put("target_app", "facebook")
                        bundle.putString("6_extras", JSONObjectInstrumentation.toString(loggingExtras))
                    } catch (ignored: JSONException) {
                    }
                    logger.eventLogger.logEvent(eventName, bundle)
                } catch (t: Throwable) {
                    CrashShieldTracker.handleThrowable(logger, t)
                }
            }
        }

        // Registers the shared login callback only once per request code
        val loginCode = RequestCode.Login
        val requestCode = loginCode.toRequestCode()
        val staticCallback = StaticLoginCallback(loginManager)
        // The lock guards the map shared by all instances. An existing entry is kept, so the first
        // registered StaticLoginCallback wins.
        synchronized(ResultRouter.lock) {
            val staticCallbacks = ResultRouter.staticCallbacks
            if (!staticCallbacks.containsKey(requestCode)) {
                staticCallbacks[requestCode] = staticCallback
            }
        }

        val intent = Intent()
        intent.setClass(SdkSettings.applicationContext(), FacebookActivity::class.java)
        intent.action = request.loginBehavior.toString()
        val requestBundle = Bundle()
        requestBundle.putParcelable("request", request)
        intent.putExtra("com.facebook.LoginFragment:Request", requestBundle)
        // If FacebookActivity does not resolve, or launching throws ActivityNotFoundException,
        // control falls through. An ERROR completion is logged and the exception is thrown to the
        // caller.
        if (SdkSettings.applicationContext().packageManager.resolveActivity(intent, 0) != null) {
            try {
                loginCode.toRequestCode()
                val launcherHolder = LauncherHolder()
                // A new registration under "facebook-login" is made on every launch. The holder is
                // filled afterwards because the callback is built before the launcher exists.
                val launcher = (delegate.activity as FragmentActivity).activityResultRegistry
                    .register("facebook-login", e1_2(4), LaunchResultCallback(13, delegate, launcherHolder))
                launcherHolder.launcher = launcher
                launcher.launch(intent)
                return
            } catch (ignored: ActivityNotFoundException) {
            }
        }
        val exception = SdkException(
            "Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest."
        )
        LoginController.logCompleteLogin(
            delegate.activity as FragmentActivity, ResultCode.ERROR, null, exception, false, request
        )
        throw exception
    }

    fun logout(listener: LogoutListener, referrer: String?) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Performing facebook connection logout")
        val loginManager = this.loginManager
        // This clears the access token, authentication token and profile, and turns off express
        // login. The apply() write is asynchronous, while the listener is called synchronously
        // right away.
        AccessTokenStore.getInstance().setCurrentAccessToken(null, true)
        AuthenticationTokens.setCurrent(null)
        ProfileStore.getInstance().setCurrentProfile(null, true)
        val editor: SharedPreferences.Editor = loginManager.preferences.edit()
        editor.putBoolean("express_login_allowed", false)
        editor.apply()
        listener.onLogoutCompleted()
    }

    fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        listener: LoginListener?,
        referrer: String?
    ) {
        // The cast holds because callbackManager is always constructed as a ResultRouter. Results
        // then reach onSuccess, onCancel or onError through the callbacks registered in login().
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Facebook connection onActivityResult")
        (callbackManager as ResultRouter).dispatchActivityResult(requestCode, resultCode, data)
    }

    /**
     * This uses the listener from the latest login() call and does nothing if login() was never
     * called.
     */
    override fun onCancel() {
        loginListener?.onLoginCanceled()
    }

    override fun onError(exception: SdkException) {
        loginListener?.onLoginFailed()
    }

    override fun onSuccess(result: LoginOutcome) {
        // The user fetch blocks, so it runs on the executor. A missing listener skips the fetch,
        // and a failed fetch reports onLoginFailed.
        ExecutorUtils.execute(Runnable {
            if (null == loginListener) {
                return@Runnable
            }

            if (getFacebookUser(referrer) == null) {
                loginListener?.onLoginFailed()
                return@Runnable
            }
            val listener = loginListener
            val accessToken = result.accessToken
            listener?.onLoginCompleted(accessToken, getFacebookUser(referrer), referrer)
        })
    }

    interface LogoutListener {
        fun onLogoutCompleted()
    }

    interface LoginListener {
        fun onLoginCompleted(accessToken: UserAccessToken?, user: FacebookUser?, referrer: String?)
        fun onLoginFailed()
        fun onLoginCanceled()
    }
}
