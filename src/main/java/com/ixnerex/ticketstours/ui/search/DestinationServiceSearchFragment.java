/*
 * Runs the tickets-and-tours search form: a destination autocomplete, a search button that opens
 * the results list for a chosen city, and a nearby button that searches around the device
 * location. When the screen resumes, a loader use case fills the form with the stored search and
 * the recently searched cities. The nearby path instead runs an A/B-testing use case whose own
 * listener chooses between the map screen and the list screen. Both use cases are registered in
 * onResume and unregistered in onPause. The search, the city list and the loader are saved across
 * recreation.
 */
package com.ixnerex.ticketstours.ui.search;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.commons.android.permission.PermissionHelper;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.util.LocalizationUtils;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.util.PermissionsValidator;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.ABTestingResponse;
import com.ixnerex.ticketstours.domain.DestinationSearchType;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.ui.DestinationServiceLoadingDialogBuilder;
import com.ixnerex.ticketstours.ui.availabilities.DestinationServiceListActivity;
import com.ixnerex.ticketstours.ui.map.DestinationServiceMapSearchActivity;
import com.ixnerex.ticketstours.usecase.DestinationServiceABTestingUseCase;
import com.ixnerex.ticketstours.usecase.DestinationServiceSearchLoaderUseCase;
import com.ixnerex.ticketstours.utils.DestinationServiceLocationUtils;

import java.util.ArrayList;
import java.util.Map;

public class DestinationServiceSearchFragment extends AbstractFragment implements DefaultUseCaseListener {

    private SearchAutoCompleteDestinationView        autoCompleteDestinationView;

    /**
     * This is the current search model. It is replaced by the loader result and by the
     * autocomplete view's model when search is pressed, and the nearby button changes it in place.
     */
    private DestinationServiceSearch                 destinationServiceSearch;
    private ArrayList<AutocompleteItem>           latestSearchedCities;
    private DestinationServiceSearchLoaderUseCase destinationServiceSearchLoaderUseCase;
    private DestinationServiceABTestingUseCase destinationServiceABTestingUseCase;
    private Button                                searchButton;
    /**
     * This listener is added to the A/B-test use case when the nearby button runs it, and it
     * decides where the nearby results open.
     */
    private DefaultUseCaseListener                useCaseListener;

    public static final String DESTINATION_SERVICE_SEARCH = "destinationServiceSearch";
    private static final String LOADER_USECASE = "loaderUsecase";
    /**
     * This is the A/B test whose VIEW value chooses between the map and the list for nearby
     * results.
     */
    private static final String DS_ACTIVITIES_DEFAULT_SEARCH_VIEW = "DS-ACTIVITIES-DEFAULT-SEARCH-VIEW";
    private static final String VIEW = "VIEW";
    private static final String MAP = "MAP";
    private RelativeLayout searchNearbyButton;
    private PermissionHelper locationPermissionHelper;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        if (savedInstanceState == null) {
            // only track when the fragment is created and not when it's resuming
            TicketsToursAppModule.get().getAnalyticsSender().trackDestinationServicesHome();
        } else {
            // On recreation, this restores what onSaveInstanceState stored. If both the search and
            // the cities come back, onViewCreated fills the view from them instead of creating a
            // fresh loader.
            destinationServiceSearchLoaderUseCase = (DestinationServiceSearchLoaderUseCase) savedInstanceState.getSerializable(LOADER_USECASE);
            destinationServiceSearch = (DestinationServiceSearch) savedInstanceState.getSerializable(DESTINATION_SERVICE_SEARCH);
            latestSearchedCities = (ArrayList<AutocompleteItem>) savedInstanceState.getSerializable("latestSearchedCitiesExtra");
        }

        locationPermissionHelper = PermissionHelper.createLocationPermissionHelper(this);
        locationPermissionHelper.setPermissionRationaleMessageResId(R.string.shpLocationPermissionRationaleMessage);


        useCaseListener = new AndroidUseCaseListener() {

            @Override
            protected FragmentIf getFragmentIf() {
                return DestinationServiceSearchFragment.this;
            }

            @Override
            public void onStartUseCase() {

            }

            @Override
            public void onFinishUseCase() {
                super.onFinishUseCase();
                // Closes the loading dialog that the nearby button showed before running the use
                // case.
                getFragmentIf().dismissLoading();
                ABTestingResponse abTestingResponse = destinationServiceABTestingUseCase.getAbTestingResponse();
                // A missing entry for the default-search-view test leaves abTestItems null, which
                // falls through to the list screen.
                Map<String, String> abTestItems = (Map<String, String>) abTestingResponse.getTests().get(DS_ACTIVITIES_DEFAULT_SEARCH_VIEW);

                // Re-enables both buttons that the nearby press disabled; the change is posted to
                // the UI thread.
                executeOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        searchNearbyButton.setEnabled(true);
                        searchButton.setEnabled(true);
                    }
                });

                // Only a VIEW value of exactly MAP opens the map. A missing test entry, a missing
                // VIEW key or any other value opens the list with request code 1.
                if (abTestItems != null && MAP.equals(abTestItems.get(VIEW))) {
                    DestinationServiceMapSearchActivity.start(getContext(),destinationServiceABTestingUseCase.getDestinationServiceSearch(),true);
                } else {
                    DestinationServiceListActivity.startForResult(DestinationServiceSearchFragment.this, destinationServiceABTestingUseCase.getDestinationServiceSearch(), 1);
                }

            }

            @Override
            public Boolean goBackOnError(AbstractException e) {
                return false;
            }
        };

    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.tkt_search_fragment;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchButton = (Button) view.findViewById(R.id.search_button);
        searchNearbyButton = (RelativeLayout) view.findViewById(R.id.tktSearchNearbyContainer);
        autoCompleteDestinationView = (SearchAutoCompleteDestinationView) view.findViewById(R.id.destination);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The typed text is pushed into the view's model before it is read, so the search
                // reflects what is on screen.
                autoCompleteDestinationView.updateModelFromView();
                destinationServiceSearch = autoCompleteDestinationView.getDestinationServiceSearch();
                // Three checks gate the list screen: the view's own validation, a non-null search,
                // and isValidSearch, which for a non-nearby search requires a city.
                if (validate()) {
                    if(autoCompleteDestinationView.getDestinationServiceSearch() != null) {
                        if (isValidSearch()) {
                            DestinationServiceListActivity.startForResult(DestinationServiceSearchFragment.this, autoCompleteDestinationView.getDestinationServiceSearch(), 1);
                        }
                    }
                }
            }
        });

        searchNearbyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The press does nothing until a search model exists, whether from the
                        // loader, a restored state or an earlier search press.
                        if (destinationServiceSearch == null) {
                            return;
                        }
                        // Both buttons are disabled to block repeat presses. Each branch below
                        // re-enables them; the A/B path does so in the listener's onFinishUseCase.
                        searchNearbyButton.setEnabled(false);
                        searchButton.setEnabled(false);
                        destinationServiceSearch.setCity(null);
                        // The city is cleared and the type set to NEARBY, so isValidSearch takes
                        // the branch that needs a device location.
                        destinationServiceSearch.setDestinationSearchType(DestinationSearchType.NEARBY);
                        if(isValidSearch()) {
                            destinationServiceABTestingUseCase.setDestinationServiceSearch(destinationServiceSearch);
                            destinationServiceABTestingUseCase.addListener(useCaseListener);
                            // When the forced-map setting is on, the A/B test is skipped and the
                            // map opens directly with the current search.
                            if(!TicketsToursAppModule.get().getTicketsToursAppContext().isForceMapEnabled()) {
                                showLoadingOnUIThread(new DestinationServiceLoadingDialogBuilder());
                                UseCaseHelper.executeUseCase(destinationServiceABTestingUseCase);
                            } else {
                                searchNearbyButton.setEnabled(true);
                                searchButton.setEnabled(true);
                                DestinationServiceMapSearchActivity.start(getContext(),destinationServiceSearch,true);
                            }
                        } else {
                            searchNearbyButton.setEnabled(true);
                            searchButton.setEnabled(true);
                        }
                    }
                });

        // Restored state lets the view be filled right away. Otherwise a new loader is created,
        // and onResume runs it to fetch the data.
        if (destinationServiceSearch != null && latestSearchedCities != null) {
            refreshView();
        } else {
            destinationServiceSearchLoaderUseCase = new DestinationServiceSearchLoaderUseCase();
        }

        // This is rebuilt on each view creation with whatever search is current, possibly null.
        // The nearby button sets the search on it again before running it.
        destinationServiceABTestingUseCase = new DestinationServiceABTestingUseCase(destinationServiceSearch);
    }

    /**
     * Returns true only when the permission is held and a location is known, and in that case
     * stores the location in the search. Without permission it shows the helper's
     * location-not-found toast; with permission but no location it returns false with no message.
     * In fake-location mode the coordinates come from the tktLatitud and tktLongitud preferences,
     * parsed as doubles.
     */
    private boolean checkLocationAvailable() {
        boolean ret = false;
        if(!locationPermissionHelper.checkPermission()) {
            LocalizationUtils.showLocationNotFoundToastWhenPermissionGranted(locationPermissionHelper);
        } else if(LocalizationUtils.hasLocation()){
            if (TicketsToursAppModule.get().getTicketsToursAppContext().isFakeLocationEnable()) {
                Double latitud = Double.valueOf(SharedPreferencesUtils.loadPreference("tktLatitud"));
                Double longitud = Double.valueOf(SharedPreferencesUtils.loadPreference("tktLongitud"));
                final GeoLocation geoLocation = new GeoLocation(latitud, longitud);
                destinationServiceSearch.setGeoLocation(geoLocation);
            } else {
                destinationServiceSearch.setGeoLocation(LocalizationManager.get().getLocation());
            }
            ret = true;
        }
        return ret;
    }

    /**
     * A NEARBY search is valid only with a device location. Any other type first calls
     * DestinationServiceLocationUtils.tryToGetLocation and is then valid only if a city is set.
     */
    private boolean isValidSearch() {
        boolean validSearch = false;

        if (destinationServiceSearch.getDestinationSearchType().equals(DestinationSearchType.NEARBY)) {
            validSearch = checkLocationAvailable();
        } else {
            DestinationServiceLocationUtils.tryToGetLocation(destinationServiceSearch, locationPermissionHelper);
            validSearch = destinationServiceSearch.getCity() != null;
        }
        return validSearch;
    }

    private void tryToStartLocalization() {
        // Location updates start here only if verifyPermission passes. A later grant under request
        // code 91 starts them from onRequestPermissionsResult.
        if (locationPermissionHelper.verifyPermission()) {
            LocalizationManager.get().startLocalization();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Use cases registered with the MANUAL trigger do not run until executeUseCase is called.
        // The loader is executed on every resume, so the form is refilled each time.
        UseCaseHelper.registerUseCase(destinationServiceSearchLoaderUseCase, this, UseCaseTrigger.MANUAL);
        UseCaseHelper.registerUseCase(destinationServiceABTestingUseCase, this, UseCaseTrigger.MANUAL);
        UseCaseHelper.executeUseCase(destinationServiceSearchLoaderUseCase);
        locationPermissionHelper.onResume();
        tryToStartLocalization();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering both use cases here balances the registration done in onResume.
        UseCaseHelper.unregisterUseCase(destinationServiceSearchLoaderUseCase, this);
        UseCaseHelper.unregisterUseCase(destinationServiceABTestingUseCase, this);
    }

    @Override
    public void onStartUseCase() {
    }

    /**
     * Completion of the loader: on the UI thread, it takes the recent cities and the stored
     * search, then refreshes the view. When no search was stored it uses an empty one, so later
     * presses find a model.
     */
    @Override
    public void onFinishUseCase() {
        super.onFinishUseCase();
        executeOnUIThread(new Runnable() {
            public void run() {
                latestSearchedCities = destinationServiceSearchLoaderUseCase.getLatestSearchedCities(false);
                destinationServiceSearch = destinationServiceSearchLoaderUseCase.getDestinationServiceSearch();

                if(destinationServiceSearch == null) {
                    destinationServiceSearch = new DestinationServiceSearch();
                }
                refreshView();
            }
        });
    }

    private void refreshView() {
        autoCompleteDestinationView.init(this, latestSearchedCities, destinationServiceSearch);
    }

    private boolean validate() {
        return autoCompleteDestinationView.validate();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The view's text is pushed into its model first, so the saved search matches what was on
        // screen.
        autoCompleteDestinationView.updateModelFromView();
        outState.putSerializable(DESTINATION_SERVICE_SEARCH, autoCompleteDestinationView.getDestinationServiceSearch());
        outState.putSerializable("latestSearchedCitiesExtra", latestSearchedCities);
        // The loader itself is saved so that onCreate can restore it and onResume has one to
        // register and run.
        outState.putSerializable(LOADER_USECASE, destinationServiceSearchLoaderUseCase);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        locationPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 91 is handled here in addition to the helper: a coarse-location grant
        // starts location updates.
        switch (requestCode) {
            case 91:
                if (grantResults.length > 0) {
                    PermissionsValidator permissionValidator = PermissionsValidator.newInstance(permissions, grantResults);
                    if (permissionValidator.isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        LocalizationManager.get().startLocalization();
                    }
                }
                break;
        }
    }
}
