/*
 * Extends the Google+ helper fragment with an optional token-expiry check and supplies its own
 * authentication and logout use cases. The static add methods pack the verify flag and the
 * configuration into the fragment arguments. onCreate reads them back and, when the flag is set,
 * creates the verification use case and a listener that opens the login screen if the token has
 * expired. onResume and onPause attach and detach that use case around the fragment's visible
 * lifetime.
 */
package com.ixnerex.ui.social;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.account.social.googleplus.GooglePlusHelperFragment;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.usecase.social.DespegarGooglePlusAuthenticationUseCase;
import com.ixnerex.usecase.social.GooglePlusLogoutUseCase;
import com.ixnerex.usecase.social.VerifyAndRefreshGoogleTokenUseCase;
import com.ixnerex.account.usecase.authentication.GooglePlusAuthenticationUseCase;

public class DespegarGooglePlusHelperFragment extends GooglePlusHelperFragment {

    private Boolean verifyTokenExpiration;

    private CurrentConfiguration currentConfiguration;

    private VerifyAndRefreshGoogleTokenUseCase verifyTokenExpirationUseCase;

    private DefaultUseCaseListener verifyTokenExpirationListener;

    /**
     * Same as the full overload with verifyTokenExpiration set to true.
     */
    public static void add(FragmentActivity activity, Class<? extends GooglePlusHelperFragment> googlePlusHelperFragmentClass,
	    Fragment targetFragment, CurrentConfiguration currentConfiguration) {
	add(activity, googlePlusHelperFragmentClass, targetFragment, true, currentConfiguration);
    }

    public static void add(FragmentActivity activity, Class<? extends GooglePlusHelperFragment> googlePlusHelperFragmentClass,
	    Fragment targetFragment, boolean verifyTokenExpiration, CurrentConfiguration currentConfiguration) {
	Bundle args = new Bundle();
	args.putSerializable("verifyTokenExpiration", verifyTokenExpiration);
	args.putSerializable("currentConfiguration", currentConfiguration);
	GooglePlusHelperFragment.add(activity, googlePlusHelperFragmentClass, args, targetFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// These argument keys must match the ones written in add. The if below unboxes
	// verifyTokenExpiration, so the fragment must be created through add, which always sets the
	// flag.
	currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
	verifyTokenExpiration = (Boolean) getArgument("verifyTokenExpiration");

	if (verifyTokenExpiration) {
	    verifyTokenExpirationUseCase = new VerifyAndRefreshGoogleTokenUseCase();
	    verifyTokenExpirationListener = new EmptyDefaultUseCaseListener() {

		@Override
		public void onFinishUseCase() {
		    boolean tokenExpired = verifyTokenExpirationUseCase.isTokenExpired();
		    if (tokenExpired) {
			// Opens LoginActivity with no follow-up intent, the manual reservation option off, and
			// back press leading home.
			LoginActivity.start(getActivity(), currentConfiguration, null, false, true);
		    }
		}
	    };
	}

    }

    @Override
    public void onResume() {
	super.onResume();

	// When the flag is false, the use case and listener are still null here and are passed as
	// null. The ALWAYS trigger is passed on each resume.
	onResumeUseCase(verifyTokenExpirationUseCase, verifyTokenExpirationListener, FragmentHelper.UseCaseTrigger.ALWAYS);
    }

    @Override
    public void onPause() {
	super.onPause();
	onPauseUseCase(verifyTokenExpirationUseCase, verifyTokenExpirationListener);
    }

    @Override
    protected GooglePlusAuthenticationUseCase createGooglePlusAuthenticationUseCase() {
	return new DespegarGooglePlusAuthenticationUseCase();
    }

    @Override
    protected DefaultAbstractUseCase createGooglePlusLogoutUseCase() {
	return new GooglePlusLogoutUseCase();
    }
}
