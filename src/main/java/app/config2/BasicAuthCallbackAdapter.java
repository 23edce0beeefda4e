/*
 * Adapts a login callback to the webkit basic callback. On success, the base login handling runs
 * first, and then the wrapped callback is told, without the session.
 */
package app.config2;

import com.ixnerex.webkit.config.AuthApi;
import com.ixnerex.whitelabel.auth.model.UserSession;

import auth.LoginCallback;

public final class BasicAuthCallbackAdapter extends LoginCallback {

    public final AuthApi.BasicCallback callback;

    public BasicAuthCallbackAdapter(AuthApi.BasicCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(UserSession result) {
        super.onSuccess(result);
        callback.onSuccess();
    }

    @Override
    public final void onFailure(Throwable exception) {
        // A null exception is dropped, so in that case the wrapped callback never hears of the
        // failure.
        if (exception != null) {
            callback.onFailure(exception);
        }
    }
}
