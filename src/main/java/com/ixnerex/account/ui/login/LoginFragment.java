/*
 * Drives the login screen. On the first resume it runs a check for an already logged-in user, and
 * the Facebook and Google helper fragments added in onCreate report their results back to it. A
 * successful social login starts the migration use case, whose listener passes the resulting user
 * to the LoginListener, normally LoginActivity. The fragment retains its instance and also saves
 * shouldVerifyUserLogged, so the logged-in check runs once per screen even across recreation. Use
 * case listeners are attached in onResume and detached in onPause.
 */
package com.ixnerex.account.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.social.googleplus.GooglePlusHelperFragment;
import com.ixnerex.account.ui.commons.AccountAbstractFormFragment;
import com.ixnerex.account.usecase.authentication.VerifyUserLogedUseCase;
import com.ixnerex.account.usecase.migration.LoginMigrationUseCase;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.loading.LoadingLayout;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.ixnerex.commons.java.exception.AbstractException;

public class LoginFragment extends AccountAbstractFormFragment implements GooglePlusListener {

	/**
	 * Bundle key under which shouldVerifyUserLogged survives recreation.
	 */
	private static final String SHOULD_VERIFY_USER_LOGGED = "shouldVerifyUserLogged";
	private LoginListener loginListener;
	private AndroidUseCaseListener migrationListener;
	/**
	 * Makes the benefits analytics event fire at most once per fragment instance.
	 */
	private Boolean benefitsTracked;
	private Integer titleResourceId;
	private LoadingLayout loadingContainer;

	/**
	 * Starts true so the first onResume verifies the session; onFinishUseCase of that check sets
	 * it to false.
	 */
	private Boolean shouldVerifyUserLogged = true;
	private VerifyUserLogedUseCase verifyUserLogedUseCase;
	private LoginMigrationUseCase loginMigrationUseCase;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);

		// Configuration comes from the arguments, which LoginActivity fills with its intent
		// extras; the title and tracking context are read as extras.
		currentConfiguration = (CurrentConfiguration)getArgument("currentConfiguration");
		titleResourceId = (Integer)getExtra(LoginActivity.TITLE_RESOURCE_ID);
		// The tracking context must be present; every starter in LoginActivity puts one.
		String trackingLabel = ((LoginActivity.TrackingContext)getExtra(LoginActivity.TRACKING_CONTEXT)).getTrackingName();
		AccountAppModule.get().getAnalyticsSender().trackOpenLogin(trackingLabel);
		Log.d("Tracker", "Action: Open, Label: " + trackingLabel);
		benefitsTracked = false;
		verifyUserLogedUseCase = new VerifyUserLogedUseCase();
		loginMigrationUseCase = new LoginMigrationUseCase();

		// Both helpers get this fragment as their listener, so Google callbacks arrive in the
		// methods below and Facebook ones through onFacebookLoginCompleted and
		// onFacebookLoginFailed.
		DespegarGooglePlusHelperFragment.add(getActivity(), DespegarGooglePlusHelperFragment.class, this, false, currentConfiguration);
		FacebookHelperFragment.add((AbstractFragmentActivity)getActivity(), FacebookLoginHelperFragment.class, this, false, currentConfiguration);
		migrationListener = createMigrationListener();
		
		// Only a restored state overrides the default, so a fresh screen always verifies once.
		if (savedInstanceState != null) {
			shouldVerifyUserLogged = (Boolean) savedInstanceState.getBoolean(SHOULD_VERIFY_USER_LOGGED);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(SHOULD_VERIFY_USER_LOGGED, shouldVerifyUserLogged);
	}

	/**
	 * Host Activity must implement ActivityIf<br>
	 */
	private AndroidUseCaseListener createMigrationListener() {
		// When migration finishes, the migrated user goes to the LoginListener and the loading
		// view stops.
		return new AndroidUseCaseListener() {

			@Override
			protected ActivityIf getActivityIf() {
				return (ActivityIf)getActivity();
			}

			@Override
			public void onFinishUseCase() {
				notifyLoginCompletedIfNeeded(loginMigrationUseCase.getUser());
				loadingContainer.stopLoading();
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.acc_login_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		loadingContainer = findView(R.id.loadingContainer);

		// A null title (no extra) and 0 (startForResult without a title) both keep the layout's
		// default title.
		if (titleResourceId != null && titleResourceId != 0) {
			TextView textView = (TextView)findView(R.id.title);
			textView.setText(getString(titleResourceId));
		}

		configureFacebookButton();
		initGooglePlusView();
		
		findView(R.id.subTitle).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                onOpenBenefitsClicked();
            }
        });

		findView(R.id.registrationButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((CreateUserFragment.CreateUserListener)getActivity()).onRegistrationButtonPressed(LoginFragment.this, currentConfiguration);
			}
		});

		findView(R.id.loginButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (loginListener != null) {
					loginListener.onDespegarLoginButtonPressed(currentConfiguration);
				}
			}
		});
	}

	private void initGooglePlusView() {
		findView(R.id.authButtonGoogle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showLoadingOnUIThread();
				// signIn returning false means no sign-in flow started, so the loading shown just
				// before is removed at once; otherwise the Google callbacks dismiss it.
				if (!GooglePlusHelperFragment.get(getActivity()).signIn()) {
					dismissLoadingOnUIThread();
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	private void configureFacebookButton() {
		findView(R.id.authButtonFacebook).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FacebookHelperFragment.get(getActivity()).startLoginProcess();
			}
		});
	}

	@Override
	public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
		GooglePlusHelperFragment googlePlusHelperFragment = GooglePlusHelperFragment.get(getActivity());
		// Only the Google sign-in request code is forwarded; the credentials login result is
		// handled by LoginActivity itself.
		if (googlePlusHelperFragment != null && isReturningFromGoogleHelper(requestCode)) {
			googlePlusHelperFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	// 1001 is the request code of the Google sign in
	private boolean isReturningFromGoogleHelper(final int requestCode) {
		return requestCode == 1001;
	}
	
	@Override
	public Boolean goBackOnError(AbstractException exception) {
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
        // After the first check completes, later resumes only stop the loading view instead of
        // checking again.
        if(shouldVerifyUserLogged){
            onResumeUseCase(verifyUserLogedUseCase, this);
            executeUseCase(verifyUserLogedUseCase);
        } else {
            loadingContainer.stopLoading();
        }
		// The migration listener is attached on every resume, paired with onPauseUseCase in
		// onPause.
		onResumeUseCase(loginMigrationUseCase, migrationListener);

	}

	@Override
	public void onPause() {
		super.onPause();

		onPauseUseCase(verifyUserLogedUseCase, this);
		onPauseUseCase(loginMigrationUseCase, migrationListener);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		GooglePlusHelperFragment googlePlusHelperFragment = GooglePlusHelperFragment.get(getActivity());
		if (googlePlusHelperFragment != null) {
			// Clearing the helper's target fragment detaches this destroyed fragment from it.
			googlePlusHelperFragment.setTargetFragment(null, 0);
		}
	}

	@Override
	public void onGooglePlusConnectionFailed() {
		dismissLoadingOnUIThread();
	}

	@Override
	public void onGooglePlusSignIn(GoogleSignInAccount me) {
		// A null account starts no migration; either way the call ends by dismissing loading.
		if (me != null) {
			showLoadingOnUIThread();
			migrateToLoggedUser();
		}
		dismissLoadingOnUIThread();
	}

	@Override
	public void onGooglePlusSignInCanceled() {
		dismissLoadingOnUIThread();
	}

	@Override
	public void onGooglePlusDisconnected() {
		dismissLoadingOnUIThread();
	}

	@Override
	public void onGooglePlusSignOut() {
		//No usage
	}

	@Override
	public void onGooglePlusAccessRevoked() {
		//No usage
	}

    public void onFacebookLoginFailed() {
        dismissLoadingOnUIThread();
    }

    @Override
    public void onFinishUseCase(){
    	// The state change and view updates are posted to the UI thread, whatever thread reports
    	// the end of the use case.
    	executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				// Set first so any later resume skips the check, whatever its outcome.
				shouldVerifyUserLogged = false;
		        loadingContainer.stopLoading();
		        // An already logged-in user completes at once through the listener without using
		        // the login buttons.
		        if(verifyUserLogedUseCase.isUserLogged()){
		            notifyLoginCompletedIfNeeded(verifyUserLogedUseCase.getUser());
		        } else {
		            dismissLoadingOnUIThread();
		        }				
			}
		});
    }

	/**
	 * Called by FacebookLoginHelperFragment when the host is LoginActivity; Facebook and Google
	 * logins share this migration step.
	 */
	public void onFacebookLoginCompleted() {
		migrateToLoggedUser();
	}


	public void migrateToLoggedUser() {
		executeUseCase(loginMigrationUseCase);
	}

	@Override
	public void onStartUseCase() {
		loadingContainer.setLoading(true);		
	}

	public void setLoginListener(LoginListener loginListener) {
		this.loginListener = loginListener;
	}

	/**
	 * The listener is optional; without it a finished login or migration goes unreported.
	 */
	private void notifyLoginCompletedIfNeeded(IUser user) {
		if (loginListener != null) {
			loginListener.onLoginCompleted(user);
		}
	}

    private void onOpenBenefitsClicked() {
		final View benefitsList = findView(R.id.benefitsList);
		if (!benefitsTracked) {
			AccountAppModule.get().getAnalyticsSender().trackOpenLoginBenefits();
			Log.d("Tracker", "Action: OpenBenefits, Label: " + ((LoginActivity.TrackingContext)getExtra(LoginActivity.TRACKING_CONTEXT)).getTrackingName());
			benefitsTracked = true;
		}
		// Any state other than GONE, including INVISIBLE, toggles to GONE.
		if (View.GONE == benefitsList.getVisibility()) {
		    benefitsList.setVisibility(View.VISIBLE);
		}else{
            benefitsList.setVisibility(View.GONE);
        }
	}
	
}
