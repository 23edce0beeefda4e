/*
 * Routes the results of the Facebook helper back to whichever screen hosts it. Each callback
 * compares the exact runtime class of the host activity, so a subclass of a listed activity
 * matches no branch and its result is dropped. For a matching host the result goes to the fragment
 * found through AbstractFragmentActivity.getFragment, except that a finished login on the
 * reservation list is passed to the activity itself.
 */
package com.ixnerex.account.ui.login;

import com.ixnerex.account.ui.profile.ProfileHomeActivity;
import com.ixnerex.account.ui.profile.ProfileHomeFragment;
import com.ixnerex.account.ui.reservations.list.ReservationListActivity;
import com.ixnerex.account.ui.reservations.list.ReservationListFragment;
import com.ixnerex.account.usecase.authentication.FacebookLogoutUseCase;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;

/**
 * Dispatches Facebook login and logout results to the fragment of the current host activity
 */
public class FacebookLoginHelperFragment extends FacebookHelperFragment<FacebookLogoutUseCase> {
	
	@Override
	protected FacebookLogoutUseCase createFacebookLoginUseCase() {
		return new FacebookLogoutUseCase();
	}
	
	@Override
	protected void onFacebookLoginUseCaseFinished() {
		
		if (getActivity().getClass().equals(ReservationListActivity.class)) {
			((ReservationListActivity)getActivity()).onFacebookLoginUseCaseFinished();

		} else if (getActivity().getClass().equals(LoginActivity.class)) {
			// On the login screen a finished Facebook login starts the account migration in
			// LoginFragment, which then finishes LoginActivity with the user.
			getMyDespegarLoginFragment().onFacebookLoginCompleted();

		} else if (getActivity().getClass().equals(ProfileHomeActivity.class)) {
			getMyDespegarProfileDetailsFragment().onFacebookLoginUseCaseFinished();
		}
	}

	@Override
	protected void onFacebookLogoutUseCaseFinished() {
		if (getActivity().getClass().equals(ReservationListActivity.class)) {
			getMyDespegarReservationsFragment().onFacebookLogoutUseCaseFinished();

		} else if (getActivity().getClass().equals(ProfileHomeActivity.class)) {
			getMyDespegarProfileDetailsFragment().onFacebookLogoutUseCaseFinished();
		
		} else if (getActivity().getClass().equals(LogoutActivity.class)) {
			getLogoutFragment().onFacebookLogoutUseCaseFinished();
		}
	}

	/**
	 * Each of these lookups casts the host to AbstractFragmentActivity, so the host must be of
	 * that type.
	 */
	private LogoutFragment getLogoutFragment() {
		return ((AbstractFragmentActivity)getActivity()).getFragment(LogoutFragment.class);
	}
	
	private ReservationListFragment getMyDespegarReservationsFragment() {
		return ((AbstractFragmentActivity)getActivity()).getFragment(ReservationListFragment.class);
	}

	private LoginFragment getMyDespegarLoginFragment() {
		return ((AbstractFragmentActivity)getActivity()).getFragment(LoginFragment.class);
	}

	private ProfileHomeFragment getMyDespegarProfileDetailsFragment() {
		return ((AbstractFragmentActivity)getActivity()).getFragment(ProfileHomeFragment.class);
	}

	@Override
	public void onFacebookLoginFailed() {
		// Unlike the other callbacks this checks for a found login fragment, not the host class,
		// so without a LoginFragment the failure is ignored whatever the host is.
		if (getMyDespegarLoginFragment() != null) {
			getMyDespegarLoginFragment().onFacebookLoginFailed();
		}
	}
}
