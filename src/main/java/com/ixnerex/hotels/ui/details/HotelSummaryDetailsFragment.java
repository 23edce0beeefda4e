/*
 * Shows one hotel's summary screen. It loads the data through a single availability use case and
 * draws the result into the bound views. onCreate configures the use case with the hotel id and
 * search, onViewCreated binds the views, and onResume runs the use case when needed.
 * onFinishUseCase then calls setupView on the UI thread, which fills each section in turn. The use
 * case is the shared state: it holds the summary, the search, the price and the current room
 * option, and the click handlers and activity results read from it or update it. The map, the
 * rooms list, the booking, the reviews, the gallery and the price alerts are opened as separate
 * activities.
 */
package com.ixnerex.hotels.ui.details;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.fragment.AbstractMapFragment;
import com.ixnerex.commons.android.loading.LoadingLayout;
import com.ixnerex.commons.android.utils.GooglePlayUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.android.utils.ShareUtils;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.map.ClickeableMapView;
import com.ixnerex.eva.widget.ExpandableTextWithTitleView;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.commons.ui.research.ReSearchHotelDateDialogFragment;
import com.ixnerex.hotels.domain.Amenity;
import com.ixnerex.hotels.domain.HotelMapi;
import com.ixnerex.hotels.domain.HotelPrice;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.SecretDealsUserInfo;
import com.ixnerex.hotels.domain.details.AmenityCategory;
import com.ixnerex.hotels.domain.details.BreakfastInfo;
import com.ixnerex.hotels.domain.details.HotelRating;
import com.ixnerex.hotels.domain.details.HotelSummary;
import com.ixnerex.hotels.domain.details.HotelSummaryInfo;
import com.ixnerex.hotels.domain.details.PromoType;
import com.ixnerex.hotels.domain.rooms.RoomCluster;
import com.ixnerex.hotels.domain.rooms.RoomOption;
import com.ixnerex.hotels.ui.HotelDetailInfoView;
import com.ixnerex.hotels.ui.HotelsUIUtils;
import com.ixnerex.hotels.ui.booking.HotelBookingActivity;
import com.ixnerex.hotels.ui.map.HotelDetailsMapActivity;
import com.ixnerex.hotels.ui.pricealerts.CreateHotelPriceAlertActivity;
import com.ixnerex.hotels.ui.reviews.HotelReviewsActivity;
import com.ixnerex.hotels.ui.rooms.HotelRoomListAmenitiesActivity;
import com.ixnerex.hotels.ui.rooms.HotelRoomsDetailActivity;
import com.ixnerex.hotels.ui.rooms.HotelRoomsListActivity;
import com.ixnerex.hotels.ui.rooms.MultipleRoomsSummaryHolder;
import com.ixnerex.hotels.ui.rooms.OnSeeRoomsDetailListener;
import com.ixnerex.hotels.ui.rooms.RoomsHolder;
import com.ixnerex.hotels.ui.rooms.SingleRoomHolder;
import com.ixnerex.hotels.ui.secretdeals.OnSecretDealsClickListener;
import com.ixnerex.hotels.ui.secretdeals.SecretDealsPromotionBannerView;
import com.ixnerex.hotels.uri.HotelsUriGenerator;
import com.ixnerex.hotels.usecase.HotelAvailabilitySummaryUseCase;
import com.ixnerex.hotels.util.HotelDomainUtils;
import com.ixnerex.hotels.util.SecretDealsLoginHelper;
import com.ixnerex.promotions.PromotionsApi;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.domain.CrossSellingMessages;
import com.ixnerex.shopping.domain.amenities.IAmenityCategory;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertHotel;
import com.ixnerex.shopping.ui.MultimediaGalleryActivity;
import com.ixnerex.shopping.ui.RatingView;
import com.ixnerex.shopping.ui.ShoppingUIUtils;
import com.ixnerex.shopping.ui.StarRatingView;
import com.ixnerex.shopping.ui.crossselling.CrossSellingPromotionBannerView;
import com.ixnerex.shopping.ui.hotel.ExtraConditionView;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;
import com.ixnerex.shopping.ui.rooms.HotelRoomAvailabilitySelection;
import com.ixnerex.shopping.util.ShoppingDateUtils;
import com.ixnerex.shopping.util.ShoppingImageUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the re-search dialog listener, the secret-deals banner listener and the room-card
 * callback target, so the dialog, the banner and the room holders created here all call back into
 * this fragment.
 */
public class HotelSummaryDetailsFragment extends AbstractHotelDetailsFragment implements ReSearchBaseDialogFragment.ReSearchListener<HotelSearch>, OnSecretDealsClickListener,
 HotelRoomAvailabilitySelection<RoomOption>, OnSeeRoomsDetailListener {
	
	/**
	 * Zoom level used in setUpMarker when the camera is first centred on the hotel marker.
	 */
	public static final int MAP_ZOOM_LEVEL = 15;

	/**
	 * Caps the amenity icons drawn in updateAmenitiesView: with six main amenities only the first
	 * four get an icon.
	 */
	private static final int MAX_AMENITIES = 4;
	
	/**
	 * Consulted in onResume so the summary is reloaded when the login state has changed and the
	 * hotel carries a secret-deals promo.
	 */
	private SecretDealsLoginHelper secretDealsLoginHelper;
	
	private TextView hotelNameView;
    private StarRatingView starHotelRatingView;
    protected ExpandableTextWithTitleView hotelDescriptionView;
    protected GoogleMap map;

    private TextView hotelImagesCount;
	
    /**
     * Holds the state shared by most methods: hotel id, search, loaded summary, price, current
     * room option and its position. Because the instance is retained, it outlives view recreation.
     */
    private HotelAvailabilitySummaryUseCase hotelAvailabilitySummaryUseCase;
    
    private ImageView hotelImage;
    private ClickeableMapView mapView;
    private LoadingLayout loadingLayout;
    
    private TextView hotelAddressView, hotelStateView;
    private View addressContainer;
    
    private TextView vatHotel;
    
    private CrossSellingPromotionBannerView crossSellingPromotionBannerView;
    private SecretDealsPromotionBannerView secretDealsPromotionBannerView;
    
    private ViewGroup nameRatingAndPointsView;
    private View amenitiesRow;
    private View amenitiesButton;
    
    private View reservationDetailsContainer;
    private HotelDetailInfoView checkInDateTextView;
	private HotelDetailInfoView checkOutDateTextView;
    private HotelDetailInfoView guestsTextView;
    
    private PriceBoxView priceBoxView;
    private ResearchBoxView researchBoxView;
    
    private TextView noticesMessageView;
    private ViewGroup noticesContainer;
    
    private TextView checkinTimeTextView, checkoutTimeTextView;
	/**
	 * Comes from saved state or the fragment argument, but a non-null hotelAvailability overrides
	 * it in onCreate.
	 */
	protected String hotelId;
	
	private RelativeLayout breakfastContainer;
    private HotelDetailInfoView breakfastTextView;
    private LinearLayout extraConditionsContainer;
    private ExtraConditionView feesConditionView;
	
	private LinearLayout amenitiesListContainer;
	
	private View hotelRatingPanel, hotelReviewsUnderline;
	private RatingView ratingView;
	private Button reviewSeeMoreButton;

	private CurrentConfiguration currentConfiguration;
	
    /**
     * Gates both promotion banners through shouldShowPromotionBanner; setupView and onCreate reset
     * it to false.
     */
    private boolean isPromotionBannerDismissed; 
    
    private View conditionPanelView;
    private View noRoomsDivider;
	private View selectedRoomsContainer;
	private TextView selectedRoomSectionTitle;
	private LinearLayout selectedRoomCardsContainer;
	/**
	 * Last room option picked in the room list or restored from saved state, written back into the
	 * use case so the summary shows that room.
	 */
	private RoomOption selectedRoomOption;
	/**
	 * Position of the selected option in the room list; it is saved with the option and passed to
	 * buy analytics through the use case.
	 */
	private int roomPositionInList;
	/**
	 * Rebuilt by setupRooms with just the current room option and handed to the booking data in
	 * startBuyHotel.
	 */
	private List<RoomOption> roomOptions;
	private Button seeMoreRoomsButton;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        // Receives the saved state before super.onCreate, ahead of any other setup.
        AbstractMapFragment.doMapToolbarWorkaround(savedInstanceState);
        super.onCreate(savedInstanceState);
        // A retained instance keeps the use case and its loaded summary across configuration
        // changes, so onViewCreated can redraw without reloading.
        setRetainInstance(true);
        currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration(); 
        isPromotionBannerDismissed = false;
        
        
        secretDealsLoginHelper = new SecretDealsLoginHelper();
        hotelAvailabilitySummaryUseCase = new HotelAvailabilitySummaryUseCase();
        // Keys read here are the same ones written in onSaveInstanceState; the restored room
        // option and position are pushed into the use case so the same room is shown again.
        if (savedInstanceState != null) {
        	hotelId = savedInstanceState.getString("hotelIdExtra");
        	selectedRoomOption = (RoomOption) savedInstanceState.getSerializable("selectedRoomOption");
    		roomPositionInList = savedInstanceState.getInt("selectedRoomOptionPosition");
    		hotelAvailabilitySummaryUseCase.setCurrentRoomOption(selectedRoomOption);
    		hotelAvailabilitySummaryUseCase.setCurrentRoomOptionPos(roomPositionInList);
    	} else {
    		hotelId = (String) getArgument("hotelIdExtra");
    	}
        // hotelSearch and hotelAvailability are inherited fields; the search is given to the use
        // case only when present.
        if (hasHotelSearch()) {
        	hotelAvailabilitySummaryUseCase.setHotelSearch(hotelSearch);
        }
        
        if (hotelAvailability != null) {
        	hotelId = hotelAvailability.getHotelId();
        }
        // The use case must have the id before onResume may execute it.
        hotelAvailabilitySummaryUseCase.setHotelId(hotelId);
    }
    
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// The app bar's navigation icon behaves like the system back button.
		getAppBar().setNavigationOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		
		loadingLayout = (LoadingLayout) findView(R.id.loadingLayout);
		secretDealsPromotionBannerView = (SecretDealsPromotionBannerView) view.findViewById(R.id.secretDealsBannerView);
		crossSellingPromotionBannerView = (CrossSellingPromotionBannerView) view.findViewById(R.id.crossSellingBannerView);
		
		hotelNameView = (TextView) view.findViewById(R.id.name);
		starHotelRatingView = (StarRatingView) view.findViewById(R.id.rating);
		
		hotelImagesCount = (TextView) view.findViewById(R.id.imagesCount);
		hotelDescriptionView = (ExpandableTextWithTitleView) view.findViewById(R.id.descriptionContent);
		vatHotel = (TextView) view.findViewById(R.id.vatHotel);
		hotelAddressView = (TextView) view.findViewById(R.id.address);
		hotelStateView = (TextView) view.findViewById(R.id.state);
		addressContainer = view.findViewById(R.id.addressContainer);
		
		conditionPanelView = view.findViewById(R.id.hotelConditions);
		checkinTimeTextView = (TextView) view.findViewById(R.id.checkin);
		checkoutTimeTextView = (TextView) view.findViewById(R.id.checkout);
		breakfastTextView = (HotelDetailInfoView) view.findViewById(R.id.breakfastText);
		breakfastContainer = (RelativeLayout) view.findViewById(R.id.breakfastContainer);
		extraConditionsContainer = (LinearLayout) view.findViewById(R.id.extraConditionsContainer);
		
        amenitiesListContainer = (LinearLayout) view.findViewById(R.id.amenitiesLayout); 
        amenitiesRow = view.findViewById(R.id.amenitiesRow); 
        amenitiesButton = view.findViewById(R.id.amenitiesButton);
        
        hotelImage = (ImageView) view.findViewById(R.id.hotelImage);
        nameRatingAndPointsView = (ViewGroup) view.findViewById(R.id.nameRatingAndPoints);
		mapView = (ClickeableMapView) view.findViewById(R.id.mapView);
		// Each new view gets a new MapView, so the old GoogleMap reference is dropped and
		// setUpMapIfNeeded will request the map again.
		map = null;
		// MapView needs its lifecycle forwarded by hand: onCreate here, onResume and onPause
		// below, onDestroy in onDestroyView and onLowMemory.
		mapView.onCreate(null);
		mapView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showHotelInMap();
			}
		});
		ratingView = (RatingView) view.findViewById(R.id.ratingView); 
		reviewSeeMoreButton = (Button) view.findViewById(R.id.reviewSeeMoreButton);
		hotelReviewsUnderline = view.findViewById(R.id.reviewsUnderline);
		hotelRatingPanel = view.findViewById(R.id.reviewTitleAndSeeMore);
		
		reservationDetailsContainer = view.findViewById(R.id.reservationDetails);
		checkInDateTextView = (HotelDetailInfoView) view.findViewById(R.id.checkinDate);
		checkOutDateTextView = (HotelDetailInfoView) view.findViewById(R.id.checkoutDate);
        guestsTextView = (HotelDetailInfoView) view.findViewById(R.id.guests);
        priceBoxView = (PriceBoxView) view.findViewById(R.id.priceBox);

    	researchBoxView = (ResearchBoxView) view.findViewById(R.id.researchBox);
    	priceBoxView.setButtonListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				startBuyHotel();
			}
		});

        noticesContainer = (ViewGroup) view.findViewById(R.id.noticesContainer);
    	noticesMessageView = (TextView) view.findViewById(R.id.noticesTextView);
    	
    	// Initialises the Maps library before CameraUpdateFactory or marker icons are used in
    	// setUpMarker.
    	MapsInitializer.initialize(getActivity());
    	
        selectedRoomsContainer = view.findViewById(R.id.selectedRoomsContainer);
        selectedRoomSectionTitle = (TextView) view.findViewById(R.id.selectedRoomsTextView);
        selectedRoomCardsContainer = (LinearLayout) view.findViewById(R.id.roomSelectedCardsContainer);
        seeMoreRoomsButton = (Button) view.findViewById(R.id.roomsSeeMoreButton);
        noRoomsDivider = view.findViewById(R.id.noRoomsDivider);
    	
    	// With a retained instance the use case has already run and will not run again in
    	// onResume, so the loaded summary is drawn straight away.
    	if (hotelAvailabilitySummaryUseCase.getHotelSummary() != null) {
    		setupView();
    	}
	}
    
    @Override
    public void onResume() {
        super.onResume();
        // MANUAL trigger means the use case runs only through the explicit executeUseCase calls in
        // this class.
        UseCaseHelper.registerUseCase(hotelAvailabilitySummaryUseCase, this, UseCaseTrigger.MANUAL);
        // Executes on first resume, or when the summary has a secret-deals promo and the user
        // logged in or out in the meantime (for example after the login started from the banner).
        if (hotelAvailabilitySummaryUseCase.isNotInvoked() || 
        		(shouldReloadPromotion(PromoType.SECRET_DEALS) && secretDealsLoginHelper.loginStateChanged())) {
        	UseCaseHelper.executeUseCase(hotelAvailabilitySummaryUseCase);			
		}
        
		// Banner registration here is paired with the unregister and hide in onPause.
		if (PromotionsApi.isAvailable()) {
			PromotionsApi.get().getPromotionsManager().registerForDetailBanner(this, ProductType.HOTEL, R.id.bannerContainer);
			findView(R.id.bannerContainer).setVisibility(View.VISIBLE);
		}
        mapView.onResume();
    }
	
    @Override
    public void onPause() {
        // The map is paused before the fragment itself, mirroring onResume where it resumes last.
        mapView.onPause();
        super.onPause();
        // After unregistering, use case callbacks stop reaching this fragment while it is paused.
        UseCaseHelper.unregisterUseCase(hotelAvailabilitySummaryUseCase, this);
        if(PromotionsApi.isAvailable()){
			PromotionsApi.get().getPromotionsManager().unregisterForBanners(this);
			findView(R.id.bannerContainer).setVisibility(View.GONE);
		}
    }
    
    @Override
    public void onStartUseCase() {
    	// The callback may come off the UI thread, so the loading state is posted to it;
    	// loadingLayout is null until onViewCreated binds it.
    	executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				if (loadingLayout != null) {
					loadingLayout.setLoading(true);
				}
			}
		});
    }
    
    @Override
    public void onFinishUseCase() {
        super.onFinishUseCase();
        
		// setupView touches views, so it is posted to the UI thread together with hiding the
		// loader.
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				if (loadingLayout != null) {
					loadingLayout.setLoading(false);
				}
				setupView();
			}
		});
		
		// Analytics run on the calling thread and only when a search exists; the cross-selling
		// events also need the summary's cross-selling data.
		if (hasHotelSearch()) {
			HotelSummary hotelSummary = hotelAvailabilitySummaryUseCase.getHotelSummary();			
			HotelsAppModule.get().getAnalyticsSender().trackHotelDetails(hotelSearch, hotelSummary);
			if (shouldShowPromotionBanner(PromoType.CROSS_SELLING)) {
				HotelsAppModule.get().getAnalyticsSender().trackHotelSearchContextPigDeals();
				HotelsAppModule.get().getAnalyticsSender().trackHotelBannerTopPigDeals(hotelSummary.getCrossSelling().isExtendedDiscount());
			}
		}	
    }
    
    protected void setupView() {
    	isPromotionBannerDismissed = false;
    	
    	// The search is taken from the use case first because the reservation details, rooms,
    	// share intent and price box all read hotelSearch.
    	hotelSearch = hotelAvailabilitySummaryUseCase.getHotelSearch();
    	updateBanners(hotelAvailabilitySummaryUseCase.getHotelSummary());
        updateBasicHotelDataViews(hotelAvailabilitySummaryUseCase.getHotelSummary());
        updateReviewSummaryViews(hotelAvailabilitySummaryUseCase.getHotelSummary().getHotelRating(), hotelAvailabilitySummaryUseCase.getHotelSummary().getId());
        // Only the first picture is shown as the header image; the gallery opens from index 0.
        if (hotelAvailabilitySummaryUseCase.getHotelSummary().hasPictures()) {
			setHotelImage(hotelAvailabilitySummaryUseCase.getHotelSummary().getHotelSummaryInfo().getPictures().get(0));
		}
        
        // The VAT line is hidden when the use case gives no description.
        String vatDescription =  hotelAvailabilitySummaryUseCase.getVatDescription();
        if (vatDescription != null) {
        	vatHotel.setText(vatDescription);
        	vatHotel.setVisibility(View.VISIBLE);
        } else {
        	vatHotel.setVisibility(View.GONE);
        }
        updateConditionsView(hotelAvailabilitySummaryUseCase.getHotelSummary());
        updateAmenitiesView(hotelAvailabilitySummaryUseCase.getHotelSummary());
        updateReservationDetailsView();
        updatePriceBox();
        setUpMapIfNeeded();
		setupRooms();
        // Invalidates the menu so it is prepared again; onPrepareAppBarOptionsMenu then shows the
        // price alert item only once the use case has succeeded.
        getActivity().supportInvalidateOptionsMenu();
        
        // The share intent needs the search to build the hotel URL.
        if (hasHotelSearch()) {
        	updateShareIntent(hotelAvailabilitySummaryUseCase.getHotelSummary());	
        }
        
        // The notices container is set visible only when the summary has notices.
        if (hotelAvailabilitySummaryUseCase.getHotelSummary().getHotelSummaryInfo().hasNotices()) {
        	noticesContainer.setVisibility(View.VISIBLE);
        	noticesMessageView.setText(hotelAvailabilitySummaryUseCase.getHotelSummary().getHotelSummaryInfo().getNotices());
        }

    }
    
	protected void setupRooms() {
		// Card image size is derived from the item max width and height dimensions, the same way
		// as in setHotelImage.
		String hotelImageSize = ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(
	    		getContext().getResources().getDimension(R.dimen.htlItemMaxWidth), 
	    		getContext().getResources().getDimension(R.dimen.htlItemMaxHeight),
	    		getActivity());
		// Cards are cleared first so that repeated calls after a room change or re-search do not
		// stack cards.
		selectedRoomCardsContainer.removeAllViews();
		
		// Without a room the section is hidden and a divider is shown instead.
		if (hotelAvailabilitySummaryUseCase.getHotelSummary().getRoom() != null) {				
			selectedRoomsContainer.setVisibility(View.VISIBLE);
			noRoomsDivider.setVisibility(View.GONE);
			// A new list is built each time; it ends up holding only the current room option.
			roomOptions = new ArrayList<RoomOption>();
			// Only the first cluster is read; its first price supplies the choices in the
			// single-room case.
			RoomCluster cluster = hotelAvailabilitySummaryUseCase.getHotelSummary().getRoom().getClusters().get(0);
			View roomCard = LayoutInflater.from(getActivity()).inflate(R.layout.htl_rooms_row, selectedRoomCardsContainer, false);
			selectedRoomCardsContainer.addView(roomCard);
			
			// Several rooms use the summary holder with this fragment as see-detail listener and
			// no choices list. A single room uses the plain holder with the choices of cluster 0's
			// first price.
			if(hotelSearch.isMultipleRooms()) {
				selectedRoomSectionTitle.setText(getString(R.string.htlSelectedRooms));
				
				RoomsHolder roomsHolder = new MultipleRoomsSummaryHolder(roomCard, false, this);
				roomsHolder.fillHolderFromItem(getContext(), 
						hotelAvailabilitySummaryUseCase.getCurrentRoomOption(), 
						hotelImageSize, 
						currentConfiguration, 
						this,
						null);
				roomOptions.add(hotelAvailabilitySummaryUseCase.getCurrentRoomOption());
			} else {
				selectedRoomSectionTitle.setText(getString(R.string.htlSelectedRoom));
				
				// The single-room card is shown non-expandable.
				hotelAvailabilitySummaryUseCase.getCurrentRoomOption().setStateExpandable(false);
				RoomsHolder roomsHolder = new SingleRoomHolder(roomCard, false);
				roomsHolder.fillHolderFromItem(getContext(), 
						hotelAvailabilitySummaryUseCase.getCurrentRoomOption(), 
						hotelImageSize, 
						currentConfiguration,
						this,
						cluster.getPrices().get(0).getChoices());
				roomOptions.add(hotelAvailabilitySummaryUseCase.getCurrentRoomOption());
			}
			// The see-more button is shown only when the summary has messages, and its label is
			// the room-options text.
			if(hotelAvailabilitySummaryUseCase.getHotelSummary().getMessages() != null) {
				seeMoreRoomsButton.setText(hotelAvailabilitySummaryUseCase.getHotelSummary().getMessages().getRoomOptions());
				seeMoreRoomsButton.setVisibility(View.VISIBLE);
				seeMoreRoomsButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						startRoomListSelection();
					}
				});
			} else {
				seeMoreRoomsButton.setVisibility(View.GONE);
			}
		} else {
			selectedRoomsContainer.setVisibility(View.GONE);
			noRoomsDivider.setVisibility(View.VISIBLE);
		}
	}
	

    protected void updateBanners(HotelSummary hotelSummary) {
    	// Cross-selling takes precedence: the secret-deals banner is filled only when the
    	// cross-selling banner is not shown.
    	if (shouldShowPromotionBanner(PromoType.CROSS_SELLING)) {
			CrossSellingMessages crossSellingMessages = hotelSummary.getCrossSelling().getMessages();
			crossSellingPromotionBannerView.fillBanner(crossSellingMessages.getTitle(), crossSellingMessages.getDescription(), crossSellingMessages.getCountdown());
			crossSellingPromotionBannerView.setVisibility(View.VISIBLE);
		} else if (shouldShowPromotionBanner(PromoType.SECRET_DEALS)) {
			// The first name is read only for a logged-in user; otherwise null is passed with the
			// logged-out flag.
			SecretDealsUserInfo secretDealsUserInfo = 
					new SecretDealsUserInfo(
							AccountApi.get().getDespegarUserManager().isUserLogged(),
							AccountApi.get().getDespegarUserManager().isUserLogged() ? 
									AccountApi.get().getDespegarUserManager().getCurrentUser().getFirstName() : null);			
			
			secretDealsPromotionBannerView.fillBannerDetails(secretDealsUserInfo, 
								this, 
								R.string.htlSecretDealsBannerDetailsTitle,
								R.string.htlSecretDealsBannerTitleLogged,
								R.string.htlSecretDealsBannerDetailsTextNotLogged, 
								R.string.htlSecretDealsBannerRoomsTextLogged);
			secretDealsPromotionBannerView.setVisibility(View.VISIBLE);
		}
    }
    
	protected void updateBasicHotelDataViews(HotelSummary hotelSummary) {
		hotelNameView.setText(hotelSummary.getHotelSummaryInfo().getName());
		// The count stays 0 when the summary has no pictures.
		int pictures = 0; 
  		if (hotelSummary.hasPictures()) {
  			pictures = hotelSummary.getHotelSummaryInfo().getPictures().size();
  		}
  		hotelImagesCount.setText(Integer.toString(pictures));
  		hotelAddressView.setText(hotelSummary.getHotelSummaryInfo().getHotelLocation().getAddress());
  		// City and country are joined with ", ", for example "Lima" and "Peru" give "Lima, Peru".
  		hotelStateView.setText(StringUtils.joinIgnoreBlanks(", ", 
  				hotelSummary.getHotelSummaryInfo().getHotelLocation().getDestinationDetails().getCity().getName(),
  				hotelSummary.getHotelSummaryInfo().getHotelLocation().getDestinationDetails().getCountry().getName()));
  		starHotelRatingView.setStars(hotelSummary.getHotelSummaryInfo().getStars());
  		
  		String description = hotelSummary.getHotelSummaryInfo().getDescription();
  		// A blank description hides the expandable view; otherwise its title, text and
  		// expand/collapse analytics listener are set.
  		if(StringUtils.isBlank(description)){
  			hotelDescriptionView.setVisibility(View.GONE);
  		} else {
  			hotelDescriptionView.setTitleText(getString(R.string.htlDescription));
  			hotelDescriptionView.setText(description);
  			hotelDescriptionView.setOnExpandTitleListener(new ExpandableTextWithTitleView.OnExpandTitleListener() {

				@Override
				public void onExpandView(ExpandableTextWithTitleView view) {
					HotelsAppModule.get().getAnalyticsSender().trackHotelDetailsDescriptionExpanded();
				}

				@Override
				public void onCollapseView(ExpandableTextWithTitleView view) {
					HotelsAppModule.get().getAnalyticsSender().trackHotelDetailsDescriptionCollapsed();
				}
			});
  			hotelDescriptionView.setVisibility(View.VISIBLE);
  		}
  		
	}	
    
	/**
	 * A banner shows only if not dismissed and its promo applies.
	 */
	private boolean shouldShowPromotionBanner(PromoType promoType) {
		return !isPromotionBannerDismissed 
				&& shouldReloadPromotion(promoType);
	}
	/**
	 * True only when a summary is loaded, it carries the given promo id and the account module is
	 * available; onResume also uses it to decide on a reload.
	 */
	private boolean shouldReloadPromotion(PromoType promoType) {
		return hotelAvailabilitySummaryUseCase.getHotelSummary() != null 
				&& hotelAvailabilitySummaryUseCase.getHotelSummary().hasPromo(promoType.getId()) 
				&& AccountApi.isAvailable();
	}
	
    @Override
	public void onPrepareAppBarOptionsMenu(Menu menu) {
		super.onPrepareAppBarOptionsMenu(menu);

		MenuItem priceAlertItem = menu.findItem(R.id.menuPriceAlert);
		// The item may be missing, because the menu is only inflated when a search exists (see
		// getMenuResourceId).
		if (priceAlertItem != null) {
			priceAlertItem.setVisible(hotelAvailabilitySummaryUseCase.isFinishSuccessful());
		}
	}
	
	protected void updateReviewSummaryViews(HotelRating hotelRating, final String hotelId) {
		// The review panel and its underline are shown only when the rating object exists and has
		// reviews. The rating view inside it also needs a rating value.
		if (hotelRating != null && hotelRating.hasReviews()) {
			if (hotelRating.hasRating()) {
				ratingView.setRating(hotelRating.getRating(), hotelRating.getDescription());
				ratingView.setVisibility(View.VISIBLE);
			} else {
				ratingView.setVisibility(View.GONE);
			}
			// The count selects the plural form and also fills the placeholder: 12 reviews gives
			// the "many" form formatted with 12.
			reviewSeeMoreButton.setText(getResources().getQuantityString(R.plurals.shpSeeCommentsWithCount, hotelRating.getReviewCount(), hotelRating.getReviewCount()));
			reviewSeeMoreButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HotelsAppModule.get().getAnalyticsSender().trackHotelDetailsEnterReviewsView();
					// Reads the summary from the use case at click time rather than the one passed
					// in.
					openReviewsActivity(hotelAvailabilitySummaryUseCase.getHotelSummary());
				}
			});
			hotelReviewsUnderline.setVisibility(View.VISIBLE);
			hotelRatingPanel.setVisibility(View.VISIBLE);
		} else {
			hotelReviewsUnderline.setVisibility(View.GONE);
			hotelRatingPanel.setVisibility(View.GONE);
		}
	}

	private void openReviewsActivity(HotelSummary hotelSummary) {
		HotelReviewsActivity.start(getContext(), HotelDomainUtils.createHotelMapi(hotelSummary), true);
	}
	
	protected void updateAmenitiesView(final HotelSummary hotelSummary) {
		List<Amenity> mainAmenities = hotelSummary.getHotelSummaryInfo().getMainAmenities();
		// Previous icons are removed before redrawing; the row is hidden when there are no main
		// amenities.
		if (!Lists.isNullOrEmpty(mainAmenities)) {
		amenitiesListContainer.removeAllViewsInLayout();
		  for (int i = 0; i < mainAmenities.size() && i < MAX_AMENITIES; i++) {
			  Amenity amenity = mainAmenities.get(i);
			  amenitiesListContainer.addView(
					  ShoppingUIUtils.createAmenityIcon(HotelsUIUtils.getAmenityDrawable(amenity.getId().toLowerCase()), true, false, getActivity()));
		  }
		  amenitiesRow.setVisibility(View.VISIBLE);
			  
		// When there are no categories the button is made INVISIBLE, not GONE, so it still takes
		// its space in the row.
		if (!Lists.isNullOrEmpty(hotelSummary.getHotelSummaryInfo().getAmenityCategories())) {
			amenitiesButton.setVisibility(View.VISIBLE);
			amenitiesButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HotelsAppModule.get().getAnalyticsSender().trackHotelDetailsEnterAmenitiesView(hotelSearch);
					showAmenitiesByCategory(hotelSummary.getHotelSummaryInfo().getAmenityCategories());
				}
			  });
			  } else {
		  			amenitiesButton.setVisibility(View.INVISIBLE);
		  		}
		} else {
			amenitiesRow.setVisibility(View.GONE);
		}
	}
    
	protected void updateConditionsView(HotelSummary hotelSummary) {
		this.checkinTimeTextView.setText(hotelSummary.getHotelSummaryInfo().getCheckin());
		this.checkoutTimeTextView.setText(hotelSummary.getHotelSummaryInfo().getCheckout());
		
		// Breakfast starts hidden and is shown only when the summary has breakfast info, formatted
		// from its from and to times.
		breakfastContainer.setVisibility(View.GONE);
		BreakfastInfo breakfastInfo = hotelSummary.getHotelSummaryInfo().getBreakfast();
		if (breakfastInfo != null) {
			breakfastContainer.setVisibility(View.VISIBLE);
			breakfastTextView.setInfoText(
					getString(R.string.shpBreakfastTitle), 
					getString(
							R.string.shpBreakfastTime, 
							breakfastInfo.getFrom(),
							breakfastInfo.getTo()
							));
		} 
		
		String fees = hotelSummary.getHotelSummaryInfo().getFees();
		// The fees row from a previous call is removed first so the container holds at most one,
		// tracked by feesConditionView.
		if (feesConditionView != null) {
			extraConditionsContainer.removeView(feesConditionView);
			feesConditionView = null;
		}
		// The conditions panel is made visible only when fees are present.
		if (StringUtils.isNotEmpty(fees)) {
			ExtraConditionView feesView = new ExtraConditionView(getActivity());
			feesView.setText(getString(R.string.htlFees), fees);
			extraConditionsContainer.addView(feesView);
			feesConditionView = feesView;
			conditionPanelView.setVisibility(View.VISIBLE);
		} 
	}
    
	
	protected void updateReservationDetailsView() {
		// Without a search there are no dates or guests, so the whole section is hidden.
		if(hotelSearch == null) {
    		reservationDetailsContainer.setVisibility(View.GONE);
    	} else {
    		checkInDateTextView.setInfoText(getString(R.string.htlCheckinDate), ShoppingDateUtils.formatWishlistDate(hotelSearch.getCheckin()));
            checkOutDateTextView.setInfoText(getString(R.string.htlCheckoutDate), ShoppingDateUtils.formatWishlistDate(hotelSearch.getCheckout()));
            // Example: 2 adults and 1 child give the adults plural text, which is then combined
            // with the children plural through htlGuestsDescription. With 0 adults the first
            // argument is the empty string.
            String guestsText = "";
            if (hotelSearch.getAdultCount() > 0) {
            	guestsText = guestsText.concat(getResources().getQuantityString(R.plurals.htlAdults, hotelSearch.getAdultCount(), hotelSearch.getAdultCount()));
            }
            if (hotelSearch.getMinorCount() > 0) {
				guestsText = getString(
						R.string.htlGuestsDescription, 
							guestsText, 
							getResources().getQuantityString(R.plurals.htlChilds, hotelSearch.getMinorCount(), hotelSearch.getMinorCount())
						);
			}
            guestsTextView.setInfoText(getString(R.string.htlGuests), guestsText);
    	}
	}
    
	protected void updatePriceBox() {
		// Both boxes are hidden first so that exactly one is shown: the price box when a price
		// exists, else the research box.
		priceBoxView.setVisibility(View.GONE);
		researchBoxView.setVisibility(View.GONE);
		
		HotelPrice hotelPrice = hotelAvailabilitySummaryUseCase.getHotelPrice();
		
		if (hotelPrice != null) {
			priceBoxView.updateView(hotelPrice);
			priceBoxView.setVisibility(View.VISIBLE);
		} else {
			researchBoxView.setVisibility(View.VISIBLE);
			// The second flag is true once the use case has completed more than once, i.e. after
			// at least one re-search has returned.
			researchBoxView.showResearchButton(true, hotelAvailabilitySummaryUseCase.getCompletedExecutionCount() > 1);
			researchBoxView.setResearchButtonListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					// Picking new dates in the dialog comes back through onReSearch.
					ReSearchHotelDateDialogFragment.show(HotelSummaryDetailsFragment.this, hotelSearch);
				}
			});
			HotelsAppModule.get().getAnalyticsSender().trackHotelDetailsNoAvailability(hotelSearch);
		}
	}
    
	/**
	 * Stores the new search on the fragment and the use case and re-runs it; onFinishUseCase then
	 * redraws every section.
	 */
	protected void updateSummaryDetails(HotelSearch hotelSearch) {
    	this.hotelSearch = hotelSearch; 
    	hotelAvailabilitySummaryUseCase.setHotelSearch(hotelSearch);
    	UseCaseHelper.executeUseCase(hotelAvailabilitySummaryUseCase);
    }
    
    private void setHotelImage(String hotelImageUrl) {
    	String hotelImageSize = ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(
	    		getResources().getDimension(R.dimen.htlItemMaxWidth), 
	    		getResources().getDimension(R.dimen.htlItemMaxHeight),
	    		getActivity());
    	
    	// Requests the picture URL at the computed size, with a placeholder while it loads.
    	String tbUrl = ShoppingImageUtils.getUrlWithSize(hotelImageUrl, hotelImageSize);
        ImageLoaderUtils.displayOpaqueImageWithTransition(tbUrl, hotelImage, R.drawable.shp_image_placeholder, getActivity(), true, true);
        // Tapping the name, rating and points area opens the gallery at the first image.
        nameRatingAndPointsView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HotelsAppModule.get().getAnalyticsSender().trackHotelDetailsEnterPhotoGallery(hotelSearch);
				startPhotoGalleryActivity(0);
			}
		});
    }
    
    protected void startPhotoGalleryActivity(final int initialImagePosition) {
    	// The same initial position is passed for both the picture list and the video list.
    	MultimediaGalleryActivity.start(getActivity(), 
    			initialImagePosition, 
    			hotelAvailabilitySummaryUseCase.getHotelSummary().getHotelSummaryInfo().getPictures(), 
    			initialImagePosition,
    			hotelAvailabilitySummaryUseCase.getHotelSummary().getHotelSummaryInfo().getVideos(),
    			hotelAvailabilitySummaryUseCase.getHotelSummary().getHotelSummaryInfo().getName(),
    			HotelsAppModule.PRODUCTS_HOTELS);
    }
    
    
    private void showHotelInMap() {
    	HotelsAppModule.get().getAnalyticsSender().trackHotelDetailsEnterMapView(hotelSearch);
    	HotelDetailsMapActivity.start(getActivity(), hotelAvailabilitySummaryUseCase.getHotelSummary());
    }

	protected void showAmenitiesByCategory(List<AmenityCategory> amenitiesCategories) {
    	HotelDetailsAmenitiesActivity.start(getActivity(), amenitiesCategories);
	}
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean result = true;
    	int id = item.getItemId();
    	if (id == R.id.menuMapDetail) {
			showHotelInMap();
		} else if (id == R.id.menuPriceAlert) {
			Long hotelId;
			String hotelName;
			// For an id search the id and name come from the search itself; otherwise they come
			// from the loaded summary.
			if (!hotelSearch.isIdSearch()) {
				hotelId = hotelAvailabilitySummaryUseCase.getHotelSummary().getIdAsLong();
				hotelName = hotelAvailabilitySummaryUseCase.getHotelSummary().getHotelSummaryInfo().getName();
			} else {
				hotelId = hotelSearch.getHotelId();
				hotelName = hotelSearch.getDestinationName();
			}

			HotelsAppModule.get().getAnalyticsSender().trackHotelDetailsAlert();
			PriceAlert priceAlert;
			// A null id falls back to a destination-level alert built from the search's
			// destination.
			if (hotelId == null) {
				priceAlert = PriceAlertHotel.createHotelPriceAlertWithDestination(CoreAndroidApplication.get().getSite(), hotelSearch.getDestinationId(), hotelSearch.getDestinationName());
			} else {
				priceAlert = PriceAlertHotel.createHotelPriceAlertByHotelIdWithDestination(CoreAndroidApplication.get().getSite(), hotelId, hotelName);
			}
			// Request code 0; onActivityResult reacts to any result that carries data, whatever
			// its request code.
			CreateHotelPriceAlertActivity.startForResult(getActivity(), 0, priceAlert, "hotels-detail-alert");

		} else {
			// Share is only tracked here; the inherited handler acts on it and on any other item.
			if (id == R.id.share) {
				HotelsAppModule.get().getAnalyticsSender().trackHotelDetailsShare();
			}
			result = super.onOptionsItemSelected(item);				
		}
    	return result;
    }

    private void setUpMapIfNeeded() {
		// Without Google Play services the map view is hidden and no map is requested.
		if (!GooglePlayUtils.isGooglePlayServicesAvailable(getActivity())) {
			mapView.setVisibility(View.GONE);
		} else {
			// The map is requested only once per view; map is reset to null in onViewCreated.
			if (map == null) {
				mapView.getMapAsync(new OnMapReadyCallback() {
					/**
					 * Callback for when the map is ready to be used.
					 */
					@Override
					public void onMapReady(GoogleMap googleMap) {
						map = googleMap;
						// Check if we were successful in obtaining the map.
						if (map != null) {
							setUpMap();
						}
					}
				});

			}
		}
	}

	private void setUpMap() {
		// The map toolbar is turned off in the small preview.
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		map.getUiSettings().setMapToolbarEnabled(false); 
		// Place the marker once the map has loaded
		map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
			
			@Override
			public void onMapLoaded() {
				setUpMarker();
				// The map view is made visible only after the map has loaded and the marker is
				// placed.
				mapView.setVisibility(View.VISIBLE);
			}
		});
	}

	private void setUpMarker() {
		HotelSummaryInfo hotel = hotelAvailabilitySummaryUseCase.getHotelSummary().getHotelSummaryInfo();
		
		// No marker or camera move is done when the hotel has no valid location.
		if (hotel != null && hotel.hasValidGeoLocation()) {
			MarkerOptions marker = new MarkerOptions()
					.position(new LatLng(hotel.getHotelLocation().getLatitude(), hotel.getHotelLocation().getLongitude()))
					.title(hotel.getHotelLocation().getAddress())
					.icon(HotelsUIUtils.getHotelMarker(true))
					.anchor(0.5f, 0.5f); // there is no function anchorOnCenter so
											// we need to do it in this way
			map.clear();
			map.addMarker(marker);
			// The first move centres on the hotel at MAP_ZOOM_LEVEL; the second shifts the centre
			// so the pin sits in the part of the map not covered by the address container.
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), MAP_ZOOM_LEVEL));

			// Set a small offset to desplay the pin on the correct position
			map.moveCamera(CameraUpdateFactory.newLatLng(getPositionWithOffset(marker.getPosition(), getMapContainerWidth())));
		}
	}
	
	/**
	 * Returns the map point to centre on. It takes the marker's screen y, but its x is moved so
	 * the marker lands in the middle of the strip to the right of the address container. Example:
	 * width 1080 and container 400 give mapViewWidth 680 and offset 740, so the centre x is 340.
	 * That is 200px left of the marker, which therefore shows at x 740, the middle of the 680px
	 * strip.
	 */
	protected LatLng getPositionWithOffset(LatLng originalPosition, int mapContainerWidth) {
		Projection projection = map.getProjection();

		Point p = projection.toScreenLocation(originalPosition);
		// Read at map-load time, so the address container must already be laid out for the width
		// to be non-zero.
		int addresContainerWidth = addressContainer.getWidth();
		int mapViewWidth = mapContainerWidth - addresContainerWidth;
		int offset = addresContainerWidth + mapViewWidth / 2;
		p.set(mapContainerWidth - offset, p.y);

		return projection.fromScreenLocation(p);
	}

	@Override
    public void onDestroyView() {
    	// MapView is destroyed with each view; this pairs with mapView.onCreate in
    	// onViewCreated.
    	mapView.onDestroy();
    	super.onDestroyView();
    }
    
    @Override
    public void onLowMemory() {
    	// Forwards the low-memory signal to the MapView as its lifecycle needs.
    	mapView.onLowMemory();
    	super.onLowMemory();
    }
    
	/**
	 * Uses the full screen width in pixels as the map container width for the offset calculation.
	 */
	protected int getMapContainerWidth() {
		return ScreenUtils.getScreenWidthPx();
	}
  
	@Override
	protected boolean isDetailsReady() {
		// Ready only after a successful use case run; the same check drives the price alert menu
		// item.
		return hotelAvailabilitySummaryUseCase.isFinishSuccessful();
	}

	@Override
	protected HotelMapi getHotel() {
		// Returns a new empty object, not one filled from the summary.
		return new HotelMapi();
	}

	@Override
	protected String getHotelId() {
		return hotelAvailabilitySummaryUseCase.getHotelId();
	}

	@Override
	protected HotelSearch getHotelSearchFromUseCase() {
		return hotelAvailabilitySummaryUseCase.getHotelSearch();
	}

	@Override
	protected String getWishListItemId() {
		return hotelAvailabilitySummaryUseCase.getWishListItemId();
	}
	
    @Override
	public Integer getMenuResourceId() {
    	// A null id means no menu is inflated when there is no search.
    	return hasHotelSearch() ? R.menu.htl_details_summary_menu : null;
	}
	
    @Override
    public Integer getContentFragmentLayout() {
    	return R.layout.htl_details_summary_fragment;
    }
    
    @Override
    public boolean shouldUseAppBarActivity() {
    	return true;
    }
    
	@Override
	public void onReSearch(HotelSearch details, SearchType searchType) {
		// Dates picked in the re-search dialog reload the summary with the new search.
		updateSummaryDetails(details);
	}

	@Override
	protected void executeAddOrRemoveHotelFromWishListUseCase(boolean isAlreadyInWishlist) {
		// Add or remove is tracked according to the current wishlist state before the inherited
		// action runs.
		if (!isAlreadyInWishlist) {
			HotelsAppModule.get().getAnalyticsSender().trackHotelDetailsAddToWishlist();
		} else {
			HotelsAppModule.get().getAnalyticsSender().trackHotelDetailsRemoveFromWishlist();
		}	
		super.executeAddOrRemoveHotelFromWishListUseCase(isAlreadyInWishlist);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keys must match those read in onCreate.
		outState.putSerializable("hotelIdExtra", this.hotelId);
		outState.putSerializable("selectedRoomOption", this.selectedRoomOption);
		outState.putInt("selectedRoomOptionPosition", this.roomPositionInList);
	}
	
	protected void startRoomListSelection() {
		HotelsAppModule.get().getAnalyticsSender().trackHotelDetailsNextButton();
		// The room list opens with the current option's choices; its pick comes back through
		// onActivityResult.
		List<String> choices = hotelAvailabilitySummaryUseCase.getCurrentRoomOption().getRoomChoice().getChoices();
		HotelRoomsListActivity.startForResult(this, this.hotelSearch, hotelAvailabilitySummaryUseCase.getHotelSummary(), this.hotelId, choices, 0);
	}
	
	protected void startBuyHotel() {
		HotelSummary hotelSummary = hotelAvailabilitySummaryUseCase.getHotelSummary();

		// The buy event carries the position of the current room option in the list.
		HotelsAppModule.get().getAnalyticsSender().trackHotelRoomListBuy(hotelSearch, hotelAvailabilitySummaryUseCase.getCurrentRoomOptionPos());
		
		HotelPrice selectedHotelPrice = hotelAvailabilitySummaryUseCase.getHotelPrice();
		// The cross-selling click event is sent only when the current price has a promo of the
		// cross-selling type.
		if(selectedHotelPrice != null && selectedHotelPrice.hasPromo()) {
			if(selectedHotelPrice.getPromo().isPromo(PromoType.CROSS_SELLING)){
				HotelsAppModule.get().getAnalyticsSender().trackHotelBannerTopPigDealsClickOffer(selectedHotelPrice.getPromo().getDiscount(), hotelSummary.getCrossSelling().isExtendedDiscount());
			}
		}
		
		// Booking data is built from the summary, the roomOptions list from setupRooms, the
		// summary token and the current option, with a multi-room flag set when the search has
		// more than one room.
		HotelBookingActivity.start(getContext(), hotelSearch, HotelDomainUtils.createHotelAvailabilityDetailMapi(hotelSummary, roomOptions, hotelSummary.getToken(), hotelAvailabilitySummaryUseCase.getCurrentRoomOption(), hotelSearch.getRoomCount() > 1));
	}

	protected void updateShareIntent(HotelSummary hotel) {
		// Sharing needs the name, the city object and the hotel id; otherwise the inherited
		// shareIntent is set to null.
		boolean shareEnabled = hotel.getHotelSummaryInfo().getName() != null && hotel.getHotelSummaryInfo().getHotelLocation().getDestinationDetails().getCity() != null && hotel.getHotelId() != null;
		if(shareEnabled) {
			String hotelNameAndCity = hotel.getHotelSummaryInfo().getName();
			String cityName = hotel.getHotelSummaryInfo().getHotelLocation().getDestinationDetails().getCity().getName();
            // Example: name "Hotel Sol" and city "Lima" give "Hotel Sol, Lima"; a blank city
            // leaves only the name.
            if (StringUtils.isNotBlank(cityName)) {
            	hotelNameAndCity += ", " + cityName;
            }
            String shareUrl = HotelsUriGenerator.getHotelDetailUrl(currentConfiguration, hotelSearch, hotel.getId());
            String subject = getString(R.string.htlDetailsShareTitle, hotelNameAndCity);
            String content = getString(R.string.htlDetailsShareDescription, shareUrl);
            shareIntent = ShareUtils.createShareTextContentIntent(subject, content);
		} else {
			shareIntent = null;
		}
	}
	
	@Override
	protected boolean isSharedActionEnabled() {
		return true;
	}

	@Override
	public void onSecretDealsClickLogin() {
		if (AccountApi.isAvailable()) {
			// Login starts only when the account module exists and no user is logged in; the
			// change is then picked up in onResume through the login helper.
			if (!AccountApi.get().getDespegarUserManager().isUserLogged()) {
				AccountApi.get().getDespegarUserManager().startLoginActivityForResult(this, currentConfiguration, "hotels-detail-ofertas_sorpresas");
			}
		}
	}

	@Override
	public void onSecretDealsClickFilter(boolean switchState) {
		//Not implemented
	}
	
	@Override
	public void onClickImageRoom(int position, List<String> images, String title) {
		// Room images open in the gallery at the tapped position.
		MultimediaGalleryActivity.start(getActivity(), position, images, title, HotelsAppModule.PRODUCTS_HOTELS);		
	}

	@Override
	public void onClickAmenities(List<? extends IAmenityCategory> amenityCategoryList) {
		HotelRoomListAmenitiesActivity.start(getActivity(), amenityCategoryList);	
	}

	@Override
	public void OnClickItem(RoomOption roomAvailability, int position) {

	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Handles any result that carries data. A missing position defaults to 1, and the use case
    	// is updated only when a room option came back.
    	if(data != null) {
    		selectedRoomOption = (RoomOption) data.getSerializableExtra("roomOptionSelected");
    		roomPositionInList = data.getIntExtra("roomOptionPos", 1);
    		if (selectedRoomOption != null) {
    			hotelAvailabilitySummaryUseCase.setCurrentRoomOption(selectedRoomOption);
    			hotelAvailabilitySummaryUseCase.setCurrentRoomOptionPos(roomPositionInList);
    		}
    	
    		// Multiple rooms re-run the use case with the same search. A single room only redraws
    		// the rooms and the price box from state the use case already holds. Both require a
    		// successful earlier run.
    		if(hotelSearch.isMultipleRooms() && hotelAvailabilitySummaryUseCase.isFinishSuccessful()) {
    			updateSummaryDetails(hotelSearch);
    		} else if(hotelAvailabilitySummaryUseCase.isFinishSuccessful()) {
    			setupRooms();
    			updatePriceBox();
    		}
    	}
	}

	@Override
	public void onSeeRoomsDetailClick(List<RoomOption> detailRoomOptions) {
		HotelsAppModule.get().getAnalyticsSender().trackHotelDetailSeeRoomsDetail();
		// Opens the detail screen for the given room options with the current search.
		HotelRoomsDetailActivity.start(getActivity(), hotelSearch, detailRoomOptions);
	}
}
