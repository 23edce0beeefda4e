// Stand-in for New Relic's session-replay root-view listener (not in the served android-agent 7.8.2), not the real library.
package com.newrelic.agent.android.sessionReplay.internal;

import android.view.View;

public interface OnRootViewsChangedListener {
    void onRootViewsChanged(View view, boolean added);
}
