/*
 * Shows the user's reservations in a list and keeps it current through one reservations use case,
 * whose sync trigger chooses what each run does. A refresh connector receives the use case's
 * start, finish and failure events, drives the loading layout and the refresh indicator, and
 * re-runs the use case for the next stage. After a cache load it starts a remote sync if
 * reservations were found, or a blocking remote load if none were. The host activity must be a
 * ReservationListActivity, because visibility, selection and refresh results are passed to it by
 * cast. Facebook and Google helper fragments attached in onCreate back the logout and revoke menu
 * items.
 */
package com.ixnerex.ui.mydespegar.reservations;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.account.social.googleplus.GooglePlusHelperFragment;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.commons.loading.LoadingLayout;
import com.ixnerex.account.ui.login.FacebookHelperFragment;
import com.ixnerex.core.usecase.refresh.RefreshActionConnector;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.mydespegar.AbstractReservation;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.ui.home.HomeActivity;
import com.ixnerex.ui.social.DespegarGooglePlusHelperFragment;
import com.ixnerex.ui.social.LoginActivity;
import com.ixnerex.ui.social.MyDespegarFacebookLoginHelperFragment;
import com.ixnerex.usecase.mydespegar.ReservationsUseCase;
import com.ixnerex.usecase.mydespegar.UseCaseSynchTrigger;
import com.gm.despegar.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.ixnerex.account.ui.login.GooglePlusListener;

public class ReservationListFragment extends AbstractListFragment<AbstractReservation> implements GooglePlusListener {

	private ReservationListAdapter reservationAdapter;
	private LoadingLayout container;
	private CurrentConfiguration currentConfiguration;
	private ReservationsUseCase reservationsUseCase;
	private RefreshActionConnector refreshActionConnector;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps the use case and adapter alive across configuration
		// changes, so a reload is not needed.
		setRetainInstance(true);
		currentConfiguration = getArgument("currentConfiguration");
		// The Facebook helper gets the application's cached configuration, while the Google helper
		// gets the one passed in the arguments.
		FacebookHelperFragment.add((AbstractFragmentActivity)getActivity(),
				MyDespegarFacebookLoginHelperFragment.class, this, CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration());
		DespegarGooglePlusHelperFragment.add(getActivity(),
				DespegarGooglePlusHelperFragment.class, this, currentConfiguration); 
		
		// The connector must exist before onCreateOptionsMenu and onResume, which both use it.
		initializeUseCases();
		
		reservationAdapter = new ReservationListAdapter(getActivity());
		setListAdapter(reservationAdapter);

		setHasOptionsMenu(true);
	}

	/**
	 * The connector callbacks use container, which is only set in onViewCreated, so they assume
	 * the view already exists.
	 */
	private void initializeUseCases() {
		reservationsUseCase = new ReservationsUseCase();
		refreshActionConnector = new RefreshActionConnector() {
			@Override
			public void onStartUseCase() {
				// Only the initial cache load covers the screen with the loading layout; later
				// runs rely on the refresh indicator.
				if (UseCaseSynchTrigger.INITIAL_CACHE_LOAD.equals(reservationsUseCase.getUseCaseSynchTrigger())) {
					container.startLoadingOnUIThread(getFragmentIf());
				}
			}

			@Override
			public Boolean goBackOnError(com.ixnerex.commons.java.exception.AbstractException e) {
				// Returns true only for INITIAL_REMOTE_LOAD, the run chosen when the cache held no
				// reservations, so nothing is on screen.
				return reservationsUseCase.getUseCaseSynchTrigger().equals(UseCaseSynchTrigger.INITIAL_REMOTE_LOAD);
			}
			
			@Override
			public void onFinishFailedUseCase(com.ixnerex.commons.java.exception.AbstractException exception) {
				// A failed background sync after cached data is shown only logs the error and
				// stops the indicator, so the cached list stays visible; other failures clear the
				// loading layout and use the default handling.
				if (reservationsUseCase.getUseCaseSynchTrigger().equals(UseCaseSynchTrigger.INITIAL_REMOTE_SYNCH)) {
					AbstractApplication.get().getExceptionHandler().logHandledException(exception);
					refreshActionConnector.stopLoadingOnUIThread();
				} else {
					container.stopLoadingOnUIThread(ReservationListFragment.this);
					super.onFinishFailedUseCase(exception);
				}
			}

			@Override
			public void onFinishUseCase() {
				executeOnUIThread(new Runnable() {
					@SuppressLint("NewApi")
					@Override
					public void run() {
						ReservationListActivity myDespegarListActivity = (ReservationListActivity)getActivity();

						// The adapter gets the full list each time, then updateView shows or hides
						// the list area based on whether it is empty.
						reservationAdapter.replaceAll(reservationsUseCase.getReservations());
						updateView();						
						
						// Example: the cache load returns 3 reservations, so the spinner stops and
						// the use case runs again as INITIAL_REMOTE_SYNCH; with 0 the spinner
						// stays and it runs as INITIAL_REMOTE_LOAD. Either second run ends in the
						// else branch.
						if (UseCaseSynchTrigger.INITIAL_CACHE_LOAD.equals(reservationsUseCase.getUseCaseSynchTrigger())) {
							if (reservationsUseCase.hasReservations()) {
								container.stopLoading();
								reservationsUseCase.setUseCaseSynchTrigger(UseCaseSynchTrigger.INITIAL_REMOTE_SYNCH);
							} else {
								reservationsUseCase.setUseCaseSynchTrigger(UseCaseSynchTrigger.INITIAL_REMOTE_LOAD);
							}
							executeUseCase(reservationsUseCase);
						} else {
							container.stopLoading();
						}
						
						refreshActionConnector.stopLoading();
						getActivity().supportInvalidateOptionsMenu();

						// The activity returns the position to check, or NON_SELECTED_ITEM to
						// leave the selection alone.
						checkSelectedItem(myDespegarListActivity.onReservationListRefreshed(reservationsUseCase.getReservations()));
						myDespegarListActivity.invalidateOptionsMenu();

						// Marking the expired token as notified stops the login prompt from
						// repeating until onDetach resets it; the login screen gets an intent that
						// reopens this list.
						if (reservationsUseCase.isFacebookAccessTokenExpired()) {
							reservationsUseCase.markAsNotified();
							Intent startLogin = ReservationListActivity.getStartIntent(getActivity(), currentConfiguration);
							LoginActivity.startFromMyDespegar(getActivity(), currentConfiguration, startLogin);
						}
					}
				});
			}

			@Override
			protected FragmentIf getFragmentIf() {
				return ReservationListFragment.this.getFragmentIf();
			}

			@Override
			public void onClick() {
				// Tapping refresh forces a remote sync, whatever the previous trigger was.
				reservationsUseCase.setUseCaseSynchTrigger(UseCaseSynchTrigger.MANUAL_REMOTE_SYNCH);
				executeUseCase(reservationsUseCase);
			}
		};
	}

	private void checkSelectedItem(Integer item) {
		// Checking a row only has a visible effect when the list has a choice mode, which
		// onViewCreated sets only on large landscape screens.
		if (item != ReservationListActivity.NON_SELECTED_ITEM) {
			getListView().setItemChecked(item, true);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.mydespegar_list_menu, menu);
		refreshActionConnector.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// With no user, the logout items keep the visibility they were inflated with; otherwise
		// only the items for the user's network are shown.
		User user = reservationsUseCase.getUser();
		if (user != null) {
			MenuItem facebookLogout = menu.findItem(R.id.facebookLogout);
			if (facebookLogout != null) {
				facebookLogout.setVisible(user.getNetwork() == AccountType.FACEBOOK);
			}
			MenuItem googlePlusLogout = menu.findItem(R.id.googleLogout);
			if (googlePlusLogout != null) {
				googlePlusLogout.setVisible(user.getNetwork() == AccountType.GOOGLE_PLUS);
				// Revoke access follows the Google logout item's visibility.
				menu.findItem(R.id.googleRevokeAccess).setVisible(user.getNetwork() == AccountType.GOOGLE_PLUS);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items handled here return true; all others go to the superclass.
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.showManualReservation:
			ManualReservationActivity.start(getActivity(), currentConfiguration);
			break;
		case R.id.facebookLogout:
			// The Facebook logout result comes back through onFacebookLogoutUseCaseFinished, which
			// opens the home screen.
			MyDespegarFacebookLoginHelperFragment facebookLoginHelperFragment = getMyDespegarFacebookLoginHelperFragment();
			facebookLoginHelperFragment.startLogoutProcess();	
			container.stopLoadingOnUIThread(this);
			break;
		case R.id.googleLogout:
			container.stopLoadingOnUIThread(this);
			showLoadingOnUIThread();
			// Sign-out and revoke results come back through onGooglePlusSignOut and
			// onGooglePlusAccessRevoked, which both open home and finish this activity.
			GooglePlusHelperFragment.get(getActivity()).signOut();
			break;
		case R.id.googleRevokeAccess:
			container.stopLoadingOnUIThread(this);
			GooglePlusHelperFragment.get(getActivity()).revokeAccess();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
	
	private MyDespegarFacebookLoginHelperFragment getMyDespegarFacebookLoginHelperFragment() {
		return (MyDespegarFacebookLoginHelperFragment) ((AbstractFragmentActivity) getActivity())
				.getFragment(MyDespegarFacebookLoginHelperFragment.class);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mydespegar_reservations_fragment, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (ScreenUtils.is10InchesLand()) {
			getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		}
		// The connector callbacks depend on this field, so the use case must not report before the
		// view is created.
		container = (LoadingLayout) view.findViewById(R.id.container);
		updateView();
	}

	@Override
	public void onResume() {
		super.onResume();
		onResumeUseCase(reservationsUseCase, refreshActionConnector, FragmentHelper.UseCaseTrigger.ONCE);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(reservationsUseCase, refreshActionConnector);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Resets the notified flag so an expired Facebook token can trigger the login prompt again
		// the next time the list is shown.
		reservationsUseCase.markAsNotNotified();
	}
	
	@Override
	public void onItemSelected(AbstractReservation item) {
		int position = reservationAdapter.getPosition(item);
		checkSelectedItem(position);
		((ReservationListActivity) getActivity()).onReservationSelected(item);
	}

	public void onFacebookLogoutUseCaseFinished() {
		HomeActivity.start(getActivity(), currentConfiguration);
		getActivity().finish();
	}

	/**
	 * After a Facebook login the use case is re-run with REMOVE_DATA.
	 */
	protected void onFacebookLoginUseCaseFinished() {
		reservationsUseCase.setUseCaseSynchTrigger(UseCaseSynchTrigger.REMOVE_DATA);
		executeUseCase(reservationsUseCase);
	}

	public void uncheckSelectedItem() {		
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				// Unchecks the checked row and clears the details fragment, both on the UI thread.
				getListView().setItemChecked(getListView().getCheckedItemPosition(), false);
				((ReservationListActivity) getActivity()).clearReservationDetailsFragment();
			}
		});
	}
	
	private void updateView() {
		Boolean hasResults = !getListAdapter().isEmpty();
		((ReservationListActivity)getActivity()).updateView(hasResults ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the target stops the retained Google helper from holding on to this destroyed
		// fragment.
		GooglePlusHelperFragment googlePlusHelperFragment = GooglePlusHelperFragment.get(getActivity());
		if (googlePlusHelperFragment != null) {
			googlePlusHelperFragment.setTargetFragment(null, 0);
		}
	}

	/**
	 * Cancel, failure, sign-in and disconnect events need no handling on this screen.
	 */
	@Override
	public void onGooglePlusSignInCanceled() {}

	@Override
	public void onGooglePlusConnectionFailed() {}

	@Override
	public void onGooglePlusSignIn(GoogleSignInAccount personGPlus) {}

	@Override
	public void onGooglePlusSignOut() {
		HomeActivity.start(getActivity(), currentConfiguration);
		getActivity().finish();
	}

	@Override
	public void onGooglePlusAccessRevoked() {
		HomeActivity.start(getActivity(), currentConfiguration);
		getActivity().finish();
	}

	@Override
	public void onGooglePlusDisconnected() {}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Sign-in results come back to this fragment, so they are forwarded to the Google helper,
		// if one exists.
		GooglePlusHelperFragment googlePlusHelperFragment = GooglePlusHelperFragment.get(getActivity());
		if (googlePlusHelperFragment != null) {
			googlePlusHelperFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
