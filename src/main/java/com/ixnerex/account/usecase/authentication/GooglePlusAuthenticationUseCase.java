/*
 * Base for Google sign-in use cases: callers set the account name, activity and signed-in Google
 * account, then execute, and doExecute hands all three to the subclass's onConnectToGooglePlus.
 */
package com.ixnerex.account.usecase.authentication;

import android.app.Activity;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public abstract class GooglePlusAuthenticationUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -7296111664976649503L;

	private Activity activity;
	private String account;
	private GoogleSignInAccount googleSignInAccount;

	/**
	 * @see com.ixnerex.commons.android.usecase.DefaultAbstractUseCase#doExecute()
	 */
	@Override
	protected void doExecute() {
		try {
			onConnectToGooglePlus(account, activity, googleSignInAccount);
		} finally {
			// Cleared in finally, even when the subclass throws, so the use case holds no Activity
			// reference after a run; setActivity must be called again before re-executing.
			activity = null;
		}
	}

	protected abstract void onConnectToGooglePlus(String account, Activity activity, GoogleSignInAccount googleSignInAccount);

	public void setAccount(String account) {
		this.account = account;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public String getGoogleUserId() {
		// Returns null until a sign-in account has been set.
		return googleSignInAccount != null ? googleSignInAccount.getId() : null;
	}

	public void setGoogleSignInAccount(GoogleSignInAccount googleSignInAccount) {
		this.googleSignInAccount = googleSignInAccount;
	}

	public GoogleSignInAccount getGoogleSignInAccount() { return googleSignInAccount; }
}
