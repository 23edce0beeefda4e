/*
 * Declares the auth service's HTTP calls as Retrofit methods. Each one returns a Call that the
 * caller runs. Each method fills the three PREFIX placeholders through @Path parameters and takes
 * the environment headers as its own arguments, so callers pass them again on every call. Change
 * password, close session, magic link creation, JWT, sessions and logout also send the session
 * token header; the other calls go out without it.
 */
package com.ixnerex.whitelabel.auth.network;

import com.ixnerex.whitelabel.auth.model.LogoutRequest;
import com.ixnerex.whitelabel.auth.network.requests.ChangePasswordRequest;
import com.ixnerex.whitelabel.auth.network.requests.LoginRequest;
import com.ixnerex.whitelabel.auth.network.requests.RecoverPasswordRequest;
import com.ixnerex.whitelabel.auth.network.requests.RegisterRequest;
import com.ixnerex.whitelabel.auth.network.response.JWTResponse;
import com.ixnerex.whitelabel.auth.network.response.LoginResponse;
import com.ixnerex.whitelabel.auth.network.response.SessionsResponse;
import com.ixnerex.whitelabel.auth.network.response.TokenRefreshResponse;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Login web API, built by {@link LoginConnector}. Every path starts with the OS version, app version
 * and auth version; the company / domain / channel of the environment travel as headers.
 */
public interface LoginService {

	String PREFIX = "{osVersion}/{appVersion}/{authVersion}/";
	/**
	 * Retrofit leaves a header out of the request when its argument is null, so an optional value
	 * such as the refresh token can be passed as null.
	 */
	String COMPANY_ID = "X-Company-Id";
	String LOGIN_COMPANY_ID = "X-Login-Company-Id";
	String DOMAIN = "X-Domain";
	String CHANNEL = "X-Channel";
	String CALLER = "X-Caller";
	String SESSION_TOKEN = "X-Session-Token";
	String REFRESH_TOKEN = "X-Refresh-Token";

	/**
	 * Shares path and verb with recoverAccount; only this one sends the session token header. The
	 * raw ResponseBody is not parsed, and whoever consumes it has to close it.
	 */
	@POST(PREFIX + "user/password")
	Call<ResponseBody> changePassword(@Path("osVersion") int osVersion, @Path("appVersion") String appVersion,
			@Path("authVersion") String authVersion, @Header(COMPANY_ID) String companyId,
			@Header(LOGIN_COMPANY_ID) String loginCompanyId, @Header(DOMAIN) String domain,
			@Header(CHANNEL) String channel, @Body ChangePasswordRequest body,
			@Header(SESSION_TOKEN) String token, @Header(CALLER) String caller);

	@HTTP(method = "DELETE", path = PREFIX + "sessions", hasBody = true)
	Call<Void> closeSession(@Path("osVersion") int osVersion, @Path("appVersion") String appVersion,
			@Path("authVersion") String authVersion, @Header(SESSION_TOKEN) String sessionToken,
			@Body LogoutRequest body, @Header(CALLER) String caller, @Header(COMPANY_ID) String companyId,
			@Header(LOGIN_COMPANY_ID) String loginCompanyId, @Header(DOMAIN) String domain,
			@Header(CHANNEL) String channel);

	/**
	 * The confirmation token fills the {token} path segment and is percent-encoded by Retrofit.
	 * The reply is parsed as a full LoginResponse.
	 */
	@POST(PREFIX + "user/confirm/{token}")
	Call<LoginResponse> confirmAccount(@Path("osVersion") int osVersion, @Path("appVersion") String appVersion,
			@Path("authVersion") String authVersion, @Path("token") String confirmationToken,
			@Header(COMPANY_ID) String companyId, @Header(LOGIN_COMPANY_ID) String loginCompanyId,
			@Header(DOMAIN) String domain, @Header(CHANNEL) String channel, @Header(CALLER) String caller);

	/**
	 * Creating a link sends the session token. loginWithMagicLink, on the same path plus a token
	 * segment, sends none.
	 */
	@POST(PREFIX + "magic-link")
	Call<ResponseBody> createMagicLink(@Path("osVersion") int osVersion, @Path("appVersion") String appVersion,
			@Path("authVersion") String authVersion, @Header(SESSION_TOKEN) String token,
			@Header(COMPANY_ID) String companyId, @Header(LOGIN_COMPANY_ID) String loginCompanyId,
			@Header(DOMAIN) String domain, @Header(CHANNEL) String channel, @Header(CALLER) String caller);

	/**
	 * This call and getSessions are the only ones that send no CALLER header.
	 */
	@GET(PREFIX + "jwt")
	Call<JWTResponse> generateJWT(@Path("osVersion") int osVersion, @Path("appVersion") String appVersion,
			@Path("authVersion") String authVersion, @Header(COMPANY_ID) String companyId,
			@Header(LOGIN_COMPANY_ID) String loginCompanyId, @Header(DOMAIN) String domain,
			@Header(CHANNEL) String channel, @Header(SESSION_TOKEN) String token);

	/**
	 * Sends both the session token and the refresh token as headers, and the user id as a query
	 * parameter. A null userId drops the parameter.
	 */
	@GET(PREFIX + "sessions")
	Call<SessionsResponse> getSessions(@Path("osVersion") int osVersion, @Path("appVersion") String appVersion,
			@Path("authVersion") String authVersion, @Header(SESSION_TOKEN) String accessToken,
			@Query("user_id") String userId, @Header(COMPANY_ID) String companyId,
			@Header(LOGIN_COMPANY_ID) String loginCompanyId, @Header(DOMAIN) String domain,
			@Header(CHANNEL) String channel, @Header(REFRESH_TOKEN) String refreshToken);

	/**
	 * smart_lock is sent as a text query value, and null omits it. refreshToken uses the same path
	 * and verb but adds the action query and parses a different response type.
	 */
	@POST(PREFIX + "login")
	Call<LoginResponse> login(@Path("osVersion") int osVersion, @Path("appVersion") String appVersion,
			@Path("authVersion") String authVersion, @Query("smart_lock") String isSmartLock,
			@Body LoginRequest body, @Header(CALLER) String caller, @Header(COMPANY_ID) String companyId,
			@Header(LOGIN_COMPANY_ID) String loginCompanyId, @Header(DOMAIN) String domain,
			@Header(CHANNEL) String channel);

	/**
	 * The token taken from the magic link is the path segment after magic-link. No session token
	 * is sent, and a LoginResponse comes back.
	 */
	@POST(PREFIX + "magic-link/{token}")
	Call<LoginResponse> loginWithMagicLink(@Path("osVersion") int osVersion, @Path("appVersion") String appVersion,
			@Path("authVersion") String authVersion, @Path("token") String magicLink,
			@Header(COMPANY_ID) String companyId, @Header(LOGIN_COMPANY_ID) String loginCompanyId,
			@Header(DOMAIN) String domain, @Header(CHANNEL) String channel, @Header(CALLER) String caller);

	/**
	 * user_action is a boxed Boolean, so null leaves the parameter out and true or false is
	 * written as text. Unlike closeSession, this is a POST.
	 */
	@POST(PREFIX + "logout")
	Call<Void> logout(@Path("osVersion") int osVersion, @Path("appVersion") String appVersion,
			@Path("authVersion") String authVersion, @Header(SESSION_TOKEN) String accessToken,
			@Body LogoutRequest body, @Query("user_action") Boolean isUserAction, @Header(CALLER) String caller,
			@Header(COMPANY_ID) String companyId, @Header(LOGIN_COMPANY_ID) String loginCompanyId,
			@Header(DOMAIN) String domain, @Header(CHANNEL) String channel);

	/**
	 * Same path, verb and body type as changePassword, but without the session token header.
	 */
	@POST(PREFIX + "user/password")
	Call<ResponseBody> recoverAccount(@Path("osVersion") int osVersion, @Path("appVersion") String appVersion,
			@Path("authVersion") String authVersion, @Header(COMPANY_ID) String companyId,
			@Header(LOGIN_COMPANY_ID) String loginCompanyId, @Header(DOMAIN) String domain,
			@Header(CHANNEL) String channel, @Body ChangePasswordRequest body, @Header(CALLER) String caller);

	/**
	 * Only the RecoverPasswordRequest body is sent, with no session header. The raw ResponseBody
	 * has to be closed by its consumer.
	 */
	@POST(PREFIX + "user/recover-password")
	Call<ResponseBody> recoverPassword(@Path("osVersion") int osVersion, @Path("appVersion") String appVersion,
			@Path("authVersion") String authVersion, @Header(COMPANY_ID) String companyId,
			@Header(LOGIN_COMPANY_ID) String loginCompanyId, @Header(DOMAIN) String domain,
			@Header(CHANNEL) String channel, @Body RecoverPasswordRequest body, @Header(CALLER) String caller);

	/**
	 * Differs from login on the client side only by the action query parameter and by parsing the
	 * reply as TokenRefreshResponse.
	 */
	@POST(PREFIX + "login")
	Call<TokenRefreshResponse> refreshToken(@Path("osVersion") int osVersion, @Path("appVersion") String appVersion,
			@Path("authVersion") String authVersion, @Query("action") String action, @Body LoginRequest body,
			@Header(CALLER) String caller, @Header(COMPANY_ID) String companyId,
			@Header(LOGIN_COMPANY_ID) String loginCompanyId, @Header(DOMAIN) String domain,
			@Header(CHANNEL) String channel);

	/**
	 * Returns a raw ResponseBody rather than a LoginResponse, so no session is parsed from a
	 * sign-up.
	 */
	@POST(PREFIX + "user")
	Call<ResponseBody> register(@Path("osVersion") int osVersion, @Path("appVersion") String appVersion,
			@Path("authVersion") String authVersion, @Body RegisterRequest body, @Header(CALLER) String caller,
			@Header(COMPANY_ID) String companyId, @Header(LOGIN_COMPANY_ID) String loginCompanyId,
			@Header(DOMAIN) String domain, @Header(CHANNEL) String channel);
}
