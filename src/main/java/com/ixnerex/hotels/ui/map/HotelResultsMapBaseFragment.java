/*
 * Loads hotel availabilities through a use case and shows them on the base map, with a loading
 * overlay during the first load. The arguments supply the search, last location, facets and page
 * size used to build the use case, and a saved state restores the search and the selected hotel.
 * Results and map can arrive in either order: onFinishUseCase refills the shared hotel list and
 * adds it if the map is ready, and onMapReady adds it if the use case already succeeded, with
 * mapItemsAdded recording that it happened. Clicking a hotel's info window stores that hotel as
 * selectedHotel and calls onHotelInfoWindowClick.
 */
package com.ixnerex.hotels.ui.map;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.loading.LoadingLayout;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.usecase.HotelsAvailabilitiesUseCase;
import com.ixnerex.shopping.domain.filter.Facet;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.io.Serializable;
import java.util.List;

public class HotelResultsMapBaseFragment extends HotelMapBaseFragment {

    public static final String HOTEL_SEARCH_EXTRA = "hotelSearchExtra";
    public static final String FACETS_EXTRA = "facetsExtra";
    public static final String LAST_LOCATION_EXTRA = "lastLocationExtra";
    public static final String TOTAL_AVAILABILITY_COUNT_EXTRA = "totalAvailabilityCountExtra";
    private static final String SELECTED_HOTEL = "selectedHotel";
    private HotelsAvailabilitiesUseCase hotelsAvailabilitiesUseCase;
    private HotelSearch hotelSearch;
    private HotelItem selectedHotel;
    private Location lastLocation;
    private List<Facet> facets;
    private int totalAvailabilityCount;
    private LoadingLayout loadingLayout;
    private boolean mapReady;
    private boolean mapItemsAdded;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hotelSearch = (HotelSearch) getArgument(HOTEL_SEARCH_EXTRA);
        lastLocation = (Location) getArgument(LAST_LOCATION_EXTRA);
        facets = (List<Facet>) getArgument(FACETS_EXTRA);
        // Defaults to 1 and becomes the use case page size.
        totalAvailabilityCount = getArgument(TOTAL_AVAILABILITY_COUNT_EXTRA, 1);

        // A saved search replaces the one from the arguments.
        if (savedInstanceState != null) {
            selectedHotel = (HotelItem) savedInstanceState.get(SELECTED_HOTEL);
            hotelSearch = (HotelSearch) savedInstanceState.get(HOTEL_SEARCH_EXTRA);
        }

        hotelsAvailabilitiesUseCase = buildHotelAvailabilityUseCase();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingLayout = (LoadingLayout) findView(R.id.loadingLayout);
    }


    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.htl_loading_map_fragment;
    }


    @Override
    protected void onMapReady(@NonNull GoogleMap googleMap) {
        super.onMapReady(googleMap);
        mapReady = true;
        // Adds the hotels here only when the results came first; otherwise onFinishUseCase adds
        // them.
        if (hotelsAvailabilitiesUseCase.isFinishSuccessful() && !mapItemsAdded) {
            mapItemsAdded = true;
            addHotelsItemsToMap();
        }
    }


    @Override
    protected void onMapLoaded(@NonNull GoogleMap googleMap) {
        super.onMapLoaded(googleMap);

        if (hotelSearch != null) {
            getGoogleMap().setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    // The snippet is read as a hotel id, and ids never added to the map are
                    // ignored.
                    String hotelId = marker.getSnippet();
                    if (getHotelItemsMap().containsKey(hotelId)) {
                        selectedHotel = getHotelItemsMap().get(hotelId);
                        onHotelInfoWindowClick();
                    }
                }
            });
        }
    }

    @Override
    public void onStartUseCase() {
        // Shows the overlay only on the initial load, not when the load is the full one after a
        // quick search.
        if (hotelsAvailabilitiesUseCase.isInitialLoad() && !hotelsAvailabilitiesUseCase.isFullAfterQuickSearch()) {
            // Posted to the UI thread because loadingLayout is a view.
            executeOnUIThread(new Runnable() {
                @Override
                public void run() {
                    loadingLayout.setLoading(true);
                }
            });
        }
    }

    @Override
    public void onFinishUseCase() {
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {

                loadingLayout.setLoading(false);

                // Replaces the list contents in place, since the base class hands out this same
                // list. It is filled whether or not the map is ready, so onMapReady finds it.
                getHotelItems().clear();
                getHotelItems().addAll(hotelsAvailabilitiesUseCase.getAvailabilities());

                // Before the map is ready, the filled list waits for onMapReady.
                if (mapReady) {
                    mapItemsAdded = true;

                    addHotelsItemsToMap();
                }

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, and executed only if it was never invoked, so later
        // resumes don't start it again.
        UseCaseHelper.registerUseCase(getAvailabilityUseCase(), this, UseCaseTrigger.MANUAL);

        if (getAvailabilityUseCase().isNotInvoked()) {
            UseCaseHelper.executeUseCase(getAvailabilityUseCase());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UseCaseHelper.unregisterUseCase(getAvailabilityUseCase(), this);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Read back in onCreate.
        bundle.putSerializable(SELECTED_HOTEL, (Serializable) selectedHotel);
        bundle.putSerializable(HOTEL_SEARCH_EXTRA, hotelSearch);
        bundle.putParcelable("locationExtra", lastLocation);
    }


    /**
     * Uses the fields set in onCreate, so it must run after they are read.
     */
    protected HotelsAvailabilitiesUseCase buildHotelAvailabilityUseCase() {
        HotelsAvailabilitiesUseCase hotelsAvailabilitiesUseCase = new HotelsAvailabilitiesUseCase();
        hotelsAvailabilitiesUseCase.setHotelSearch(hotelSearch);
        hotelsAvailabilitiesUseCase.setLocation(lastLocation);
        hotelsAvailabilitiesUseCase.setPageSize(totalAvailabilityCount);
        hotelsAvailabilitiesUseCase.setFilterFacets(facets);
        return hotelsAvailabilitiesUseCase;
    }

    protected HotelsAvailabilitiesUseCase getAvailabilityUseCase() {
        if (hotelsAvailabilitiesUseCase == null) {
            hotelsAvailabilitiesUseCase = buildHotelAvailabilityUseCase();
        }
        return hotelsAvailabilitiesUseCase;
    }


    public HotelSearch getHotelSearch() {
        return hotelSearch;
    }

    public void setHotelSearch(HotelSearch hotelSearch) {
        this.hotelSearch = hotelSearch;
    }

    public HotelItem getSelectedHotel() {
        return selectedHotel;
    }
}
