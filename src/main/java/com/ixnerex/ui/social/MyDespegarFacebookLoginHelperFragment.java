/*
 * Facebook login helper for these screens that sends each login or logout completion to the screen
 * hosting it. The host is chosen by exact activity class: the reservation list, LoginActivity
 * (through LoginFragment.onFacebookLoginCompleted) or the home screen's profile details fragment.
 * Fragments are found on the host by class. Because classes are compared with equals, a subclass
 * of any of these activities gets no callback.
 */
package com.ixnerex.ui.social;

import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.account.ui.login.FacebookHelperFragment;
import com.ixnerex.ui.mydespegar.MyDespegarHomeActivity;
import com.ixnerex.ui.mydespegar.profile.ProfileDetailsFragment;
import com.ixnerex.ui.mydespegar.reservations.ReservationListActivity;
import com.ixnerex.ui.mydespegar.reservations.ReservationListFragment;
import com.ixnerex.account.usecase.authentication.FacebookLogoutUseCase;

public class MyDespegarFacebookLoginHelperFragment extends FacebookHelperFragment<FacebookLogoutUseCase> {

	
	@Override
	protected FacebookLogoutUseCase createFacebookLoginUseCase() {
		// The use case this helper runs for login is a FacebookLogoutUseCase, created fresh
		// whenever the base class asks.
		return new FacebookLogoutUseCase();
	}

	@Override
	protected void onFacebookLoginUseCaseFinished() {
		if (getActivity().getClass().equals(ReservationListActivity.class)) {
			((ReservationListActivity)getActivity()).onFacebookLoginUseCaseFinished();
		} else if (getActivity().getClass().equals(LoginActivity.class)) {
			getMyDespegarLoginFragment().onFacebookLoginCompleted();
		} else if (getActivity().getClass().equals(MyDespegarHomeActivity.class)) {
			getMyDespegarProfileDetailsFragment().onFacebookLoginUseCaseFinished();
		}
	}

	@Override
	protected void onFacebookLogoutUseCaseFinished() {
		// Logout has no LoginActivity branch, so LoginFragment is never told about a Facebook
		// logout.
		if (getActivity().getClass().equals(ReservationListActivity.class)) {
			getMyDespegarReservationsFragment().onFacebookLogoutUseCaseFinished();
		} else if (getActivity().getClass().equals(MyDespegarHomeActivity.class)) {
			getMyDespegarProfileDetailsFragment().onFacebookLogoutUseCaseFinished();
		}
	}

	
	private ReservationListFragment getMyDespegarReservationsFragment() {
		return (ReservationListFragment) ((AbstractFragmentActivity)getActivity()).getFragment(ReservationListFragment.class);
	}

	private LoginFragment getMyDespegarLoginFragment() {
		return (LoginFragment) ((AbstractFragmentActivity)getActivity()).getFragment(LoginFragment.class);
	}
	
	private ProfileDetailsFragment getMyDespegarProfileDetailsFragment() {
		return (ProfileDetailsFragment) ((AbstractFragmentActivity)getActivity()).getFragment(ProfileDetailsFragment.class);
	}
	
	@Override
	public void onFacebookLoginFailed() {
		// The null check lets hosts without a LoginFragment, such as the reservation list, ignore
		// failures; only the login screen is notified.
		if (getMyDespegarLoginFragment() != null) {
			getMyDespegarLoginFragment().onSessionClosedLoginFailed();
		}
	}

}
