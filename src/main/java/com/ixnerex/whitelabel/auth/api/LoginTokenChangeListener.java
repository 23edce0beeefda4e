package com.ixnerex.whitelabel.auth.api;

/**
 * Told each time the stored login token changes.
 */
public interface LoginTokenChangeListener {

    void onLoginTokenChanged();
}
