/*
 * Hosts the second local-login step, where the user chooses between entering a password and
 * receiving a magic link. It reads the login configuration, next intent and email from its
 * launching intent and attaches the fragment that renders the choice. It turns the fragment's
 * navigation callbacks into activity launches. Each launch forwards the same three values, uses
 * FLAG_ACTIVITY_NO_HISTORY, sends a tracking event and finishes this activity, so the step is
 * replaced rather than stacked. Error-screen redirects are handed to CustomErrorRedirecter with
 * the configuration and next intent.
 */
package com.ixnerex.account.auth.ui.login.local.step2;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixnerex.account.auth.R;
import com.ixnerex.account.auth.api.LoginFlowConfiguration;
import com.ixnerex.account.auth.tracking.GoogleTracker;
import com.ixnerex.account.auth.tracking.ScreenName;
import com.ixnerex.account.auth.ui.AbstractActivity;
import com.ixnerex.account.auth.ui.errors.CustomErrorRedirecter;
import com.ixnerex.account.auth.ui.finish.FinishActivity;
import com.ixnerex.account.auth.ui.finish.FinishType;
import com.ixnerex.account.auth.ui.login.LoginActivity;
import com.ixnerex.account.auth.ui.login.local.step1.LocalLoginStep1Activity;
import com.ixnerex.account.auth.ui.login.local.step3.LocalLoginStep3Activity;
import com.ixnerex.account.environment.Environment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ScreenName("LocalLoginStep2")
public class LocalLoginStep2Activity extends AbstractActivity implements LocalLoginStep2Fragment.Listener, CustomErrorRedirecter.Listener {

    /**
     * Extra key for the user's email, used both to read it here and to pass it on; the fragment
     * reads it from this activity's intent with the same key.
     */
    public static final String EMAIL = "com.ixnerex.account.auth.EMAIL";

    private static final Logger LOGGER = LoggerFactory.getLogger(LocalLoginStep2Activity.class.getSimpleName());

    private LoginFlowConfiguration configurations;
    private Intent nextIntent;
    private String email;

    public LocalLoginStep2Activity() {
        super(R.layout.ath_activity_localloginstep2);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These three values are only stored here and handed unchanged to whichever screen comes
        // next.
        configurations = getExtra("com.ixnerex.account.auth.LOGIN_CONFIGURATIONS", LoginActivity.DEFAULT_CONFIGURATIONS);
        nextIntent = getExtra("com.ixnerex.account.auth.NEXT_INTENT");
        email = getExtra(EMAIL);

        // After recreation the fragment manager restores the earlier fragment under this tag, so a
        // new one is added only on first creation; adding it every time would stack two fragments
        // in the container.
        LocalLoginStep2Fragment localLoginStep2Fragment = (LocalLoginStep2Fragment) fragmentManager.findFragmentByTag(LocalLoginStep2Fragment.TAG);
        if (localLoginStep2Fragment == null) {
            localLoginStep2Fragment = LocalLoginStep2Fragment.newInstance();
            fragmentManager.beginTransaction()
                    .add(R.id.framelayout_activitylocalloginstep2, localLoginStep2Fragment, LocalLoginStep2Fragment.TAG)
                    .commit();
        }

        LOGGER.info("onCreate(): {site: '{}', language: '{}'}", Environment.INSTANCE.getSite(), Environment.INSTANCE.getLanguage());
    }

    @Override
    public void onBackPressed() {
        // Returns to step one by launching it rather than popping the back stack, carrying the
        // email, configuration and next intent back with it; the left-sliding animation marks the
        // backward move.
        GoogleTracker.get().sendEvent("account-login-component", "Decision-Page", "Back");
        Intent intent = new Intent(this, LocalLoginStep1Activity.class);
        intent.putExtra(EMAIL, email);
        intent.putExtra("com.ixnerex.account.auth.LOGIN_CONFIGURATIONS", configurations);
        intent.putExtra("com.ixnerex.account.auth.NEXT_INTENT", nextIntent);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        overridePendingTransition(R.anim.ath_pull_in_left, R.anim.ath_push_out_right);
        finish();
    }

    @Override
    public void showLocalLoginStep1() {
        // The toolbar close action goes through the same path as the system back button, so both
        // send the same Back event.
        onBackPressed();
    }

    @Override
    public void showLocalLoginStep3() {
        GoogleTracker.get().sendEvent("account-login-component", "Decision-Page", "Mypass");
        Intent intent = new Intent(this, LocalLoginStep3Activity.class);
        intent.putExtra(EMAIL, email);
        intent.putExtra("com.ixnerex.account.auth.LOGIN_CONFIGURATIONS", configurations);
        intent.putExtra("com.ixnerex.account.auth.NEXT_INTENT", nextIntent);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
        finish();
    }

    @Override
    public void showFinishStep() {
        GoogleTracker.get().sendEvent("account-login-component", "Decision-Page", "MLink");
        Intent intent = new Intent(this, FinishActivity.class);
        // FinishType.MAGIC_LINK selects the finish variant for a magic-link request.
        intent.putExtra("com.ixnerex.account.auth.FINISH_TYPE", FinishType.MAGIC_LINK);
        intent.putExtra(EMAIL, email);
        intent.putExtra("com.ixnerex.account.auth.LOGIN_CONFIGURATIONS", configurations);
        intent.putExtra("com.ixnerex.account.auth.NEXT_INTENT", nextIntent);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
        finish();
    }

    @Override
    public void onGoToLogin() {
        // Redirect callbacks from custom error dialogs pass only the configuration and next
        // intent, not the email.
        CustomErrorRedirecter.goToLogin(this, configurations, nextIntent);
    }

    @Override
    public void onGoToLocalLogin() {
        CustomErrorRedirecter.goToLocalLogin(this, configurations, nextIntent);
    }

    @Override
    public void onGoToRegister() {
        CustomErrorRedirecter.goToRegister(this, configurations, nextIntent);
    }

    @Override
    public void onGoToForgotPassword() {
        CustomErrorRedirecter.goToForgotPassword(this, configurations, nextIntent);
    }
}
