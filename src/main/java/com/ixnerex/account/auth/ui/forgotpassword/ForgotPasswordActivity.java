/*
 * Hosts the password recovery screen and sends the user onward from it. onCreate keeps the login
 * configuration and follow-up intent from its launching intent and adds a ForgotPasswordFragment
 * once. Every later navigation passes both values along, so the following screens continue the
 * same flow. The fragment reports success through onRecoverPasswordFinishSuccess, which opens the
 * RECOVER_PASSWORD confirmation, and error redirects are handed to CustomErrorRedirecter.
 */
package com.ixnerex.account.auth.ui.forgotpassword;

import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.account.auth.R;
import com.ixnerex.account.auth.api.LoginFlowConfiguration;
import com.ixnerex.account.auth.tracking.ScreenName;
import com.ixnerex.account.auth.ui.AbstractActivity;
import com.ixnerex.account.auth.ui.errors.CustomErrorRedirecter;
import com.ixnerex.account.auth.ui.finish.FinishActivity;
import com.ixnerex.account.auth.ui.finish.FinishType;
import com.ixnerex.account.auth.ui.login.LoginActivity;
import com.ixnerex.account.auth.ui.login.local.step3.LocalLoginStep3Activity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Contains a {@link ForgotPasswordFragment}. On back, it returns to the local login step 3 when an
 * email was passed, or to the login screen otherwise.
 */
@ScreenName("ForgotPassword")
public class ForgotPasswordActivity extends AbstractActivity implements ForgotPasswordFragment.Listener, CustomErrorRedirecter.Listener {

    private static final Logger LOGGER = LoggerFactory.getLogger(ForgotPasswordActivity.class.getSimpleName());
    /**
     * Holds the same key string as FinishActivity.EMAIL; the email is also forwarded to local
     * login step 3 under this key.
     */
    public static final String EMAIL = "com.ixnerex.account.auth.EMAIL";

    private Intent nextIntent;
    private LoginFlowConfiguration configurations;

    public ForgotPasswordActivity() {
        super(R.layout.ath_activity_forgotpassword);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configurations = getExtra("com.ixnerex.account.auth.LOGIN_CONFIGURATIONS", LoginActivity.DEFAULT_CONFIGURATIONS);
        nextIntent = getExtra("com.ixnerex.account.auth.NEXT_INTENT");
        String email = getExtra(EMAIL);
        // Reuses the fragment restored after recreation instead of adding a second one.
        ForgotPasswordFragment forgotPasswordFragment = (ForgotPasswordFragment)fragmentManager.findFragmentByTag(ForgotPasswordFragment.TAG);
        if (forgotPasswordFragment == null) {
            forgotPasswordFragment = ForgotPasswordFragment.newInstance();
            fragmentManager.beginTransaction().add(R.id.framelayout_activityforgotpassword, forgotPasswordFragment, ForgotPasswordFragment.TAG).commit();
        }
    }

    @Override
    public void onBackPressed() {
        String email = (String)getExtra(EMAIL);
        Intent intent;
        // Example: opened with an email, Back goes to local login step 3 with that email as an
        // extra; without one, it goes to the main login screen.
        if (email != null) {
            intent = new Intent(this, LocalLoginStep3Activity.class);
            intent.putExtra(EMAIL, email);
        } else {
            intent = new Intent(this, LoginActivity.class);
        }
        intent.putExtra("com.ixnerex.account.auth.LOGIN_CONFIGURATIONS", configurations);
        intent.putExtra("com.ixnerex.account.auth.NEXT_INTENT", nextIntent);
        // FORWARD_RESULT hands this activity's result target to the next screen, so that screen's
        // result reaches the original caller; NO_HISTORY keeps that screen off the back stack once
        // the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        // The left-to-right animations make this look like a backward move.
        overridePendingTransition(R.anim.ath_pull_in_left, R.anim.ath_push_out_right);
        finish();
    }

    @Override
    public void onRecoverPasswordFinishSuccess(String email) {
        Intent intent = new Intent(this, FinishActivity.class);
        intent.putExtra(FinishActivity.FINISH_TYPE, FinishType.RECOVER_PASSWORD);
        intent.putExtra(FinishActivity.EMAIL, email);
        intent.putExtra("com.ixnerex.account.auth.LOGIN_CONFIGURATIONS", configurations);
        intent.putExtra("com.ixnerex.account.auth.NEXT_INTENT", nextIntent);
        // Same flags as Back, so a result set later in the flow reaches whoever started this
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
    }

    @Override
    public void onGoToLogin() {
        // Each redirect passes on the same configuration and follow-up intent as the other
        // navigations here.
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
