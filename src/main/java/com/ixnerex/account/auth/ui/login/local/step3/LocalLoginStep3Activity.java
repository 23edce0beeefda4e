/*
 * Hosts the password step of local login and routes the user to the next or previous screen.
 * onCreate reads the login configuration, the next intent and the email from its own extras, then
 * adds the step fragment once. The fragment reports outcomes through its Listener, and custom
 * error dialogs report choices through CustomErrorRedirecter.Listener. Each navigation method
 * starts the target with the configuration and next intent attached and with
 * FLAG_ACTIVITY_NO_HISTORY set, plays a slide animation and finishes this activity, so the flow
 * keeps one screen per step.
 */
package com.ixnerex.account.auth.ui.login.local.step3;

import android.content.Intent;
import android.os.Bundle;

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
import com.ixnerex.account.auth.ui.login.local.step1.LocalLoginStep1Activity;
import com.ixnerex.account.auth.ui.login.local.step2.LocalLoginStep2Activity;
import com.ixnerex.account.auth.ui.login.local.step4.LocalLoginStep4Activity;
import com.ixnerex.account.environment.Environment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ScreenName("LocalLoginStep3")
public class LocalLoginStep3Activity extends AbstractActivity implements
        LocalLoginStep3Fragment.Listener, CustomErrorRedirecter.Listener {
    private static final Logger LOGGER = LoggerFactory.getLogger(LocalLoginStep3Activity.class.getSimpleName());

    /**
     * Extra key for the email; the fragment reads it back through getActivityExtra, and outgoing
     * intents reuse it.
     */
    public static final String EMAIL = "com.ixnerex.account.auth.EMAIL";

    /**
     * These three fields are filled in onCreate and copied onto every intent this screen starts,
     * so later steps keep the same configuration and final destination.
     */
    private LoginFlowConfiguration configurations;
    private Intent nextIntent;
    private String email;

    public LocalLoginStep3Activity() {
        super(R.layout.ath_activity_localloginstep3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to LoginActivity.DEFAULT_CONFIGURATIONS when the extra is absent, so
        // configurations has a value for the isRequired checks below.
        configurations = this.getExtra("com.ixnerex.account.auth.LOGIN_CONFIGURATIONS", LoginActivity.DEFAULT_CONFIGURATIONS);
        nextIntent = this.getExtra("com.ixnerex.account.auth.NEXT_INTENT");
        email = this.getExtra(EMAIL);

        // Looking the fragment up by tag lets a recreated activity, for example after rotation,
        // reuse the fragment the FragmentManager restored instead of adding a second one on top.
        LocalLoginStep3Fragment localLoginStep3Fragment = (LocalLoginStep3Fragment)
                fragmentManager.findFragmentByTag(LocalLoginStep3Fragment.TAG);
        if (localLoginStep3Fragment == null) {
            localLoginStep3Fragment = LocalLoginStep3Fragment.newInstance();
            fragmentManager.
                    beginTransaction().
                    add(R.id.framelayout_activitylocalloginstep3, localLoginStep3Fragment, LocalLoginStep3Fragment.TAG).
                    commit();
        }

        LOGGER.info("onCreate(): {site: '{}', language: '{}'}", Environment.INSTANCE.getSite(), Environment.INSTANCE.getLanguage());
    }

    @Override
    public void onBackPressed() {
        GoogleTracker.get().sendEvent("account-login-component", "Password", "Back");
        Intent intent;
        // A required login returns to step 1 without the email, and an optional one returns to
        // step 2 with the email attached.
        if(configurations.isRequired()){
            intent = new Intent(this, LocalLoginStep1Activity.class);
        }
        else{
            intent = new Intent(this, LocalLoginStep2Activity.class);
            intent.putExtra(LocalLoginStep3Activity.EMAIL, email);
        }

        intent.putExtra("com.ixnerex.account.auth.LOGIN_CONFIGURATIONS", configurations);
        intent.putExtra("com.ixnerex.account.auth.NEXT_INTENT", nextIntent);
        // With NO_HISTORY the started screen leaves no back-stack entry, and finish() removes this
        // one, so each back or forward move replaces the current step.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        // Back moves slide in from the left; forward moves below use the opposite pair.
        overridePendingTransition(R.anim.ath_pull_in_left, R.anim.ath_push_out_right);
        finish();
    }
    @Override
    public void onForgotPasswordButtonClicked(String email) {
        GoogleTracker.get().sendEvent("account-login-component", "Password", "Forgot");
        Intent intent;
        // The branches are the reverse of onBackPressed: an optional login goes to step 4, and a
        // required one goes to ForgotPasswordActivity. Both carry the email.
        if(!configurations.isRequired()){
            intent = new Intent(this, LocalLoginStep4Activity.class);
            intent.putExtra(LocalLoginStep3Activity.EMAIL, email);
        }
        else{
            intent = new Intent(this, ForgotPasswordActivity.class);
            intent.putExtra(LocalLoginStep3Activity.EMAIL, email);
        }

        intent.putExtra("com.ixnerex.account.auth.LOGIN_CONFIGURATIONS", configurations);
        intent.putExtra("com.ixnerex.account.auth.NEXT_INTENT", nextIntent);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
        finish();
    }
    @Override
    public void onLoginSuccess(String name) {
        GoogleTracker.get().sendEvent("account-account", "Login-Success", "Despegar");
        // The finish screen receives the LOGIN type and the user's name from the login response,
        // along with the usual configuration and next intent.
        Intent intent = new Intent(this, FinishActivity.class);
        intent.putExtra("com.ixnerex.account.auth.FINISH_TYPE", FinishType.LOGIN);
        intent.putExtra("com.ixnerex.account.auth.NAME", name);
        intent.putExtra("com.ixnerex.account.auth.LOGIN_CONFIGURATIONS", configurations);
        intent.putExtra("com.ixnerex.account.auth.NEXT_INTENT", nextIntent);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
        finish();
    }

    @Override
    public void onGoToLogin() {
        // The four redirect callbacks from custom error dialogs pass this activity's configuration
        // and next intent to the shared redirect helpers.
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
