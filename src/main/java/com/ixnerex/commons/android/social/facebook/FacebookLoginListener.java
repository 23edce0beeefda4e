/*
 * Callback for Facebook login, which hands over the connector, and for logout.
 */
package com.ixnerex.commons.android.social.facebook;

public interface FacebookLoginListener {

    public void onFacebookLoginCompleted(FacebookConnector connector);
    
    public void onFacebookLogoutCompleted();
    
}
