/*
 * Hosts the final registration step, where RegisterStep3Fragment does the work and reports back
 * through listener callbacks. onCreate reads the email, the follow-up intent, the login
 * configuration and the step-2 flag from the launching intent and keeps them in fields. Every
 * screen it opens receives the configuration and follow-up intent again. Back navigation returns
 * to step 2 or step 1, success opens FinishActivity, and the error-redirect callbacks hand off to
 * CustomErrorRedirecter.
 */
package com.ixnerex.account.auth.ui.register;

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
import com.ixnerex.account.environment.Environment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ScreenName( "RegisterStep3" )
public class RegisterStep3Activity extends AbstractActivity implements RegisterStep3Fragment.Listener,
                                                                       CustomErrorRedirecter.Listener {

    private static final Logger LOGGER = LoggerFactory.getLogger( RegisterStep3Activity.class.getSimpleName() );
	/**
	 * Intent extra keys; EMAIL is also read by RegisterStep3Fragment from its host activity's
	 * extras.
	 */
	public static final String FROM_STEP_2 =  "com.ixnerex.account.auth.FROM_STEP_2";
    public static final String EMAIL = "com.ixnerex.account.auth.EMAIL";

	private String email;
	/**
	 * Read with false as the default when FROM_STEP_2 is absent; only onBackPressed uses it to
	 * choose the back target.
	 */
	private Boolean isFromStep2;
    private LoginFlowConfiguration configurations;
    /**
     * Passed on unchanged to every screen this activity opens.
     */
    private Intent nextIntent;

    public RegisterStep3Activity() {
        super( R.layout.ath_activity_registerstep3 );
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

	    email = (String)getExtra( EMAIL );
        nextIntent = (Intent)getExtra( "com.ixnerex.account.auth.NEXT_INTENT" );
        configurations = getExtra( "com.ixnerex.account.auth.LOGIN_CONFIGURATIONS", LoginActivity.DEFAULT_CONFIGURATIONS );
        isFromStep2 = getExtra( FROM_STEP_2, false );

	    // Looks the fragment up by tag first, so a recreated activity reuses the fragment the
	    // FragmentManager restored instead of adding a second copy on top of it.
	    RegisterStep3Fragment registerStep3Fragment = (RegisterStep3Fragment)fragmentManager.findFragmentByTag( RegisterStep3Fragment.TAG );
	    if ( registerStep3Fragment == null ) {
		    registerStep3Fragment = RegisterStep3Fragment.newInstance();
		    fragmentManager.beginTransaction().add( R.id.framelayout_activityregisterstep3, registerStep3Fragment,
				    RegisterStep3Fragment.TAG ).commit();
	    }
        LOGGER.info("onCreate(): {site: '{}', language: '{}'}",Environment.INSTANCE.getSite(),Environment.INSTANCE.getLanguage());
    }

	@Override
	public void onBackPressed() {
        Intent intent;
		// Returns to step 2 only when the user came from there and the configuration is not
		// required. For example, fromStep2 true with isRequired true goes to step 1, and so does
		// fromStep2 false.
		if ( isFromStep2 && ! configurations.isRequired() ){
			intent = new Intent( this, RegisterStep2Activity.class );
			intent.putExtra( EMAIL, email );
        } else {
			intent = new Intent( this, RegisterStep1Activity.class );
			intent.putExtra( EMAIL, email );
        }

		intent.putExtra( "com.ixnerex.account.auth.LOGIN_CONFIGURATIONS", configurations );
        intent.putExtra( "com.ixnerex.account.auth.NEXT_INTENT", nextIntent );
		// NO_HISTORY keeps the opened screen out of the back stack. FORWARD_RESULT passes any
		// result it sets to whoever started this activity, so the original caller still receives
		// the outcome of the flow.
		intent.setFlags( Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_FORWARD_RESULT );
		startActivity( intent );
	    overridePendingTransition( R.anim.ath_pull_in_left, R.anim.ath_push_out_right );
		finish();
	}

    @Override
    public void onRegisterSuccess( String email ) {
        Intent intent = new Intent( this, FinishActivity.class );
        intent.putExtra( "com.ixnerex.account.auth.FINISH_TYPE", FinishType.CREATE_ACCOUNT );
        intent.putExtra( EMAIL, email );
        intent.putExtra( "com.ixnerex.account.auth.LOGIN_CONFIGURATIONS", configurations );
        intent.putExtra( "com.ixnerex.account.auth.NEXT_INTENT", nextIntent );
        intent.setFlags( Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_FORWARD_RESULT );
        startActivity( intent );
        // Unlike onBackPressed, this does not call finish(), and the slide animation runs in the
        // forward direction.
        overridePendingTransition( R.anim.ath_pull_in_right, R.anim.ath_push_out_left );
    }

    @Override
    public void onGoToLogin() {
        // All four redirect callbacks delegate to CustomErrorRedirecter with the same
        // configuration and follow-up intent.
        CustomErrorRedirecter.goToLogin( this, configurations, nextIntent );
    }

    @Override
    public void onGoToLocalLogin() {
        CustomErrorRedirecter.goToLocalLogin( this, configurations, nextIntent );
    }

    @Override
    public void onGoToRegister() {
        CustomErrorRedirecter.goToRegister( this, configurations, nextIntent );
    }

    @Override
    public void onGoToForgotPassword() {
        CustomErrorRedirecter.goToForgotPassword( this, configurations, nextIntent );
    }

}
