/*
 * Edit form for one traveller, saved through a StoreAndSyncPassengerUseCase. The fragment itself
 * is the use case listener: it registers in onResume, unregisters in onPause, and marks the use
 * case as not notified when it detaches. The apply menu item validates the form, builds a
 * traveller that keeps the edited traveller's id, and runs the use case. The start and finish
 * callbacks go to the host activity through OnTravellerStoredListener, so it can show loading and
 * return its result.
 */
package com.ixnerex.account.ui.profile.travellers;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.Country;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.ui.profile.AbstractTravellerEditionFragment;
import com.ixnerex.account.ui.profile.ProfileHomeActivity;
import com.ixnerex.account.usecase.user.StoreAndSyncPassengerUseCase;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.io.Serializable;
import java.util.List;

public class TravellerEditionFragment extends AbstractTravellerEditionFragment {

    private StoreAndSyncPassengerUseCase storeUseCase;

    /**
     * The bundle keys match the ones TravellerEditionActivity puts into its intent. The lists are
     * cast to Serializable, so they must be serializable implementations.
     */
    public static TravellerEditionFragment newInstance(CurrentConfiguration currentConfiguration, Traveller traveller, List<Country> countries, List<DocumentType> documentTypes, Boolean hastBackToProfileHome) {
        Bundle args = new Bundle();
        args.putSerializable("HAS_BACK_TO_PROFILE_HOME_EXTRA", hastBackToProfileHome);
        args.putSerializable("currentConfiguration", currentConfiguration);
        args.putSerializable("TRAVELLER_EXTRA", traveller);
        args.putSerializable("COUNTRIES_EXTRA", (Serializable) countries);
        args.putSerializable("DOCUMENT_TYPES_EXTRA", (Serializable) documentTypes);
        TravellerEditionFragment travellerEditionFragment = new TravellerEditionFragment();
        travellerEditionFragment.setArguments(args);
        return travellerEditionFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storeUseCase = new StoreAndSyncPassengerUseCase();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Boolean hasBackToProfileHome = getExtra("HAS_BACK_TO_PROFILE_HOME_EXTRA");
        // The flag is unboxed, so it must be present. When it is true, the toolbar navigation
        // button opens profile home with clear top instead of its default action.
        if (hasBackToProfileHome) {
            getAppBar().setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CurrentConfiguration currentConfiguration = getExtra("currentConfiguration");
                    ProfileHomeActivity.startWithClearTop(getActivity(), currentConfiguration);
                }
            });
        }
    }

    /**
     * The superclass builds the traveller from the form fields. The id of the traveller being
     * edited is then copied onto it, so the save targets that traveller. When no traveller was
     * passed in, the id is left as the superclass built it.
     */
    @Override
    protected Traveller getTravellerFromView() {
        Traveller traveller = super.getTravellerFromView();

        if (this.traveller != null) {
            traveller.setId(this.traveller.getId());
        }
        return traveller;
    }

    @Override
    public void onResume() {
        super.onResume();
        UseCaseHelper.registerUseCase(storeUseCase, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        UseCaseHelper.unregisterUseCase(storeUseCase, this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Resets the use case's notified state once the fragment leaves its activity.
        storeUseCase.markAsNotNotified();
    }

    /**
     * The host activity must implement OnTravellerStoredListener, or this cast throws
     * ClassCastException.
     */
    @Override
    public void onStartUseCase() {
        ((OnTravellerStoredListener) getActivity()).onStartStoreTraveller();
    }

    @Override
    public void onFinishUseCase() {
        // The stored traveller is read and the activity is told the save finished inside a
        // runnable passed to executeOnUIThread.
        executeOnUIThread(new Runnable() {
            public void run() {
                traveller = storeUseCase.getStoredTraveller();
                ((OnTravellerStoredListener) getActivity()).onTravellerStoredFinished();

            }
        });
    }

    @Override
    public void onFinishFailedUseCase(AbstractException e) {
        // Dismisses the loading indicator before the default failure handling runs, so the form is
        // usable again.
        stopLoading();
        super.onFinishFailedUseCase(e);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        boolean handled = true;

        if (itemId == R.id.apply) {
            // A save already running makes apply a no-op, which prevents a duplicate store. If
            // validation fails, nothing is sent. The item still counts as handled.
            if (!storeUseCase.isInProgress()) {
                if (validate()) {
                    storeUseCase.setTraveller(getTravellerFromView());
                    UseCaseHelper.executeUseCase(storeUseCase);
                }
            }

        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    public void startLoading() {
        loadingContainer.showLoading(this);
    }

    public void stopLoading() {
        loadingContainer.dismissLoading(this);
    }

    /**
     * Contract the host activity implements. TravellerEditionActivity shows loading on start and
     * returns RESULT_OK when the traveller has been stored.
     */
    public static interface OnTravellerStoredListener {
        public void onStartStoreTraveller();

        public void onTravellerStoredFinished();
    }
}
