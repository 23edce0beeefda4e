/*
 * Headless helper that supplies its own Google Plus authentication and logout use cases to
 * GooglePlusHelperFragment and can also check the stored Google token. The static add methods pack
 * the verify flag and the configuration into the argument bundle, and onCreate reads them back.
 * When verification is on, the check is attached on resume and detached on pause. If it reports an
 * expired token, LoginActivity is started with that configuration.
 */
package com.ixnerex.account.ui.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ixnerex.account.social.googleplus.GooglePlusHelperFragment;
import com.ixnerex.account.usecase.authentication.DespegarGooglePlusAuthenticationUseCase;
import com.ixnerex.account.usecase.authentication.GooglePlusAuthenticationUseCase;
import com.ixnerex.account.usecase.authentication.GooglePlusLogoutUseCase;
import com.ixnerex.account.usecase.authentication.VerifyAndRefreshGoogleTokenUseCase;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

public class DespegarGooglePlusHelperFragment extends GooglePlusHelperFragment {

	/**
	 * Shorter form of add that always turns token verification on.
	 */
	public static void add(FragmentActivity activity,
			Class<? extends GooglePlusHelperFragment> googlePlusHelperFragmentClass,
			Fragment targetFragment, CurrentConfiguration currentConfiguration) {
		add(activity, googlePlusHelperFragmentClass, targetFragment, true, currentConfiguration);
    }

	public static void add(FragmentActivity activity,
			Class<? extends GooglePlusHelperFragment> googlePlusHelperFragmentClass,
			Fragment targetFragment, boolean verifyTokenExpiration,
			CurrentConfiguration currentConfiguration) {

		// These keys must match the ones onCreate passes to getArgument.
		Bundle args = new Bundle();
		args.putSerializable("verifyTokenExpiration", verifyTokenExpiration);
		args.putSerializable("currentConfiguration", currentConfiguration);

		GooglePlusHelperFragment.add(activity, googlePlusHelperFragmentClass,
				args, targetFragment);
	}

	private VerifyAndRefreshGoogleTokenUseCase verifyTokenExpirationUseCase;
	private DefaultUseCaseListener verifyTokenExpirationListener;
	private CurrentConfiguration currentConfiguration;
	private Boolean verifyTokenExpiration;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
		this.verifyTokenExpiration = (Boolean) getArgument("verifyTokenExpiration");

		// The verify use case and its listener are created only when the flag is true; otherwise
		// both fields stay null.
		if (verifyTokenExpiration) {
			this.verifyTokenExpirationUseCase = new VerifyAndRefreshGoogleTokenUseCase();

			// Runs when the check finishes: an unexpired token leads to no action, and an expired
			// one starts LoginActivity with the stored configuration.
			this.verifyTokenExpirationListener = new EmptyDefaultUseCaseListener() {

				@Override
				public void onFinishUseCase() {
					boolean tokenExpired = verifyTokenExpirationUseCase.isTokenExpired();
					if (tokenExpired) {
						LoginActivity.startLoginActivityAppRequired(
								getActivity(), currentConfiguration, null, true);
					}
				}
			};
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Attached with the ALWAYS trigger; onPause detaches the same use case and listener pair.
		onResumeUseCase(verifyTokenExpirationUseCase,
				verifyTokenExpirationListener, FragmentHelper.UseCaseTrigger.ALWAYS);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(verifyTokenExpirationUseCase,
				verifyTokenExpirationListener);
	}

	/**
	 * Overrides the parent's factory methods so that this subclass's authentication use case and
	 * GooglePlusLogoutUseCase are the ones created.
	 */
	@Override
	protected GooglePlusAuthenticationUseCase createGooglePlusAuthenticationUseCase() {
		return new DespegarGooglePlusAuthenticationUseCase();
	}

	@Override
	protected DefaultAbstractUseCase createGooglePlusLogoutUseCase() {
		return new GooglePlusLogoutUseCase();
	}

}
