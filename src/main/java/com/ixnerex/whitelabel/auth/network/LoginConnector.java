/*
 * Builds one shared Retrofit LoginService over an OkHttpClient and exposes static methods that
 * each log a NewRelicNotifier breadcrumb and return an unexecuted Call for one login backend
 * operation. init must run before any request method, because those methods dereference the static
 * INSTANCE; changeEndpoint rebuilds the service against another base URL. Every request passes
 * through the three interceptors added here in order: one adds fixed, environment-driven and
 * device headers plus site and language query parameters, then HeadersInterceptor runs, then
 * NetworkInterceptor fails the call when the device is offline. Environment values are looked up
 * from AuthApi on every call, never cached here.
 */
package com.ixnerex.whitelabel.auth.network;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import ar.com.despegar.account.enigma.Sec;

import com.ixnerex.whitelabel.auth.api.AuthApi;
import com.ixnerex.whitelabel.auth.api.config.Environment;
import com.ixnerex.whitelabel.auth.exception.NoNetworkException;
import com.ixnerex.whitelabel.auth.model.LogoutRequest;
import com.ixnerex.whitelabel.auth.network.requests.ChangePasswordRequest;
import com.ixnerex.whitelabel.auth.network.requests.LoginRequest;
import com.ixnerex.whitelabel.auth.network.requests.RecoverPasswordRequest;
import com.ixnerex.whitelabel.auth.network.requests.RegisterRequest;
import com.ixnerex.whitelabel.auth.network.response.JWTResponse;
import com.ixnerex.whitelabel.auth.network.response.LoginResponse;
import com.ixnerex.whitelabel.auth.network.response.SessionsResponse;
import com.ixnerex.whitelabel.auth.network.response.TokenRefreshResponse;
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;

import app.debug.webview.HeadersInterceptor;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Clase de conexión.
 */
public class LoginConnector {

	public static final  String                   USER_AGENT_HEADER_KEY = "User-Agent";
	/**
	 * Sent as the action argument of refreshToken.
	 */
	private static final String                   ACTION_REFRESH        = "refresh";
	private static final String                   QUERY_LANGUAGE        = "language";
	private static final String                   QUERY_SITE            = "site";
	private static final String                   CONNECTION_HEADER_KEY = "Connection";
	private static final String                   CONTENT_TYPE_HEADER_KEY = "Content-Type";
	private static final String                   ACCEPT_HEADER_KEY = "Accept";
	private static final String                   UUID_HEADER = "X-UUID";
	private static final String                   CONTENT_TYPE_HEADER_VALUE = "application/json";
	private static final String                   CLOSE_HEADER_VALUE = "close";
	private static final String                   ACCEPT_HEADER_VALUE = "application/json";
	private static final String                   CLIENT_INFO_HEADER_KEY = "X-ClientInfo";
	private static final String                   UOW_HEADER_KEY = "X-Uow";
	private static final String                   UPA_ID_HEADER_KEY = "X-UpaId";
	private static final String                   ENDPOINT              = "login-wapi/android/";
	/**
	 * Carries the Sec token built in createClient, or "No header" when building it fails.
	 */
	private static final String					  ENIGMA_HEADER_KEY		= "X-Device";
	/**
	 * Set once by init and never cleared; changeEndpoint replaces only its service.
	 */
	private static LoginConnector                 INSTANCE;
	/**
	 * Replaced wholesale by createService; Calls obtained earlier keep using the client they were
	 * created with.
	 */
	private        LoginService                   service;

	public class NetworkInterceptor implements Interceptor {

		private Context applicationContext;

		public NetworkInterceptor(Context context) {
			// Keeps the application context rather than the one passed in, so an Activity passed
			// here is not held by the long-lived client.
			applicationContext = context.getApplicationContext();
		}

		@Override
		public Response intercept(Chain chain) throws IOException {
			Request request = null;

			// When offline the call fails with NoNetworkException and chain.proceed is never
			// reached, so nothing is sent; a null application context skips the check and lets the
			// request through.
			if (applicationContext != null && !ConnectionManager.isOnline(applicationContext)) {
				throw new NoNetworkException();
			} else {
				request = chain.request();
			}

			return chain.proceed(request);
		}
	}

	/**
	 * The base URL is the wl_core_backend_url string resource followed by ENDPOINT; Retrofit
	 * requires a base URL ending in '/', which ENDPOINT supplies.
	 */
	private LoginConnector(Context context, final Boolean retry) {
		this.createService(context, context.getString(com.gm.despegar.R.string.wl_core_backend_url) + ENDPOINT, retry);
	}

	public static Environment getAppEnvironment() {
		return getEnvironment();
	}

	public static void changeEndpoint(Context context, String endpoint, final Boolean retry) {
		// On the first call this builds the service twice: init against the default URL, then
		// again against endpoint. Later calls rebuild client and service every time, and the new
		// retry flag applies to the new client only.
		if (INSTANCE == null) {
			init(context, retry);
		}

		INSTANCE.createService(context, endpoint, retry);
	}

	/**
	 * Posts a change password request to the server.
	 *
	 * @param body    {@link ChangePasswordRequest}
	 * @param caller  calling method
	 * @return the call object
	 */
	public static Call<ResponseBody> changePassword(ChangePasswordRequest body, String token, final String caller) {
		// Like the other request methods, this calls getEnvironment once per argument and passes
		// ""+null, the four-character string "null", third; here the environment values precede
		// body, token and caller, so argument order must follow each service method rather than a
		// common pattern.
		NewRelicNotifier.get().trackBreadcrumb(INSTANCE, caller, "Executing change password request to login-wapi." );
		return INSTANCE.service.changePassword(Build.VERSION.SDK_INT, getEnvironment().getAppVersion(), ""+null,
				getEnvironment().getCompanyId(),
				getEnvironment().getLoginCompanyId(),
				getEnvironment().getDomain(),
				getEnvironment().getChannel(),
				body, token, caller);
	}

	/**
	 * Closes current user session at the backend
	 * @param sessionToken Current session token
	 * @param body  {@link LogoutRequest} request body
	 * @param caller Method that caused execution
	 */
	public static Call<Void> closeSession(String sessionToken, LogoutRequest body, final String caller) {
		// The format string's %s is filled from the trailing caller argument.
		NewRelicNotifier.get().trackBreadcrumb(INSTANCE, caller, "Executing close user session request to login-wapi. Caller is %s", caller );

		// Session token and body come before the environment values here, unlike changePassword.
		return INSTANCE.service.closeSession(Build.VERSION.SDK_INT, getEnvironment().getAppVersion(), ""+null, sessionToken, body, caller,
				getEnvironment().getCompanyId(),
				getEnvironment().getLoginCompanyId(),
				getEnvironment().getDomain(),
				getEnvironment().getChannel());
	}

	public static Call<LoginResponse> confirmAccount(String confirmationToken, String caller) {
		NewRelicNotifier.get().trackBreadcrumb(INSTANCE, caller, "Executing confirm account request to login-wapi." );
		// confirmationToken goes between the fixed prefix and the environment values, and caller
		// comes last.
		return INSTANCE.service.confirmAccount(Build.VERSION.SDK_INT, getEnvironment().getAppVersion(), ""+null,
				confirmationToken,
				getEnvironment().getCompanyId(),
				getEnvironment().getLoginCompanyId(),
				getEnvironment().getDomain(),
				getEnvironment().getChannel(),
				caller);
	}

	private OkHttpClient createClient(final Context context, final Boolean retry) {
		// Only the application context is captured by the anonymous interceptor, which lives as
		// long as the client.
		final Context appContext = context.getApplicationContext();
		Interceptor requestInterceptor = new Interceptor() {
			@Override
			public Response intercept(Chain chain) throws IOException {
				Request original = chain.request();
				Request.Builder requestBuilder = original.newBuilder();
				// A new random UUID each time this interceptor runs; any failure only leaves a
				// breadcrumb and the request continues without X-UUID.
				try {
					requestBuilder.addHeader(UUID_HEADER, UUID.randomUUID().toString());
				} catch (Exception e) {
					NewRelicNotifier
							.get()
							.trackBreadcrumb(this, "Couldn't create or add uuid header for some reason. Exception message was: "+e.getMessage());
				}


				//Headers
				final Map<String, String> extraHeadersMap = getAppEnvironment().getExtraHeaders();

				// addHeader appends instead of replacing, so an extra header whose name matches
				// one of the fixed headers below is sent twice with both values.
				for (final Map.Entry<String, String> stringStringEntry : extraHeadersMap.entrySet())
					requestBuilder.addHeader(stringStringEntry.getKey(), stringStringEntry.getValue());

				requestBuilder.addHeader(CONNECTION_HEADER_KEY, CLOSE_HEADER_VALUE);
				requestBuilder.addHeader(CONTENT_TYPE_HEADER_KEY, CONTENT_TYPE_HEADER_VALUE);
				requestBuilder.addHeader(ACCEPT_HEADER_KEY, ACCEPT_HEADER_VALUE);
				// OkHttp rejects null header values, so the optional headers below are checked for
				// null first; the upa id is added unchecked and must be non-null.
				requestBuilder.addHeader(UPA_ID_HEADER_KEY, getAppEnvironment().getUpaId());
				final String clientInfo = getAppEnvironment().getClientInfo();

				if (clientInfo != null)
					requestBuilder.addHeader(CLIENT_INFO_HEADER_KEY, clientInfo);

				final String uow = getAppEnvironment().getUow();
				if (uow != null) {
					requestBuilder.addHeader(UOW_HEADER_KEY, uow);
				}
				final String userAgent = getAppEnvironment().getUserAgent();
				if (userAgent != null)
					requestBuilder.addHeader(USER_AGENT_HEADER_KEY, userAgent);

				String deviceHeader;
				try {
					// Lazily create the shared Sec instance
					if (Sec.instance == null) {
						Sec.instance = new Sec();
					}
					// Sec.token receives the device's ANDROID_ID, the upa id and the request's
					// encoded path; the path is taken before the site and language parameters are
					// added, and encodedPath excludes the query anyway.
					deviceHeader = Sec.instance.token(
							Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID),
							getAppEnvironment().getUpaId(),
							chain.request().url().encodedPath());
				} catch (Throwable t) {
					// Any Throwable, including Errors, is caught so a failed token never blocks
					// the request; the header then carries the literal "No header".
					t.printStackTrace();
					deviceHeader = "No header";
				}
				requestBuilder.addHeader(ENIGMA_HEADER_KEY, deviceHeader);

				HttpUrl.Builder urlBuilder = original
						.url()
						.newBuilder();

				// addQueryParameter appends, so a URL that already has site or language ends up
				// with both values.
				urlBuilder = urlBuilder.addQueryParameter(QUERY_SITE, getAppEnvironment().getSite());
				urlBuilder = urlBuilder.addQueryParameter(QUERY_LANGUAGE, getAppEnvironment().getLanguage());

				requestBuilder.url(urlBuilder.build());

				// The request is built through OkHttp3Instrumentation instead of
				// requestBuilder.build(), and proceeding hands it to HeadersInterceptor next.
				return chain.proceed(OkHttp3Instrumentation.build(requestBuilder));
			}
		};

		OkHttpClient.Builder httpClient = new OkHttpClient.Builder().addInterceptor(requestInterceptor);

		httpClient.addInterceptor(new HeadersInterceptor());

		// retry is unboxed here, so a null retry throws NullPointerException; connectTimeout is 60
		// seconds, while read and write timeouts keep OkHttp's defaults.
		return httpClient.addInterceptor(new NetworkInterceptor(context))
				.connectTimeout(60, TimeUnit.SECONDS)
				.retryOnConnectionFailure(retry)
				.build();
	}

	/**
	 * Posts a create magic link request to the server.
	 *
	 * @param token  current token
	 * @param caller calling method
	 * @return the call object
	 */
	public static Call<ResponseBody> createMagicLink(String token, final String caller) {
		NewRelicNotifier.get().trackBreadcrumb(INSTANCE, caller, "Executing create magic link request to login-wapi." );
		return INSTANCE.service.createMagicLink(Build.VERSION.SDK_INT, getEnvironment().getAppVersion(), ""+null,
				token,
				getEnvironment().getCompanyId(),
				getEnvironment().getLoginCompanyId(),
				getEnvironment().getDomain(),
				getEnvironment().getChannel(),
				caller);
	}

	/**
	 * Each call builds a new OkHttpClient and Retrofit instance, converts JSON with Jackson using
	 * the mapper from ObjectMapperFactory.get(), and the result replaces service for all later
	 * static calls.
	 */
	private void createService(Context context, String endPoint, final Boolean retry) {
		final Retrofit.Builder builder = new Retrofit.Builder();
		builder.baseUrl(endPoint);
		builder.addConverterFactory(JacksonConverterFactory.create(ObjectMapperFactory.get()));
		builder.client(this.createClient(context, retry));
		service = builder.build()
						 .create(LoginService.class);
	}

	/**
	 * Posts a generateJWT request to the server.
	 *
	 * @return the call object
	 * @param token  current token
	 * @param caller calling method
	 */
	public static Call<JWTResponse> generateJWT(String token, final String caller) {
		NewRelicNotifier.get().trackBreadcrumb(INSTANCE, caller, "Executing generateJWT request to login-wapi." );
		// Unlike most methods here, no caller argument is forwarded to the service; it is used
		// only for the breadcrumb.
		return INSTANCE.service.generateJWT(Build.VERSION.SDK_INT, getEnvironment().getAppVersion(),  ""+null,
				getEnvironment().getCompanyId(),
				getEnvironment().getLoginCompanyId(),
				getEnvironment().getDomain(),
				getEnvironment().getChannel(),
				token);
	}

	private static Environment getEnvironment(){
		return AuthApi.get()
					  .getAppConfig()
					  .getEnvironment();
	}

	/**
	 * Posts a get sessions request to the server.
	 *
	 * @param caller calling method
	 *
	 * @return the call object
	 */
	public static Call<SessionsResponse> getSessions(String userId, String accessToken, String refreshToken , String caller) {
		NewRelicNotifier.get().trackBreadcrumb(INSTANCE, caller, "Executing get sessions request to login-wapi");
		// Argument order is SDK level, app version, "null", access token, user id, the four
		// environment values and finally the refresh token; caller only feeds the breadcrumb.
		return INSTANCE.service.getSessions(
				Build.VERSION.SDK_INT, getEnvironment().getAppVersion(),  ""+null, accessToken,
				userId,
				getEnvironment().getCompanyId(),
				getEnvironment().getLoginCompanyId(),
				getEnvironment().getDomain(),
				getEnvironment().getChannel(),
				refreshToken);
	}

	/**
	 * Only the first call has any effect: later calls keep the existing instance and ignore both
	 * context and retry; use changeEndpoint to rebuild.
	 */
	public static void init(Context context, final Boolean retry) {
		if (INSTANCE == null) {
			INSTANCE = new LoginConnector(context, retry);
		}
	}

	/**
	 * Posts a login request to the server.
	 *
	 * @param body        {@link LoginRequest}
	 * @param isSmartLock {Boolean} indicates if this request comes from Native Smart Lock
	 * @return the call object
	 */
	public static Call<LoginResponse> login(LoginRequest body, Boolean isSmartLock, String caller) {
		NewRelicNotifier.get().trackBreadcrumb(INSTANCE, caller, "Executing login request to login-wapi. Caller is %s, isSmartLock value is %s", caller, isSmartLock);
		// isSmartLock is unboxed by the condition, so it must be non-null; true is sent as the
		// string "true" and false as null.
		return INSTANCE.service.login(Build.VERSION.SDK_INT, getEnvironment().getAppVersion(),  ""+null, isSmartLock ? isSmartLock.toString() : null,
				body, caller,
				getEnvironment().getCompanyId(),
				getEnvironment().getLoginCompanyId(),
				getEnvironment().getDomain(),
				getEnvironment().getChannel());
	}

	/**
	 * Posts a login magic link request to the server.
	 *
	 * @param magicLink  current magic link
	 * @return the call object
	 */
	public static Call<LoginResponse> loginWithMagicLink(String magicLink, String caller) {
		NewRelicNotifier.get().trackBreadcrumb(INSTANCE, caller, "Executing login with magic link request to login-wapi." );
		// Passes the literal "null", which equals the ""+null used by the other methods.
		return INSTANCE.service.loginWithMagicLink(Build.VERSION.SDK_INT, getEnvironment().getAppVersion(), "null",
				magicLink,
				getEnvironment().getCompanyId(),
				getEnvironment().getLoginCompanyId(),
				getEnvironment().getDomain(),
				getEnvironment().getChannel(),
				caller);
	}

	/**
	 * Closes current user session at the backend
	 * @param accessToken Current access token
	 * @param body  {@link LogoutRequest} request body
	 * @param isUserAction boolean that indicates if logout is user action
	 * @param caller Method that caused execution
	 */
	public static Call<Void> logout(String accessToken, LogoutRequest body, Boolean isUserAction, final String caller) {
		NewRelicNotifier.get().trackBreadcrumb(INSTANCE, caller, "Executing logout request to login-wapi. Caller is %s, and isUserAction value is %s", caller,isUserAction);
		// isUserAction is forwarded as the Boolean itself, unlike login's isSmartLock, which is
		// turned into a string or null.
		return INSTANCE.service.logout(Build.VERSION.SDK_INT,
				getEnvironment().getAppVersion(),
				""+null,
				accessToken,
				body,
				isUserAction,
				caller,
				getEnvironment().getCompanyId(),
				getEnvironment().getLoginCompanyId(),
				getEnvironment().getDomain(),
				getEnvironment().getChannel());
	}

	/**
	 * Posts a recover account request to the server.
	 *
	 * @param body   {@link ChangePasswordRequest}
	 * @param caller calling method
	 * @return the call object
	 */
	public static Call<ResponseBody> recoverAccount(ChangePasswordRequest body, final String caller) {
		NewRelicNotifier.get().trackBreadcrumb(INSTANCE, caller, "Executing recover account request to login-wapi." );

		// Same body type as changePassword but no token is sent, and environment values precede
		// body and caller.
		return INSTANCE.service.recoverAccount(Build.VERSION.SDK_INT, getEnvironment().getAppVersion(), ""+null,
				getEnvironment().getCompanyId(),
				getEnvironment().getLoginCompanyId(),
				getEnvironment().getDomain(),
				getEnvironment().getChannel(),
				body, caller);
	}

	/**
	 * Posts a recover password request to the server.
	 *
	 * @param body   {@link RecoverPasswordRequest}
	 * @param caller calling method
	 * @return the call object
	 */
	public static Call<ResponseBody> recoverPassword(RecoverPasswordRequest body, final String caller) {
		NewRelicNotifier.get().trackBreadcrumb(INSTANCE, caller, "Executing recover password request to login-wapi." );
		// Argument order matches recoverAccount: environment values, then body, then caller.
		return INSTANCE.service.recoverPassword(Build.VERSION.SDK_INT, getEnvironment().getAppVersion(), ""+null,
				getEnvironment().getCompanyId(),
				getEnvironment().getLoginCompanyId(),
				getEnvironment().getDomain(),
				getEnvironment().getChannel(),
				body, caller);
	}

	/**
	 * Posts a refresh token request to the server.
	 *
	 * @param body  refresh {@link LoginRequest}
	 * @param caller Caller that invoks login x refresh_token service
	 * @return the call object
	 */
	public static Call<TokenRefreshResponse> refreshToken(LoginRequest body, final String caller) {
		NewRelicNotifier.get().trackBreadcrumb(INSTANCE, caller, "Executing refresh tokens request to login-wapi. Caller is %s", caller );
		// The fixed action "refresh" precedes body and caller, and the environment values come
		// last.
		return INSTANCE.service.refreshToken(Build.VERSION.SDK_INT,
				getEnvironment().getAppVersion(),
				""+null,
				ACTION_REFRESH, body, caller,
				getEnvironment().getCompanyId(),
				getEnvironment().getLoginCompanyId(),
				getEnvironment().getDomain(),
				getEnvironment().getChannel());
	}

	/**
	 * Posts a register request to the server.
	 *
	 * @param body   {@link RegisterRequest}
	 * @param caller calling method
	 * @return the call object
	 */
	public static Call<ResponseBody> register(RegisterRequest body, final String caller) {
		NewRelicNotifier.get().trackBreadcrumb(INSTANCE, caller, "Executing register request to login-wapi." );
		// Body and caller come right after the fixed prefix, with the environment values last, the
		// same layout as login minus the smart-lock flag.
		return INSTANCE.service.register(Build.VERSION.SDK_INT, getEnvironment().getAppVersion(), ""+null, body, caller,
				getEnvironment().getCompanyId(),
				getEnvironment().getLoginCompanyId(),
				getEnvironment().getDomain(),
				getEnvironment().getChannel());
	}
}
