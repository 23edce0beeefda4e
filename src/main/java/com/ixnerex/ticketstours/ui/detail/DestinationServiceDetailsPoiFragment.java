/*
 * Shows the detail screen for one point of interest: a rotating photo strip, address lines, a
 * review summary, an expandable description, a list of related activities and a small map with a
 * marker. The search object comes from saved state or arguments in onCreate and is handed to a use
 * case, which is registered to run in onResume and unregistered in onPause. When the use case
 * finishes, onFinishUseCase fills every view from its result. The map arrives asynchronously, so
 * setUpMarker is called both when the map is ready and after the data arrives, and it does nothing
 * until both exist. Picking a related activity updates the shared search and hands it to the host
 * activity.
 */
package com.ixnerex.ticketstours.ui.detail;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.loading.LoadingLayout;
import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewAdapter;
import com.ixnerex.commons.android.utils.GooglePlayUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.PreloadImageAdapter;
import com.ixnerex.core.ui.map.ClickeableMapView;
import com.ixnerex.eva.widget.ExpandableTextWithTitleView;
import com.ixnerex.shopping.ui.PhotoGalleryActivity;
import com.ixnerex.shopping.ui.RatingView;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.TicketstoursApi;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServicePoi;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.ui.availabilities.DestinationServiceRecyclerViewType;
import com.ixnerex.ticketstours.ui.map.DestinationServiceDetailPoiMapActivity;
import com.ixnerex.ticketstours.ui.review.DestinationServiceReviewPoiActivity;
import com.ixnerex.ticketstours.usecase.DestinationServicePoiDetailUseCase;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

public class DestinationServiceDetailsPoiFragment extends AbstractRecyclerFragment implements DestinationServiceRecyclerViewType.OnClickItemListener {

    /**
     * Delay between photo flips, in milliseconds, passed to AdapterViewFlipper.setFlipInterval.
     */
    private static final int DESTINATION_IMAGE_FLIP_INTERVAL = 5000;
    /**
     * Used as the key both in the fragment arguments and in the saved-state bundle, so either
     * source yields the same search.
     */
    public static final String DESTINATION_SERVICE_SEARCH = "destinationSearch";
    public static final int MAP_ZOOM_LEVEL = 15;
    /**
     * Written into the search as its screen origin when a related activity is picked.
     */
    public static final String DESTINATION_SERVICE_SCREEN = "POI";

    private DestinationServicePoiDetailUseCase destinationServicePoiDetailUseCase;
    private DestinationServiceSearch destinationServiceSearch;
    private RelativeLayout destinationInfo;
    private TextView destinationName;
    private DestinationImageAdapter destinationImageAdapter;
    private View destinationImageEmpty;
    private AdapterViewFlipper destinationImageFlipper;
    private TextView destinationImagesCount;
    /**
     * Stays null until onFinishUseCase copies it from the use case; the click and expand listeners
     * read it from this field.
     */
    private DestinationServicePoi destinationServicePoi;
    private TextView txtAddress;
    private TextView txtState;
    private ClickeableMapView mapView;
    /**
     * Null until the getMapAsync callback delivers a map; setUpMarker checks it before drawing.
     */
    private GoogleMap map;
    private NestedScrollView mainScrollContainer;

    private View addressContainer;
    private TextView reviewSeeMoreButton;
    private RatingView ratingView;
    private View reviewsUnderline;
    private View ratingPanel;
    private ExpandableTextWithTitleView descriptionView;
    private LoadingLayout loadingLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps the use case and the search across configuration changes,
        // while the views are rebuilt each time.
        setRetainInstance(true);
        // Saved state wins over the arguments, so a search changed by onItemSelected survives
        // process recreation.
        if (savedInstanceState != null) {
            destinationServiceSearch = (DestinationServiceSearch) savedInstanceState
                    .getSerializable(DESTINATION_SERVICE_SEARCH);
        } else {
            destinationServiceSearch = (DestinationServiceSearch) getArgument(DESTINATION_SERVICE_SEARCH);
        }
        destinationServicePoiDetailUseCase = new DestinationServicePoiDetailUseCase();
        destinationServicePoiDetailUseCase.setDestinationServiceSearch(destinationServiceSearch);
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.tkt_details_poi_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initGalleryView();
        txtAddress = (TextView) view.findViewById(R.id.address);
        txtState = (TextView) view.findViewById(R.id.state);
        addressContainer = view.findViewById(R.id.addressContainer);
        mapView = (ClickeableMapView) view.findViewById(R.id.mapView);
        // With a retained instance, this field may still hold the map of the previous view;
        // clearing it makes setUpMapIfNeeded request one from the new MapView.
        map = null;
        // MapView needs each lifecycle call forwarded by hand; onResume, onPause, onDestroy and
        // onLowMemory do the same below.
        mapView.onCreate(savedInstanceState);
        mapView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DestinationServiceDetailPoiMapActivity.start(DestinationServiceDetailsPoiFragment.this.getContext(),
                        destinationServicePoi);
            }
        });
        ratingView = (RatingView) view.findViewById(R.id.ratingView);
        reviewSeeMoreButton = (TextView) view.findViewById(R.id.reviewSeeMoreButton);
        reviewsUnderline = view.findViewById(R.id.reviewsUnderline);
        ratingPanel = view.findViewById(R.id.reviewTitleAndSeeMore);
        descriptionView = (ExpandableTextWithTitleView) view.findViewById(R.id.descriptionContent);
        mainScrollContainer = ((NestedScrollView) view.findViewById(R.id.scrollContainer));
        // Initialising the Maps SDK up front allows BitmapDescriptorFactory and
        // CameraUpdateFactory to be used in setUpMarker.
        MapsInitializer.initialize(getActivity());
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loadingLayout);

        // This fragment is the click listener for the related-activity rows, which lead to
        // onItemSelected.
        setAdapter(new RecyclerViewAdapter(new DestinationServiceRecyclerViewType(this, this)));

        descriptionView.setOnExpandTitleListener(new ExpandableTextWithTitleView.OnExpandTitleListener() {
            @Override
            public void onExpandView(ExpandableTextWithTitleView expandableTextWithTitleView) {
                TicketsToursAppModule.get().getAnalyticsSender()
                        .trackDestinationServicesExpandDetailPoi(destinationServiceSearch,
                                destinationServicePoi.getId());
            }

            @Override
            public void onCollapseView(ExpandableTextWithTitleView expandableTextWithTitleView) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreate has already read the search from this bundle; clearing it means super,
        // onViewCreated and mapView.onCreate all receive it empty.
        if(savedInstanceState != null){
            savedInstanceState.clear();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and unregistered in onPause, so results are delivered only
        // while the screen is in the foreground.
        UseCaseHelper.registerUseCase(destinationServicePoiDetailUseCase, this, UseCaseTrigger.ONCE);
        mapView.onResume();
        setUpMapIfNeeded();
    }

    @Override
    public void onPause() {
        // The map is paused before the fragment itself, mirroring the resume order.
        mapView.onPause();
        super.onPause();
        UseCaseHelper.unregisterUseCase(destinationServicePoiDetailUseCase, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(DESTINATION_SERVICE_SEARCH, destinationServiceSearch);
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        // Runs on detach, so the retained use case has its notified state reset while no fragment
        // is attached to receive results.
        destinationServicePoiDetailUseCase.markAsNotNotified();
    }
    
    @Override
    public void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        mapView.onLowMemory();
        super.onLowMemory();
    }

    @Override
    public void onStartUseCase() {
        // The spinner is toggled through executeOnUIThread because it touches views.
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                loadingLayout.setLoading(true);
            }
        });
    }

    @Override
    public void onFinishUseCase() {
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                destinationServicePoi = destinationServicePoiDetailUseCase.getDestinationServicePoi();
                // Appends the related activities to the list adapter's existing items.
                getAdapter().addItems(destinationServicePoi.getRelatedActivities());
                updateImagesView(destinationServicePoi.getImages());
                destinationName.setText(destinationServicePoi.getName());
                // With a street address, the first line holds the address and the second holds
                // city, region and country. Without one, the city moves up to the first line and
                // the second keeps only region and country.
                if (destinationServicePoi.getDestinationLocation().getAddress() != null) {
                    txtAddress.setText(destinationServicePoi.getDestinationLocation().getAddress());
                    txtState.setText(StringUtils.joinIgnoreBlanks(", ", destinationServicePoi.getCity().getName(),
                            destinationServicePoi.getCity().getAdministrativeDivision().getName(),
                            destinationServicePoi.getCity().getCountryName()));
                } else {
                    txtAddress.setText(destinationServicePoi.getCity().getName());
                    txtState.setText(StringUtils.joinIgnoreBlanks(", ",
                            destinationServicePoi.getCity().getAdministrativeDivision().getName(),
                            destinationServicePoi.getCity().getCountryName()));
                }
                updateReviewSummaryViews();
                descriptionView.setTitleText(getResources()
                        .getString(R.string.tktDescription));
                descriptionView.setText(destinationServicePoi.getDescription());
                loadingLayout.setLoading(false);
                // Without Play services the map stays hidden; setUpMapIfNeeded also sets it to
                // GONE.
                if (GooglePlayUtils.isGooglePlayServicesAvailable(getActivity())) {
                    // Posting waits for layout, because getPositionWithOffset reads
                    // addressContainer.getWidth(), which is still 0 before the view has been
                    // measured.
                    addressContainer.post(new Runnable() {

                        @Override
                        public void run() {
                            setUpMarker();
                            mapView.setVisibility(View.VISIBLE);
                        }
                    });
                }
                // The list and the scroll container are asked to lay out again after their content
                // changed size.
                getRecyclerView().invalidate();
                getRecyclerView().requestLayout();
                mainScrollContainer.invalidate();
                mainScrollContainer.requestLayout();
            }
        });

    }

    private void updateReviewSummaryViews() {
        // The panel is shown only when review info exists and holds at least one review; otherwise
        // both the panel and its underline are hidden.
        if (destinationServicePoi.getReviewInformation() != null
                && !destinationServicePoi.getReviewInformation().getReviews().isEmpty()) {
            if (destinationServicePoi.getReviewInformation().getRating() != null) {
                ratingView.setRating(destinationServicePoi.getReviewInformation().getRating().floatValue(),
                        destinationServicePoi.getReviewInformation().getReviewMessage());
                ratingView.setVisibility(View.VISIBLE);
            } else {
                // With reviews but no rating, the rating view is hidden. The see-more button drops
                // its right-edge rule (a value of 0 removes a rule) and aligns to the left edge
                // instead.
                ratingView.setVisibility(View.GONE);
                final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) reviewSeeMoreButton
                        .getLayoutParams();
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                reviewSeeMoreButton.setLayoutParams(lp);
            }

            reviewSeeMoreButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the poi id at click time; the listener is attached only after the poi
                    // has been loaded.
                    TicketsToursAppModule.get()
                            .getAnalyticsSender()
                            .trackDestinationServicesClickCommentPoi(destinationServiceSearch,
                                    destinationServicePoi.getId());
                    openReviewsActivity();
                }
            });

            reviewsUnderline.setVisibility(View.VISIBLE);
            ratingPanel.setVisibility(View.VISIBLE);
        } else {
            reviewsUnderline.setVisibility(View.GONE);
            ratingPanel.setVisibility(View.GONE);
        }
    }

    private void updateImagesView(List<String> images) {
        // For a null or empty list the flipper keeps its old content, or shows the empty view set
        // in initGalleryView if it never had any.
        if (images != null && !images.isEmpty()) {
            // Flipping stops before the adapter content is swapped and resumes only after the new
            // images have preloaded.
            destinationImageFlipper.stopFlipping();
            // The flipper cycles through at most five images, while the counter shows the full
            // total. For example, 8 images show the first 5 in rotation, the counter reads 8, and
            // the gallery receives all 8.
            if (images.size() > 5) {
                destinationImageAdapter.replaceAll(images.subList(0, 5));
            } else {
                destinationImageAdapter.replaceAll(images);
            }

            destinationImageAdapter.preloadImages(new PreloadImageAdapter.OnPreloadFinishedListener() {
                @Override
                public void onPreloadFinished() {
                    destinationImageFlipper.startFlipping();
                }
            });
            destinationImagesCount.setText(Integer.toString(images.size()));
            destinationInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The displayed index is always below five, so it is also the same image's
                    // index in the full list passed to the gallery.
                    startPhotoGalleryActivity(destinationImageFlipper.getDisplayedChild());
                }
            });
        }
    }

    private void startPhotoGalleryActivity(int position) {
        // Tags the gallery with the tickets-and-tours product constant.
        PhotoGalleryActivity.start(getActivity(), position, destinationServicePoi.getImages(),
                destinationServicePoi.getName(), TicketsToursAppModule.PRODUCTS_TICKETS_TOURS);
    }

    private void setUpMapIfNeeded() {
        if (GooglePlayUtils.isGooglePlayServicesAvailable(getActivity())) {
            // A map is requested only once per view; later resumes reuse it.
            if (map == null) {
                mapView.getMapAsync(new OnMapReadyCallback() {

                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        map = googleMap;
                        // The marker may already be drawable here if the data arrived before the
                        // map did.
                        if (map != null) {
                            setUpMap();
                        }
                    }
                });
            }
        } else {
            mapView.setVisibility(View.GONE);
        }
    }

    private void setUpMap() {
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        map.getUiSettings().setMapToolbarEnabled(false);
        setUpMarker();
    }

    private void setUpMarker() {
        // Both callers may run first, so the marker is drawn only when the map exists and the use
        // case holds a poi with a valid location.
        if (TicketstoursApi.isAvailable() && map != null) {
            DestinationServicePoi destinationServicePoi;
            destinationServicePoi = destinationServicePoiDetailUseCase.getDestinationServicePoi();
            if (destinationServicePoi != null && destinationServicePoi.getGeoLocation() != null
                    && destinationServicePoi.getGeoLocation().isValid()) {
                MarkerOptions marker = new MarkerOptions()
                        .position(destinationServicePoi.getPosition())
                        .title(
                                destinationServicePoi.getDestinationLocation().getAddress() != null ? destinationServicePoi
                                        .getDestinationLocation().getAddress() : destinationServicePoi.getCity()
                                        .getName()).icon(getMarkerIcon()).anchor(0.5f, 0.5f);
                // Clearing first keeps a single marker when this runs both from onMapReady and
                // from the posted runnable.
                map.clear();
                map.addMarker(marker);
                // The first move sets the zoom around the marker, so the projection used for the
                // offset already reflects the final zoom. The second move only shifts the target
                // sideways.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), MAP_ZOOM_LEVEL));
                map.moveCamera(CameraUpdateFactory.newLatLng(getPositionWithOffset(marker.getPosition(),
                        getMapContainerWidth())));
            }
        }
    }

    private BitmapDescriptor getMarkerIcon() {
        return BitmapDescriptorFactory.fromResource(R.drawable.tkt_poi_marker_focus);
    }

    // Shifts the camera target so the marker shows centered in the part of the map not covered by the address panel.
    private LatLng getPositionWithOffset(LatLng originalPosition, int mapContainerWidth) {
        Projection projection = map.getProjection();
        Point point = projection.toScreenLocation(originalPosition);
        int addresContainerWidth = addressContainer.getWidth();
        // Example with a 1080 px map and a 400 px panel: mapViewWidth is 680 and offset is 740, so
        // the new target is x = 340. The marker, centred at 540, then appears at 740, the middle
        // of the 400–1080 strip. The y value is kept, so only the horizontal position changes.
        final int mapViewWidth = mapContainerWidth - addresContainerWidth;
        int offset = addresContainerWidth + mapViewWidth / 2;
        point.set(mapContainerWidth - offset, point.y);
        return projection.fromScreenLocation(point);
    }

    /**
     * Uses the full screen width as the map width; it is protected, so a subclass can supply a
     * different width.
     */
    protected int getMapContainerWidth() {
        return ScreenUtils.getScreenWidthPx();
    }

    private void initGalleryView() {
        destinationInfo = (RelativeLayout) findView(R.id.destinationInfo);
        destinationName = (TextView) findView(R.id.destinationName);
        destinationImageEmpty = findView(R.id.destinationImageEmpty);
        destinationImageAdapter = new DestinationImageAdapter(getActivity());
        destinationImageFlipper = (AdapterViewFlipper) findView(R.id.destinationImageViewFlipper);
        destinationImageFlipper.setAdapter(destinationImageAdapter);
        // The empty view is shown while the adapter has no images, for example before loading
        // finishes.
        destinationImageFlipper.setEmptyView(destinationImageEmpty);
        destinationImageFlipper.setFlipInterval(DESTINATION_IMAGE_FLIP_INTERVAL);
        destinationImagesCount = (TextView) findView(R.id.imagesCount);
    }

    private void openReviewsActivity() {
        DestinationServiceReviewPoiActivity.start(getContext(), destinationServicePoi.getReviewInformation());
    }

    @Override
    public void onItemSelected(DestinationService destinationService) {
        // Mutates the same search object that is saved in onSaveInstanceState and was given to the
        // use case in onCreate.
        destinationServiceSearch.changeSelectedDestinationService(destinationService.getId());
        destinationServiceSearch.setDestinationServiceType(destinationService.getType());
        destinationServiceSearch.setTrackingId(destinationService.getTrackingId());
        destinationServiceSearch.setScreenOrigin(DESTINATION_SERVICE_SCREEN);
        // Tracks the click against the current poi id. The host must be a
        // DestinationServiceDetailsPoiActivity, otherwise the cast fails; it receives the item's
        // adapter position plus one.
        TicketsToursAppModule.get()
                .getAnalyticsSender()
                .trackDestinationServicesClickClusterPoi(destinationServiceSearch, destinationServicePoi.getId());
        ((DestinationServiceDetailsPoiActivity) getActivity()).onDestinationServiceSelected(destinationServiceSearch,
                getAdapter().getPosition(destinationService) + 1);
    }

}
