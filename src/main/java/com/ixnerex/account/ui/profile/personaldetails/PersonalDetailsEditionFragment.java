/*
 * Edit form for the user's own profile, saved through a StoreUserProfileUseCase. The apply menu
 * item validates the form, hands the traveller built from the views to the use case and runs it.
 * An anonymous listener created in onCreate gets the use case callbacks only between onResume and
 * onPause. Its callbacks cast the host activity to OnUserEditedListener, so the activity can show
 * loading and close once the save completes.
 */
package com.ixnerex.account.ui.profile.personaldetails;

import android.os.Bundle;
import android.view.MenuItem;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.Country;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.ui.profile.AbstractTravellerEditionFragment;
import com.ixnerex.account.usecase.user.StoreUserProfileUseCase;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.promotions.PromotionsApi;

import java.util.ArrayList;
import java.util.List;

public class PersonalDetailsEditionFragment extends AbstractTravellerEditionFragment {
		
	private StoreUserProfileUseCase storeUserProfileUseCase;
    private AndroidUseCaseListener storeUserProfileUseCaseListener;

    /**
     * Unlike the activity's start method, this copies documentTypes without a null check, so both
     * lists must be non-null here.
     */
    public static PersonalDetailsEditionFragment newInstance(CurrentConfiguration currentConfiguration, Traveller traveller, List<Country> countries, List<DocumentType> documentTypes) {
        Bundle args = new Bundle();
        args.putSerializable("currentConfiguration", currentConfiguration);
        args.putSerializable("TRAVELLER_EXTRA", traveller);
        args.putSerializable("COUNTRIES_EXTRA", new ArrayList<Country>(countries));
        args.putSerializable("DOCUMENT_TYPES_EXTRA", new ArrayList<DocumentType>(documentTypes));
        PersonalDetailsEditionFragment personalDetailsEditionFragment = new PersonalDetailsEditionFragment();
        personalDetailsEditionFragment.setArguments(args);
        return personalDetailsEditionFragment;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		storeUserProfileUseCase = new StoreUserProfileUseCase();
        // The listener is built once and kept in a field so that the same instance is registered
        // in onResume and unregistered in onPause.
        storeUserProfileUseCaseListener = new AndroidUseCaseListener() {
			
			@Override
			protected FragmentIf getFragmentIf() {
				return PersonalDetailsEditionFragment.this;
			}
			
			// The host activity must implement OnUserEditedListener, or this cast throws
			// ClassCastException.
			@Override
			public void onStartUseCase() {
				((OnUserEditedListener) PersonalDetailsEditionFragment.this.getActivity()).onStartEditUser();
			}

			@Override
			public void onFinishUseCase() {
				// The work is posted through executeOnUIThread so that the traveller field and the
				// activity are only touched from that runnable.
				PersonalDetailsEditionFragment.this.executeOnUIThread(new Runnable() {
					public void run() {
						// Keeps the traveller the use case reports as stored in the inherited
						// traveller field before the activity finishes.
						traveller = storeUserProfileUseCase.getTravellerStored();
						((OnUserEditedListener) PersonalDetailsEditionFragment.this.getActivity()).onUserEditedFinished();
					}
				});
			}
			
			@Override
			public void onFinishFailedUseCase(AbstractException e) {
			    // Dismisses the loading indicator first so the form can be used again, and then
			    // lets the default failure handling run.
			    PersonalDetailsEditionFragment.this.stopLoading();
				super.onFinishFailedUseCase(e);
			}
			
			@Override
			public Boolean goBackOnError(AbstractException e) {
				// Returning false keeps the edit screen open after an error so the user can
				// correct the form and apply again.
				return false;
			}
		};		

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		boolean handled = true;

        if (itemId == R.id.apply) {
			// A save already running makes apply a no-op, which prevents a second submission. If
			// validation fails, nothing is sent. The item is still reported as handled in both
			// cases.
			if (!storeUserProfileUseCase.isInProgress()) {
				if (validate()) {
					storeUserProfileUseCase.setTravellerToStore(getTravellerFromView());
					UseCaseHelper.executeUseCase(storeUserProfileUseCase);
				}
			}
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		
		return handled;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The use case is registered on resume and unregistered on pause, so callbacks arrive only
		// while the fragment is in the foreground.
		UseCaseHelper.registerUseCase(storeUserProfileUseCase, storeUserProfileUseCaseListener);
        PromotionsApi.get().getPromotionsManager().registerForProfileBanner(this, R.id.bannerContainer);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		UseCaseHelper.unregisterUseCase(storeUserProfileUseCase, storeUserProfileUseCaseListener);
        PromotionsApi.get().getPromotionsManager().unregisterForBanners(this);
	}

    /**
     * Contract the host activity must implement. onStartEditUser runs when the save begins and
     * onUserEditedFinished runs after it succeeds.
     */
    public static interface OnUserEditedListener {
		public void onStartEditUser();
		public void onUserEditedFinished();
	}

    /**
     * The activity calls this from onStartEditUser. stopLoading is called from the failure path.
     */
    public void startLoading() {
        loadingContainer.showLoading(this);
    }

    public void stopLoading() {
        loadingContainer.dismissLoading(this);
    }
}
