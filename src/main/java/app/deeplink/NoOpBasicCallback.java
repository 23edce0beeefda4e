/*
 * Declares a login callback that adds no behavior of its own, so every event gets the base
 * handling.
 */
package app.deeplink;

import auth.LoginCallback;

import com.ixnerex.whitelabel.auth.model.UserSession;

public final class NoOpBasicCallback extends LoginCallback {
}
