/*
 * Hosts the sessions screen. The superclass constructor receives the ath_activity_sessions layout,
 * and onCreate attaches a single SessionsFragment under its tag. The three public keys name intent
 * extras that the fragment reads back through getActivityExtra to build its requests. Creation
 * also logs the current site and language from Environment.
 */
package com.ixnerex.account.auth.ui.sessions;

import android.os.Bundle;

import com.ixnerex.account.auth.R;
import com.ixnerex.account.auth.tracking.ScreenName;
import com.ixnerex.account.auth.ui.AbstractActivity;
import com.ixnerex.account.environment.Environment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ScreenName("Sessions")
public class SessionsActivity extends AbstractActivity {

    /**
     * Keys are prefixed with this class's name so they cannot clash with extras of other
     * components.
     */
    public static final String X_SESSION_TOKEN = SessionsActivity.class.getName() + ".X_SESSION_TOKEN";
    public static final String USER_ID         = SessionsActivity.class.getName() + ".USER_ID";
    public static final String DEVICE_ID       = SessionsActivity.class.getName() + ".DEVICE_IDE";

    private static final Logger LOGGER = LoggerFactory.getLogger(SessionsActivity.class.getSimpleName());

    public SessionsActivity() {
        super(R.layout.ath_activity_sessions);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String sessionToken = (String) getExtra(X_SESSION_TOKEN);
        String userId = (String) getExtra(USER_ID);
        String deviceId = (String) getExtra(DEVICE_ID);

        // Looking the fragment up by tag first means that when the system restores an existing
        // fragment after recreation, a second one is not added on top.
        SessionsFragment fragment = (SessionsFragment) fragmentManager.findFragmentByTag(SessionsFragment.TAG);

        if (fragment == null) {
            fragment = SessionsFragment.newInstance();
            fragmentManager.beginTransaction()
                           .add(R.id.framelayout_activitysession, fragment, SessionsFragment.TAG).commit();
        }

        LOGGER.info("Creating SessionsActivity with {site: '{}', language: '{}'}",
                    Environment.INSTANCE.getSite(),
                    Environment.INSTANCE.getLanguage());
    }
}
