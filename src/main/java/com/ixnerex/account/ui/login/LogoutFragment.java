/*
 * Runs a logout as soon as it is created and then sends the user home. onCreate registers Facebook
 * and Google+ helper fragments and builds a use case that loads the locally stored user. When that
 * load finishes, doLogout picks a branch from the user's network. The Google+ branch ends in
 * onGooglePlusSignOut and the Facebook branch in onFacebookLogoutUseCaseFinished. The INTERNAL
 * branch, a null user and any other network call onLogoutFinished straight away. Every path ends
 * in onLogoutFinished, which starts the home activity and closes the host activity.
 */
package com.ixnerex.account.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.IAccountUser;
import com.ixnerex.account.social.googleplus.GooglePlusHelperFragment;
import com.ixnerex.account.usecase.authentication.DespegarLogoutUseCase;
import com.ixnerex.account.usecase.user.LoadLocalUserUseCase;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class LogoutFragment extends AbstractFragment implements GooglePlusListener {

	private DespegarLogoutUseCase despegarLogoutUseCase;
	private DefaultUseCaseListener loadUserUseCaseListener;
	private LoadLocalUserUseCase loadLocalUserUseCase;
	/**
	 * Set only by the load listener, and read by doLogout right after, on the UI thread.
	 */
	private IAccountUser user;
    private CurrentConfiguration currentConfiguration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the use cases, listener and loaded user alive across configuration changes, so the
		// logout is not started a second time.
		setRetainInstance(true);

        currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");

        // The helpers receive this fragment as their listener, which is how the Google+ and
        // Facebook callbacks below get called.
        FacebookHelperFragment.add((AbstractFragmentActivity) getActivity(), FacebookLoginHelperFragment.class, this, false, currentConfiguration);
		DespegarGooglePlusHelperFragment.add(getActivity(), DespegarGooglePlusHelperFragment.class, this, false, currentConfiguration);

        loadLocalUserUseCase = new LoadLocalUserUseCase();
        loadUserUseCaseListener = new EmptyDefaultUseCaseListener() {

            @Override
            public void onFinishUseCase() {
                // The use case may finish off the main thread, so reading the user and starting
                // the logout are posted to the UI thread.
                executeOnUIThread(new Runnable() {

                    @Override
                    public void run() {
                        user = loadLocalUserUseCase.getUser();
                        doLogout();
                    }
                });
            }
        };

		despegarLogoutUseCase = new DespegarLogoutUseCase();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.acc_logout_fragment, container, false);
	}

	private void doLogout() {
        // No stored user means there is nothing to sign out, so the app goes straight home.
        if (user != null) {
            switch (user.getNetwork()) {
                case GOOGLE_PLUS:
                    GooglePlusHelperFragment.get(getActivity()).signOut();
                    break;

                case FACEBOOK:
                    FacebookHelperFragment.get(getActivity()).startLogoutProcess();
                    break;

                case INTERNAL:
                    // The home navigation right after does not wait for this use case;
                    // onFinishUseCase also calls onLogoutFinished when it completes.
                    executeUseCase(despegarLogoutUseCase);
                    onLogoutFinished();
                    break;

                default:
                    onLogoutFinished();
                    break;
            }
        } else {
            onLogoutFinished();
        }
	}

	@Override
	public void onResume() {
		super.onResume();
		onResumeUseCase(despegarLogoutUseCase, this);
		// The load-user use case is registered with the ONCE trigger, so onResume is where the
		// logout chain starts.
		onResumeUseCase(loadLocalUserUseCase, loadUserUseCaseListener, FragmentHelper.UseCaseTrigger.ONCE);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(despegarLogoutUseCase, this);
		onPauseUseCase(loadLocalUserUseCase, loadUserUseCaseListener);
	}

	// Despegar logout
	@Override
	public void onFinishUseCase() {
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				onLogoutFinished();
			}
		});
	}

    // Google+ logout
    @Override
    public void onGooglePlusSignInCanceled() {
    }

    @Override
    public void onGooglePlusConnectionFailed() {
    }

    @Override
    public void onGooglePlusSignIn(GoogleSignInAccount me) {
    }

    @Override
    public void onGooglePlusSignOut() {
        onLogoutFinished();
    }

    @Override
    public void onGooglePlusDisconnected() {
    }

    @Override
    public void onGooglePlusAccessRevoked() {
    }

	// Facebook
	public void onFacebookLogoutUseCaseFinished() {
		onLogoutFinished();
	}

	private void onLogoutFinished() {
        // The home activity is started before finish(), while getActivity() still returns the
        // host.
        CoreAndroidApplication.get().startHomeActivity(getActivity());
		getActivity().finish();
	}

}
