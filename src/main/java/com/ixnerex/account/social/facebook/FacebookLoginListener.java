package com.ixnerex.account.social.facebook;

/**
 * Callbacks for a Facebook login flow: success with its connector, failure, and logout.
 */
public interface FacebookLoginListener {
	
	public void onFacebookLoginCompleted(FacebookConnector facebookConnector);
	
	public void onFacebookLoginFailed();
	
	public void onFacebookLogoutCompleted();
	
}
