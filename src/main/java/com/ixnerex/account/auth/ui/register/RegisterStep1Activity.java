/*
 * Runs the first registration screen, where the user enters an email, and routes the flow onward.
 * onCreate reads the email, flow configuration, follow-up intent and step-2 flag from its launch
 * intent, and attaches the email fragment unless one is already present. When the fragment reports
 * a valid email, the activity moves to step 2 or step 3, and back moves to the login screen. Each
 * move passes the configuration and next intent along and then finishes this activity.
 */
package com.ixnerex.account.auth.ui.register;

import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.account.auth.R;
import com.ixnerex.account.auth.api.LoginFlowConfiguration;
import com.ixnerex.account.auth.tracking.ScreenName;
import com.ixnerex.account.auth.ui.AbstractActivity;
import com.ixnerex.account.auth.ui.login.LoginActivity;
import com.ixnerex.account.environment.Environment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ScreenName("RegisterStep1")
public class RegisterStep1Activity extends AbstractActivity implements RegisterStep1Fragment.Listener {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(RegisterStep1Activity.class.getSimpleName());
    
    public static final String EMAIL = "com.ixnerex.account.auth.EMAIL";
    public static final String SHOW_STEP_2 = "com.ixnerex.account.auth.RegisterStep1Activity.SHOW_STEP_2";
    
    private LoginFlowConfiguration configurations;
    private Intent nextIntent;
    private String email;
    /**
     * Boxed, but assigned in onCreate from getExtra with a false default. It is true when step 2's
     * back handler relaunches this screen.
     */
    private Boolean mustShowStep2;

    public RegisterStep1Activity() {
        super(R.layout.ath_activity_registerstep1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.email = (String) this.getExtra(EMAIL);
        this.configurations = this.getExtra("com.ixnerex.account.auth.LOGIN_CONFIGURATIONS", LoginActivity.DEFAULT_CONFIGURATIONS);
        this.nextIntent = (Intent) this.getExtra("com.ixnerex.account.auth.NEXT_INTENT");
        this.mustShowStep2 = this.getExtra(SHOW_STEP_2, false);
        
        // After a configuration change the fragment manager restores the fragment under its tag,
        // so the fragment is added only when the lookup finds nothing; adding it unconditionally
        // would stack a second copy.
        RegisterStep1Fragment fragment = (RegisterStep1Fragment) fragmentManager.findFragmentByTag(
                RegisterStep1Fragment.TAG);
        
        if (fragment == null) {
            fragment = RegisterStep1Fragment.newInstance();

            fragmentManager.beginTransaction()
                    .add(R.id.framelayout_activityregisterstep1, fragment, RegisterStep1Fragment.TAG)
                    .commit();
        }

        LOGGER.info("onCreate(): {site: '{}', language: '{}'}", Environment.INSTANCE.getSite(), 
                Environment.INSTANCE.getLanguage());
    }
    
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("com.ixnerex.account.auth.LOGIN_CONFIGURATIONS", configurations);
        intent.putExtra("com.ixnerex.account.auth.NEXT_INTENT", nextIntent);
        // NO_HISTORY keeps this hop off the back stack. FORWARD_RESULT hands any pending result
        // request to the new activity, so a result set later in the flow reaches this activity's
        // caller.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_FORWARD_RESULT);

        this.startActivity(intent);
        
        overridePendingTransition(R.anim.ath_pull_in_left, R.anim.ath_push_out_right);
        finish();
    }
    
    @Override
    public void onAcceptButtonClicked(String email) {
        Intent intent;
        // Step 2 is shown only for a non-required configuration with the flag set. For example,
        // isRequired false and mustShowStep2 false go straight to step 3 with FROM_STEP_2 false.
        if (!configurations.isRequired() && mustShowStep2) {
            intent = new Intent(this, RegisterStep2Activity.class);
            intent.putExtra(RegisterStep2Activity.EMAIL, email);
        } else {
            intent = new Intent(this, RegisterStep3Activity.class);
            intent.putExtra("com.ixnerex.account.auth.FROM_STEP_2", false);
            intent.putExtra(EMAIL, email);
        }
        intent.putExtra("com.ixnerex.account.auth.LOGIN_CONFIGURATIONS", configurations);
        intent.putExtra("com.ixnerex.account.auth.NEXT_INTENT", nextIntent);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_FORWARD_RESULT);

        this.startActivity(intent);
        
        overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
        finish();
    }

}
