/*
 * Shows the detail screen for one hotel, filling the search header, image slideshow, rating,
 * review summary, amenities and an embedded Google map on top of HotelDetailsBaseFragment, whose
 * update hooks this class overrides. onCreateView binds the views and wires the search header to
 * the date and room re-search dialogs. onReSearch turns any re-search into a search by this
 * hotel's id and reloads its availability. The map view is forwarded the fragment's lifecycle
 * calls, and the hotel marker is placed when the map is first obtained and again when the use case
 * finishes. The options menu opens either a price alert form or the full map.
 */
package com.ixnerex.ui.hotel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.AndroidApplication;
import com.ixnerex.analytics.SearchType;
import com.ixnerex.commons.android.utils.GooglePlayUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.ui.research.ReSearchBaseDialogFragment;
import com.ixnerex.commons.ui.research.ReSearchHotelDateDialogFragment;
import com.ixnerex.commons.ui.research.ReSearchHotelRoomDialogFragment;
import com.ixnerex.hotels.domain.Amenity;
import com.ixnerex.domain.hotel.BaseHotelMapi;
import com.ixnerex.domain.hotel.HotelAvailabilityMapi;
import com.ixnerex.domain.hotel.HotelMapi;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.domain.hotel.HotelSearchType;
import com.ixnerex.domain.mydespegar.alerts.PriceAlert;
import com.ixnerex.core.ui.map.ClickeableMapView;
import com.ixnerex.ui.hotel.map.HotelMapActivity;
import com.ixnerex.ui.hotel.reviews.HotelReviewsActivity;
import com.ixnerex.ui.mydespegar.pricealerts.CreateHotelPriceAlertActivity;
import com.ixnerex.util.ResourcesLocator;
import com.ixnerex.util.ScoreFormatter;
import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.gm.despegar.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

/**
 * Implements ReSearchListener so the date and room dialogs, shown with this fragment as their
 * target, report the edited search back through onReSearch.
 */
public class HotelDetailsFragment extends HotelDetailsBaseFragment implements ReSearchBaseDialogFragment.ReSearchListener<HotelSearch> {

    private HotelSearchHeaderView hotelSearchHeader;
    private ClickeableMapView mapView;
    private GoogleMap map;
    private TextView hotelPointsView;
    private HotelDetailPriceBoxView bottomPriceBoxView;
    private AdapterViewFlipper hotelImageFlipper;
    private HotelImageAdapter hotelImageAdapter;
    private LinearLayout nameRatingAndPointsView;
    private View hotelImageEmptyView;
    private View addressContainer;
    private Button reviewSeeMoreButton;
    private TextView reviewSummaryTagView;
    private View reviewTitleAndSeeMore;
    private View amenitiesView;
    private LayoutInflater inflater;
    private LinearLayout amenitiesListContainer;
    /**
     * Milliseconds between slideshow images, as expected by AdapterViewFlipper.setFlipInterval.
     */
    private static final int HOTEL_IMAGE_FLIP_INTERVAL = 5000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Both extras are removed from the restored bundle before it reaches super.onCreateView
        // and mapView.onCreate, so neither sees them.
        if (savedInstanceState != null) {
            savedInstanceState.remove("hotelSearchExtra");
            savedInstanceState.remove("hotelAvailabilityExtra");
        }

        // Kept for updateAmenitiesView, which inflates amenity rows after the view is created.
        this.inflater = inflater;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        hotelImageAdapter = new HotelImageAdapter(getActivity(), getCurrentConfiguration());

        hotelImageFlipper = (AdapterViewFlipper) view.findViewById(R.id.hotelImageViewFlipper);
        nameRatingAndPointsView = (LinearLayout) view.findViewById(R.id.nameRatingAndPoints);
        hotelPointsView = (TextView) view.findViewById(R.id.points);
        hotelImageEmptyView = view.findViewById(R.id.hotelImageEmpty);
        bottomPriceBoxView = (HotelDetailPriceBoxView) view.findViewById(R.id.bottomPriceBox);
        mapView = (ClickeableMapView) view.findViewById(R.id.hotelMapView);
        // MapView requires onCreate with the saved state before it can be used; the other
        // lifecycle methods below forward resume, pause, destroy, low memory and save state the
        // same way.
        mapView.onCreate(savedInstanceState);
        mapView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showHotelInMap();
            }
        });
        addressContainer = view.findViewById(R.id.addressContainer);

        // The Maps SDK must be initialized before factories such as BitmapDescriptorFactory and
        // CameraUpdateFactory are used in setUpMarker.
        MapsInitializer.initialize(getActivity());
        setUpMapIfNeeded();

        hotelSearchHeader = (HotelSearchHeaderView) view.findViewById(R.id.hotelSearchHeader);
        reviewTitleAndSeeMore = view.findViewById(R.id.reviewTitleAndSeeMore);
        reviewSeeMoreButton = (Button) view.findViewById(R.id.reviewSeeMoreButton);
        reviewSummaryTagView = (TextView) view.findViewById(R.id.review_summary_tag);
        amenitiesView = view.findViewById(R.id.amenities);
        amenitiesListContainer = (LinearLayout) view.findViewById(R.id.layout);
        // Without a search (no dates or rooms), the header and bottom price box are hidden, so
        // only the static hotel data is shown.
        if (hasHotelSearch()) {
            hotelSearchHeader.updateView(getHotelSearch());
            hotelSearchHeader.setVisibility(View.VISIBLE);
            hotelSearchHeader.setOnNightsClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReSearchHotelDateDialogFragment.show(HotelDetailsFragment.this, getHotelSearch());

                }
            });
            hotelSearchHeader.setOnPassengersClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReSearchHotelRoomDialogFragment.show(HotelDetailsFragment.this, getHotelSearch());
                }
            });
        } else {
            bottomPriceBoxView.setVisibility(View.GONE);
            hotelSearchHeader.setVisibility(View.GONE);
        }

        hotelImageFlipper.setAdapter(hotelImageAdapter);
        hotelImageFlipper.setEmptyView(hotelImageEmptyView);
        hotelImageFlipper.setFlipInterval(HOTEL_IMAGE_FLIP_INTERVAL);

        return view;
    }

    /**
     * The single current availability is wrapped in a one-element list, because the map activity
     * takes a list.
     */
    private void showHotelInMap() {
        HotelMapActivity.startDetail(this.getActivity(), this.getCurrentConfiguration(),
                                     Lists.<HotelAvailabilityMapi> newArrayList(getHotelAvailabilityUseCase().getHotelAvailability()), this.getHotelSearch());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case R.id.menuPriceAlert: {
                HotelSearch hotelSearch = getHotelSearch();
                Long hotelId;
                String hotelName;
                // For a city search the id and name come from the loaded availability's hotel; for
                // an id search they come from the search itself.
                if (!hotelSearch.isIdSearch()) { // hotel by city
                    HotelAvailabilityMapi hotelAvailability = getHotelAvailabilityUseCase().getHotelAvailability();
                    hotelId = hotelAvailability.getHotel().getIdAsLong();
                    hotelName = hotelAvailability.getHotel().getName();
                } else { // hotel by id
                    hotelId = hotelSearch.getHotelId();
                    hotelName = hotelSearch.getDestinationName();
                }

                PriceAlert priceAlert;
                // A null hotel id falls back to an alert for the whole destination, built from the
                // search's destination id and name; otherwise the alert targets the single hotel.
                if (hotelId == null) {
                    priceAlert = PriceAlert.createHotelPriceAlertWithDestination(getCurrentConfiguration().getCountryCode(), hotelSearch.getDestinationId(),
                                                                                 hotelSearch.getDestinationName());
                } else {
                    priceAlert = PriceAlert.createHotelPriceAlertByHotelIdWithDestination(getCurrentConfiguration().getCountryCode(), hotelId, hotelName);
                }

                // Started with request code 0.
                CreateHotelPriceAlertActivity.startForResult(getActivity(), getCurrentConfiguration(), 0, priceAlert);
                break;
            }
            case R.id.menuMapDetail:
                showHotelInMap();
                break;
            default:
                // Only items not handled here reach the base class; handled items return true.
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Override
    public void onReSearch(HotelSearch search, SearchType change) {
        // Every re-search becomes an id search for the hotel on screen, so even a search that
        // began by city keeps showing this same hotel with the new dates or rooms.
        search.setSearchType(HotelSearchType.NORMAL_ID_SEARCH);
        HotelAvailabilityMapi currentAvailability = getHotelAvailability();
        search.setHotelId(currentAvailability.getHotel().getIdAsLong());
        // The current prices are cleared before the availability and the new search are passed to
        // updateHotelAvailability.
        currentAvailability.clearPrices();
        updateHotelAvailability(currentAvailability, search);

        // Only date and traveler changes are tracked; any other change type sends no analytics
        // event.
        if (SearchType.RESEARCH_DATES.equals(change)) {
            DespegarAnalyticsSender.get().trackHotelDetailSearchByDate();
        } else if (SearchType.RESEARCH_TRAVELERS.equals(change)) {
            DespegarAnalyticsSender.get().trackHotelDetailSearchByDistribution();
        }
    }

    @Override
    protected AbstractHotelPriceBoxView getMainPriceBoxView() {
        return this.bottomPriceBoxView;
    }

    @Override
    protected void onAvailabilityUseCaseFinished() {
        super.onAvailabilityUseCaseFinished();
        // The header is refreshed because onReSearch may have changed the search since it was
        // first drawn.
        if (hasHotelSearch()) {
            hotelSearchHeader.updateView(getHotelSearch());
        }
        findView(R.id.bannerContainer).setVisibility(View.VISIBLE);
    }

    @Override
    protected void updateBasicHotelDataViews(BaseHotelMapi hotel) {
        super.updateBasicHotelDataViews(hotel);

        // The rating badge is shown only when the hotel allows it; otherwise the view is removed
        // from the layout.
        if (hotel.shouldShowRating()) {
            hotelPointsView.setText(ScoreFormatter.formatReviewTag(hotel.getRating(), getActivity()));
            hotelPointsView.setVisibility(View.VISIBLE);
        } else {
            hotelPointsView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void updateReviewSummaryViews(BaseHotelMapi hotel) {
        super.updateReviewSummaryViews(hotel);

        // The see-more listener and the count text are set only when the hotel has reviews;
        // without reviews the whole title row is hidden.
        if (hotel.hasAnyReview()) {
            reviewSeeMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HotelReviewsActivity.start(getActivity(), getCurrentConfiguration(), getHotelSearch(), getHotelAvailabilityUseCase().getHotel());
                }
            });
            reviewSummaryTagView.setText(getString(R.string.review_summary, hotel.getReviewsCount()));
            reviewTitleAndSeeMore.setVisibility(View.VISIBLE);
        } else {
            reviewTitleAndSeeMore.setVisibility(View.GONE);
        }

    }

    @Override
    protected void updateAmenitiesView(HotelMapi hotel) {
        // A null or empty amenity list hides the section. Otherwise each amenity adds one row to
        // the container, with its icon looked up by the lowercased amenity id.
        if (hotel.getAmenities() != null && !hotel.getAmenities().isEmpty()) {
            ResourcesLocator resourcesLocator = new ResourcesLocator();

            for (Amenity amenity : hotel.getAmenities()) {
                View row = inflater.inflate(R.layout.hotel_details_amenities_row, null, false);
                TextView label = (TextView) row.findViewById(R.id.label);
                label.setText(amenity.getDescription());
                ImageView amenitieIcon = (ImageView) row.findViewById(R.id.amenityIcon);
                amenitieIcon.setImageResource(resourcesLocator.getAmenityResourceId(amenity.getId().toLowerCase()));
                amenitiesListContainer.addView(row);
            }
            amenitiesView.setVisibility(View.VISIBLE);
        } else {
            amenitiesView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onAvailabilityButtonClick() {
        // The availability button opens the same date dialog as the header's nights field.
        ReSearchHotelDateDialogFragment.show(this, getHotelSearch());
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Retried on resume because getMap may have returned null during onCreateView.
        setUpMapIfNeeded();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Without Google Play services the map is hidden and the text address shown instead; with them
     * the address is hidden. The map is fetched only while the field is still null, and setUpMap
     * runs only on a non-null result, so a later call can retry.
     */
    private void setUpMapIfNeeded() {
        if (GooglePlayUtils.isGooglePlayServicesAvailable(getActivity())) {
            addressContainer.setVisibility(View.GONE);
            if (map == null) {
                map = mapView.getMap();
                if (map != null) {
                    setUpMap();
                }
            }
        } else {
            addressContainer.setVisibility(View.VISIBLE);
            mapView.setVisibility(View.GONE);
        }
    }

    private void setUpMap() {
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        setUpMarker();
    }

    private void setUpMarker() {
        HotelMapi hotel = getHotelAvailabilityUseCase().getHotel();
        // Nothing happens unless the map, the hotel and a valid location all exist;
        // onFinishUseCase calls this again once the hotel data has loaded.
        if (map != null && hotel != null && hotel.hasValidGeoLocation()) {

            MarkerOptions marker = new MarkerOptions().position(
                    new LatLng(hotel.getGeoLocation().getLatitude(), hotel.getGeoLocation().getLongitude())).title(hotel.getAddress()).icon(BitmapDescriptorFactory.fromResource(R.drawable.hotel_map_small));
            // Clearing first keeps a single marker when this runs more than once.
            map.clear();
            // getInfoWindow supplies the whole window, titled with the hotel address;
            // getInfoContents is only consulted when getInfoWindow returns null, so it returns
            // null here.
            map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                @Override
                public View getInfoWindow(Marker marker) {
                    View v = getActivity().getLayoutInflater().inflate(R.layout.hotel_details_map_marker_window, null);
                    TextView titleView = (TextView) v.findViewById(R.id.mapMarkerTitle);
                    titleView.setText(marker.getTitle());

                    return v;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }
            });
            // The info window opens at once, without waiting for a tap on the marker.
            map.addMarker(marker).showInfoWindow();
            // The camera centers on the hotel at zoom 14.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(hotel.getGeoLocation().getLatitude(), hotel.getGeoLocation().getLongitude()), 14));

            // Scrolling by minus 30 dp (converted to pixels) moves the camera up, so the marker,
            // with its info window above it, sits below the center of the small map.
            map.moveCamera(CameraUpdateFactory.scrollBy(0, ScreenUtils.convertDpToPixel(-30, getActivity())));
            mapView.useSnapshot();
        }
    }

    @Override
    public void onLowMemory() {
        mapView.onLowMemory();
        super.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The map's state is written into the same bundle the fragment saves.
        mapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onFinishUseCase() {
        super.onFinishUseCase();
        // This callback changes views, so the marker setup and showing the map are run through
        // executeOnUIThread.
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The map is shown here only when Play services exist; otherwise it stays hidden
                // as set in setUpMapIfNeeded.
                if (GooglePlayUtils.isGooglePlayServicesAvailable(getActivity())) {
                    setUpMarker();
                    mapView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void setHotelImages(List<String> images) {
        // Flipping stops while the adapter's images are replaced and restarts only after they
        // finish preloading.
        hotelImageFlipper.stopFlipping();
        // At most five images are shown; for example, eight URLs keep only the first five (indexes
        // 0 to 4).
        if (images.size() > 5) {
            hotelImageAdapter.replaceAll(images.subList(0, 5));
        } else {
            hotelImageAdapter.replaceAll(images);
        }

        hotelImageAdapter.preloadImages(new HotelImageAdapter.OnPreloadFinishedListener() {

            @Override
            public void onPreloadFinished() {
                hotelImageFlipper.startFlipping();
            }
        });

        // Tapping the name and rating block opens the gallery at the image currently shown in the
        // flipper.
        nameRatingAndPointsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPhotoGalleryActivity(hotelImageFlipper.getDisplayedChild());
            }
        });
    }
}
