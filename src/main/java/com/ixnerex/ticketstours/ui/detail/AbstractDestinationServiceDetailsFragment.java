/*
 * Fills a retained detail screen for one destination service: image gallery, map preview,
 * description, reviews, cross-selling banner, search header and price boxes with a booking button.
 * onCreate restores the shared search from saved state or arguments, then onViewCreated binds
 * every view and calls initView only if setDestinationService has already supplied a service.
 * initView picks a default modality and drives the updates, which all read destinationService and
 * destinationServiceSearch. Re-search dialogs hand back a new search through onReSearch, and
 * subclasses decide whether the date search and the per-day price appear.
 */
package com.ixnerex.ticketstours.ui.detail;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.commons.PriceMapi;
import com.ixnerex.core.ui.PreloadImageAdapter;
import com.ixnerex.eva.widget.ExpandableTextView;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.ui.PhotoGalleryActivity;
import com.ixnerex.shopping.ui.RatingView;
import com.ixnerex.shopping.ui.crossselling.CrossSellingPromotionBannerView;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.Modality;
import com.ixnerex.ticketstours.domain.ReviewInformation;
import com.ixnerex.ticketstours.ui.AbstractDestinationServicePriceBoxView;
import com.ixnerex.ticketstours.ui.DestinationServiceBottomPriceBox;
import com.ixnerex.ticketstours.ui.booking.DestinationServiceBookingActivity;
import com.ixnerex.ticketstours.ui.map.DestinationServiceDetailMapActivity;
import com.ixnerex.ticketstours.ui.research.ReSearchDestinationDateDialogFragment;
import com.ixnerex.ticketstours.ui.research.ReSearchDestinationPassengersDialogFragment;
import com.ixnerex.ticketstours.ui.review.DestinationServiceReviewActivity;
import com.ixnerex.ticketstours.ui.search.DestinationServiceSearchHeaderView;
import com.ixnerex.ticketstours.utils.TicketsToursPromotionUtils;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Implements the re-search listener so the passengers and date dialogs opened from the header can
 * deliver an updated search back to onReSearch.
 */
public abstract class AbstractDestinationServiceDetailsFragment extends AbstractFragment implements ReSearchBaseDialogFragment.ReSearchListener<DestinationServiceSearch> {

	public static final String DESTINATION_SERVICE = "destinationService";
	/**
	 * Bundle key for both the fragment arguments and the saved instance state that hold the
	 * search.
	 */
	public static final String DESTINATION_SERVICE_SEARCH = "destinationSearch";
	public static final String POSITION_IN_RESULTS_LIST = "positionInResultsList";
	public static final String SELECTED_MODALITY = "selectedModality";
	public static final String TAB_NAME = "tabName";
	/**
	 * Compared case-insensitively against the selected additional id in updatePrice.
	 */
	public static final String EMPTY = "";
	
	/**
	 * Milliseconds between automatic gallery flips, so 5 seconds per image.
	 */
	private static final int DESTINATION_IMAGE_FLIP_INTERVAL = 5000;

	protected LayoutInflater inflater;
	protected DestinationService destinationService;
	protected DestinationServiceSearch destinationServiceSearch;

	private TktDestinationServiceMapPreview destinationServiceMapPreview;
	private View underLineMapPreview;
	private TextView destinationName;
	private ExpandableTextView destinationDescriptionView;
	private TextView destinationDescriptionHeaderView;
	private RelativeLayout destinationInfo;
	private DestinationImageAdapter destinationImageAdapter;
	private AdapterViewFlipper destinationImageFlipper;
	private View destinationImageEmpty;
	private ScrollView scrollView;
	private RatingView ratingView;
	private TextView reviewSeeMoreButton;
	private View topLineReview;
	private View underLineReview;
	private ViewGroup reviewContainer;
	protected AbstractDestinationServicePriceBoxView destinationPriceBoxView;
	private TextView destinationImagesCount;
	private DestinationServiceSearchHeaderView destinationServiceSearchHeader;
	private CrossSellingPromotionBannerView crossSellingBanner;
	private DestinationServiceBottomPriceBox bottomPriceBox;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance, and so the destinationService field, across configuration changes;
		// the service is not written to the saved state.
		setRetainInstance(true);
		// A saved search wins over the original argument, so changes made through re-search
		// survive recreation.
		if (savedInstanceState != null) {
			destinationServiceSearch = (DestinationServiceSearch) savedInstanceState.getSerializable(DESTINATION_SERVICE_SEARCH);
		} else {
			destinationServiceSearch = (DestinationServiceSearch) getArgument(DESTINATION_SERVICE_SEARCH);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	private void initMap() {
		destinationServiceMapPreview = (TktDestinationServiceMapPreview) findView(R.id.mapPreview);
		underLineMapPreview = findView(R.id.underLineMapPreview);
	}
	
	private void initGalleryView() {
		destinationInfo = (RelativeLayout) findView(R.id.destinationInfo);
		destinationName = (TextView) findView(R.id.destinationName);
		destinationImageEmpty = findView(R.id.destinationImageEmpty);
		destinationImageAdapter = new DestinationImageAdapter(getActivity());
		destinationImageFlipper = (AdapterViewFlipper) findView(R.id.destinationImageViewFlipper);
		destinationImageFlipper.setAdapter(destinationImageAdapter);
		destinationImageFlipper.setEmptyView(destinationImageEmpty);
		destinationImageFlipper.setFlipInterval(DESTINATION_IMAGE_FLIP_INTERVAL);
		destinationImagesCount = (TextView) findView(R.id.imagesCount);
	}
	
	private void initPriceBoxes() {
		destinationPriceBoxView = (AbstractDestinationServicePriceBoxView) findView(R.id.destinationPriceBox);
		
		destinationPriceBoxView.setSubordinatePriceBoxView(bottomPriceBox);
		
		// One listener is shared by both price boxes. An invalid search scrolls the container to
		// its top instead of starting the booking.
		View.OnClickListener bookingListener = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				if(validate(destinationServiceSearch)){
					
					TicketsToursAppModule.get().getAnalyticsSender().trackDestinationServicesPressBuyDetail(destinationServiceSearch, destinationService);
					
					DestinationServiceBookingActivity.start(AbstractDestinationServiceDetailsFragment.this, destinationServiceSearch, destinationService);
					
				} else {
					scrollView.smoothScrollTo(0, 0);	
				}
			}};
		
		destinationPriceBoxView.setBookingButtonListener(bookingListener);
		if(bottomPriceBox != null){
			bottomPriceBox.setBookingButtonListener(bookingListener);
		}
		
	}
	
	/**
	 * Needs a selected modality id, which initView sets first. When children are not allowed and
	 * the modality takes at most one adult, the adult count is forced to 1, the passenger selector
	 * is disabled and the header is refreshed. Otherwise a tap opens the passengers dialog.
	 */
	private void updatePassengers(){
		
		if ((!destinationService.allowsChilds()) && (destinationService.getModality(destinationServiceSearch.getSelectedModalityId()).getCapacity().getAdult().getMaxCapacity() == 1)){
			
			destinationServiceSearch.setAdultCount(1);
			destinationServiceSearchHeader.disablePassengersLayout();
			onReSearch(destinationServiceSearch, SearchType.RESEARCH_TRAVELERS);
		}
		else {
			
			destinationServiceSearchHeader.setOnPassengersClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					ReSearchDestinationPassengersDialogFragment.show(AbstractDestinationServiceDetailsFragment.this, destinationServiceSearch, destinationService);
				}
			});
		}
	}
	
	/**
	 * Must run before initView, because updatePassengers and onReSearch use the header field
	 * assigned here. Passenger and date values that are already in the search are pushed into the
	 * header right away.
	 */
	private void initResearchHeader() {
		destinationServiceSearchHeader = (DestinationServiceSearchHeaderView) findView(R.id.destinationServiceSearchHeader);
		
		if (destinationServiceSearch.hasDistributionSelected()) {
			onReSearch(destinationServiceSearch, SearchType.RESEARCH_TRAVELERS);
		}
		
		if (showResearchDestinationDateSearch()) {
			destinationServiceSearchHeader.showSearchDate();
			destinationServiceSearchHeader.setOnDateClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ReSearchDestinationDateDialogFragment.show(AbstractDestinationServiceDetailsFragment.this, destinationServiceSearch, destinationService);
				}
			});

			if (destinationServiceSearch.hasDateSelected()) {
				onReSearch(destinationServiceSearch, SearchType.RESEARCH_DATES);
			}
		}

	
	}
	
	protected abstract boolean showResearchDestinationDateSearch();
	
	/**
	 * The order matters. The header and gallery must exist before initView fills them, and the map
	 * preview must be found before its lifecycle calls start.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		scrollView = (ScrollView) findView(R.id.scrollContainer);
		initPriceBoxes();
		initResearchHeader();
		initMap();

		// The map preview is given the fragment's lifecycle calls here and in onResume, onPause,
		// onDestroy and onLowMemory.
		destinationServiceMapPreview.onCreate(savedInstanceState);
		destinationServiceMapPreview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TicketsToursAppModule.get().getAnalyticsSender().trackDestinationServicesClickViewMap(destinationServiceSearch);
				DestinationServiceDetailMapActivity.start(getContext(), destinationService);
			}
		});
		
		crossSellingBanner = (CrossSellingPromotionBannerView) findView(R.id.crossSellingBannerView);
		destinationDescriptionHeaderView = (TextView) findView(R.id.informationHeader);
		destinationDescriptionView = (ExpandableTextView) findView(R.id.informationContent);
		destinationDescriptionView.setEllipsize(true);
		destinationDescriptionView.setOnExpandListener(new ExpandableTextView.OnExpandListener() {
			
			@Override
			public void onExpandView(ExpandableTextView expandableTextView) {
				TicketsToursAppModule.get().getAnalyticsSender().trackDestinationServicesDescriptionExpanded(
						destinationServiceSearch);
			}
			
			@Override
			public void onCollapseView(ExpandableTextView expandableTextView) {}
		});
		// Booking stays disabled until updatePrice enables it once a price is shown.
		destinationPriceBoxView.setBookingButtonEnabled(false);
		
		initGalleryView();
		
		ratingView = (RatingView) findView(R.id.ratingView);
		reviewSeeMoreButton = (TextView) findView(R.id.reviewSeeMoreButton);
		topLineReview = findView(R.id.topLineReview);
		underLineReview = findView(R.id.underLineReview);
		reviewContainer = (ViewGroup) findView(R.id.reviewTitleAndSeeMore);

		reviewSeeMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				TicketsToursAppModule.get().getAnalyticsSender().trackDestinationServicesClickViewComments(destinationServiceSearch);
				DestinationServiceReviewActivity.start(getContext(), destinationServiceSearch.getTrackingId(),
						destinationService.getReviewInformation().getTotalComments());
			}
		});
		
		// Without a service the views stay empty, because only initView fills them.
		if (destinationService != null) {
			initView();
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		destinationServiceMapPreview.onResume();
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		destinationServiceMapPreview.onPause();
	}
	
	@Override
	public void onDestroy() {
		destinationServiceMapPreview.onDestroy();
		super.onDestroy();
	}
	
	@Override
	public void onLowMemory() {
		destinationServiceMapPreview.onLowMemory();
		super.onLowMemory();
	}

	
	
	public DestinationService getDestinationService() {
		return destinationService;
	}
	
	public void setDestinationService(DestinationService destinationService) {
		this.destinationService = destinationService;
	}
	

	/**
	 * Refreshes both boxes; updatePrice skips a box that is null.
	 */
	protected void updatePriceView() {
		updatePrice(destinationPriceBoxView);
		updatePrice(bottomPriceBox);
	}

	/**
	 * Shows the bottom box first, then refreshes passengers, texts, prices, images and reviews
	 * from the current service and search.
	 */
	protected void updateDestinationDetail(Modality selectedModality) {
		if(bottomPriceBox != null){
			bottomPriceBox.setVisibility(View.VISIBLE);
		}
		updatePassengers();
		updateDestinationBasicInformation();
		updatePriceView();
		updateImagesView(destinationService.getImagesUrls());
		setReviewInfo();
	}
	
	private void updateDestinationBasicInformation() {
		destinationName.setText(destinationService.getName());
		destinationDescriptionHeaderView.setText(getString(R.string.tktInformation, destinationService.getName()));
		// The description is rendered as HTML, not as plain text.
		destinationDescriptionView.setText(Html.fromHtml(destinationService.getDescription()));
	}

	/**
	 * Price choice: with an additional id, the additional's price sum is used, and if the modality
	 * has a discount above 0, that percentage is copied onto it. For an empty id the modality's
	 * base price is copied as well. Example: discount 20 with id "" gives the additional sum
	 * marked 20% off over the modality base. With no additional id, the modality price is used
	 * unchanged.
	 */
	protected void updatePrice(AbstractDestinationServicePriceBoxView priceBoxView) {

		if(priceBoxView != null){
			priceBoxView.setBookingButtonEnabled(true);
			priceBoxView.hidePreviousSelection();
			priceBoxView.showPriceAsMin(destinationService.isTour());
			
			Modality selectedModality = destinationService.getModality(destinationServiceSearch.getSelectedModalityId());
			String selectedAdditionalId = destinationServiceSearch.getSelectedAdditionalId();
			PriceMapi priceMapi;
			
			if(selectedAdditionalId != null) {
				priceMapi = selectedModality.getAdditional(selectedAdditionalId).getPriceSum();
				if(selectedModality.getPrice().getDiscountPercentage() > 0) {
					priceMapi.setDiscountPercentage(selectedModality.getPrice().getDiscountPercentage());
					if(EMPTY.equalsIgnoreCase(selectedAdditionalId)) {
						priceMapi.setBase(selectedModality.getPrice().getBase());
					}
				}
			} else {
				priceMapi = selectedModality.getPrice();
			}
			
			priceBoxView.updatePrice(priceMapi);
	
			// intValue truncates, so any base whose integer part is 0, such as 0.5, also hides the
			// full price and its currency.
			if (priceMapi.getBase().intValue() == 0) {
				priceBoxView.getFullPrice().setVisibility(View.GONE);
				priceBoxView.getFullPriceCurrency().setVisibility(View.GONE);
			}
	
			// A discount takes priority over the modality's promotion text. It is shown as a pig
			// deal only when hasPigDeal holds.
			if (priceMapi.hasDiscount()) {
				if (hasPigDeal()) {
					priceBoxView.showPigDeal(priceMapi.getDiscountPercentage());
				} else {
					priceBoxView.showDiscount(priceMapi.getDiscountPercentage());
				}
			} else if (selectedModality.hasPromotion()) {
				priceBoxView.updateTextPromotion(selectedModality.getPromotionDescription());
			}
			
			if (showPricePerDay()) {
				priceBoxView.updatePricePerDay(priceMapi);
			}
		}
	}

	/**
	 * True only when an applied user context exists and its definition name is recognised by the
	 * promotion utilities. showCrossSellingBanner uses the same test.
	 */
	protected boolean hasPigDeal() {
		return destinationService.getAppliedUserContext() != null && TicketsToursPromotionUtils.hasPigDeal(destinationService.getAppliedUserContext().getContextDefinition().getName());
	}
	
	public abstract boolean showPricePerDay();

	/**
	 * A missing modality id defaults to the hot modality, because passenger and price updates look
	 * the modality up by this id.
	 */
	private void initView() {

		if (destinationServiceSearch.getSelectedModalityId() == null) {
			destinationServiceSearch.setSelectedModalityId(destinationService.getHotModality().getId());
		}

		// Set up even with a null position; the check below then decides whether the map is
		// displayed or hidden together with its underline.
		destinationServiceMapPreview.setUp(getPositionOfDestinationService(), R.drawable.tkt_marker_focus);	

		if (getPositionOfDestinationService() != null) {
			destinationServiceMapPreview.displayMap();
			setSubtitleOfMap();
		} else {
			destinationServiceMapPreview.hide();
			underLineMapPreview.setVisibility(View.GONE);
		}
		
		updatePassengers();
		showCrossSellingBanner();
		
		Modality selectedModality = destinationService.getModality(destinationServiceSearch.getSelectedModalityId());
		updateDestinationDetail(selectedModality);
	}

	/**
	 * Null when the service has no location, which is how initView decides to hide the map.
	 */
	private LatLng getPositionOfDestinationService() {
		return destinationService.getDestinationLocation() != null ? new LatLng(destinationService.getDestinationLocation().getLatitude(), destinationService.getDestinationLocation().getLongitude()) : null;
	}

	/**
	 * The subtitle prefers the distance from the user. Without a distance it shows the
	 * administrative division and country, or else the city and country, joined with ", ".
	 */
	private void setSubtitleOfMap() {
		destinationServiceMapPreview.setTitle(getString(R.string.tktSeeOnMap));
		if(destinationService.getDestinationLocation() != null && destinationService.getDestinationLocation().getDistanceFromUser() != null) {
			destinationServiceMapPreview.showDistance(destinationService.getDestinationLocation().getDistanceFromUser());
		} else if (destinationService.getCity().getAdministrativeDivision() != null) {
			destinationServiceMapPreview.showCity(StringUtils.joinIgnoreBlanks(", ", destinationService.getCity().getAdministrativeDivision().getName(), destinationService.getCity().getCountryName()));
		} else {
			destinationServiceMapPreview.showCity(StringUtils.joinIgnoreBlanks(", ", destinationService.getCity().getName(), destinationService.getCity().getCountryName()));
		}
	}

	/**
	 * Without review information, both separator lines and the review header are hidden. With it,
	 * "see more" is shown only when the total comment count is not 0.
	 */
	private void setReviewInfo() {

		ReviewInformation reviewInformation = destinationService.getReviewInformation();
		if (reviewInformation != null) {
			reviewContainer.setVisibility(View.VISIBLE);
			ratingView.setRating(reviewInformation.getRating().floatValue(), reviewInformation.getReviewMessage());

			if (reviewInformation.getTotalComments() != 0) {
				reviewSeeMoreButton.setVisibility(View.VISIBLE);
			} else {
				reviewSeeMoreButton.setVisibility(View.GONE);
			}
		} else {
			underLineReview.setVisibility(View.GONE);
			topLineReview.setVisibility(View.GONE);
			reviewContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * The banner is shown and tracked only for a pig deal. Otherwise it keeps its layout
	 * visibility.
	 */
	private void showCrossSellingBanner() {
		if (destinationService.getAppliedUserContext() != null && TicketsToursPromotionUtils.hasPigDeal(destinationService.getAppliedUserContext().getContextDefinition().getName())) {
			TicketsToursAppModule.get().getAnalyticsSender().trackDetailPigDeal(destinationService.getAppliedUserContext().getContextDefinition());
			crossSellingBanner.setVisibility(View.VISIBLE);
			crossSellingBanner.fillBanner(destinationService.getAppliedUserContext().getBanner().getTitle(), destinationService.getAppliedUserContext().getBanner().getDescription());
		}
	}

	/**
	 * Passes the full URL list, so a position taken from the five-image flipper points to the same
	 * image here.
	 */
	protected void startPhotoGalleryActivity(int position) {
		PhotoGalleryActivity.start(getActivity(), position, destinationService.getImagesUrls(), destinationService.getName(), TicketsToursAppModule.PRODUCTS_TICKETS_TOURS);
	}
	
	/**
	 * A null or empty list leaves the adapter untouched, so the flipper's empty view remains.
	 * Flipping is stopped while the adapter is refilled and resumes only after preloading
	 * finishes.
	 */
	protected void updateImagesView(List<String> images) {
		if(images != null && !images.isEmpty()) {
			destinationImageFlipper.stopFlipping();

			// At most the first 5 images go to the flipper, but the count shows the full size. For
			// example, 8 URLs give 5 flipped images and the label "8".
			if (images.size() > 5){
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

			destinationImagesCount.setText(String.valueOf(images.size()));

			destinationInfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startPhotoGalleryActivity(destinationImageFlipper.getDisplayedChild());
				}
			});
		} 
	}
	
	/**
	 * Only replaces the search and refreshes the matching header section. Prices and other views
	 * are not recalculated here.
	 */
	@Override
	public void onReSearch(DestinationServiceSearch search, SearchType searchType) {
		destinationServiceSearch = search;

		if (searchType.equals(SearchType.RESEARCH_TRAVELERS))
		{
			destinationServiceSearchHeader.updatePassengersView(destinationServiceSearch);
		}
		
		if (searchType.equals(SearchType.RESEARCH_DATES))
		{
			destinationServiceSearchHeader.updateDatesView(destinationServiceSearch);
		}
	}
	
	/**
	 * Stored under the same key onCreate reads back.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putSerializable(DESTINATION_SERVICE_SEARCH, destinationServiceSearch);
		super.onSaveInstanceState(savedInstanceState);
	}
	
	/**
	 * Delegates to the header; subclasses can override it to change when booking is allowed.
	 */
	protected boolean validate(DestinationServiceSearch destinationServiceSearch) {
		return destinationServiceSearchHeader.validate(destinationServiceSearch);
    }
}
