/*
 * Runs Facebook sign-in for one fragment on the Facebook SDK. instance() initializes the SDK on
 * first use, and the constructor registers a login callback that forwards success or failure to
 * the listener. The host must pass its activity results to onActivityResult for that callback to
 * fire. Other calls work on the SDK's current token: checking it, revoking permissions, or
 * fetching the profile.
 */
package com.ixnerex.account.social.facebook;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.account.domain.user.FacebookUser;
import com.ixnerex.commons.android.exception.CommonErrorCode;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * Facebook sign-in of the older login screens, on the Facebook SDK: login and logout from a
 * fragment, the current token and the "me" profile.
 */
public class FacebookConnector {

    private static final String FIELDS = "fields";
    /**
     * These are the Graph fields executeMeRequest requests; they match the keys read back into
     * FacebookUser.
     */
    private static final String ME_FIELDS = "id,email,first_name,last_name";

    private final Fragment fragment;
    private final FacebookLoginListener listener;
    private final CallbackManager callbackManager;

    private FacebookConnector(Fragment fragment, FacebookLoginListener listener) {
        this.fragment = fragment;
        this.listener = listener;
        this.callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                FacebookConnector.this.listener.onFacebookLoginCompleted(FacebookConnector.this);
            }

            @Override
            public void onCancel() {
                // Cancel and error are both reported as the same failure, so the listener cannot
                // tell them apart.
                FacebookConnector.this.listener.onFacebookLoginFailed();
            }

            @Override
            public void onError(FacebookException error) {
                FacebookConnector.this.listener.onFacebookLoginFailed();
            }
        });
    }

    public static FacebookConnector instance(Fragment fragment, String facebookAppId, FacebookLoginListener listener) {
        // Initializes the SDK only on first use, with the given app id and the application
        // context. Later calls ignore facebookAppId, and on that first call the fragment must
        // already be attached to an activity.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.setApplicationId(facebookAppId);
            FacebookSdk.sdkInitialize(fragment.getActivity().getApplicationContext());
        }
        return new FacebookConnector(fragment, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * With a valid token the login completes at once; otherwise the Facebook screen opens.
     */
    public void login() {
        AccessToken accessToken = getAccessToken();
        // An expired token counts as absent, so the user is sent through the Facebook screen to
        // get a new one.
        if (accessToken != null && !accessToken.isExpired()) {
            listener.onFacebookLoginCompleted(this);
        } else {
            // Asks for public_profile and email. The result comes back through onActivityResult
            // and the registered callback.
            LoginManager.getInstance().logInWithReadPermissions(fragment, Arrays.asList("public_profile", "email"));
        }
    }

    public void logout() {
        LoginManager.getInstance().logOut();
        // The listener is told at once, right after the SDK drops its current token.
        listener.onFacebookLogoutCompleted();
    }

    /**
     * Removes the app's permissions on Facebook, so the next login asks for them again.
     */
    public void revokeAppPermissions() {
        AccessToken accessToken = getAccessToken();
        if (accessToken != null) {
            // Sends a DELETE on /me/permissions without waiting and without a callback, so its
            // outcome is never reported. Without a token, nothing is sent.
            new GraphRequest(accessToken, "/me/permissions", null, HttpMethod.DELETE).executeAsync();
        }
    }

    public AccessToken getAccessToken() {
        return AccessToken.getCurrentAccessToken();
    }

    /**
     * Fails with FACEBOOK_SESSION_EXPIRED_ERROR when there is no token or it expired.
     */
    public void verifyToken() {
        AccessToken accessToken = getAccessToken();
        if (accessToken == null || accessToken.isExpired()) {
            throw CommonErrorCode.FACEBOOK_SESSION_EXPIRED_ERROR.newErrorCodeException();
        }
    }

    /**
     * Blocks on the Graph "me" request, so it runs off the main thread.
     */
    public FacebookUser executeMeRequest() {
        GraphRequest request = GraphRequest.newMeRequest(getAccessToken(), null);
        Bundle parameters = new Bundle();
        parameters.putString(FIELDS, ME_FIELDS);
        request.setParameters(parameters);
        GraphResponse response = request.executeAndWait();
        if (response.getError() != null) {
            // A Graph error becomes an unchecked FacebookException carrying only the message.
            throw new FacebookException(response.getError().getErrorMessage());
        }
        JSONObject object = response.getJSONObject();
        // optString gives an empty string for a missing id but null for a missing email or name.
        return new FacebookUser(object.optString("id"), object.optString("email", null),
                object.optString("first_name", null), object.optString("last_name", null));
    }
}
