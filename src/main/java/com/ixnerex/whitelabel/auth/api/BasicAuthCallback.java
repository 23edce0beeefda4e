package com.ixnerex.whitelabel.auth.api;

/**
 * Outcome of an auth flow. onDismiss is optional: only flows the user can leave call it.
 */
public interface BasicAuthCallback<T> {

    void onSuccess(T result);

    void onFailure(Throwable exception);

    default void onDismiss() {
    }
}
