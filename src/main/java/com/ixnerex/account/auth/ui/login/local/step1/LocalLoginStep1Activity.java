/*
 * Hosts the e-mail step of local login and routes away from it. onCreate reads the flow
 * configuration, the follow-up intent and any earlier e-mail from its extras, then adds the step
 * fragment once. Going back reopens LoginActivity; going forward opens step 2, or step 3 when
 * login is required. Both directions pass the configuration and follow-up intent along, then
 * finish this activity.
 */
package com.ixnerex.account.auth.ui.login.local.step1;

import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.account.auth.R;
import com.ixnerex.account.auth.api.LoginFlowConfiguration;
import com.ixnerex.account.auth.tracking.GoogleTracker;
import com.ixnerex.account.auth.tracking.ScreenName;
import com.ixnerex.account.auth.ui.AbstractActivity;
import com.ixnerex.account.auth.ui.login.LoginActivity;
import com.ixnerex.account.auth.ui.login.local.step2.LocalLoginStep2Activity;
import com.ixnerex.account.auth.ui.login.local.step3.LocalLoginStep3Activity;
import com.ixnerex.account.environment.Environment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ScreenName("LocalLoginStep1")
public class LocalLoginStep1Activity extends AbstractActivity implements LocalLoginStep1Fragment.Listener {

    /**
     * Extra key for the e-mail, read here on start and written into the intent for the next step.
     */
    public static final String EMAIL = "com.ixnerex.account.auth.EMAIL";

    private static final Logger LOGGER = LoggerFactory.getLogger(LocalLoginStep1Activity.class.getSimpleName());

    private LoginFlowConfiguration configurations;

    private String email;

    private Intent nextIntent;

    public LocalLoginStep1Activity() {
        super(R.layout.ath_activity_localloginstep1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        configurations = getExtra(
                "com.ixnerex.account.auth.LOGIN_CONFIGURATIONS",
                LoginActivity.DEFAULT_CONFIGURATIONS);

        // Kept only to be handed on to whichever screen comes next, back or forward.
        nextIntent = (Intent) getExtra("com.ixnerex.account.auth.NEXT_INTENT");
        email = (String) getExtra(EMAIL);

        LocalLoginStep1Fragment localLoginStep1Fragment =
                (LocalLoginStep1Fragment) fragmentManager.findFragmentByTag(LocalLoginStep1Fragment.TAG);

        // After recreation, such as a rotation, the fragment manager restores the fragment under
        // its tag, so adding it unconditionally would stack a second copy.
        if (localLoginStep1Fragment == null) {
            localLoginStep1Fragment = LocalLoginStep1Fragment.newInstance();
            fragmentManager.beginTransaction().add(R.id.framelayout_activitylocalloginstep1, localLoginStep1Fragment, LocalLoginStep1Fragment.TAG).commit();
        }

        LOGGER.info("onCreate(): {site: '{}', language: '{}'}", Environment.INSTANCE.getSite(), Environment.INSTANCE.getLanguage());
    }

    @Override
    public void onBackPressed() {
        // Records the back action, then returns to the choice screen with the same configuration
        // and follow-up intent so the flow can start over unchanged.
        GoogleTracker.get().sendEvent("account-login-component", "Mail", "Back");
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("com.ixnerex.account.auth.LOGIN_CONFIGURATIONS", configurations);
        intent.putExtra("com.ixnerex.account.auth.NEXT_INTENT", nextIntent);
        // NO_HISTORY keeps LoginActivity out of the back stack once the user leaves it;
        // FORWARD_RESULT hands this activity's result target to it, so a caller waiting for a
        // result receives it from there.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        overridePendingTransition(R.anim.ath_pull_in_left, R.anim.ath_push_out_right);
        finish();
    }

    @Override
    public void showLocalLoginNextStep(String email) {
        GoogleTracker.get().sendEvent("account-login-component", "Mail", "Next");
        Intent intent;
        // Example: isRequired() false opens LocalLoginStep2Activity, while true skips to
        // LocalLoginStep3Activity; either way the e-mail travels under EMAIL.
        if (!configurations.isRequired()) {
            intent = new Intent(this, LocalLoginStep2Activity.class);
            intent.putExtra(LocalLoginStep1Activity.EMAIL, email);
        } else {
            intent = new Intent(this, LocalLoginStep3Activity.class);
            intent.putExtra(LocalLoginStep1Activity.EMAIL, email);
        }
        intent.putExtra("com.ixnerex.account.auth.NEXT_INTENT", nextIntent);
        intent.putExtra("com.ixnerex.account.auth.LOGIN_CONFIGURATIONS", configurations);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
        // Removes this step, so it no longer sits beneath the next screen in the stack.
        finish();
    }
}
