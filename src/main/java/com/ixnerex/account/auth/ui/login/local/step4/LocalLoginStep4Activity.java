/*
 * Shows the screen where a user logging in by email picks between resetting the password and
 * receiving a magic link. onCreate reads the email, the follow-up intent and the login
 * configuration from its launch intent, then adds the step-4 fragment unless one is already
 * registered under its tag. The fragment reports the user's choice through its Listener callbacks.
 * Each choice sends a tracking event, starts the next screen with the same three values, and
 * finishes this activity. The CustomErrorRedirecter callbacks pass the same configuration and
 * follow-up intent to the redirect helpers.
 */
package com.ixnerex.account.auth.ui.login.local.step4;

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
import com.ixnerex.account.auth.ui.forgotpassword.ForgotPasswordActivity;
import com.ixnerex.account.auth.ui.login.LoginActivity;
import com.ixnerex.account.auth.ui.login.local.step3.LocalLoginStep3Activity;
import com.ixnerex.account.environment.Environment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ScreenName("LocalLoginStep4")
public class LocalLoginStep4Activity extends AbstractActivity implements LocalLoginStep4Fragment.Listener, CustomErrorRedirecter.Listener {

    private static final Logger LOGGER = LoggerFactory.getLogger(LocalLoginStep4Activity.class.getSimpleName());

    /**
     * Extra key for the user's email; the fragment also reads it from this activity's intent
     * through getActivityExtra.
     */
    public static final String EMAIL = "com.ixnerex.account.auth.EMAIL";

    /**
     * Passing zero as both animation resources to overridePendingTransition turns the transition
     * animation off.
     */
    private static final int NO_ANIMATION_ID = 0;

    private String email;

    private LoginFlowConfiguration configurations;
    /**
     * Never changed here; it is handed unchanged to every screen this activity starts.
     */
    private Intent nextIntent;

    public LocalLoginStep4Activity() {
        super(R.layout.ath_activity_localloginstep4);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.email = getExtra(EMAIL);
        this.nextIntent = getExtra("com.ixnerex.account.auth.NEXT_INTENT");
        this.configurations = getExtra("com.ixnerex.account.auth.LOGIN_CONFIGURATIONS", LoginActivity.DEFAULT_CONFIGURATIONS);

        // When the activity is recreated, for example after rotation, the fragment manager
        // restores the fragment under its tag, so this lookup keeps a second copy from being
        // added.
        LocalLoginStep4Fragment localLoginStep4Fragment = (LocalLoginStep4Fragment) fragmentManager.findFragmentByTag(LocalLoginStep4Fragment.TAG);

        if (localLoginStep4Fragment == null) {
            localLoginStep4Fragment = LocalLoginStep4Fragment.newInstance();
            fragmentManager.beginTransaction().add(R.id.framelayout_activitylocalloginstep4, localLoginStep4Fragment, LocalLoginStep4Fragment.TAG).commit();
        }

        LOGGER.info("onCreate(): {site: '{}', language: '{}'}", Environment.INSTANCE.getSite(), Environment.INSTANCE.getLanguage());
    }

    @Override
    public void onBackPressed() {
        GoogleTracker.get().sendEvent("account-login-component", "Decision-Page", "Back");
        // Back rebuilds step 3 explicitly rather than popping the task stack. It carries the same
        // email, configuration and follow-up intent, so step 3 starts with the state it had.
        Intent intent = new Intent(this, LocalLoginStep3Activity.class);
        intent.putExtra("com.ixnerex.account.auth.EMAIL", this.email);
        intent.putExtra("com.ixnerex.account.auth.LOGIN_CONFIGURATIONS", this.configurations);
        intent.putExtra("com.ixnerex.account.auth.NEXT_INTENT", this.nextIntent);
        // With NO_HISTORY, the started screen is not kept in the back stack once the user leaves
        // it; the same flag is set for every screen this activity starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        // Must run right after startActivity so the slide-in-from-left animation applies to this
        // transition. finish then removes this screen so Back cannot return to it.
        overridePendingTransition(R.anim.ath_pull_in_left, R.anim.ath_push_out_right);
        finish();
    }

    @Override
    public void onRecoverButtonClicked() {
        GoogleTracker.get().sendEvent("account-login-component", "Decision-Page", "Restablish");
        Intent intent = new Intent(this, ForgotPasswordActivity.class);
        intent.putExtra("com.ixnerex.account.auth.EMAIL", this.email);
        intent.putExtra("com.ixnerex.account.auth.LOGIN_CONFIGURATIONS", this.configurations);
        intent.putExtra("com.ixnerex.account.auth.NEXT_INTENT", this.nextIntent);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        overridePendingTransition(NO_ANIMATION_ID, NO_ANIMATION_ID);
        finish();
    }

    @Override
    public void onMagicLinkButtonClicked() {
        GoogleTracker.get().sendEvent("account-login-component", "Decision-Page", "MLink");
        Intent intent = new Intent(this, FinishActivity.class);
        // FINISH_TYPE selects the magic-link variant of the finish screen. The rest of the extras
        // match the other two navigation methods.
        intent.putExtra("com.ixnerex.account.auth.FINISH_TYPE", FinishType.MAGIC_LINK);
        intent.putExtra("com.ixnerex.account.auth.EMAIL", this.email);
        intent.putExtra("com.ixnerex.account.auth.LOGIN_CONFIGURATIONS", this.configurations);
        intent.putExtra("com.ixnerex.account.auth.NEXT_INTENT", this.nextIntent);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
        finish();
    }

    /**
     * Each redirect method passes the stored configuration and follow-up intent so the target flow
     * starts with them.
     */
    @Override
    public void onGoToLogin() {
        CustomErrorRedirecter.goToLogin(this, this.configurations, this.nextIntent);
    }

    @Override
    public void onGoToLocalLogin() {
        CustomErrorRedirecter.goToLocalLogin(this, this.configurations, this.nextIntent);
    }

    @Override
    public void onGoToRegister() {
        CustomErrorRedirecter.goToRegister(this, this.configurations, this.nextIntent);
    }

    @Override
    public void onGoToForgotPassword() {
        CustomErrorRedirecter.goToForgotPassword(this, this.configurations, this.nextIntent);
    }

}
