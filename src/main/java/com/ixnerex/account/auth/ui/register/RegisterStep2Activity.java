/*
 * Hosts the registration decision screen, reached with an email, where the user either continues
 * to the full registration form in step 3 or asks for a magic link. onCreate reads the email, flow
 * configuration and follow-up intent from its launch intent and adds RegisterStep2Fragment once.
 * Back and both fragment callbacks each send an analytics event. They then start the next screen
 * with the email, configuration and next intent, using no-history and forward-result flags, and
 * finish this one. The CustomErrorRedirecter callbacks hand the same configuration and next intent
 * to its redirect helpers.
 */
package com.ixnerex.account.auth.ui.register;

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
import com.ixnerex.account.auth.ui.login.LoginActivity;
import com.ixnerex.account.environment.Environment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ScreenName("RegisterStep2")
public class RegisterStep2Activity extends AbstractActivity implements RegisterStep2Fragment.Listener,
        CustomErrorRedirecter.Listener{
    private static final Logger LOGGER = LoggerFactory.getLogger(RegisterStep2Activity.class.getSimpleName());
    public static final String EMAIL = "com.ixnerex.account.auth.EMAIL";

    private LoginFlowConfiguration configurations;
    private Intent nextIntent;
    private String email;

    public RegisterStep2Activity() {
        super(R.layout.ath_activity_registerstep2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.configurations = this.getExtra("com.ixnerex.account.auth.LOGIN_CONFIGURATIONS", LoginActivity.DEFAULT_CONFIGURATIONS);
        this.nextIntent = (Intent) this.getExtra("com.ixnerex.account.auth.NEXT_INTENT");
        // Read by the back and forward handlers. RegisterStep2Fragment reads the same extra itself
        // for the magic-link request.
        this.email = (String) this.getExtra(EMAIL);
        
        // The fragment is looked up by tag first, so a restored instance is reused rather than
        // added twice.
        RegisterStep2Fragment fragment = (RegisterStep2Fragment) fragmentManager.findFragmentByTag(
                RegisterStep2Fragment.TAG);

        if (fragment == null) {
            fragment = RegisterStep2Fragment.newInstance();

            fragmentManager.beginTransaction()
                    .add(R.id.framelayout_activityregisterstep2, fragment, RegisterStep2Fragment.TAG)
                    .commit();
        }
        LOGGER.info("onCreate(): {site: '{}', language: '{}'}", Environment.INSTANCE.getSite(), 
                Environment.INSTANCE.getLanguage());
    }
    
    @Override
    public void onBackPressed() {
        // Each user choice on this screen sends an analytics event before navigating, with the
        // action label Back, Create or MLink.
        GoogleTracker.get().sendEvent("account-login-component", "Decision-Page", "Back");

        Intent intent = new Intent(this, RegisterStep1Activity.class);
        intent.putExtra(RegisterStep1Activity.EMAIL, email);
        // Step 1 gets the email back to pre-fill and SHOW_STEP_2 set to true, so its next accept
        // leads here again unless the configuration is required.
        intent.putExtra(RegisterStep1Activity.SHOW_STEP_2, true);
        intent.putExtra("com.ixnerex.account.auth.LOGIN_CONFIGURATIONS", configurations);
        intent.putExtra("com.ixnerex.account.auth.NEXT_INTENT", nextIntent);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_FORWARD_RESULT);

        this.startActivity(intent);
        
        overridePendingTransition(R.anim.ath_pull_in_left, R.anim.ath_push_out_right);
        finish();
    }

    @Override
    public void onRegisterButtonClicked() {
        GoogleTracker.get().sendEvent("account-login-component", "Decision-Page", "Create");

        Intent intent = new Intent(this, RegisterStep3Activity.class);
        intent.putExtra(EMAIL, email);
        // Marks that step 3 was reached through this decision screen; step 1 sends false when it
        // skips this screen.
        intent.putExtra("com.ixnerex.account.auth.FROM_STEP_2", true);
        intent.putExtra("com.ixnerex.account.auth.LOGIN_CONFIGURATIONS", configurations);
        intent.putExtra("com.ixnerex.account.auth.NEXT_INTENT", nextIntent);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_FORWARD_RESULT);

        this.startActivity(intent);
        
        overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
        finish();
    }

    @Override
    public void onMagicLinkButtonClicked() {
        GoogleTracker.get().sendEvent("account-login-component", "Decision-Page", "MLink");

        // Reached only after the fragment's magic-link request succeeded. The finish screen gets
        // MAGIC_LINK as its type, along with the email.
        Intent intent = new Intent(this, FinishActivity.class);
        intent.putExtra("com.ixnerex.account.auth.FINISH_TYPE", FinishType.MAGIC_LINK);
        intent.putExtra(EMAIL, email);
        intent.putExtra("com.ixnerex.account.auth.LOGIN_CONFIGURATIONS", configurations);
        intent.putExtra("com.ixnerex.account.auth.NEXT_INTENT", nextIntent);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_FORWARD_RESULT);

        this.startActivity(intent);

        overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
        finish();
    }

    @Override
    public void onGoToLogin() {
        // Each redirect handler passes the same configuration and next intent, so the target
        // screen continues the same flow.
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
