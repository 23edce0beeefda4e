/*
 * Callback for Facebook session changes: opened, opened with a refreshed token, closed, and closed
 * after a failed login.
 */
package com.ixnerex.commons.android.social.facebook;

public interface SessionStateListener {

    public void onSessionOpened();
    
    public void onSessionOpenedWithUpdatedToken();
    
    public void onSessionClosed();
    
    public void onSessionClosedLoginFailed();

}
