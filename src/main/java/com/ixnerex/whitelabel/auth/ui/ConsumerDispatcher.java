/*
 * A single Consumer class whose accept body is chosen by kind. Depending on kind, it passes an
 * Integer result to an auth activity, applies a login-buttons config to a view's register button,
 * removes an Integer key from a map, or passes the target and a masking-rule argument to a static
 * method of SessionReplayConfiguration.
 */
package com.ixnerex.whitelabel.auth.ui;

import android.view.View;

import com.ixnerex.whitelabel.auth.ui.customization.resolvers.BaseResolver;
import com.ixnerex.whitelabel.auth.ui.home.customonboardingmodels.OnBoardingLoginButtonsConfig;
import com.newrelic.agent.android.sessionReplay.SessionReplayConfiguration;

import java.util.Map;
import java.util.function.Consumer;

public final class ConsumerDispatcher implements Consumer {
    // Selects which consumer body runs in accept
    public final int kind;
    /**
     * Its runtime type has to match kind: a BaseAuthActivity for 0, a View for 1, a Map for 2, and
     * a SessionReplayConfiguration otherwise. A mismatch throws ClassCastException in accept.
     */
    public final Object target;

    public ConsumerDispatcher(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                BaseAuthActivity.onIntegerResult((BaseAuthActivity)this.target, (Integer)obj);
                return;
            case 1:
                BaseResolver.applyRegisterButtonVisibility((View)this.target, (OnBoardingLoginButtonsConfig)obj);
                return;
            case 2:
                ((Map)this.target).remove((Integer)obj);
                return;
            // Any kind other than 0, 1 or 2, such as 3 or -1, falls through to this branch.
            default:
                SessionReplayConfiguration.a((SessionReplayConfiguration) this.target, (SessionReplayConfiguration.CustomMaskingRule) obj);
                return;
        }
    }
}
