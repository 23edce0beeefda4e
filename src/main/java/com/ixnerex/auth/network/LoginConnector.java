/*
 * Builds and holds one Retrofit service for the login web API, and exposes static wrappers that
 * turn each auth operation into a ready-to-execute Call. init or changeEndpoint must run first,
 * because every wrapper dereferences the shared INSTANCE. Each wrapper records a breadcrumb, then
 * passes the device SDK level, the app version, this library's version name and the company, login
 * company, domain and channel from the current Environment. The OkHttp client underneath adds
 * headers, an X-Device value and site and language query parameters to each request, then refuses
 * to send while the device is offline.
 */
package com.ixnerex.auth.network;

import android.content.Context;
import android.os.Build;

import ar.com.despegar.account.enigma.Sec;

import com.ixnerex.auth.BuildConfig;
import com.ixnerex.auth.api.AuthApi;
import com.ixnerex.auth.api.config.Environment;
import com.ixnerex.auth.exception.NoNetworkException;
import com.ixnerex.auth.model.LogoutRequest;
import com.ixnerex.auth.network.requests.ChangePasswordRequest;
import com.ixnerex.auth.network.requests.LoginRequest;
import com.ixnerex.auth.network.requests.RecoverPasswordRequest;
import com.ixnerex.auth.network.requests.RegisterRequest;
import com.ixnerex.auth.network.response.JWTResponse;
import com.ixnerex.auth.network.response.LoginResponse;
import com.ixnerex.auth.network.response.SessionsResponse;
import com.ixnerex.auth.network.response.TokenRefreshResponse;
import com.ixnerex.auth.tracking.NewRelicNotifier;
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;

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
 * A process-wide singleton whose public entry points are all static and route through
 * INSTANCE.service.
 */
public class LoginConnector {

    private static final String CLIENT_INFO_HEADER_KEY = "X-ClientInfo";
    private static final String ENIGMA_HEADER_KEY = "X-Device";
    private static final String UPA_ID_HEADER_KEY = "X-UpaId";
    private static final String UUID_HEADER = "X-UUID";
    private static final String CONNECTION_HEADER_KEY = "Connection";
    private static final String CLOSE_HEADER_VALUE = "close";
    private static final String CONTENT_TYPE_HEADER_KEY = "Content-Type";
    private static final String CONTENT_TYPE_HEADER_VALUE = "application/json";
    private static final String ACCEPT_HEADER_KEY = "Accept";
    private static final String ACCEPT_HEADER_VALUE = "application/json";
    private static final String QUERY_SITE = "site";
    private static final String QUERY_LANGUAGE = "language";
    private static final String UOW_HEADER_KEY = "X-Uow";
    public static final String USER_AGENT_HEADER_KEY = "User-Agent";
    private static final String ENDPOINT = BuildConfig.ATH_ENDPOINT;
    /**
     * changeEndpoint replaces this whole service. Calls created afterwards go to the new base URL,
     * while Calls already created keep the client they were built with.
     */
    private LoginService service;
    /**
     * Stays null until init or changeEndpoint runs. A wrapper called before then fails with a
     * NullPointerException when it reaches INSTANCE.service.
     */
    private static LoginConnector INSTANCE;
    private static final String ACTION_REFRESH = "refresh";

    /**
     * Always builds against the compiled-in default endpoint; a different base URL can only come
     * through changeEndpoint.
     */
    private LoginConnector(Context context, Boolean retryOnConnectionFailure) {
        service = createService(context, ENDPOINT, retryOnConnectionFailure);
    }

    /**
     * Only the first call has any effect. Later calls keep the existing instance, even when they
     * pass a different context or retry flag. A null retry flag fails when the client builder
     * unboxes it.
     */
    public static void init(Context context, Boolean retryOnConnectionFailure) {
        if (INSTANCE == null) {
            INSTANCE = new LoginConnector(context, retryOnConnectionFailure);
        }
    }

    /**
     * Makes sure an instance exists, then swaps in a service built on newEndpoint. Retrofit
     * requires the base URL to end with "/" and throws IllegalArgumentException otherwise.
     */
    public static void changeEndpoint(Context context, String newEndpoint, Boolean retryOnConnectionFailure) {
        if (INSTANCE == null) {
            init(context, retryOnConnectionFailure);
        }
        // This builds a whole new OkHttp client as well, so the retry flag given here replaces the
        // one used at init.
        INSTANCE.service = INSTANCE.createService(context, newEndpoint, retryOnConnectionFailure);
    }

    /**
     * The same pattern holds for every wrapper below. The breadcrumb is recorded when the Call is
     * created, not when it executes. The argument order must match the LoginService method, and
     * because most arguments are Strings, a swapped pair would still compile.
     */
    public static Call<SessionsResponse> getSessions(String uow, String userAgent, String authorization, String caller) {
        NewRelicNotifier.get().trackBreadcrumb(INSTANCE, caller, "Executing get sessions request to login-wapi");
        return INSTANCE.service.getSessions(Build.VERSION.SDK_INT, getEnvironment().getAppVersion(), BuildConfig.VERSION_NAME, userAgent, uow,
                getEnvironment().getCompanyId(), getEnvironment().getLoginCompanyId(), getEnvironment().getDomain(), getEnvironment().getChannel(),
                authorization);
    }

    public static Call<Void> closeSession(String authorization, LogoutRequest logoutRequest, String caller) {
        NewRelicNotifier.get().trackBreadcrumb(INSTANCE, caller, "Executing close user session request to login-wapi. Caller is %s", caller);
        return INSTANCE.service.closeSession(Build.VERSION.SDK_INT, getEnvironment().getAppVersion(), BuildConfig.VERSION_NAME, authorization, logoutRequest,
                caller, getEnvironment().getCompanyId(), getEnvironment().getLoginCompanyId(), getEnvironment().getDomain(), getEnvironment().getChannel());
    }

    /**
     * isUser is forwarded unchanged to the service, and its value also goes into the breadcrumb
     * text.
     */
    public static Call<Void> logout(String authorization, LogoutRequest logoutRequest, Boolean isUser, String caller) {
        NewRelicNotifier.get().trackBreadcrumb(INSTANCE, caller, "Executing logout request to login-wapi. Caller is %s, and isUserAction value is %s", caller, isUser);
        return INSTANCE.service.logout(Build.VERSION.SDK_INT, getEnvironment().getAppVersion(), BuildConfig.VERSION_NAME, authorization, logoutRequest, isUser,
                caller, getEnvironment().getCompanyId(), getEnvironment().getLoginCompanyId(), getEnvironment().getDomain(), getEnvironment().getChannel());
    }

    public static Call<LoginResponse> login(LoginRequest loginRequest, Boolean isSmartLock, String caller) {
        NewRelicNotifier.get().trackBreadcrumb(INSTANCE, caller, "Executing login request to login-wapi. Caller is %s, isSmartLock value is %s", caller, isSmartLock);
        // A null isSmartLock throws when the ternary unboxes it. True is sent as "true", but false
        // becomes null rather than "false".
        return INSTANCE.service.login(Build.VERSION.SDK_INT, getEnvironment().getAppVersion(), BuildConfig.VERSION_NAME, isSmartLock ? String.valueOf(isSmartLock) :
                        null, loginRequest, caller, getEnvironment().getCompanyId(), getEnvironment().getLoginCompanyId(), getEnvironment().getDomain(),
                getEnvironment().getChannel());
    }

    /**
     * Reuses the LoginRequest body and tells the service which action to perform through the fixed
     * "refresh" value.
     */
    public static Call<TokenRefreshResponse> refreshToken(LoginRequest loginRequest, String caller) {
        NewRelicNotifier.get().trackBreadcrumb(INSTANCE, caller, "Executing refresh tokens request to login-wapi. Caller is %s", caller);
        return INSTANCE.service.refreshToken(Build.VERSION.SDK_INT, getEnvironment().getAppVersion(), BuildConfig.VERSION_NAME,
                ACTION_REFRESH, loginRequest, caller, getEnvironment().getCompanyId(), getEnvironment().getLoginCompanyId(), getEnvironment().getDomain(),
                getEnvironment().getChannel());
    }

    /**
     * The uuid here is supplied by the caller and is separate from the random X-UUID header that
     * the interceptor adds.
     */
    public static Call<LoginResponse> loginWithMagicLink(String uuid, String caller) {
        NewRelicNotifier.get().trackBreadcrumb(INSTANCE, caller, "Executing login with magic link request to login-wapi.");
        return INSTANCE.service.loginWithMagicLink(Build.VERSION.SDK_INT, getEnvironment().getAppVersion(), BuildConfig.VERSION_NAME, uuid,
                        getEnvironment().getCompanyId(), getEnvironment().getLoginCompanyId(), getEnvironment().getDomain(), getEnvironment().getChannel(),
                        caller);
    }

    public static Call<ResponseBody> recoverPassword(RecoverPasswordRequest recoverPasswordRequest, String caller) {
        NewRelicNotifier.get().trackBreadcrumb(INSTANCE, caller, "Executing recover password request to login-wapi.");
        return INSTANCE.service.recoverPassword(Build.VERSION.SDK_INT, getEnvironment().getAppVersion(), BuildConfig.VERSION_NAME, getEnvironment().getCompanyId(),
                getEnvironment().getLoginCompanyId(), getEnvironment().getDomain(), getEnvironment().getChannel(), recoverPasswordRequest, caller);
    }

    public static Call<ResponseBody> recoverAccount(ChangePasswordRequest changePasswordRequest, String caller) {
        NewRelicNotifier.get().trackBreadcrumb(INSTANCE, caller, "Executing recover account request to login-wapi.");
        return INSTANCE.service.recoverAccount(Build.VERSION.SDK_INT, getEnvironment().getAppVersion(), BuildConfig.VERSION_NAME, getEnvironment().getCompanyId(),
                getEnvironment().getLoginCompanyId(), getEnvironment().getDomain(), getEnvironment().getChannel(), changePasswordRequest, caller);
    }

    public static Call<ResponseBody> changePassword(ChangePasswordRequest changePasswordRequest, String authorization, String caller) {
        NewRelicNotifier.get().trackBreadcrumb(INSTANCE, caller, "Executing change password request to login-wapi.");
        return INSTANCE.service.changePassword(Build.VERSION.SDK_INT, getEnvironment().getAppVersion(), BuildConfig.VERSION_NAME, getEnvironment().getCompanyId(),
                getEnvironment().getLoginCompanyId(), getEnvironment().getDomain(), getEnvironment().getChannel(), changePasswordRequest, authorization, caller);
    }

    public static Call<LoginResponse> confirmAccount(String token, String caller) {
        NewRelicNotifier.get().trackBreadcrumb(INSTANCE, caller, "Executing confirm account request to login-wapi.");
        return INSTANCE.service.confirmAccount(Build.VERSION.SDK_INT, getEnvironment().getAppVersion(), BuildConfig.VERSION_NAME, token, getEnvironment().getCompanyId(),
                getEnvironment().getLoginCompanyId(), getEnvironment().getDomain(), getEnvironment().getChannel(), caller);
    }

    public static Call<ResponseBody> register(RegisterRequest registerRequest, String caller) {
        NewRelicNotifier.get().trackBreadcrumb(INSTANCE, caller, "Executing register request to login-wapi.");
        return INSTANCE.service.register(Build.VERSION.SDK_INT, getEnvironment().getAppVersion(), BuildConfig.VERSION_NAME,
                registerRequest, caller, getEnvironment().getCompanyId(),
                getEnvironment().getLoginCompanyId(), getEnvironment().getDomain(),
                getEnvironment().getChannel());
    }

    public static Call<ResponseBody> createMagicLink(String userAgent, String caller) {
        NewRelicNotifier.get().trackBreadcrumb(INSTANCE, caller, "Executing create magic link request to login-wapi.");
        return INSTANCE.service.createMagicLink(Build.VERSION.SDK_INT, getEnvironment().getAppVersion(), BuildConfig.VERSION_NAME, userAgent,
                getEnvironment().getCompanyId(), getEnvironment().getLoginCompanyId(), getEnvironment().getDomain(), getEnvironment().getChannel(), caller);
    }

    /**
     * Unlike the other wrappers, this one gives caller only to the breadcrumb and does not pass it
     * to the service.
     */
    public static Call<JWTResponse> generateJWT(String userAgent, String caller) {
        NewRelicNotifier.get().trackBreadcrumb(INSTANCE, caller, "Executing generateJWT request to login-wapi.");
        return INSTANCE.service.generateJWT(Build.VERSION.SDK_INT, getEnvironment().getAppVersion(), BuildConfig.VERSION_NAME, getEnvironment().getCompanyId(),
                getEnvironment().getLoginCompanyId(), getEnvironment().getDomain(),
                getEnvironment().getChannel(), userAgent);
    }

    /**
     * The converter uses the shared ObjectMapper from ObjectMapperFactory, so request and response
     * bodies follow one Jackson configuration. Each call builds a fresh OkHttp client rather than
     * reusing the previous one.
     */
    private LoginService createService(Context context, String newEndpoint, Boolean retryOnConnectionFailure) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(newEndpoint)
                .addConverterFactory(JacksonConverterFactory.create(ObjectMapperFactory.get()))
                .client(createClient(context, retryOnConnectionFailure))
                .build();
        return retrofit.create(LoginService.class);
    }

    /**
     * Interceptor order matters here. The header interceptor runs first, so the UUID, the headers
     * and the X-Device value are computed even for a request that the connectivity check then
     * rejects. Only the connect timeout is raised, to 60 seconds; the read and write timeouts stay
     * at OkHttp's defaults.
     */
    private OkHttpClient createClient(final Context context, Boolean retryOnConnectionFailure) {
        return new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request originalRequest = chain.request();
                        Request.Builder builder = originalRequest.newBuilder();
                        // Adds a fresh random UUID to each request that passes through. If
                        // creating or adding it fails, the failure is only logged and the request
                        // goes on without the header.
                        try {
                            builder.addHeader(UUID_HEADER, UUID.randomUUID().toString());
                        } catch(Exception e){
                            NewRelicNotifier.get().trackBreadcrumb(this, "Couldn't create or add uuid header for some reason. Exception message was: " + e.getMessage());
                        }
                        String clientInfoHeader;
                        String uowHeader;
                        String userAgentHeader;
                        //Add extra headers configured in the environment
                        for(Map.Entry<String, String> entry : getEnvironment().getExtraHeaders().entrySet()){
                            // addHeader appends rather than replaces. An extra header that shares
                            // its name with one added below is therefore sent twice, once with
                            // each value. The Environment is read on every request, so changed
                            // extra headers apply at once.
                            builder.addHeader(entry.getKey(), entry.getValue());
                        }
                        // Asks the server to close the connection after each response, so
                        // connections are not kept alive for reuse.
                        builder.addHeader(CONNECTION_HEADER_KEY, CLOSE_HEADER_VALUE);
                        builder.addHeader(CONTENT_TYPE_HEADER_KEY, CONTENT_TYPE_HEADER_VALUE);
                        builder.addHeader(ACCEPT_HEADER_KEY, ACCEPT_HEADER_VALUE);
                        //Add mandatory upaId header
                        builder.addHeader(UPA_ID_HEADER_KEY, getEnvironment().getUpaId());
                        // OkHttp rejects null header values with an exception, which is why the
                        // optional values are null-checked. The UpaId above has no such check, so
                        // it must be non-null.
                        if ((clientInfoHeader = getEnvironment().getClientInfo()) != null) {
                            //Add optional client info header
                            builder.addHeader(CLIENT_INFO_HEADER_KEY, clientInfoHeader);
                        }
                        if ((uowHeader = getEnvironment().getUow()) != null) {
                            //Add optional uow header
                            builder.addHeader(UOW_HEADER_KEY, uowHeader);
                        }
                        if (((userAgentHeader = getEnvironment().getUserAgent())) != null) {
                            builder.addHeader(USER_AGENT_HEADER_KEY, userAgentHeader);
                        }
                        //Calculate enigma header
                        String enigmaHeader = Sec.access(context, getEnvironment().getUpaId(), originalRequest.url().encodedPath());
                        // The value comes from Sec.access over the context, the UpaId and the
                        // original URL's encoded path. That path carries no query string, so the
                        // site and language parameters added next do not change it.
                        builder.addHeader(ENIGMA_HEADER_KEY, enigmaHeader);

                        //Add query params in all requests
                        HttpUrl url = originalRequest.url().newBuilder()
                                .addQueryParameter(QUERY_SITE, getEnvironment().getSite())
                                .addQueryParameter(QUERY_LANGUAGE, getEnvironment().getLanguage())
                                .build();

                        // The new URL appends site and language after any query parameters the
                        // service method already set. For example, path?a=1 becomes
                        // path?a=1&site=S&language=L.
                        builder.url(url);
                        // The request is built through the New Relic OkHttp instrumentation helper
                        // instead of builder.build().
                        return chain.proceed(OkHttp3Instrumentation.build(builder));
                    }
                })
                .addInterceptor(new NetworkInterceptor(context))
                .connectTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(retryOnConnectionFailure)
                .build();
    }

    /**
     * Resolved through AuthApi's app config on every use, so AuthApi must already be set up.
     * Nothing here caches it, and Environment changes apply to the next call or request without
     * rebuilding the client.
     */
    private static Environment getEnvironment() {
        return AuthApi.get().getAppConfig().getEnvironment();
    }

    /**
     * A connectivity gate that runs after the header interceptor. When the device is offline it
     * throws NoNetworkException instead of letting OkHttp attempt the connection.
     */
    private class NetworkInterceptor implements Interceptor {
        private Context applicationContext;

        /**
         * Stores the application context obtained from the given context, not the given context
         * itself.
         */
        public NetworkInterceptor(Context context) {
            applicationContext = context.getApplicationContext();
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            // A null application context skips the check, and the request is sent as if the device
            // were online.
            if (applicationContext == null || ConnectionManager.isOnline(applicationContext)) {
                return chain.proceed(chain.request());
            } else {
                throw new NoNetworkException();
            }
        }
    }
}
