package com.ixnerex.whitelabel.auth.common;

import android.content.Context;
import android.content.Intent;

import com.ixnerex.whitelabel.auth.api.AuthApi;
import com.ixnerex.whitelabel.auth.model.UserSession;

/**
 * Tells the app (inside its own package only) that a user logged in, with the new session.
 */
public final class LoginBroadcaster {

	private LoginBroadcaster() {
	}

	public static void sendLoginBroadcast(Context context, UserSession userSession) {
		Intent intent = new Intent(AuthApi.LOGIN_BROADCAST_ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtra(AuthApi.USER_SESSION_BROADCAST_EXTRA, userSession);
		context.sendBroadcast(intent);
	}
}
