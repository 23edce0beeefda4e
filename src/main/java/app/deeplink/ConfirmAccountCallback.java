/*
 * Reports an account confirmation result as a toast, then finishes the activity on both success
 * and failure. Dismissal does nothing.
 */
package app.deeplink;

import com.ixnerex.whitelabel.app.ui.ConfirmAccountTransparentActivity;
import com.ixnerex.whitelabel.auth.api.BasicAuthCallback;
import com.ixnerex.whitelabel.auth.exception.NoNetworkException;
import com.ixnerex.whitelabel.auth.model.UserSession;
import com.gm.despegar.R;

public final class ConfirmAccountCallback implements BasicAuthCallback<UserSession> {
        public final ConfirmAccountTransparentActivity activity;
        /**
         * The toast is shown through the first activity but is given this one as its context
         * argument.
         */
        public final ConfirmAccountTransparentActivity hostActivity;

        public ConfirmAccountCallback(ConfirmAccountTransparentActivity activity, ConfirmAccountTransparentActivity host) {
            this.activity = activity;
            this.hostActivity = host;
        }

        @Override
        public final void onSuccess(UserSession session) {
            // A null session still finishes the activity, just without the success toast.
            if (session != null) {
                this.activity.showToast(this.hostActivity, R.string.confirmSuccess);
            }
            this.activity.finish();
        }

        @Override
        public final void onFailure(Throwable exception) {
            // Only a network-loss failure gets its own message; any other failure, null included,
            // shows the generic failure text.
            if (exception instanceof NoNetworkException) {
                this.activity.showToast(this.hostActivity, R.string.noConnection);
            } else {
                this.activity.showToast(this.hostActivity, R.string.confirmFailure);
            }
            this.activity.finish();
        }

        /**
         * Neither shows a toast nor finishes the activity.
         */
        @Override
        public final void onDismiss() {
        }
    }
