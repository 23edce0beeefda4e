/*
 * Shows the hotel part of a package cart: a use case loads the cart's hotel detail, and when it
 * finishes the fragment fills the name, stars, address, description, price box, reviews,
 * conditions, amenities, notices, travel assistance and a map with one hotel marker. The selected
 * hotel form comes from the arguments or the saved state and is handed to the use case in
 * onCreate; the use case is registered on each resume and unregistered on each pause. Completion
 * callbacks move to the UI thread, render every section from one response, and then set up the map
 * after the address panel has been laid out. Failures attach an error dialog strategy chosen by
 * error code. The instance is retained, so the use case and search outlive activity re-creation
 * while the views and the GoogleMap are rebuilt.
 */
package com.ixnerex.packages.ui.hotels;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.AbstractMapFragment;
import com.ixnerex.commons.android.loading.LoadingLayout;
import com.ixnerex.commons.android.utils.GooglePlayUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.exception.DialogErrorDisplayer;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.map.ClickeableMapView;
import com.ixnerex.eva.widget.ExpandableTextDegradeInterface;
import com.ixnerex.eva.widget.ExpandableTextWithTitleView;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.hotels.HotelsApi;
import com.ixnerex.insurance.InsuranceApi;
import com.ixnerex.packages.R;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.shapi.Amenity;
import com.ixnerex.packages.domain.shapi.HotelItemDetail;
import com.ixnerex.packages.domain.shapi.HotelSummaryDetail;
import com.ixnerex.packages.domain.shapi.ShapiCartDetailResponse;
import com.ixnerex.packages.domain.shapi.TravelAssistanceItemDetail;
import com.ixnerex.packages.exception.ShapiErrorCode;
import com.ixnerex.packages.sail.domain.Form;
import com.ixnerex.packages.ui.CartListLauncherErrorDialogStrategy;
import com.ixnerex.packages.ui.CartSearchLauncherErrorDialogStrategy;
import com.ixnerex.packages.ui.PriceBoxView;
import com.ixnerex.packages.ui.map.CartHotelDetailMapActivity;
import com.ixnerex.packages.usecase.CartHotelDetailUseCase;
import com.ixnerex.packages.util.PackagesAvailabilityUtils;
import com.ixnerex.shopping.ui.PhotoGalleryActivity;
import com.ixnerex.shopping.ui.RatingView;
import com.ixnerex.shopping.ui.ShoppingUIUtils;
import com.ixnerex.shopping.ui.StarRatingView;
import com.ixnerex.shopping.ui.amenities.HotelAmenitiesActivity;
import com.ixnerex.shopping.ui.hotel.ExtraConditionView;
import com.ixnerex.shopping.util.ShoppingImageUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

/**
 * Fragment whose fields split into view references, rebound in each onViewCreated, and data that
 * survives re-creation (search, the selected form, the use case).
 */
public class CartHotelDetailFragment extends AbstractFragment {

    /**
     * Key for the selected hotel Form, used both for the fragment arguments and for the saved
     * instance state read back in onCreate.
     */
    public static final String HOTEL_AVAILABILITY_EXTRA = "hotelAvailabilityExtra";
    public static final String CART_EXTRA = "cartExtra";

    /**
     * Zoom passed to newLatLngZoom when the camera is first centred on the hotel marker.
     */
    public static final int MAP_ZOOM_LEVEL = 15;

    private StarRatingView hotelRatingView;
    private RatingView cartRatingView;
    private TextView hotelAddressView;
    private ImageView hotelImage;
    private TextView hotelImagesCount;
    private TextView hotelNameView;
    protected ExpandableTextDegradeInterface hotelDescriptionView;
    private TextView hotelStateView;
    private TextView checkinTimeTextView;
    private TextView checkoutTimeTextView;
    private LinearLayout extraConditionsContainer;
    private View conditionPanelView;
    private View amenitiesButton;
    private LinearLayout amenitiesListContainer;
    private TextView reviewSeeMoreButton;
    private ViewGroup noticesContainer;
    private TextView noticesText;
    private View hotelRatingPanel;
    private View hotelReviewsUnderline;
    private PriceBoxView priceBoxView;
    private ImageView noticesImage;
    private TextView assistanceTitle;
    private TextView assistanceDescription;
    private ViewGroup travelAssistance;

    protected PackageSearch2 search;

    private ViewGroup nameRatingAndPointsView;

    private LoadingLayout loadingLayout;
    public static final String CACHE_KEY_EXTRA = "cacheKey";

    // Mapa
    private ClickeableMapView mapView;
    /**
     * Set asynchronously by getMapAsync and reset to null in onDestroyView, so a non-null value
     * means a map already bound to the current MapView.
     */
    protected GoogleMap map;
    private View addressContainer;
    /**
     * Form identifying the selected hotel; restored from saved state in preference to the
     * arguments, and written back in onSaveInstanceState.
     */
    private Form selectedHotelDetailForm;
    private CartHotelDetailUseCaseListener cartHotelDetailUseCaseListener;

    /**
     * Callback for a host that wants the loaded cart response; it is invoked at the end of
     * onFinishUseCase, after all views are filled.
     */
    public interface CartHotelDetailUseCaseListener {

        void onCartHotelDetailUseCaseFinish(ShapiCartDetailResponse hotelDetailResponse);

    }
    private View amenitiesRow;

    /**
     * Created once in onCreate and kept across re-creation because the fragment instance is
     * retained.
     */
    private CartHotelDetailUseCase cartHotelDetailUseCase;
    /**
     * Upper bound on amenity icons drawn in the row; further advertised amenities are reachable
     * only through the amenities button.
     */
    private int MAX_AMENITIES = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Called before super.onCreate so the map workaround sees the state bundle before the base
        // class handles it.
        AbstractMapFragment.doMapToolbarWorkaround(savedInstanceState);

        super.onCreate(savedInstanceState);

        // Keeps this instance, and with it the use case and its loaded response, when the activity
        // is re-created.
        setRetainInstance(true);

        // The search is read from the arguments every time; it is not put into the saved state.
        search = (PackageSearch2) getArgument("packagesSearchExtra");

        if (savedInstanceState != null) {
            selectedHotelDetailForm = (Form) savedInstanceState.getSerializable(HOTEL_AVAILABILITY_EXTRA);
        } else {
            selectedHotelDetailForm = (Form) getArgument(HOTEL_AVAILABILITY_EXTRA);
            // Analytics are sent only on a fresh creation, so a restore from saved state does not
            // count the screen twice.
            PackagesAppModule.get().getAnalyticsSender().trackCartHotel(search);
        }

        cartHotelDetailUseCase = new CartHotelDetailUseCase();
        // The use case needs the form before it is registered in onResume, which is why this is
        // set here rather than later.
        cartHotelDetailUseCase.setSelectedHotelForm(selectedHotelDetailForm);
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.pkg_cart_hotel_fragment;
    }

    @Override
    public boolean shouldHideAppBar() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        hotelNameView = (TextView) view.findViewById(R.id.name);
        hotelRatingView = (StarRatingView) view.findViewById(R.id.rating);
        hotelImagesCount = (TextView) view.findViewById(R.id.imagesCount);

        hotelDescriptionView = (ExpandableTextDegradeInterface) view.findViewById(R.id.descriptionContent);
        hotelAddressView = (TextView) view.findViewById(R.id.address);
        hotelStateView = (TextView) view.findViewById(R.id.state);
        addressContainer = view.findViewById(R.id.addressContainer);

        conditionPanelView = view.findViewById(R.id.hotelConditions);
        checkinTimeTextView = (TextView) view.findViewById(R.id.checkin);
        checkoutTimeTextView = (TextView) view.findViewById(R.id.checkout);
        extraConditionsContainer = (LinearLayout) view.findViewById(R.id.extraConditionsContainer);

        amenitiesListContainer = (LinearLayout) view.findViewById(R.id.amenitiesLayout);
        amenitiesRow = view.findViewById(R.id.amenitiesRow);
        amenitiesButton = view.findViewById(R.id.amenitiesButton);

        hotelImage = (ImageView) view.findViewById(R.id.hotelImage);
        nameRatingAndPointsView = (ViewGroup) view.findViewById(R.id.nameRatingAndPoints);

        mapView = (ClickeableMapView) view.findViewById(R.id.mapView);
        // MapView requires its own onCreate with the state bundle before any other lifecycle call
        // or getMapAsync.
        mapView.onCreate(savedInstanceState);
        // A click anywhere on the map opens the full map activity instead of interacting with this
        // small map.
        mapView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showHotelInMap();
            }
        });

        reviewSeeMoreButton = (TextView) view.findViewById(R.id.reviewSeeMoreButton);
        cartRatingView = (RatingView) view.findViewById(R.id.ratingView);
        reviewSeeMoreButton = (TextView) view.findViewById(R.id.reviewSeeMoreButton);
        hotelReviewsUnderline = view.findViewById(R.id.reviewsUnderline);
        hotelRatingPanel = view.findViewById(R.id.reviewTitleAndSeeMore);
        priceBoxView = (PriceBoxView) view.findViewById(R.id.priceboxView);
        noticesContainer = (ViewGroup) view.findViewById(R.id.noticesContainer);
        noticesText = (TextView) view.findViewById(R.id.noticesTextView);
        noticesImage = (ImageView) view.findViewById(R.id.noticesImageView);

        ((ExpandableTextWithTitleView) hotelDescriptionView)
                .setOnExpandTitleListener(new ExpandableTextWithTitleView.OnExpandTitleListener() {
                    @Override
                    public void onExpandView(ExpandableTextWithTitleView expandableTextWithTitleView) {
                        PackagesAppModule.get().getAnalyticsSender().trackCartHotelDetailDescriptionExpand();
                    }

                    @Override
                    public void onCollapseView(ExpandableTextWithTitleView expandableTextWithTitleView) {
                        PackagesAppModule.get().getAnalyticsSender().trackCartHotelDetailDescriptionCollapse();
                    }
                });

        // Initialises the Maps SDK so that CameraUpdateFactory and marker icons can be used before
        // the map is ready.
        MapsInitializer.initialize(getActivity());

        loadingLayout = (LoadingLayout) view.findViewById(R.id.loadingLayout);

        travelAssistance = (ViewGroup) view.findViewById(R.id.travelAssistance);
        assistanceTitle = (TextView) view.findViewById(R.id.pkgAssistanceTitle);
        assistanceDescription = (TextView) view.findViewById(R.id.pkgAssistanceDescription);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Empties the bundle before the base class inflates the layout, so nothing saved is
        // restored into the views; onCreate has already read the selected form, since it runs
        // earlier.
        if (savedInstanceState != null) {
            savedInstanceState.clear();
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The ONCE trigger lets the retained use case run a single time; later resumes re-register
        // this fragment to receive its callbacks.
        UseCaseHelper.registerUseCase(cartHotelDetailUseCase, this, UseCaseTrigger.ONCE);

        // MapView needs its host to forward each lifecycle callback, as is also done in onPause,
        // onSaveInstanceState, onLowMemory and onDestroyView.
        mapView.onResume();
        // Safe to call before the data arrives: setUpMarker draws nothing while the use case has
        // no hotel summary.
        setUpMapIfNeeded();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();

        // Unregistered after super.onPause, pairing with the registration in onResume so callbacks
        // are not delivered while the fragment is paused.
        UseCaseHelper.unregisterUseCase(cartHotelDetailUseCase, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);

        // Stored so onCreate can rebuild the use case's selected form after the process or
        // activity is re-created.
        outState.putSerializable(HOTEL_AVAILABILITY_EXTRA, selectedHotelDetailForm);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs on the retained use case after detaching; the same object is registered again by
        // the next host's onResume.
        cartHotelDetailUseCase.markAsNotNotified();
    }

    @Override
    public void onLowMemory() {
        mapView.onLowMemory();
        super.onLowMemory();
    }

    @Override
    public void onStartUseCase() {
        // Use case callbacks are posted through executeOnUIThread so that view changes happen on
        // the UI thread.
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
                // Views are filled before the loading overlay is hidden, so the content is not
                // shown half-populated.
                onAvailabilityUseCaseFinished();
                loadingLayout.setLoading(false);
                if (GooglePlayUtils.isGooglePlayServicesAvailable(getActivity())) {
                    // Posting to addressContainer defers map setup until after a layout pass;
                    // getPositionWithOffset reads addressContainer.getWidth(), which is zero
                    // before the view is measured.
                    addressContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            setUpMapIfNeeded();
                            // The map stays hidden until the hotel data exists; without Play
                            // Services setUpMapIfNeeded hides it instead.
                            mapView.setVisibility(View.VISIBLE);
                        }
                    });
                }

                if (cartHotelDetailUseCaseListener != null) {
                    cartHotelDetailUseCaseListener.onCartHotelDetailUseCaseFinish(cartHotelDetailUseCase.getHotelDetailResponse());
                }
            }
        });
    }

    @Override
    public void onFinishFailedUseCase(AbstractException abstractException) {
        // The dialog strategy is attached to the exception before the base handler runs, so the
        // error dialog shown there can use it.
        manageExceptions(abstractException);
        super.onFinishFailedUseCase(abstractException);
    }

	protected CartHotelDetailUseCase getCartHotelDetailUseCase() {
        return cartHotelDetailUseCase;
    }

    /**
     * Hides the whole row when the summary has no amenities object or an empty advertised list;
     * otherwise it redraws the icons and wires the button.
     */
    protected void updateAmenitiesView(final ShapiCartDetailResponse hotelDetailResponse) {
    	final HotelSummaryDetail hotel = hotelDetailResponse.getHotelItem().getSummary();

        if ((hotel.getAmenities() == null) || Lists.isNullOrEmpty(hotel.getAmenities().getAdvertised())) {
        	amenitiesRow.setVisibility(View.GONE);
        } else {
        	// Clears icons from any earlier render so repeated completions do not stack
        	// duplicates.
        	amenitiesListContainer.removeAllViewsInLayout();
        	
        	if(HotelsApi.isAvailable()){
	            // Draws at most MAX_AMENITIES icons in list order: with 6 advertised amenities the
	            // first 4 appear, with 2 both appear.
	            for (int i = 0; i < hotel.getAmenities().getAdvertised().size() && i < this.MAX_AMENITIES; i++) {
	                final Amenity amenity = hotel.getAmenities().getAdvertised().get(i);
	                // The drawable is looked up by the amenity id in lower case; icons are added
	                // only while the hotels module is available.
	                amenitiesListContainer.addView(ShoppingUIUtils.createAmenityIcon(HotelsApi.get().getAmenityDrawable(amenity
	                        .getId().toLowerCase()), true, false, getActivity()));
	            }
        	}

        	// The row and button are shown even when no icons could be drawn because HotelsApi was
        	// unavailable.
        	amenitiesRow.setVisibility(View.VISIBLE);
            amenitiesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	showAmenitiesByCategory();
                };
            });
        }
    }

    protected void showAmenitiesByCategory() {
    	// The categories come from the use case, not from the advertised list drawn in the row.
    	HotelAmenitiesActivity.start(this.getActivity(), this.cartHotelDetailUseCase.getAmenityCategories());
    }

    /**
     * Sets check-in and check-out times, then shows the extra conditions panel only when the
     * summary lists fees; with no fees the panel's visibility is left as it is.
     */
    protected void updateConditionView(final ShapiCartDetailResponse cartHotelDetailResponse) {
        checkinTimeTextView.setText(cartHotelDetailResponse.getHotelItem().getSummary().getCheckinTime());
        checkoutTimeTextView.setText(cartHotelDetailResponse.getHotelItem().getSummary().getCheckoutTime());

        List<String> conditions = cartHotelDetailResponse.getHotelItem().getSummary().getFees();

        if((conditions != null) && (!conditions.isEmpty())) {
        	String condition = "";
            ExtraConditionView extraConditionView = new ExtraConditionView(getActivity());

            // Fees are appended in list order with no separator, so ["X.", "Y."] becomes "X.Y."
            // shown under one label.
            for (String aditional : conditions) {

            	condition = condition + aditional;
            }
            extraConditionView.setText(getResources().getString(R.string.pkgAditional), condition);
            extraConditionsContainer.addView(extraConditionView);
            conditionPanelView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Renders every section from the single response held by the use case; each step reads
     * getHotelItem().getSummary(), so a response without a hotel item would fail here.
     */
    protected void onAvailabilityUseCaseFinished() {

        final ShapiCartDetailResponse hotelResponse = cartHotelDetailUseCase.getHotelDetailResponse();

        updateBasicHotelDataViews(hotelResponse);
        updateReviewSummaryViews(hotelResponse.getHotelItem());

        setHotelImage(hotelResponse.getHotelItem().getSummary().getThumbnailUrl());
        updateConditionView(hotelResponse);
        updateAmenitiesView(hotelResponse);
        updateNoticeDataView(hotelResponse);
        // Travel assistance comes from the use case separately from the hotel response and may be
        // null.
        updateTravelAssistanceView(cartHotelDetailUseCase.getTravelAssistanceDetail());
    }

    private void updateTravelAssistanceView(final TravelAssistanceItemDetail travelAssistanceDetail) {
        // A null detail hides the block; a non-null one shows it and sends the banner analytics
        // event on every render.
        if (travelAssistanceDetail != null) {
            travelAssistance.setVisibility(View.VISIBLE);
            assistanceTitle.setText(travelAssistanceDetail.getTitle());
            assistanceDescription.setText(travelAssistanceDetail.getAssistanceDescription());
            PackagesAppModule.get().getAnalyticsSender().trackTravelAssistanceShowBanner(travelAssistanceDetail.getId());
            findView(R.id.pkgInfoIcon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without the insurance module the info icon click does nothing; otherwise the
                    // summary is shown with the current activity title as a string.
                    if (InsuranceApi.isAvailable()) {
                        InsuranceApi.get().showAssistanceDetail(getContext(),
                                travelAssistanceDetail.getSummary(),
                                String.valueOf(getActivity().getTitle()));
                    }
                }
            });
        } else {
            travelAssistance.setVisibility(View.GONE);
        }
    }

    protected void updateNoticeDataView(final ShapiCartDetailResponse hotelDetailResponse) {

        HotelSummaryDetail hotel = hotelDetailResponse.getHotelItem().getSummary();

        // Any non-null notice text, even an empty string, makes the notices container visible.
        if (hotel.getNotices() != null) {
            noticesContainer.setVisibility(View.VISIBLE);
            noticesText.setText(hotel.getNotices());
        } else {
            noticesContainer.setVisibility(View.GONE);
        }
    }

    protected void updateBasicHotelDataViews(final ShapiCartDetailResponse hotelDetailResponse) {

        HotelSummaryDetail hotel = hotelDetailResponse.getHotelItem().getSummary();

        hotelNameView.setText(hotel.getName());
        // Shows the number of hotel images, not the text of any of them.
        hotelImagesCount.setText(Integer.toString(hotel.getImages().size()));
        hotelAddressView.setText(hotel.getLocation().getAddress());
        // Joins the administrative division and the country with ", " while skipping blank parts,
        // so "X" with a blank country gives just "X".
        hotelStateView.setText(StringUtils.joinIgnoreBlanks(", ", hotel.getAdministrativeDivision(), hotel.getCountry()));
        hotelRatingView.setStars(hotel.getStars());

        String description = hotel.getDescription();

        // A blank description hides the expandable view; the title text is set further down under
        // the same condition.
        if (StringUtils.isBlank(description)) {
            ((View) hotelDescriptionView).setVisibility(View.GONE);
        } else {
            hotelDescriptionView.setText(description);
            ((View) hotelDescriptionView).setVisibility(View.VISIBLE);
        }

        // The local price is derived from the response prices and its initial currency, and the
        // same value feeds both the unbeatable badge and the price text.
        priceBoxView.setUnbeatable(
                PackagesAvailabilityUtils.isUnbeatable(hotelDetailResponse.getDeals()),
                PackagesAvailabilityUtils.getLocalPrice(hotelDetailResponse.getPrices(), hotelDetailResponse.getInitialCurrency()));

        priceBoxView.updateViewOnlyPrice(
                PackagesAvailabilityUtils.getLocalPrice(hotelDetailResponse.getPrices(), hotelDetailResponse.getInitialCurrency()),
                hotelDetailResponse.getHotelItem().getSummary().getPayment().getText());

        priceBoxView.setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rooms list with the search and the rooms link from the use case; the
                // trailing 0 is passed as given.
                CartHotelRoomsListActivity.start(getActivity(), search, cartHotelDetailUseCase.getRoomsLink(), 0);
            }
        });

        if (!StringUtils.isBlank(description)) {
            ((ExpandableTextWithTitleView) hotelDescriptionView).setTitleText(getResources().getString(R.string.shpDescription));
        }
    }

    protected void updateReviewSummaryViews(final HotelItemDetail hotelItemDetail) {

    	final HotelSummaryDetail hotel = hotelItemDetail.getSummary();

        // With no reviews the underline and the title panel are hidden; with reviews but no rating
        // only the rating view is hidden and the see-more link moves and changes text.
        if (hotel.hasReviews()) {

            if (hotel.hasRating()) {

                cartRatingView.setRating(hotel.getRating().getScore().getPoints(), hotel.getRating().getGeneral().getText());
                cartRatingView.setVisibility(View.VISIBLE);

            } else {
                cartRatingView.setVisibility(View.GONE);
                // Si no hay rating, cambiamos params para q el link qude a la izquierda
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) reviewSeeMoreButton.getLayoutParams();
                // A rule value of 0 removes ALIGN_PARENT_RIGHT from the RelativeLayout params
                // before ALIGN_PARENT_LEFT is added, since both rules cannot hold together.
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                reviewSeeMoreButton.setLayoutParams(lp);
                reviewSeeMoreButton.setText(getString(R.string.shpSeeCommentsAndReviews));
            }
            reviewSeeMoreButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openReviewsActivity(hotelItemDetail);
                }

            });
            hotelReviewsUnderline.setVisibility(View.VISIBLE);
            hotelRatingPanel.setVisibility(View.VISIBLE);
        } else {
            hotelReviewsUnderline.setVisibility(View.GONE);
            hotelRatingPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the gallery on the hotel's image URLs, starting at index pos within that list.
     */
    protected void startPhotoGalleryActivity(final int pos) {

        HotelSummaryDetail hotel = getCartHotelDetailUseCase().getHotelDetailResponse().getHotelItem().getSummary();

        PhotoGalleryActivity.start(getActivity(), pos, hotel.getImagesUrls(), hotel.getName(),
                PackagesAppModule.PRODUCTS_PACKAGES);
    }

    private void showHotelInMap() {
        PackagesAppModule.get().getAnalyticsSender().trackCartHotelDetailOpenMaps();
        // Hands the full hotel detail from the use case to the map activity.
        CartHotelDetailMapActivity.start(getActivity(), cartHotelDetailUseCase.getHotelDetail());
    }

    @Override
    public void onDestroyView() {

        mapView.onDestroy();
        // Dropped because the retained fragment will get a new MapView; a stale map would
        // otherwise stop setUpMapIfNeeded from requesting the new one.
        map = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /**
     * Without Play Services the map view is hidden; with them, an existing map is set up directly,
     * otherwise a map is requested and set up when it is delivered.
     */
    private void setUpMapIfNeeded() {

        if (GooglePlayUtils.isGooglePlayServicesAvailable(getActivity())) {
            if (map == null) {
                mapView.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        map = googleMap;
                        if (map != null) {
                            setUpMap();
                        }
                    }
                });
            } else {
                // Reached when the map is already bound, as on the second call after data arrives,
                // so the marker is drawn at once.
                setUpMap();
            }
        } else {
            mapView.setVisibility(View.GONE);
        }
    }

    private void setUpMap() {

        // No buttons
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Turns off the toolbar that would otherwise appear when the marker is tapped.
        map.getUiSettings().setMapToolbarEnabled(false);

        setUpMarker();
    }

    private void setUpMarker() {
    	// Needs the hotels module for the marker icon, and a hotel summary with a location;
    	// otherwise the map stays empty.
    	if(HotelsApi.isAvailable()){
	        HotelSummaryDetail hotel = getCartHotelDetailUseCase().getHotelSummary();
	        if ((hotel != null) && (hotel.getLocation() != null)) {
	            MarkerOptions marker = new MarkerOptions()
	                    .position(new LatLng(hotel.getLocation().getLatitude(), hotel.getLocation().getLongitude()))
	                    .title(hotel.getLocation().getAddress()).icon(HotelsApi.get().getHotelMarker(true)).anchor(0.5f, 0.5f);
	
	            // Clearing first keeps a single marker when this runs again from onResume or after
	            // the use case finishes.
	            map.clear();
	            map.addMarker(marker);
	            // Zooms onto the marker first so the projection used in getPositionWithOffset
	            // matches that zoom, then shifts the camera by the computed offset.
	            map.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), MAP_ZOOM_LEVEL));
	            map.moveCamera(CameraUpdateFactory.newLatLng(getPositionWithOffset(marker.getPosition(), getMapContainerWidth())));
	        }
    	}
    }

    protected int getMapContainerWidth() {
        // Uses the full screen width in pixels as the width of the map's container; subclasses may
        // override this.
        return ScreenUtils.getScreenWidthPx();
    }

    /**
     * Returns the LatLng to use as the new camera centre so that the marker, which is currently at
     * the screen centre, ends up horizontally centred in the span between addressContainer's width
     * and the container's right edge; the y coordinate is kept.
     */
    protected LatLng getPositionWithOffset(final LatLng originalPosition, final int mapContainerWidth) {
        final Projection projection = map.getProjection();
        final Point point = projection.toScreenLocation(originalPosition);

        final int addresContainerWidth = addressContainer.getWidth();
        final int mapViewWidth = mapContainerWidth - addresContainerWidth;

        // With a container of 1080 px and an address panel of 400 px, mapViewWidth is 680 and
        // offset is 400 + 340 = 740, so the new centre is x = 340; moving the centre 200 px left
        // puts the marker at x = 740.
        final int offset = addresContainerWidth +  mapViewWidth / 2;
        point.set(mapContainerWidth - offset, point.y);

        return projection.fromScreenLocation(point);
    }

    private void setHotelImage(final String image) {

        // Builds a size string from the item's maximum width and fixed height, which
        // ShoppingImageUtils adds to the thumbnail URL.
        final String hotelImageSize = ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(
                getResources().getDimension(R.dimen.pkgItemMaxWidth), getResources().getDimension(R.dimen.pkgItemMaxHeight),
                getActivity());

        final String tbUrl = ShoppingImageUtils.getUrlWithSize(image, hotelImageSize);
        ImageLoaderUtils.displayOpaqueImageWithTransition(tbUrl, hotelImage, R.drawable.shp_image_placeholder, getActivity(), true,
                true);
        // Tapping the name, rating and points area opens the gallery at the first image.
        nameRatingAndPointsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackagesAppModule.get().getAnalyticsSender().trackCartHotelDetailOpenPhotoGallery();
                startPhotoGalleryActivity(0);
            }
        });
    }

    /**
     * The two code groups are checked independently; an exception matching neither gets no
     * strategy and keeps the default dialog behaviour.
     */
    private void manageExceptions(final AbstractException abstractException) {

        if (DefaultExceptionHandler.matchAnyErrorCode(
                abstractException, ShapiErrorCode.SHAPI_CART_UNAVAILABLE_ERROR, ShapiErrorCode.SHAPI_PACKAGE_UNAVAILABLE_ERROR)) {

            // Cart or package unavailable errors use the cart list launcher strategy with the
            // current search.
            DialogErrorDisplayer.setErrorDialogStrategy(abstractException, new CartListLauncherErrorDialogStrategy(search));
        }

        if (DefaultExceptionHandler.matchAnyErrorCode(abstractException, ShapiErrorCode.SHAPI_FORBIDDEN_ERROR,
                ShapiErrorCode.SHAPI_MALFORMED_JSON_ERROR, ShapiErrorCode.SHAPI_TOO_MANY_REQUESTS_ERROR,
                ShapiErrorCode.SHAPI_INVALID_PROPERTY_ERROR)) {

            // Forbidden, malformed JSON, too many requests and invalid property errors use the
            // search launcher strategy instead.
            DialogErrorDisplayer.setErrorDialogStrategy(abstractException, new CartSearchLauncherErrorDialogStrategy(search));
        }
    }

    private void openReviewsActivity(final HotelItemDetail hotel) {
        // Without the hotels module the reviews link does nothing; otherwise it tracks the event
        // and opens reviews for the hotel's offer.
        if (HotelsApi.isAvailable()) {
            PackagesAppModule.get().getAnalyticsSender().trackCartHotelDetailOpenReviews();
            HotelsApi.get().startHotelReviewsActivity(getActivity(), hotel.getOffer());
        }
    }
}
