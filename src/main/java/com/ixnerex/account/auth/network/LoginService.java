/*
 * Retrofit interface that declares the account authentication endpoints, such as magic links,
 * registration, login, logout, sessions, password recovery and confirmation. Every path begins
 * with the osVersion, appVersion and authVersion segments, so each caller must supply all three.
 * Calls that need an existing session pass it in the X-Session-Token header. Each method only
 * builds a Call, and nothing is sent until the caller executes or enqueues it. Some methods share
 * one path and differ only in their query, header or response type.
 */
package com.ixnerex.account.auth.network;

import com.ixnerex.account.auth.model.LogoutRequest;
import com.ixnerex.account.auth.network.requests.ChangePasswordRequest;
import com.ixnerex.account.auth.network.requests.LoginRequest;
import com.ixnerex.account.auth.network.requests.RecoverPasswordRequest;
import com.ixnerex.account.auth.network.requests.RegisterRequest;
import com.ixnerex.account.auth.network.response.LoginResponse;
import com.ixnerex.account.auth.network.response.SessionsResponse;
import com.ixnerex.account.auth.network.response.TokenRefreshResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface LoginService {

    /**
     * The email goes in the query string, not a body, and the raw ResponseBody is returned so the
     * caller decides how to read it.
     */
    @GET("{osVersion}/{appVersion}/{authVersion}/magic-link")
    Call<ResponseBody> createMagicLink(
            @Path("osVersion") int osVersion,
            @Path("appVersion") String appVersion,
            @Path("authVersion") String authVersion,
            @Query("email") String email);
    
    @POST("{osVersion}/{appVersion}/{authVersion}/user")
    Call<ResponseBody> register(
            @Path("osVersion") int osVersion,
            @Path("appVersion") String appVersion,
            @Path("authVersion") String authVersion,
            @Body RegisterRequest body);

    @POST("{osVersion}/{appVersion}/{authVersion}/login")
    Call<LoginResponse> login(
            @Path("osVersion") int osVersion,
            @Path("appVersion") String appVersion,
            @Path("authVersion") String authVersion,
            @Query("fcm_token") String fcmToken,
            @Body LoginRequest body);
    
    /**
     * Same endpoint as the other login, with an extra action query, and its reply is decoded as
     * TokenRefreshResponse instead of LoginResponse; Java chooses between the two overloads by
     * argument count, six here against five.
     */
    @POST("{osVersion}/{appVersion}/{authVersion}/login")
    Call<TokenRefreshResponse> login(
            @Path("osVersion") int osVersion,
            @Path("appVersion") String appVersion,
            @Path("authVersion") String authVersion,
            @Query("action") String action,
            @Query("fcm_token") String fcmToken,
            @Body LoginRequest body);

    /**
     * The magic-link token is a path segment, which Retrofit URL-encodes by default.
     */
    @POST("{osVersion}/{appVersion}/{authVersion}/magic-link/{token}")
    Call<LoginResponse> loginWithMagicLink(
            @Path("osVersion") int osVersion,
            @Path("appVersion") String appVersion,
            @Path("authVersion") String authVersion,
            @Path("token") String token,
            @Query("fcm_token") String fcmToken);

    /**
     * Call<Void> discards any response body, so only the status tells the caller whether logout
     * worked.
     */
    @POST("{osVersion}/{appVersion}/{authVersion}/logout")
    Call<Void> logout(
            @Path("osVersion") int osVersion,
            @Path("appVersion") String appVersion,
            @Path("authVersion") String authVersion,
            @Header("X-Session-Token") String sessionToken,
            @Body LogoutRequest body);

    /**
     * Both ids travel as query parameters and the session as a header; the reply is split into the
     * current device and the others.
     */
    @GET("{osVersion}/{appVersion}/{authVersion}/sessions")
    Call<SessionsResponse> getSessions(
            @Path("osVersion") int osVersion,
            @Path("appVersion") String appVersion,
            @Path("authVersion") String authVersion,
            @Query("device_id") String deviceId,
            @Query("user_id") String userId,
            @Header("X-Session-Token") String sessionToken);

    @POST("{osVersion}/{appVersion}/{authVersion}/user/recover-password")
    Call<ResponseBody> recoverPassword(
            @Path("osVersion") int osVersion,
            @Path("appVersion") String appVersion,
            @Path("authVersion") String authVersion,
            @Body RecoverPasswordRequest body);

    /**
     * Same path and body as changePassword but with no X-Session-Token header.
     */
    @POST("{osVersion}/{appVersion}/{authVersion}/user/password")
    Call<ResponseBody> recoverAccount(
            @Path("osVersion") int osVersion,
            @Path("appVersion") String appVersion,
            @Path("authVersion") String authVersion,
            @Body ChangePasswordRequest body);

    /**
     * Unlike recoverAccount, this call sends the session token, which is its only difference.
     */
    @POST("{osVersion}/{appVersion}/{authVersion}/user/password")
    Call<ResponseBody> changePassword(
            @Path("osVersion") int osVersion,
            @Path("appVersion") String appVersion,
            @Path("authVersion") String authVersion,
            @Body ChangePasswordRequest body,
            @Header("X-Session-Token") String sessionToken);

    /**
     * Confirmation answers with the same LoginResponse shape that login returns.
     */
    @POST("{osVersion}/{appVersion}/{authVersion}/user/confirm/{token}")
    Call<LoginResponse> confirmAccount(
            @Path("osVersion") int osVersion,
            @Path("appVersion") String appVersion,
            @Path("authVersion") String authVersion,
            @Path("token") String confirmationToken);
}
