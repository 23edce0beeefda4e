/*
 * Hosts the sessions screen. On first creation it reads the current UserSession from
 * UserSessionApi and adds a SessionsFragment built from its access token, user id and device id,
 * together with the referrer from the launch intent. Back presses are logged and use a custom
 * closing animation.
 */
package com.ixnerex.whitelabel.auth.ui.sessions;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.common.UserSessionApi;
import com.ixnerex.whitelabel.auth.model.UserSession;
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;
import com.ixnerex.whitelabel.auth.tracking.ScreenName;
import com.ixnerex.whitelabel.auth.ui.BaseAuthActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ScreenName("Sessions")
public class SessionsActivity extends BaseAuthActivity {

    private static final Logger LOGGER = LoggerFactory.getLogger("SessionsActivity");

    public static final String REFERRER = "SessionsActivity.REFERRER";

    private String referrer;

    @Override
    public void innerOnCreate(final Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // Without extras the referrer is "unspecified"; extras lacking the key give null.
        referrer = extras != null ? extras.getString(REFERRER) : "unspecified";
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Displaying SessionsActivity");

        setContentView(R.layout.ath_activity_basic);

        if (savedInstanceState == null) {

            // With no stored session all three values are null, and the fragment is still created
            // with them. The session is read only on a fresh start, since a recreated activity
            // gets its fragment back from the fragment manager.
            final UserSession userSession = UserSessionApi.get().getUserSession();
            final String userId = userSession != null ? userSession.user.id : null;
            final String accessToken = userSession != null ? userSession.accessToken : null;
            final String deviceId = userSession != null ? userSession.deviceId : null;

            SessionsFragment sessionsFragment = (SessionsFragment)getSupportFragmentManager().findFragmentByTag(SessionsFragment.TAG);
            if (sessionsFragment == null) {
                sessionsFragment = SessionsFragment.newInstance(accessToken, userId, deviceId, referrer);
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                supportFragmentManager.beginTransaction()
                        .add(R.id.framelayout_container, sessionsFragment, SessionsFragment.TAG)
                        .commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The transition is overridden after super so that the closing animation replaces the
        // default one.
        super.onBackPressed();
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "back pressed");
        overridePendingTransition(R.anim.ath_pull_in_left, R.anim.ath_push_out_right);
    }
}
