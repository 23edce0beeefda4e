/*
 * Headless fragment that drives Facebook sign-in and sign-out through a FacebookConnector and then
 * runs a single FacebookLoginUseCase for either outcome, switched by a login-mode flag. The
 * connector reports through the FacebookLoginListener callbacks, which set the mode and execute
 * the use case. When the use case finishes, onFinishUseCase calls the login hook or the logout
 * hook, both of which subclasses may override. When verification is on, a second use case checks
 * the Facebook token on resume and starts the login activity if the token has expired. Activity
 * results are forwarded to the connector, and add reuses an instance already attached to the
 * activity.
 */
package com.ixnerex.account.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.ixnerex.account.exception.AccountErrorCode;
import com.ixnerex.account.social.facebook.FacebookConnector;
import com.ixnerex.account.social.facebook.FacebookLoginListener;
import com.ixnerex.account.usecase.authentication.FacebookLoginUseCase;
import com.ixnerex.account.usecase.authentication.VerifyAndRefreshFacebookTokenUseCase;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.java.exception.ErrorCodeException;
import com.jdroid.java.utils.LoggerUtils;

import org.slf4j.Logger;

public abstract class FacebookHelperFragment<T extends FacebookLoginUseCase> extends AbstractFragment implements FacebookLoginListener {
    
    private FacebookConnector facebookConnector;
    /**
     * One object serves both login and logout; its login-mode flag tells onFinishUseCase which of
     * the two has ended.
     */
    private T facebookLoginUseCase;
    
    private Boolean verifyTokenExpiration;
    private DefaultUseCaseListener verifyTokenExpirationListener;
	private VerifyAndRefreshFacebookTokenUseCase verifyFacebookTokenExpirationUseCase;
	
	private CurrentConfiguration currentConfiguration;
    
    private final Logger logger = LoggerUtils.getLogger(getClass());
    
    public static void add(AbstractFragmentActivity activity, Class<? extends FacebookHelperFragment> facebookHelperFragmentClass, Fragment targetFragment, CurrentConfiguration currentConfiguration) {
		add(activity, facebookHelperFragmentClass, targetFragment, true, currentConfiguration);
	}
    
    public static void add(AbstractFragmentActivity activity, Class<? extends FacebookHelperFragment> facebookHelperFragmentClass, Fragment targetFragment, boolean verifyTokenExpiration, CurrentConfiguration currentConfiguration) {
		// An existing helper is only retargeted. The verify flag and configuration passed here
		// then have no effect, because the arguments were set when the helper was first added.
		FacebookHelperFragment facebookHelperFragment = get(activity);
		if (facebookHelperFragment == null) {
			facebookHelperFragment =  activity.instanceFragment(facebookHelperFragmentClass, null);
			
			Bundle args = new Bundle();
			args.putSerializable("verifyTokenExpiration", verifyTokenExpiration);
			args.putSerializable("currentConfiguration", currentConfiguration);
			facebookHelperFragment.setArguments(args);
			facebookHelperFragment.setTargetFragment(targetFragment, 0);
			FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
			// Container id 0 adds the fragment with no view. The tag is the base class's simple
			// name, whatever subclass is passed in.
			fragmentTransaction.add(0, facebookHelperFragment, FacebookHelperFragment.class.getSimpleName());
            fragmentTransaction.commit();
		} else {
			facebookHelperFragment.setTargetFragment(targetFragment, 0);
		}
	}
	
	public static FacebookHelperFragment get(FragmentActivity activity) {
		return ((AbstractFragmentActivity) activity).getFragment(FacebookHelperFragment.class);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        facebookLoginUseCase = createFacebookLoginUseCase();
        
		this.currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
		this.verifyTokenExpiration = (Boolean) getArgument("verifyTokenExpiration");
        
        // The connector receives this fragment as its listener, and its login and logout callbacks
        // arrive in the methods below.
        facebookConnector = FacebookConnector.instance(this, CoreAndroidApplication.get().getAppContext().getFacebookAppId(), this);
        
		// Unboxes the argument; both add overloads always put a value under this key.
		if (verifyTokenExpiration) {
			verifyFacebookTokenExpirationUseCase = new VerifyAndRefreshFacebookTokenUseCase();
			verifyFacebookTokenExpirationUseCase.setFacebookConnector(facebookConnector);
			
			// On finish, an expired token starts LoginActivity with the stored configuration;
			// otherwise nothing happens.
			verifyTokenExpirationListener = new EmptyDefaultUseCaseListener() {
				
				@Override
				public void onFinishUseCase() {
					boolean tokenExpired = verifyFacebookTokenExpirationUseCase.isTokenExpired();
					if (tokenExpired) {
						LoginActivity.startLoginActivityAppRequired(getActivity(), currentConfiguration, null, true);
					}
				}
			};
		}
    }
    
    /**
     * Overridable default that returns a plain FacebookLoginUseCase cast to T.
     */
    protected T createFacebookLoginUseCase() {
        return (T) new FacebookLoginUseCase();
    }
    
    public T getFacebookLoginUseCase() {
        return facebookLoginUseCase;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The login use case reports to this fragment, while the token check reports to its own
        // listener with the ALWAYS trigger.
        onResumeUseCase(facebookLoginUseCase, this);
		onResumeUseCase(verifyFacebookTokenExpirationUseCase, verifyTokenExpirationListener, FragmentHelper.UseCaseTrigger.ALWAYS);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(facebookLoginUseCase, this);
        onPauseUseCase(verifyFacebookTokenExpirationUseCase, verifyTokenExpirationListener);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Clears the target before the superclass saves state, so no target reference is stored
        // with this fragment. add sets the target again whenever it is called with an existing
        // instance.
        setTargetFragment(null, -1);
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every result to the connector so it can complete the Facebook login it started.
        facebookConnector.onActivityResult(requestCode, resultCode, data);
    }
    
    protected Logger getLogger() {
        return logger;
    }
 
    public void startLoginProcess() {
        facebookConnector.login();
    }
    
    public void startLogoutProcess() {
        facebookConnector.logout();
    }
    
    /**
     * Called by the connector after a successful sign-in. The use case runs in login mode with the
     * connector that holds the session.
     */
    @Override
    public void onFacebookLoginCompleted(FacebookConnector facebookConnector) {
        
        facebookLoginUseCase.setLoginMode(true);
        facebookLoginUseCase.setFacebookConnector(facebookConnector);
        
        executeUseCase(facebookLoginUseCase);
    }
    
    @Override
    public void onFacebookLogoutCompleted() {
        // Logout reuses the same use case with login mode turned off.
        facebookLoginUseCase.setLoginMode(false);
        executeUseCase(facebookLoginUseCase);
    }
    
    @Override
    public void onStartUseCase() {
        executeOnUIThread(new Runnable() {
            
            @Override
            public void run() {
                showLoading();
            }
        });
    }
    
    @Override
    public void onFinishUseCase() {
        executeOnUIThread(new Runnable() {
            
            @Override
            public void run() {
                // The mode is read when the finish arrives, so the hook that runs follows the last
                // value set by the connector callbacks.
                if (facebookLoginUseCase.isLoginMode()) {
                    onFacebookLoginUseCaseFinished();
                } else {
                    onFacebookLogoutUseCaseFinished();
                }
                dismissLoading();
            }
        });
    }
    
    /**
     * Empty hooks run on the UI thread just before the loading indicator is dismissed.
     */
    protected void onFacebookLoginUseCaseFinished() {
        
    }
    
    protected void onFacebookLogoutUseCaseFinished() {
        
    }
    
    @Override
    public void onFinishFailedUseCase(AbstractException abstractException) {
    	// Any error that carries a code logs the user out of Facebook, and the two missing-email
    	// codes also revoke the app's permissions first. Other exception types go straight to the
    	// superclass handling.
    	if (abstractException instanceof ErrorCodeException)  {
    		ErrorCodeException errorCodeException = (ErrorCodeException)abstractException;
			if (errorCodeException.getErrorCode().equals(AccountErrorCode.FACEBOOK_PROFILE_NOT_HAVE_EMAIL) ||
				errorCodeException.getErrorCode().equals(AccountErrorCode.FACEBOOK_EMAIL_PERMISSION_REQUIRED)) {
				facebookConnector.revokeAppPermissions();
			}
	    	facebookConnector.logout();
    	}
        super.onFinishFailedUseCase(abstractException);
    }
    
    @Override
    public Boolean goBackOnError(AbstractException abstractException) {
        return false;
    }
    
}
