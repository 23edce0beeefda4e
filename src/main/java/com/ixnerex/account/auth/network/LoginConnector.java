/*
 * Builds the Retrofit client for the login web API and exposes each endpoint as a static method on
 * a singleton. Every static call reads the shared INSTANCE, so init must run before any of them.
 * Each call passes the SDK level, the app version and a fixed "0.3.0" string ahead of its own
 * arguments, and returns an unexecuted Retrofit Call the caller must enqueue or execute. Every
 * request then passes through three interceptors in order: one that adds fixed and per-environment
 * headers and the site and language query parameters, a logging interceptor, and a connectivity
 * check.
 */
package com.ixnerex.account.auth.network;

import android.content.Context;
import android.os.Build;
import android.support.annotation.VisibleForTesting;

import ar.com.despegar.account.enigma.Sec;

import com.ixnerex.account.auth.model.LogoutRequest;
import com.ixnerex.account.auth.network.exceptions.NoNetworkException;
import com.ixnerex.account.auth.network.requests.ChangePasswordRequest;
import com.ixnerex.account.auth.network.requests.LoginRequest;
import com.ixnerex.account.auth.network.requests.RecoverPasswordRequest;
import com.ixnerex.account.auth.network.requests.RegisterRequest;
import com.ixnerex.account.auth.network.response.LoginResponse;
import com.ixnerex.account.auth.network.response.SessionsResponse;
import com.ixnerex.account.auth.network.response.TokenRefreshResponse;
import com.ixnerex.account.environment.Environment;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class LoginConnector {

    /**
     * Retrofit resolves the service's relative paths against this base URL, which must end in a
     * slash.
     */
    public static final String ENDPOINT = "https://mobile.travel.example/login-wapi/android/";

    private static final String QUERY_SITE = "site";
    private static final String QUERY_LANGUAGE = "language";


    public static final String CONNECTION_HEADER_KEY = "Connection";
    public static final String CLOSE_HEADER_VALUE = "close";

    private static final String CONTENT_TYPE_HEADER_KEY = "Content-Type";
    private static final String CONTENT_TYPE_HEADER_VALUE = "application/json";

    private static final String CLIENT_INFO_HEADER_KEY = "X-ClientInfo";
    private static final String UOW_HEADER_KEY = "X-Uow";
    private static final String ACCEPT_HEADER_KEY = "Accept";
    private static final String UPA_ID_HEADER_KEY = "X-UpaId";

    private static final String ACCEPT_HEADER_VALUE = "application/json";

    private static final String ENIGMA_HEADER_KEY = "X-Device";

    private LoginService service;
    private Context context;

    /**
     * Created once by init; later init calls keep the first instance and its context.
     */
    private static LoginConnector INSTANCE;

    public static void init(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new LoginConnector(context);
        }
    }

    /**
     * Rebuilds the service against another base URL with the same context; does nothing before
     * init.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public static void changeEndpoint(String endpoint) {
        if (INSTANCE != null) {
            INSTANCE.createService(endpoint);
        }
    }

    public LoginConnector(Context context) {
        this.context = context;
        createService(ENDPOINT);
    }

    /**
     * Reads user sessions for a device, sending the access token with the device and user ids.
     */
    public static Call<SessionsResponse> getSessions(String userId, String deviceId, String accessToken) {
        return INSTANCE.service.getSessions(
                android.os.Build.VERSION.SDK_INT,
                Environment.INSTANCE.getAppVersion(),
                "0.3.0",
                deviceId,
                userId,
                accessToken
        );
    }

    public static Call<Void> logout(String sessionToken, LogoutRequest logoutRequest) {
        return INSTANCE.service.logout(
                android.os.Build.VERSION.SDK_INT,
                Environment.INSTANCE.getAppVersion(),
                "0.3.0",
                sessionToken,
                logoutRequest
        );
    }

    public static Call<LoginResponse> login(LoginRequest loginRequest) {
        return INSTANCE.service.login(
                android.os.Build.VERSION.SDK_INT,
                Environment.INSTANCE.getAppVersion(),
                "0.3.0",
                Environment.INSTANCE.getFcmToken(),
                loginRequest
        );
    }

    /**
     * This overload adds an action argument and expects a TokenRefreshResponse instead of a
     * LoginResponse.
     */
    public static Call<TokenRefreshResponse> login(LoginRequest loginRequest, String action) {
        return INSTANCE.service.login(
                android.os.Build.VERSION.SDK_INT,
                Environment.INSTANCE.getAppVersion(),
                "0.3.0",
                action,
                Environment.INSTANCE.getFcmToken(),
                loginRequest
        );
    }

    /**
     * Sends the value of getFcmToken along with the magic link token, as both login overloads do.
     */
    public static Call<LoginResponse> loginWithMagicLink(String magicLinkToken) {
        return INSTANCE.service.loginWithMagicLink(
                android.os.Build.VERSION.SDK_INT,
                Environment.INSTANCE.getAppVersion(),
                "0.3.0",
                magicLinkToken,
                Environment.INSTANCE.getFcmToken()
        );
    }

    public static Call<ResponseBody> recoverPassword(RecoverPasswordRequest recoverPasswordRequest) {
        return INSTANCE.service.recoverPassword(
                android.os.Build.VERSION.SDK_INT,
                Environment.INSTANCE.getAppVersion(),
                "0.3.0",
                recoverPasswordRequest
        );
    }

    public static Call<ResponseBody> recoverAccount(ChangePasswordRequest changePasswordRequest) {
        return INSTANCE.service.recoverAccount(
                android.os.Build.VERSION.SDK_INT,
                Environment.INSTANCE.getAppVersion(),
                "0.3.0",
                changePasswordRequest
        );
    }

    /**
     * Unlike recoverAccount, which sends the same request body type, this one also passes a
     * session token.
     */
    public static Call<ResponseBody> changePassword(ChangePasswordRequest changePasswordRequest, String sessionToken) {
        return INSTANCE.service.changePassword(
                android.os.Build.VERSION.SDK_INT,
                Environment.INSTANCE.getAppVersion(),
                "0.3.0",
                changePasswordRequest,
                sessionToken
        );
    }

    public static Call<LoginResponse> confirmAccount(String recoverAccountToken) {
        return INSTANCE.service.confirmAccount(
                android.os.Build.VERSION.SDK_INT,
                Environment.INSTANCE.getAppVersion(),
                "0.3.0",
                recoverAccountToken
        );
    }

    public static Call<ResponseBody> register(RegisterRequest registerRequest) {
        return INSTANCE.service.register(android.os.Build.VERSION.SDK_INT,
                Environment.INSTANCE.getAppVersion(),
                "0.3.0",
                registerRequest
        );
    }

    public static Call<ResponseBody> createMagicLink(String user) {
        return INSTANCE.service.createMagicLink(android.os.Build.VERSION.SDK_INT,
                Environment.INSTANCE.getAppVersion(),
                "0.3.0",
                user
        );
    }

    /**
     * Replaces the service wholesale, so calls already created keep the old one. The Jackson
     * converter uses the mapper from ObjectMapperFactory, which is why the model classes' Jackson
     * annotations govern request and response bodies.
     */
    private void createService(String endpoint) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(endpoint);
        builder.addConverterFactory(JacksonConverterFactory.create(ObjectMapperFactory.get()));
        builder.client(createClient(context));
        service = builder.build().create(LoginService.class);
    }

    /**
     * Only the connect timeout is set; read and write timeouts keep OkHttp's defaults.
     */
    private OkHttpClient createClient(final Context context) {
        return new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {

                        Request request = chain.request();

                        Request.Builder rb = request.newBuilder();

                        // addHeader appends, so a header the service method already set is sent
                        // twice rather than replaced.
                        rb.addHeader(CONNECTION_HEADER_KEY, CLOSE_HEADER_VALUE);
                        rb.addHeader(CONTENT_TYPE_HEADER_KEY, CONTENT_TYPE_HEADER_VALUE);
                        rb.addHeader(ACCEPT_HEADER_KEY, ACCEPT_HEADER_VALUE);

                        // The header values are read from Environment on each request, so changes
                        // there apply to the next call without rebuilding the client.
                        rb.addHeader(UPA_ID_HEADER_KEY, Environment.INSTANCE.getUpaId());
                        rb.addHeader(CLIENT_INFO_HEADER_KEY, Environment.INSTANCE.getClientInfo());

                        rb.addHeader(UOW_HEADER_KEY, Environment.INSTANCE.getUow());

                        // Computed per request from the context, the UpaId and the encoded path of
                        // the original URL, so it depends on the endpoint being called; the query
                        // parameters added below do not change that path.
                        String enigma = Sec.access(context, Environment.INSTANCE.getUpaId(), request.url().encodedPath());
                        rb.addHeader(ENIGMA_HEADER_KEY, enigma);

                        // Add extra headers
                        for (Map.Entry<String, String> each : Environment.INSTANCE.getExtraHeaders().entrySet()) {
                            // Environment's extra headers go last and are appended too, so one
                            // with a standard name adds a second value.
                            rb.addHeader(each.getKey(), each.getValue());
                        }

                        HttpUrl.Builder urlBuilder = request.url().newBuilder();

                        // Site and language are appended to every URL; addQueryParameter keeps an
                        // existing parameter of the same name, giving two.
                        urlBuilder.addQueryParameter(QUERY_SITE, Environment.INSTANCE.getSite());
                        urlBuilder.addQueryParameter(QUERY_LANGUAGE, Environment.INSTANCE.getLanguage());

                        HttpUrl newUrl = urlBuilder.build();
                        rb.url(newUrl);

                        // The rewritten request goes on to the logging and connectivity
                        // interceptors in that order.
                        return chain.proceed(rb.build());
                    }
                })
                // Bodies and headers carry passwords and tokens, so they are not logged
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                .addInterceptor(new NetworkInterceptor(context))
                .connectTimeout(60L, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Non-static inner class, so each instance holds a reference to the enclosing LoginConnector.
     */
    private class NetworkInterceptor implements Interceptor {

        private final Context applicationContext;

        public NetworkInterceptor(Context context) {
            // Keeps the application context rather than the one passed in, so the interceptor does
            // not hold on to a shorter-lived context.
            this.applicationContext = context.getApplicationContext();
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            // Runs after the header interceptor, so an offline device fails the call with
            // NoNetworkException before any connection attempt.
            if (!ConnectionManager.isOnline(applicationContext)) {
                throw new NoNetworkException();
            } else {
                return chain.proceed(chain.request());
            }
        }
    }

}
