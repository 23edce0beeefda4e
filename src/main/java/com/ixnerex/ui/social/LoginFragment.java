/*
 * Shows an email and password login form with Facebook and Google sign-in buttons, and once any
 * route produces a user it hands that user back to the calling activity, optionally starting a
 * follow-on intent first. On resume it first runs a check for an already logged-in user, with this
 * fragment as the listener. Its result either skips the form through goNextActivity or stops the
 * loading state. Either way it clears shouldVerifyUserLogged, which is kept across state saves.
 * Email login reports through loginDespegarListener; a Facebook completion or a non-null Google
 * account runs migrateToLoggedUser, which reports through migrationListener. Use cases are
 * attached to their listeners in onResume and detached in onPause, in matching pairs.
 */
package com.ixnerex.ui.social;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.account.social.googleplus.GooglePlusHelperFragment;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.commons.loading.LoadingLayout;
import com.ixnerex.account.ui.login.FacebookHelperFragment;
import com.ixnerex.commons.ui.validatable.EmailValidator;
import com.ixnerex.commons.ui.validatable.MapMessageValidationResolver;
import com.ixnerex.commons.ui.validatable.MessageValidatorResolverManager;
import com.ixnerex.commons.ui.validatable.ValidatableEditText;
import com.ixnerex.commons.ui.validatable.ValidatableEmailAutoCompleteText;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.booking.ValidationErrorCode;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.hotel.Review;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.ui.mydespegar.MyDespegarAbstractFormFragment;
import com.ixnerex.ui.mydespegar.login.CreateUserActivity;
import com.ixnerex.ui.mydespegar.login.RecoverPasswordActivity;
import com.ixnerex.ui.mydespegar.reservations.ManualReservationActivity;
import com.ixnerex.usecase.mydespegar.LoginMigrationUseCase;
import com.ixnerex.usecase.social.DespegarLoginUseCase;
import com.ixnerex.usecase.social.VerifyUserLogedUseCase;
import com.gm.despegar.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.ixnerex.account.ui.login.GooglePlusListener;

import java.util.Set;

/**
 * Registered as the Google helper's listener in onCreate, so the onGooglePlus callbacks below
 * receive sign-in outcomes.
 */
public class LoginFragment extends MyDespegarAbstractFormFragment implements GooglePlusListener {
	
	/**
	 * Key under which goNextActivity puts the user in the result intent; public so the caller can
	 * read it back.
	 */
	public static final String USER_DATA = "userData";

	/**
	 * Bundle key used only to carry shouldVerifyUserLogged through onSaveInstanceState and back
	 * into onCreate.
	 */
	private static final String SHOULD_VERIFY_USER_LOGGED = "shouldVerifyUserLogged";
	
	private ValidatableEmailAutoCompleteText emailView;
	private ValidatableEditText passwordView;
	private Button googlePlusLoginButton;
	
	private DespegarLoginUseCase loginDespegarUseCase;
	private VerifyUserLogedUseCase verifyUserLogedUseCase;
	private LoginMigrationUseCase loginMigrationUseCase;
	private AndroidUseCaseListener loginDespegarListener;
	private AndroidUseCaseListener migrationListener;
	
	private LoadingLayout loadingContainer;
	
	private Intent nextIntent;
	
	private Boolean shouldShowManualReservationOption;
	
	/**
	 * True until the logged-in check finishes; onFinishUseCase then sets it false so later resumes
	 * skip the check and only stop the loading layout.
	 */
	private Boolean shouldVerifyUserLogged = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With the instance retained, onCreate runs once for the fragment across configuration
		// changes, so the use cases and listeners built below survive them.
		setRetainInstance(true);
		currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
		nextIntent = (Intent) getArgument(LoginActivity.NEXT_INTENT);
		shouldShowManualReservationOption = (Boolean) getArgument(LoginActivity.SHOW_MANUAL_RESERVATION_OPTION);
		loginDespegarUseCase = new DespegarLoginUseCase();
		verifyUserLogedUseCase = new VerifyUserLogedUseCase();
		loginMigrationUseCase = new LoginMigrationUseCase();
		// Both sign-in helpers are attached to the host activity with this fragment passed in. The
		// Google helper gets the configuration from the arguments, while the Facebook helper gets
		// the application's cached configuration.
		DespegarGooglePlusHelperFragment.add(getActivity(), DespegarGooglePlusHelperFragment.class, this, false, currentConfiguration);
		FacebookHelperFragment.add((AbstractFragmentActivity)getActivity(), MyDespegarFacebookLoginHelperFragment.class, this, false, CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration());
		loginDespegarListener = createLoginDespegarListener();
		migrationListener = createMigrationListener();
		// Restoring the flag stops a recreated fragment from repeating a check that already
		// finished.
		if(savedInstanceState != null){
			shouldVerifyUserLogged = savedInstanceState.getBoolean(SHOULD_VERIFY_USER_LOGGED);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(SHOULD_VERIFY_USER_LOGGED, shouldVerifyUserLogged);
	}

	/**
	 * Email login listener: it sends the use case's user to goNextActivity, then stops loading and
	 * closes the activity. It returns false from goBackOnError, as the fragment itself does.
	 */
	private AndroidUseCaseListener createLoginDespegarListener() {
		return new AndroidUseCaseListener() {

			
			@Override
			protected ActivityIf getActivityIf() {
				return (ActivityIf) LoginFragment.this.getActivity();
			}

			@Override
			public void onFinishUseCase() {
				goNextActivity(loginDespegarUseCase.getUser());
				loadingContainer.stopLoading();
				LoginFragment.this.dismissLoadingOnUIThread();
				LoginFragment.this.getActivity().finish();
			}

			@Override
			public Boolean goBackOnError(AbstractException abstractException) {
				return false;
			}
			
		};
	}

	/**
	 * Migration listener, used after Facebook or Google sign-in; it does not override
	 * goBackOnError, so the base listener's handling applies.
	 */
	private AndroidUseCaseListener createMigrationListener() {
		return new AndroidUseCaseListener() {
			
			@Override
			protected ActivityIf getActivityIf() {
				return (ActivityIf) LoginFragment.this.getActivity();
			}
			
			@Override
			public void onFinishUseCase() {
				goNextActivity(loginMigrationUseCase.getUser());
				loadingContainer.stopLoading();
				LoginFragment.this.dismissLoadingOnUIThread();
				LoginFragment.this.getActivity().finish();
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mydespegar_login_fragment, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		emailView = (ValidatableEmailAutoCompleteText) findView(R.id.email);
		
		passwordView = (ValidatableEditText) findView(R.id.passwordEditText);
		loadingContainer = (LoadingLayout) findView(R.id.loadingContainer);
		// The keyboard's Done action submits like the login button; returning true consumes every
		// editor action, not only Done.
		passwordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(final TextView passwordView, final int actionId, final KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_DONE){
					doDespegarLogin();
				}
				return true;
			}
		});

		initValidatables();

		configureFacebookButton();
		
		initGooglePlusView();

		if(shouldShowManualReservationOption){
			findView(R.id.showManualReservationContainer).setVisibility(View.VISIBLE);
			findView(R.id.showManualReservation).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ManualReservationActivity.start(getActivity(), currentConfiguration);			
				}
			});
		}
		
		findView(R.id.createUserTextView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Started for a result, but onActivityResult below only forwards the Google
				// helper's request code, so results from this screen and password recovery get no
				// handling here.
				CreateUserActivity.startForResult(LoginFragment.this, currentConfiguration);
			}
		});
		findView(R.id.forgotPassword).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RecoverPasswordActivity.startForResult(LoginFragment.this, currentConfiguration);
			}
		});
		
		findView(R.id.authButtonDespegar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doDespegarLogin();
			}
		});
		
		passwordView.setTypeface(Typeface.DEFAULT);
	}

	/**
	 * Fields are read only when both validate; on failure validate shows the message and no use
	 * case runs.
	 */
	private void doDespegarLogin() {
		if(validate()){
			loginDespegarUseCase.setEmail(emailView.getText().toString());
			loginDespegarUseCase.setPassword(passwordView.getText().toString());
			executeUseCase(loginDespegarUseCase);
		}
	}

	private void initGooglePlusView() {
		googlePlusLoginButton = (Button) findView(R.id.authButtonGoogle);
		googlePlusLoginButton.setVisibility(View.VISIBLE);
		googlePlusLoginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// Loading stays visible until a Google callback clears it (null account, cancel,
				// disconnect) or the migration started by a non-null account finishes.
				showLoadingOnUIThread();
				GooglePlusHelperFragment.get(getActivity()).signIn();
			}
		});
	}

	private void configureFacebookButton() {
		findView(R.id.authButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The helper is looked up on the activity by class; onCreate added it, so it is
				// present while this fragment is attached.
				MyDespegarFacebookLoginHelperFragment facebookLoginHelperFragment = ((MyDespegarFacebookLoginHelperFragment)((AbstractFragmentActivity)getActivity()).getFragment(MyDespegarFacebookLoginHelperFragment.class));
				facebookLoginHelperFragment.startLoginProcess();
			}
		});
		((Button)findView(R.id.authButton)).setText(R.string.facebookLogin);
	}
	
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Only request code 1001 is forwarded, with loading shown again; any other result is
		// ignored. The null check covers an activity without the Google helper.
		GooglePlusHelperFragment googlePlusHelperFragment = GooglePlusHelperFragment.get(getActivity());
		if(googlePlusHelperFragment != null && isReturningFromGoogleHelper(requestCode)){
			showLoadingOnUIThread();
			googlePlusHelperFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	private boolean isReturningFromGoogleHelper(final int requestCode){
		return requestCode == 1001;
	}

	@Override
	public Boolean goBackOnError(AbstractException abstractException) {
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The check reports to this fragment's onStartUseCase and onFinishUseCase.
		if(shouldVerifyUserLogged){
			onResumeUseCase(verifyUserLogedUseCase, this);
			executeUseCase(verifyUserLogedUseCase);			
		} else {
			loadingContainer.stopLoading();
		}
		// Login listeners are reattached on every resume, whatever the flag, matching the
		// onPauseUseCase calls in onPause.
		onResumeUseCase(loginMigrationUseCase, migrationListener);
		onResumeUseCase(loginDespegarUseCase, loginDespegarListener);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(verifyUserLogedUseCase, this);
		onPauseUseCase(loginMigrationUseCase, migrationListener);
		onPauseUseCase(loginDespegarUseCase, loginDespegarListener);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		GooglePlusHelperFragment googlePlusHelperFragment = GooglePlusHelperFragment.get(getActivity());
		if (googlePlusHelperFragment != null) {
			// Clears the helper's target so it no longer refers to this destroyed fragment.
			googlePlusHelperFragment.setTargetFragment(null, 0);
		}
	}

	@Override
	public void onGooglePlusConnectionFailed() {
		// Re-enables and shows the button so the user can try Google sign-in again.
		googlePlusLoginButton.setEnabled(true);
		googlePlusLoginButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onGooglePlusSignIn(final GoogleSignInAccount me) {
		// A non-null account starts migration, whose listener finishes the screen; a null account
		// only removes the loading indicator.
		if(me != null){
			migrateToLoggedUser();
		} else {
			dismissLoadingOnUIThread();
		}
	}

	@Override
	public void onGooglePlusSignOut() {
	}

	@Override
	public void onGooglePlusAccessRevoked() {
	}

	@Override
	public void onGooglePlusSignInCanceled() {
		googlePlusLoginButton.setEnabled(true);
		googlePlusLoginButton.setVisibility(View.VISIBLE);
		dismissLoadingOnUIThread();
	}

	@Override
	public void onGooglePlusDisconnected() {
		dismissLoadingOnUIThread();
	}
	
	/**
	 * Called by the Facebook helper on login failure; it only removes the loading indicator,
	 * leaving the form usable.
	 */
	public void onSessionClosedLoginFailed(){
		dismissLoadingOnUIThread();
	}

	@Override
	public void onFinishUseCase() {
		// Runs on the UI thread because it touches views. The flag is cleared before branching, so
		// even a "not logged in" result is never rechecked on later resumes.
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				shouldVerifyUserLogged = false;
				loadingContainer.stopLoading();
				if (verifyUserLogedUseCase.isUserLogged()) {
					goNextActivity(verifyUserLogedUseCase.getUser());
				} else {
					dismissLoading();
				}
			}
		});
	}
	
	public void onFacebookLoginCompleted() {
		migrateToLoggedUser();
	}

	public void migrateToLoggedUser()
	{
		executeUseCase(loginMigrationUseCase);
	}
	
	/**
	 * The campaign name starts as the full name and is replaced by the joined last and first names
	 * when getMe is non-null. The email is set only when a primary email exists. A null nextIntent
	 * skips the follow-on activity, but the OK result carrying the user under USER_DATA is always
	 * set before finishing.
	 */
	public void goNextActivity(User user) {
		if(nextIntent != null){
			Review.User userCampaign = new Review.User();
			userCampaign.setName(user.getFullName());
			if(user.getMe() != null){
				userCampaign.setName(StringUtils.joinIgnoreBlanks(",", user.getMe().getLastName(), user.getMe().getFirstName()));
			}
			if(user.getPrimaryEmail() != null){
				userCampaign.setEmail(user.getPrimaryEmail().getEmail());
			}
			nextIntent.putExtra("userReviewExtra", userCampaign);
			nextIntent.putExtra("socialIdExtra", user.getId());
			startActivity(nextIntent);
		}

		Intent data = new Intent();
		data.putExtra(USER_DATA, user);
		getActivity().setResult(Activity.RESULT_OK, data);
		
		getActivity().finish();
	}
	
	private void initValidatables() {
		// The resolver turns validation codes into messages for the email field; the password
		// field is only required and has no format validator.
		MapMessageValidationResolver messageValidatorResolver = new MapMessageValidationResolver(getActivity(), MessageValidatorResolverManager.getMyDespegarMessageValidatorResolver(getActivity().getApplicationContext()));
		emailView.addValidator(new EmailValidator());
		emailView.setRequired(true);
		emailView.setFieldName("email");
		emailView.setMessageValidatorResolver(messageValidatorResolver);
		passwordView.setRequired(true);
	}

	@Override
	public void onStartUseCase() {
		// Only the logged-in check reports here, since it runs with this fragment as listener; the
		// two login listeners do not override onStartUseCase.
		loadingContainer.setLoading(true);
	}
	
	private boolean validate() {
		// Password errors are added into the set returned for the email field, so an empty
		// combined set means both fields passed.
		Set<ValidationErrorCode> errors = emailView.validate();
		errors.addAll(passwordView.validate());
		if(!errors.isEmpty()){
			super.showValidationMessage();
		}
		return errors.isEmpty();
	}

}
