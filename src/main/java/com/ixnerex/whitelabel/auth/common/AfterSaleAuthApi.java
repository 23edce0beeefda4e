/*
 * A process-wide singleton that is built once by init and read through get, which stays null until
 * init runs. init reads the remote config in the constructor, then sets up the notifier and
 * preferences, publishes the instance, loads the stored session into memory and finally configures
 * the connector. Screen launches that take a callback store it with CallbackManager under the
 * target screen's tag before starting it. silentLogin and logout block the calling thread on their
 * network calls. confirmAccount and loginWithMagicLink enqueue theirs, and only after the session
 * is saved do they broadcast and open the finish screen.
 */
package com.ixnerex.whitelabel.auth.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;

import app.core2.BaseApplication;
import app.core2.Event;

import com.ixnerex.whitelabel.auth.api.AuthApi;
import com.ixnerex.whitelabel.auth.api.BasicAuthCallback;
import com.ixnerex.whitelabel.auth.api.BasicUserSessionApi;
import com.ixnerex.whitelabel.auth.api.LoginTokenChangeListener;
import com.ixnerex.whitelabel.auth.api.config.AppConfig;
import com.ixnerex.whitelabel.auth.exception.LoginException;
import com.ixnerex.whitelabel.auth.exception.UserNotLoggedException;
import com.ixnerex.whitelabel.auth.model.AccountType;
import com.ixnerex.whitelabel.auth.model.LogoutRequest;
import com.ixnerex.whitelabel.auth.model.User;
import com.ixnerex.whitelabel.auth.model.UserSession;
import com.ixnerex.whitelabel.auth.network.LoginConnector;
import com.ixnerex.whitelabel.auth.network.ObjectMapperFactory;
import com.ixnerex.whitelabel.auth.network.requests.LoginRequest;
import com.ixnerex.whitelabel.auth.network.requests.refreshTokenTracker.RefreshTokenTracker;
import com.ixnerex.whitelabel.auth.network.response.LoginResponse;
import com.ixnerex.whitelabel.auth.network.response.TokenRefreshResponse;
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;
import com.ixnerex.whitelabel.auth.ui.changepassword.ChangePasswordFlowActivity;
import com.ixnerex.whitelabel.auth.ui.finish.FinishFlowActivity;
import com.ixnerex.whitelabel.auth.ui.home.LoginHomeActivity;
import com.ixnerex.whitelabel.auth.ui.home.LoginHomeBottomSheetActivity;
import com.ixnerex.whitelabel.auth.ui.sessions.SessionsActivity;
import com.ixnerex.whitelabel.auth.util.ExecutorUtils;
import com.ixnerex.whitelabel.auth.util.PrefUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The AuthApi implementation: starts the login screens, keeps the session through UserSessionApi
 * and talks to the login web API through LoginConnector.
 */
public class AfterSaleAuthApi extends AuthApi {

	/**
	 * Names of the cookies web views read the access token from.
	 */
	private static final String[] AUTH_COOKIE_NAMES = {"dss", "dss2"};
	/**
	 * Keys under which the finish screen later finds the callback of a magic-link or
	 * account-confirmation session call.
	 */
	private static final String MAGIC_LINK_CALLBACK = "MagicLink";
	private static final String CONFIRM_CALLBACK = "Confirm";
	/**
	 * Query parameter read first when extracting a magic link token.
	 */
	private static final String MAGIC_LINK_TOKEN_PARAM = "token";
	/**
	 * Refresh answers that end the session: 401 always, 400 only when
	 * enableSilentLoginBadRequestLogout is set.
	 */
	private static final int HTTP_BAD_REQUEST = 400;
	private static final int HTTP_UNAUTHORIZED = 401;

	/**
	 * Assigned only inside init, so get returns null until init has run once.
	 */
	private static AfterSaleAuthApi INSTANCE;

	private final Application application;
	private final AppConfig appConfig;
	/**
	 * Parsed once at construction; its flags decide retries, token life checks, logout on 400 and
	 * the confirm-account shortcut.
	 */
	private final AuthRemoteConfig authRemoteConfig;

	private AfterSaleAuthApi(Application application, AppConfig appConfig) {
		this.application = application;
		this.appConfig = appConfig;
		this.authRemoteConfig = readRemoteConfig(appConfig.getConfigJson());
	}

	public static AfterSaleAuthApi get() {
		return INSTANCE;
	}

	/**
	 * Later calls are ignored: the first configuration stays.
	 */
	public static void init(Application application, AppConfig appConfig) {
		if (INSTANCE != null) {
			return;
		}
		AfterSaleAuthApi api = new AfterSaleAuthApi(application, appConfig);
		NewRelicNotifier.init(appConfig.getBreadcrumbTracker());
		NewRelicNotifier.get().setEnabled(api.authRemoteConfig.enableNewRelic);
		PrefUtils.get().init(application);
		// Published after the notifier and preferences are ready, and before the stored session is
		// loaded and the connector configured.
		INSTANCE = api;
		UserSessionApi.get().retrieveToMemory();
		LoginConnector.init(application, api.authRemoteConfig.enableRetries);
	}

	public static boolean isInitialized() {
		return INSTANCE != null;
	}

	/**
	 * A missing or unreadable remote configuration falls back to the defaults.
	 */
	private static AuthRemoteConfig readRemoteConfig(String configJson) {
		if (configJson != null && !configJson.trim().isEmpty()) {
			try {
				// A JSON null literal parses to null, which also falls through to the defaults
				// below.
				AuthRemoteConfig config = ObjectMapperFactory.get().readValue(configJson, AuthRemoteConfig.class);
				if (config != null) {
					return config;
				}
			} catch (IOException e) {
				NewRelicNotifier.get().logHandledException(e);
			}
		}
		return AuthRemoteConfig.createDefaultConfig();
	}

	public AuthRemoteConfig getAuthRemoteConfig() {
		return authRemoteConfig;
	}

	@Override
	public AppConfig getAppConfig() {
		return appConfig;
	}

	@Override
	public void startLoginActivity(Context context, BasicAuthCallback<UserSession> basicSessionCallback, String origin) {
		// Delegates with no extras, so the referrer is the only extra on the intent.
		startLoginActivity(context, basicSessionCallback, origin, null);
	}

	@Override
	public void startLoginActivity(Context context, BasicAuthCallback<UserSession> basicSessionCallback, String origin, Bundle extras) {
		// Stored before the screen starts so the login screen can look the callback up under its
		// own tag.
		CallbackManager.get().setCallback(LoginHomeActivity.TAG, basicSessionCallback);
		context.startActivity(withNewTaskIfNeeded(context, loginIntent(context, origin, extras)));
	}

	@Override
	public void startLoginActivityForResult(Activity activity, String origin) {
		// No callback is stored here; the outcome reaches the activity's onActivityResult under
		// LOGIN_REQUEST_CODE.
		activity.startActivityForResult(loginIntent(activity, origin, null), LOGIN_REQUEST_CODE);
	}

	@Override
	@Deprecated
	public void startLoginActivityForResult(Activity activity, BasicAuthCallback<UserSession> basicSessionCallback, String origin) {
		// The callback is stored first, then the plain for-result launch runs, so the screen can
		// report through both.
		CallbackManager.get().setCallback(LoginHomeActivity.TAG, basicSessionCallback);
		startLoginActivityForResult(activity, origin);
	}

	@Override
	public void startLoginBottomSheetActivity(Context context, BasicAuthCallback<UserSession> basicSessionCallback, String origin) {
		CallbackManager.get().setCallback(LoginHomeBottomSheetActivity.TAG, basicSessionCallback);
		Intent intent = new Intent(context, LoginHomeBottomSheetActivity.class);
		intent.putExtra(LoginHomeBottomSheetActivity.REFERRER, origin);
		context.startActivity(withNewTaskIfNeeded(context, intent));
	}

	/**
	 * Extras are copied first, so the referrer written afterwards overrides any REFERRER key they
	 * carry.
	 */
	private Intent loginIntent(Context context, String origin, Bundle extras) {
		Intent intent = new Intent(context, LoginHomeActivity.class);
		if (extras != null) {
			intent.putExtras(extras);
		}
		intent.putExtra(LoginHomeActivity.REFERRER, origin);
		return intent;
	}

	/**
	 * A context that is not an activity, such as the Application, can only start an activity with
	 * FLAG_ACTIVITY_NEW_TASK; an activity context leaves the intent unchanged.
	 */
	private static Intent withNewTaskIfNeeded(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}

	@Override
	public UserSession silentLogin(String ownerId, String silentLoginTokenReference) {
		// Sends tracking events, uses no callback, and passes the token reference through as the
		// origin.
		return silentLogin(ownerId, true, null, silentLoginTokenReference);
	}

	/**
	 * Runs the refresh call synchronously, so call it off the main thread. A session still inside
	 * its access token life is returned as is. A refresh the server rejects (401, or 400 when the
	 * remote config says so) ends the session and returns null; any other failure keeps the user
	 * logged in with the current session.
	 */
	@Override
	public UserSession silentLogin(String ownerId, boolean sendEventsBackend, BasicAuthCallback<UserSession> basicSessionCallback, String origin) {
		// Without a session it fails with UserNotLoggedException and returns null, before any
		// tracking or network call.
		UserSession userSession = UserSessionApi.get().getUserSession();
		if (userSession == null) {
			if (basicSessionCallback != null) {
				basicSessionCallback.onFailure(new UserNotLoggedException());
			}
			return null;
		}

		// String.valueOf turns a null ownerId or origin into the text "null" for the tracker.
		RefreshTokenTracker tracker = sendEventsBackend
				? new RefreshTokenTracker(String.valueOf(ownerId), String.valueOf(origin), false) : null;
		if (tracker != null) {
			tracker.trackInitFlow();
		}

		Date now = new Date();
		Date creationDate = userSession.accessTokenCreationDate;
		// The ttl is in seconds, because it is scaled by 1000 against milliseconds. With ttl 3600
		// and a token created 1800000 ms ago, 1800000 < 3600000, so the stored session returns
		// without a refresh. At 3600000 ms or more, or with no creation date, it refreshes.
		if (authRemoteConfig.enableAccessTokenLife && creationDate != null
				&& now.getTime() - creationDate.getTime() < userSession.getTtl() * 1000L) {
			if (tracker != null) {
				tracker.trackFinishFlowElapsedTime();
			}
			return success(userSession, basicSessionCallback);
		}
		if (tracker != null) {
			// Elapsed time and request details are tracked only when a creation date exists.
			if (creationDate != null) {
				tracker.trackElapsedTimeCheckPint(creationDate, now);
				tracker.trackRequestInformation(creationDate.toString(), userSession.user != null ? String.valueOf(userSession.user.id) : "");
			}
		}

		LoginRequest request = new LoginRequest();
		request.setAccessToken(userSession.accessToken);
		request.setRefreshToken(userSession.refreshToken);
		try {
			// execute() blocks until the server answers or the call throws.
			Response<TokenRefreshResponse> response = LoginConnector.refreshToken(request, ownerId).execute();
			TokenRefreshResponse body = response.body();
			// Success needs a body with an access token; a missing refresh token keeps the old
			// one.
			if (response.isSuccessful() && body != null && body.accessToken != null) {
				userSession.accessToken = body.accessToken;
				if (body.refreshToken != null) {
					userSession.refreshToken = body.refreshToken;
				}
				// Uses this call's start time, which restarts the token life window checked above.
				userSession.accessTokenCreationDate = now;
				// Saved synchronously, so the stored copy is updated before the callback runs.
				UserSessionApi.get().saveUserSessionSync(userSession, ownerId);
				if (tracker != null) {
					tracker.trackNewSessionSaved();
				}
				return success(userSession, basicSessionCallback);
			}

			// Reached for an unsuccessful answer, and also for a successful one lacking a body or
			// an access token.
			int code = response.code();
			if (tracker != null) {
				tracker.trackResponseError(String.valueOf(code), errorBody(response), null);
			}
			// For example, 401 always logs out, 400 logs out only with the flag, and 500 falls
			// through and keeps the session.
			if (code == HTTP_UNAUTHORIZED
					|| (code == HTTP_BAD_REQUEST && authRemoteConfig.enableSilentLoginBadRequestLogout)) {
				UserSessionApi.get().cleanUserSession(ownerId);
				// Announces an AUTH/LOGOUT event on the app event bus once the session is cleared.
				BaseApplication.instance.getSettings().getEventBus().postUpdate(new Event("AUTH", null, "LOGOUT", null));
				if (basicSessionCallback != null) {
					basicSessionCallback.onFailure(new LoginException("Silent login rejected with code " + code));
				}
				return null;
			}
		} catch (Exception e) {
			// A thrown exception is tracked and then handled like a non-rejecting failure, keeping
			// the session.
			if (tracker != null) {
				tracker.trackException(e);
			}
		}

		if (tracker != null) {
			tracker.trackKeepLoggedIn();
		}
		// Keep-logged-in path: the unchanged session is reported and returned as a success.
		return success(userSession, basicSessionCallback);
	}

	/**
	 * Notifies the callback when one is given and returns the session, so each success path does
	 * both in one step.
	 */
	private static UserSession success(UserSession userSession, BasicAuthCallback<UserSession> callback) {
		if (callback != null) {
			callback.onSuccess(userSession);
		}
		return userSession;
	}

	/**
	 * Reading the error body can throw; a failed read becomes an empty string.
	 */
	private static String errorBody(Response<?> response) {
		try {
			return response.errorBody() != null ? response.errorBody().string() : "";
		} catch (IOException e) {
			return "";
		}
	}

	@Override
	@Deprecated
	public void logout(final Context context, final BasicAuthCallback<Void> basicAuthCallback, final Boolean clearCache, final String origin) {
		// Moves the blocking logout off the caller's thread; the callback is invoked from within
		// that task.
		ExecutorUtils.execute(new Runnable() {
			@Override
			public void run() {
				Boolean loggedOut = logout(context, clearCache, origin);
				if (basicAuthCallback == null) {
					return;
				}
				// A null result counts as failure.
				if (Boolean.TRUE.equals(loggedOut)) {
					basicAuthCallback.onSuccess(null);
				} else {
					basicAuthCallback.onFailure(new LoginException("Logout failed"));
				}
			}
		});
	}

	/**
	 * Synchronous: ends the session at the server, then always clears it here (and the web
	 * cookies when clearCache is set). Returns whether the server accepted the logout; with no
	 * session there is nothing to end and it returns true.
	 */
	@Override
	public Boolean logout(Context context, Boolean clearCache, String origin) {
		UserSession userSession = UserSessionApi.get().getUserSession();
		boolean success = true;
		if (userSession != null) {
			// A session without a user sends a null user id in the logout request.
			String userId = userSession.user != null ? userSession.user.id : null;
			try {
				Response<Void> response = LoginConnector.logout(userSession.accessToken,
						new LogoutRequest(userSession.deviceId, userId), true, origin).execute();
				success = response.isSuccessful();
			} catch (Exception e) {
				NewRelicNotifier.get().trackBreadcrumb(this, origin, "Logout request failed. Exception message was: %s", e.getMessage());
				success = false;
			}
			// Runs whatever the server answered: the session is kept as the last session first,
			// because the next line clears it.
			UserSessionApi.get().saveLastUserSessionSync(userSession, origin);
			UserSessionApi.get().cleanUserSession(origin);
		}
		if (Boolean.TRUE.equals(clearCache)) {
			// The null callback means the cookie removal runs without reporting its result.
			CookieManager.getInstance().removeAllCookies(null);
		}
		return success;
	}

	@Override
	public Boolean isUserLoggedIn() {
		return UserSessionApi.get().isLoggedIn();
	}

	@Override
	public LoggedLevel getUserLoggedLevel() {
		// Only two levels appear here: LEVEL2 when logged in, and LEVEL0 otherwise, including a
		// null answer.
		return Boolean.TRUE.equals(isUserLoggedIn()) ? LoggedLevel.LEVEL2 : LoggedLevel.LEVEL0;
	}

	/**
	 * The access token under each auth cookie name; empty when nobody is logged in.
	 */
	@Override
	public List<AccessCookie> getAuthenticationCookies() {
		List<AccessCookie> cookies = new ArrayList<>();
		String accessToken = getAccessToken();
		if (accessToken != null) {
			// For example, token T yields two cookies, dss=T and dss2=T.
			for (String name : AUTH_COOKIE_NAMES) {
				cookies.add(new AccessCookie(name, accessToken));
			}
		}
		return cookies;
	}

	@Override
	public String getAccessToken() {
		UserSession userSession = UserSessionApi.get().getUserSession();
		return userSession != null ? userSession.accessToken : null;
	}

	@Override
	public Date getAccessTokenCreationDate() {
		UserSession userSession = UserSessionApi.get().getUserSession();
		return userSession != null ? userSession.accessTokenCreationDate : null;
	}

	@Override
	public User getUserLogged() {
		UserSession userSession = UserSessionApi.get().getUserSession();
		return userSession != null ? userSession.user : null;
	}

	@Override
	@Deprecated
	public BasicUserSessionApi getUserSessionApi() {
		return UserSessionApi.get();
	}

	@Override
	public void setLoginTokenChangeListener(LoginTokenChangeListener listener) {
		UserSessionApi.get().setLoginTokenChangeListener(listener);
	}

	@Override
	public void startSessionsActivity(Context context, String origin) {
		Intent intent = new Intent(context, SessionsActivity.class);
		intent.putExtra(SessionsActivity.REFERRER, origin);
		context.startActivity(withNewTaskIfNeeded(context, intent));
	}

	@Override
	public void generateTriviaJWT(String email, BasicAuthCallback<String> authCallback) {
		TriviaManager.get().generateTriviaJWT(email, authCallback);
	}

	/**
	 * Without a token the screen changes the logged user's password, whose session it reads
	 * itself.
	 */
	@Override
	public void startChangePasswordActivity(Context context, String email) {
		Intent intent = new Intent(context, ChangePasswordFlowActivity.class);
		context.startActivity(withNewTaskIfNeeded(context, intent));
	}

	@Override
	public void startChangePasswordWithToken(Context context, String token, BasicAuthCallback<Void> callback, String origin) {
		// Stored under the screen's tag before launch; the token and referrer travel as extras.
		CallbackManager.get().setCallback(ChangePasswordFlowActivity.TAG, callback);
		Intent intent = new Intent(context, ChangePasswordFlowActivity.class);
		intent.putExtra(ChangePasswordFlowActivity.TOKEN_LABEL, token);
		intent.putExtra(ChangePasswordFlowActivity.REFERRER, origin);
		context.startActivity(withNewTaskIfNeeded(context, intent));
	}

	/**
	 * With confirmation of a logged user disabled by the remote config, the current session is
	 * handed back without a call.
	 */
	@Override
	public void confirmAccount(Context context, String token, BasicAuthCallback<UserSession> basicAuthCallback, String origin) {
		// Both conditions are needed; with the flag off, or nobody logged in, the token goes to
		// the server.
		if (authRemoteConfig.disableConfirmAccountLoggedIn && Boolean.TRUE.equals(isUserLoggedIn())) {
			if (basicAuthCallback != null) {
				basicAuthCallback.onSuccess(UserSessionApi.get().getUserSession());
			}
			return;
		}
		// Enqueued, so this returns at once and the outcome arrives through enqueueSessionCall.
		enqueueSessionCall(context, LoginConnector.confirmAccount(token, origin), CONFIRM_CALLBACK,
				FinishFlowActivity.FinishType.CONFIRM_AND_LOGIN, basicAuthCallback, origin);
	}

	/**
	 * The link's token is its "token" query parameter or, without one, its last path segment.
	 */
	@Override
	public void loginWithMagicLink(Activity activity, String url, BasicAuthCallback<UserSession> basicSessionCallback, String origin) {
		Uri uri = Uri.parse(url);
		// For example, a link with token=abc gives abc, and a link ending in /login/xyz with no
		// token parameter gives xyz.
		String token = uri.getQueryParameter(MAGIC_LINK_TOKEN_PARAM);
		if (token == null) {
			token = uri.getLastPathSegment();
		}
		// Only a link with neither a token parameter nor any path segment gets here.
		if (token == null) {
			if (basicSessionCallback != null) {
				basicSessionCallback.onFailure(new LoginException("Magic link without token"));
			}
			return;
		}
		enqueueSessionCall(activity, LoginConnector.loginWithMagicLink(token, origin), MAGIC_LINK_CALLBACK,
				FinishFlowActivity.FinishType.MAGIC_LINK, basicSessionCallback, origin);
	}

	/**
	 * A session answer is saved (as an own account), broadcast, and shown on the finish screen,
	 * which hands it to the callback registered under callbackKey. Any other answer fails the
	 * callback.
	 */
	private void enqueueSessionCall(final Context context, Call<LoginResponse> call, final String callbackKey,
									final FinishFlowActivity.FinishType finishType,
									final BasicAuthCallback<UserSession> callback, final String origin) {
		// The application context is used for the broadcast, while the caller's context still
		// starts the finish screen.
		final Context appContext = context.getApplicationContext();
		call.enqueue(new Callback<LoginResponse>() {
			@Override
			public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
				LoginResponse body = response.body();
				// Any missing piece turns the answer into a failure routed through onFailure
				// below, so logging and the callback stay in one place.
				if (!response.isSuccessful() || body == null || body.accessToken == null || body.user == null) {
					onFailure(call, new LoginException("Request failed with code " + response.code()));
					return;
				}
				// A missing server creation date falls back to now, so the token life window
				// starts when the answer arrives.
				final UserSession session = new UserSession(body.accessToken, body.refreshToken, body.deviceId,
						body.user, null, body.accessTokenCreationDate != null ? body.accessTokenCreationDate : new Date());
				// The account type is set here before saving, whatever the server sent.
				session.user.setAccountType(AccountType.DESPEGAR);
				session.caller = origin;
				// The broadcast, callback registration and finish screen wait for onSaveFinished,
				// so they run only after the session is stored.
				UserSessionApi.get().saveUserSessionAsync(session, new PrefUtils.OnSaveListener() {
					@Override
					public void onSaveFinished() {
						LoginBroadcaster.sendLoginBroadcast(appContext, session);
						// Registered just before the finish screen that reads it starts; on
						// failure the callback is called directly instead.
						CallbackManager.get().setCallback(callbackKey, callback);
						Intent intent = new Intent(context, FinishFlowActivity.class);
						intent.putExtra(FinishFlowActivity.FINISH_TYPE_LABEL, finishType);
						intent.putExtra(FinishFlowActivity.USER_LABEL, session.user.id);
						intent.putExtra(FinishFlowActivity.REFERRER, origin);
						context.startActivity(withNewTaskIfNeeded(context, intent));
					}
				}, origin);
			}

			@Override
			public void onFailure(Call<LoginResponse> call, Throwable t) {
				// Also reached from onResponse for rejected answers, with a message holding the
				// HTTP code.
				NewRelicNotifier.get().trackBreadcrumb(AfterSaleAuthApi.this, origin, "Session request failed: %s", t.getMessage());
				if (callback != null) {
					callback.onFailure(t);
				}
			}
		});
	}
}
