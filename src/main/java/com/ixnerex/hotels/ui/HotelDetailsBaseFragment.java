/*
 * Base for hotel detail screens. onCreate builds a HotelAvailabilityUseCase from the fragment
 * arguments and from the inherited search and availability fields. The use case runs alongside the
 * fragment's resume and pause, and its result is drawn into the name, rating, description, price
 * box, room list, conditions and notices views. onStartUseCase and onFinishUseCase toggle the
 * loading layout on the UI thread, and the finish path calls onAvailabilityUseCaseFinished, which
 * fills each section from the use case's hotel and availability detail. Subclasses supply the
 * price box, the amenity and image rendering, and the availability button action.
 */
package com.ixnerex.hotels.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AbstractMapFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.ui.images.NoScrollableListView;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.commons.PriceMapi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.widgets.ExpandableTextView;
import com.ixnerex.core.util.Utils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.BaseHotelMapi;
import com.ixnerex.hotels.domain.BedOptionChoice;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.HotelAvailabilityMapi;
import com.ixnerex.hotels.domain.HotelMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.RoomAvailability;
import com.ixnerex.hotels.domain.RoomPack;
import com.ixnerex.hotels.ui.booking.HotelBookingActivity;
import com.ixnerex.hotels.ui.details.AbstractHotelDetailsFragment;
import com.ixnerex.hotels.usecase.HotelAvailabilityUseCase;
import com.ixnerex.promotions.PromotionsApi;
import com.ixnerex.shopping.ui.PhotoGalleryActivity;
import com.ixnerex.shopping.ui.StarRatingView;
import com.ixnerex.shopping.util.ScoreFormatter;
import com.ixnerex.shopping.util.ShoppingImageUtils;
import com.jdroid.android.loading.LoadingLayout;

import java.util.List;

/**
 * Acts as the HotelRoomSelectionListener both for the main booking button and for the room pack
 * rows built in updateRoomSelectionView.
 */
public abstract class HotelDetailsBaseFragment extends AbstractHotelDetailsFragment implements HotelRoomSelectionListener {
	
	/**
	 * Argument key for the hotel's index in the result list; onCreate forwards it to the use case
	 * only when the argument is present.
	 */
	public static final String HOTEL_POSITION_IN_RESULT_LIST = "hotelPositionInResultList";
	/**
	 * Argument key read only when a hotel search exists, defaulting to true; its value reaches
	 * showAvailabilityButton when the hotel turns out unavailable.
	 */
	public static final String AVAILABILITY_BUTTON_ENABLED = "availabilityButtonEnabled";
	
	/**
	 * Cap on room packs listed inline. With five packs, two rows are shown and the see-more button
	 * opens the full list.
	 */
	private static final int MAX_ROOMS_TO_SHOW = 2;
	
	/**
	 * Created in onCreate and the single source for the hotel, the availability detail and the
	 * completion state that the menus and views read.
	 */
	private HotelAvailabilityUseCase hotelAvailabilityUseCase;
	
	private Integer hotelPositionInResultList;
	
	private TextView hotelNameView;
	private StarRatingView hotelRatingView;
	private View hotelDescriptionHeaderView;
	private View hotelDescriptionView;
	private TextView hotelAddressView;
	private TextView hotelRoomAvailabilityLabel;
	private LinearLayout roomSelectionView;
	private NoScrollableListView<RoomPack> roomPackContainer;	
	private Button roomSeeMoreButton;
	private View hotelReviewsUnderline;
	private LinearLayout hotelReviewSummaryRow;
	private View hotelRatingPanel;
	private TextView hotelRatingNumberView;
	private TextView hotelRatingDescriptionView;

	private View conditionPanelView;
	private TextView checkinTimeTextView;
	private TextView checkoutTimeTextView;
	private TextView conditionDescriptionTextView;

	private ViewGroup noticesContainer;
	private TextView noticesMessageView;
	
	private LoadingLayout loadingContainer;
	
	/**
	 * Stays false when there is no hotel search, because only then is it read from the arguments.
	 */
	private boolean availabilityButtonEnabled;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		AbstractMapFragment.doMapToolbarWorkaround(savedInstanceState);
		super.onCreate(savedInstanceState);
		// Keeps this instance across configuration changes, so the use case and its loaded result
		// survive a rotation instead of being rebuilt.
		setRetainInstance(Boolean.TRUE);
		this.hotelPositionInResultList = this.getArgument(HOTEL_POSITION_IN_RESULT_LIST);
		this.hotelAvailabilityUseCase = new HotelAvailabilityUseCase();
		if (this.hasHotelSearch()) {
			this.availabilityButtonEnabled = this.getArgument(AVAILABILITY_BUTTON_ENABLED, true);
			this.hotelAvailabilityUseCase.setHotelSearch(this.hotelSearch);
		}
		// With availability already at hand, the use case reuses it; otherwise it is told to
		// search by the hotel id taken from the "hotelIdExtra" argument.
		if(this.hotelAvailability != null){
			this.hotelAvailabilityUseCase.setHotelAvailability(this.hotelAvailability);
		} else {
			String hotelId = this.getArgument("hotelIdExtra");
			this.hotelAvailabilityUseCase.setSearchHotelId(hotelId);	
		}
		if(this.hotelPositionInResultList != null){
			this.hotelAvailabilityUseCase.setHotelPositionInResultList(this.hotelPositionInResultList);
		}
		// Without this, onPrepareOptionsMenu would not be called to toggle the price alert item.
		setHasOptionsMenu(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		this.hotelNameView = (TextView) view.findViewById(R.id.name);
		this.hotelRatingView = (StarRatingView) view.findViewById(R.id.rating);
		this.hotelDescriptionView = view.findViewById(R.id.descriptionContent);
		this.hotelDescriptionHeaderView = view.findViewById(R.id.descriptionHeader);
		this.hotelAddressView = (TextView) view.findViewById(R.id.address);
		this.hotelRoomAvailabilityLabel = (TextView) view.findViewById(R.id.hotelRoomAvailability);
		this.roomSelectionView = (LinearLayout) view.findViewById(R.id.roomSelection);
		this.roomPackContainer = (NoScrollableListView<RoomPack>) view.findViewById(R.id.roomPackContainer);
		this.roomSeeMoreButton = (Button) view.findViewById(R.id.roomSeeMoreButton);
		this.hotelReviewsUnderline = view.findViewById(R.id.reviewsUnderline);
		this.hotelReviewSummaryRow = (LinearLayout) view.findViewById(R.id.reviewSummaryRow);
		this.hotelRatingPanel = view.findViewById(R.id.reviewRatingPanel);
		this.hotelRatingNumberView = (TextView) view.findViewById(R.id.ratingNumber);
		this.hotelRatingDescriptionView = (TextView) view.findViewById(R.id.ratingDescription);
		this.conditionPanelView = view.findViewById(R.id.hotelConditions);
		this.checkinTimeTextView = (TextView) view.findViewById(R.id.checkin);		
		this.checkoutTimeTextView = (TextView) view.findViewById(R.id.checkout);
		this.conditionDescriptionTextView = (TextView) view.findViewById(R.id.conditionDescription);
		// The notices views are bound only here; onViewCreated does not look them up again.
		this.noticesContainer = (ViewGroup) view.findViewById(R.id.noticesContainer);
		this.noticesMessageView = (TextView) view.findViewById(R.id.noticesTextView);
		return view;
	}
	
	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.htl_details_fragment;
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		MenuItem priceAlertItem = menu.findItem(R.id.menuPriceAlert);
		if (priceAlertItem != null) {
			// The price alert stays hidden until a use case run has finished successfully; the
			// check repeats each time the menu is prepared.
			priceAlertItem.setVisible(this.hotelAvailabilityUseCase.isFinishSuccessful());
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Binds the same views again through findView and adds loadingContainer, which is looked
		// up only here. That is why the loading callbacks check it for null.
		this.hotelNameView = (TextView) this.findView(R.id.name);
		this.hotelRatingView = (StarRatingView) this.findView(R.id.rating);
		this.hotelDescriptionView = this.findView(R.id.descriptionContent);
		this.hotelDescriptionHeaderView = this.findView(R.id.descriptionHeader);
		this.hotelAddressView = (TextView) this.findView(R.id.address);
		this.hotelRoomAvailabilityLabel = (TextView) this.findView(R.id.hotelRoomAvailability);
		this.roomSelectionView = (LinearLayout) this.findView(R.id.roomSelection);
		this.roomPackContainer = (NoScrollableListView<RoomPack>) this.findView(R.id.roomPackContainer);
		this.roomSeeMoreButton = (Button) this.findView(R.id.roomSeeMoreButton);
		this.hotelReviewsUnderline = this.findView(R.id.reviewsUnderline);
		this.hotelReviewSummaryRow = (LinearLayout) this.findView(R.id.reviewSummaryRow);
		this.hotelRatingPanel = this.findView(R.id.reviewRatingPanel);
		this.hotelRatingNumberView = (TextView) this.findView(R.id.ratingNumber);
		this.hotelRatingDescriptionView = (TextView) this.findView(R.id.ratingDescription);
		this.conditionPanelView = this.findView(R.id.hotelConditions);
		this.checkinTimeTextView = (TextView) this.findView(R.id.checkin);		
		this.checkoutTimeTextView = (TextView) this.findView(R.id.checkout);
		this.conditionDescriptionTextView = (TextView) this.findView(R.id.conditionDescription);
		this.loadingContainer = (LoadingLayout) this.findView(R.id.loadingContainer);

		// When availability was passed in, the name, address, stars, description and rating render
		// immediately from the use case's hotel, before any run finishes.
		if(this.hotelAvailability != null){
			BaseHotelMapi hotel = this.hotelAvailabilityUseCase.getHotel();
			this.updateBasicHotelDataViews(hotel);
			this.updateReviewSummaryViews(hotel);
		}
		// The booking and availability buttons stay disabled until onAvailabilityUseCaseFinished
		// enables them.
		this.setButtonsEnabled(false);
		
		this.getMainPriceBoxView().setBookingButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The main booking button books without a specific room. It passes null choices
				// and a null bed option, and reports positions 0 and 0 to analytics.
				HotelDetailsBaseFragment.this.onSelectedRoomAvailability(null, null, 0, 0);
			}
		});
		
		this.getMainPriceBoxView().setAvailabilityButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HotelDetailsBaseFragment.this.onAvailabilityButtonClick();
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPauseUseCase in onPause, and this fragment is passed in as the use case
		// listener.
		this.onResumeUseCase(this.hotelAvailabilityUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
		if (PromotionsApi.isAvailable()) {
			PromotionsApi.get().getPromotionsManager().registerForDetailBanner(this, ProductType.HOTEL, R.id.bannerContainer);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		this.onPauseUseCase(this.hotelAvailabilityUseCase, this);
		
		if (PromotionsApi.isAvailable()) {
			PromotionsApi.get().getPromotionsManager().unregisterForBanners(this);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clears the use case's notified mark when the fragment detaches, since the retained use
		// case outlives the activity.
		this.hotelAvailabilityUseCase.markAsNotNotified();
	}

	protected void updatePriceView(RoomAvailability suggestedRoomAvailability, String suggestedRoomsName, String bookingLabel) {
		this.updateFullAndDiscountPrices(suggestedRoomAvailability, suggestedRoomsName, bookingLabel);
	}
	
	protected void hidePriceViews() {
		this.getMainPriceBoxView().hideFullPrice();
		this.getMainPriceBoxView().hideDiscountPrices();
	}
	
	protected abstract AbstractHotelPriceBoxView getMainPriceBoxView();

	protected abstract void onAvailabilityButtonClick();
	
	@Override
	public void onStartUseCase() {
		// Use case callbacks post their view work through executeOnUIThread rather than touching
		// views directly.
		this.executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				if (loadingContainer != null) {
					loadingContainer.setLoading(true);
				}
			}
		});
	}
	
	@Override
	public void onFinishUseCase() {
		super.onFinishUseCase();
		this.executeOnUIThread(new Runnable() {
			
			@Override
			public void run() {
				if (hasHotelSearch()) {
					// Analytics for the details view are sent only when a hotel search exists.
					HotelsAppModule.get().getAnalyticsSender().trackHotelDetails(currentConfiguration, hotelSearch, HotelDetailsBaseFragment.this.hotelAvailabilityUseCase.getHotelAvailabilityDetail());
				}
				HotelDetailsBaseFragment.this.onAvailabilityUseCaseFinished();
				// The loading state is cleared only after every section has been filled by
				// onAvailabilityUseCaseFinished.
				if (loadingContainer != null) {
					loadingContainer.setLoading(false);
				}
			}
		});
	}

	@Override
	public void onPrepareAppBarOptionsMenu(Menu menu) {
		super.onPrepareAppBarOptionsMenu(menu);
		
		if (hasHotelSearch()) {
			HotelMapi hotel = HotelDetailsBaseFragment.this.hotelAvailabilityUseCase.getHotel();

			MenuItem mapItem = menu.findItem(R.id.menuMapDetail);
			if (mapItem != null) {
				// The hotel is null before a run, so the map item appears only once a successful
				// run has produced a hotel with a valid geolocation.
				mapItem.setVisible(hotel != null && hotel.hasValidGeoLocation() && HotelDetailsBaseFragment.this.hotelAvailabilityUseCase.isFinishSuccessful());
			}
		}
	}
	
	@Override
	public void updateHotelAvailability(HotelAvailabilityMapi hotelAvailabilityMapi, HotelSearch search, Integer hotelPositionInResultsList) {
		super.updateHotelAvailability(hotelAvailabilityMapi, search, hotelPositionInResultsList);
		// A new search locks the buttons and hides the old prices until the rerun finishes and
		// redraws them.
		this.setButtonsEnabled(false);
		this.hidePriceViews();
		this.getHotelAvailabilityUseCase().setHotelSearch(search);
		// The new availability goes to the use case only when the field is non-null after the
		// superclass update; the search and position are always replaced.
		if (this.hotelAvailability != null) {
			this.getHotelAvailabilityUseCase().setHotelAvailability(hotelAvailabilityMapi);
		}
		this.getHotelAvailabilityUseCase().setHotelPositionInResultList(hotelPositionInResultsList);
		// Runs immediately rather than waiting for the next onResume.
		this.executeUseCase(this.getHotelAvailabilityUseCase());
	}
	
	protected HotelAvailabilityUseCase getHotelAvailabilityUseCase() {
		return this.hotelAvailabilityUseCase;
	}
	
	@Override
	protected CurrentConfiguration getCurrentConfiguration() {
		return this.currentConfiguration;
	}
	
	protected HotelSearch getHotelSearch() {
		return this.hotelSearch;
	}
	
	protected abstract void updateAmenitiesView(HotelMapi hotel);
	
	protected abstract void setHotelImages(List<String> photos);
	
	protected void updateConditionView(HotelMapi hotel) {
			// Expects a non-null hotel. The panel is made visible here and is not hidden anywhere
			// in this class.
			this.checkinTimeTextView.setText(hotel.getCheckInTime());
			this.checkoutTimeTextView.setText(hotel.getCheckOutTime());
			this.conditionDescriptionTextView.setText(R.string.htlConditionsDescription);
			this.conditionPanelView.setVisibility(View.VISIBLE);
	}

	protected void updateFullAndDiscountPrices(RoomAvailability suggestedRoomAvailability, String suggestedRoomsName, String bookingLabel) {
		AbstractHotelPriceBoxView mainPriceBoxView = this.getMainPriceBoxView();
		
		// A price is drawn only when a best price exists. A null room, a null price or no best
		// price all take the else branch, which hides the prices and disables booking.
		if ( suggestedRoomAvailability != null && suggestedRoomAvailability.getPrice() != null && suggestedRoomAvailability.getPrice().hasBest() ) {
			PriceMapi priceMapi = suggestedRoomAvailability.getPrice();
			String paymentDescription = suggestedRoomAvailability.getPaymentDescription();
			String currency = priceMapi.getCurrency().getMask();
			
			// The best price goes through intValue, so formatPrice always receives a whole number.
			mainPriceBoxView.updateDiscountPrice(currency, Utils.formatPrice(priceMapi.getBest().intValue()) );

			// The discount percentage and the struck-through full price are each shown only when
			// present, and are hidden otherwise so values from an earlier hotel do not linger.
			if (priceMapi.hasDiscount()) {
				mainPriceBoxView.updateDiscountPercentage(priceMapi.getPromoType(), priceMapi.getDiscountPercentage());
			} else {
				mainPriceBoxView.hideDiscountPercentage();
			}

			if (priceMapi.hasBase()) {
				mainPriceBoxView.updateFullPrice(currency, Utils.formatPrice(priceMapi.getBase().intValue()));
			} else {
				mainPriceBoxView.hideFullPrice();
			}

			mainPriceBoxView.updateBookingLabel(bookingLabel);
			

			if (StringUtils.isNotBlank(paymentDescription)) {
				mainPriceBoxView.updatePaymentDescriptionLabel(paymentDescription);
			} else {
				mainPriceBoxView.hidePaymentDescriptionLabel();
			}

			if (StringUtils.isNotBlank(suggestedRoomsName)) {
				mainPriceBoxView.updateRoomTypeLabel(suggestedRoomsName);
			} else {
				mainPriceBoxView.hideRoomTypeLabel();
			}

			// Booking is enabled only in this branch, after every price label has been set.
			mainPriceBoxView.setBookingButtonEnabled(true);
		} else {
			this.hidePriceViews();
			mainPriceBoxView.setBookingButtonEnabled(false);
		}
	}
	
	protected void updateRoomSelectionView() {
		// The inline room list applies only to single-room searches where the hotel is available;
		// in every other case the whole section is gone.
		if (this.hasHotelSearch() && this.hotelSearch.getRoomCount() == 1 && !this.hotelAvailabilityUseCase.isHotelNotAvailable()) {
			HotelAvailabilityDetailMapi hotelAvailability = this.hotelAvailabilityUseCase.getHotelAvailabilityDetail();
			RoomPackAdapter roomPackAdapter = new RoomPackAdapter(this, this.getCurrentConfiguration(), hotelAvailability.getHotel());
			List<RoomPack> roomPackList = hotelAvailability.getRoomPacks();
			// A null or empty pack list leaves the section's visibility as it was.
			if (roomPackList != null && !roomPackList.isEmpty()) {
				this.hotelRoomAvailabilityLabel.setText(getResources().getQuantityString(R.plurals.htlRoomAvailability, roomPackList.size(), roomPackList.size()));
				
				// One pack takes the else branch and is added alone. Two packs are both added with
				// no see-more button. Five packs add the first two and show see-more.
				if (roomPackList.size() > 1) {
					int numberRoomsToShow = Math.min(roomPackList.size(), MAX_ROOMS_TO_SHOW);

					for (int i = 0; i < numberRoomsToShow; i++) {
						roomPackAdapter.add(roomPackList.get(i));
					}

					if (roomPackList.size() > MAX_ROOMS_TO_SHOW) {
						this.roomSeeMoreButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Opens the full list from the use case's current detail, read at
								// click time rather than when the listener was set.
								HotelRoomPackListActivity.start(
										HotelDetailsBaseFragment.this.getActivity(),
										HotelDetailsBaseFragment.this.getCurrentConfiguration(), 
										HotelDetailsBaseFragment.this.getHotelAvailabilityUseCase().getHotelAvailabilityDetail(), 
										HotelDetailsBaseFragment.this.getHotelSearch(), 
										HotelDetailsBaseFragment.this.getHotelAvailabilityUseCase().getHotelAvailabilityDetail().getRoomPacks());
							}
						});
						// Made visible only here; its initial visibility comes from the layout.
						this.roomSeeMoreButton.setVisibility(View.VISIBLE);
					}
				} else {
					roomPackAdapter.add(roomPackList.get(0));
				}
				this.roomPackContainer.setAdapter(roomPackAdapter);
				// The container itself is disabled, and selection goes through the adapter, which
				// was given this fragment.
				this.roomPackContainer.setEnabled(false);
				this.roomSelectionView.setVisibility(View.VISIBLE);
			}
		} else {
			this.roomSelectionView.setVisibility(View.GONE);
		}
	}
	
	protected void onAvailabilityUseCaseFinished() {
		HotelAvailabilityDetailMapi hotelAvailability = this.hotelAvailabilityUseCase.getHotelAvailabilityDetail();
		HotelMapi hotel = this.hotelAvailabilityUseCase.getHotel();
		
		// Both buttons are enabled before the branch decides whether the booking or the
		// availability button is shown.
		this.setButtonsEnabled(true);
		
		if ( this.hasHotelSearch() ) {
			if (this.hotelAvailabilityUseCase.isHotelNotAvailable()) {
				// The second argument becomes true once the use case has completed more than one
				// run, such as a rerun after updateHotelAvailability.
				this.getMainPriceBoxView().showAvailabilityButton(availabilityButtonEnabled, this.hotelAvailabilityUseCase.getCompletedExecutionCount() > 1);
				// All-null arguments send updateFullAndDiscountPrices down its else branch, which
				// hides the prices and disables booking.
				this.updatePriceView(null, null, null);
			} else {
				// The room-name lookup is told whether the search is for a single room.
				this.updatePriceView(hotelAvailability.getSuggestedRoomAvailability(), hotelAvailability.getSuggestedRoomsName(this.hotelSearch.getRoomCount() == 1),
						hotelAvailability.getDisplayedPriceMessage());
				this.getMainPriceBoxView().showBookingButton();
			}

			// The share intent is updated only for screens that have a hotel search.
			this.updateShareIntent(hotel);
		}
		
		// From here on, the hotel is dereferenced without a null check, so a finished run must
		// have produced one.
		this.updateBasicHotelDataViews(hotel);
		this.updateReviewSummaryViews(hotel);
		this.setHotelImages(hotel.getPictures());
		this.updateRoomSelectionView();
		this.updateConditionView(hotel);
		this.updateAmenitiesView(hotel);
		// The notices container is only ever made visible here; a hotel without notices leaves it
		// as the layout set it.
		if (hotel.hasNotices()) {
			this.noticesContainer.setVisibility(View.VISIBLE);
			this.noticesMessageView.setText(hotel.getNotices());
		}
	}

	/**
	 * Called both from onViewCreated with preloaded availability and after every finished run, so
	 * each branch sets visibility explicitly.
	 */
	protected void updateBasicHotelDataViews(BaseHotelMapi hotel) {
		this.hotelNameView.setText(hotel.getName());
		this.hotelAddressView.setText(hotel.getAddress());
		this.hotelRatingView.setStars(hotel.getStars());

		String description = hotel.getDescription();
		// A blank description hides both its header and its content.
		if (StringUtils.isBlank(description)) {
			this.hotelDescriptionHeaderView.setVisibility(View.GONE);
			this.hotelDescriptionView.setVisibility(View.GONE);
		} else {
			// The layout may supply either an ExpandableTextView or a plain TextView for the
			// description.
			if (this.hotelDescriptionView instanceof ExpandableTextView) {
				ExpandableTextView expandableTextView = (ExpandableTextView) this.hotelDescriptionView;
				expandableTextView.setEllipsize(true);
				expandableTextView.setText(description);
				expandableTextView.setOnExpandListener(new ExpandableTextView.OnExpandListener() {
					
					@Override
					public void onExpandView(ExpandableTextView expandableTextView) {
					}
					
					@Override
					public void onCollapseView(ExpandableTextView expandableTextView) {
						View bottomPriceBox = HotelDetailsBaseFragment.this.findView(R.id.bottomPriceBox);
						View descriptionTitle = HotelDetailsBaseFragment.this.findView(R.id.descriptionContainer);
						ScrollView scrollView = HotelDetailsBaseFragment.this.findView(R.id.scrollContainer);
						// When the description title ends up above the scroll position plus the
						// bottom price box height, the view scrolls back. For example, a title top
						// of 800, a scrollY of 900 and a box height of 120 give 800 < 1020, so it
						// scrolls to 680 and the title sits 120 pixels below the top.
						if (bottomPriceBox != null && descriptionTitle != null && scrollView != null && descriptionTitle.getTop() < scrollView.getScrollY() + bottomPriceBox.getHeight()) {
							scrollView.scrollTo(0, descriptionTitle.getTop() - bottomPriceBox.getHeight());
						}
					}
				});
			} else {
				((TextView) this.hotelDescriptionView).setText(description);
			}
			this.hotelDescriptionHeaderView.setVisibility(View.VISIBLE);
			this.hotelDescriptionView.setVisibility(View.VISIBLE);
		}
	}

	protected void updateReviewSummaryViews(BaseHotelMapi hotel) {
		// The rating number, its review tag and the rating panel are shown or hidden together,
		// based on shouldShowRating.
		if ( hotel.shouldShowRating() ) {
			this.hotelRatingNumberView.setText( ScoreFormatter.format(hotel.getRating()) ) ;
			this.hotelRatingDescriptionView.setText( ScoreFormatter.formatReviewTagOnly(hotel.getRating(), getActivity())) ;
			
			// The summary row is optional in the layout, and the underline is toggled only when
			// the row exists.
			if (this.hotelReviewSummaryRow != null) {
				this.hotelReviewsUnderline.setVisibility(View.VISIBLE);
				this.hotelReviewSummaryRow.setVisibility(View.VISIBLE);
			}
			
			this.hotelRatingPanel.setVisibility(View.VISIBLE);
		} else {
			if (this.hotelReviewSummaryRow != null) {
				this.hotelReviewsUnderline.setVisibility(View.GONE);
				this.hotelReviewSummaryRow.setVisibility(View.GONE);
			}
			
			this.hotelRatingPanel.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Toggles both price box buttons together, to lock them while a run is pending.
	 */
	protected void setButtonsEnabled(boolean enabled) {
		this.getMainPriceBoxView().setBookingButtonEnabled(enabled);
		this.getMainPriceBoxView().setAvailabilityButtonEnabled(enabled);
	}
	
	protected void startPhotoGalleryActivity(int position) {
		HotelMapi hotel = this.getHotelAvailabilityUseCase().getHotel();
		// The position goes to the gallery together with the base URLs built from the hotel's
		// pictures, so the use case must already hold a hotel.
		PhotoGalleryActivity.start(getActivity(), this.currentConfiguration, position, ShoppingImageUtils.getPictureBaseUrls(hotel.getPictures(), this.currentConfiguration),
				hotel.getName(), HotelsAppModule.PRODUCTS_HOTELS);
	}
	
	@Override
	public void onSelectedRoomAvailability(List<String> selectedChoices, BedOptionChoice bedOptionChoice, int roomPackPosition, int roomAvailabilityPosition) {
		// Tracks the tapped pack and availability positions before the booking starts.
		HotelsAppModule.get().getAnalyticsSender().trackHotelDetailBuy(roomPackPosition, roomAvailabilityPosition);
		// The selections are stored on the shared availability detail that is handed to the
		// booking activity. The main booking button passes null for both.
		this.getHotelAvailabilityUseCase().getHotelAvailabilityDetail().setSelectedBedOptionChoice(bedOptionChoice);
		this.getHotelAvailabilityUseCase().getHotelAvailabilityDetail().setSelectedRoomChoices(selectedChoices);
		HotelBookingActivity.start(this.getActivity(), this.currentConfiguration, this.hotelSearch, this.getHotelAvailabilityUseCase().getHotelAvailabilityDetail());
	}
	
	@Override
	protected String getHotelId() {
		// Depends on the use case already holding a hotel.
		return this.getHotel().getId();
	}

	@Override
	protected HotelMapi getHotel() {
		return this.hotelAvailabilityUseCase.getHotel();
	}
	
	@Override
	protected boolean isDetailsReady() {
		// Detail-dependent actions in the superclass wait for a successful run.
		return this.hotelAvailabilityUseCase.isFinishSuccessful();
	}
	
	@Override
	protected String getWishListItemId() {
		return this.hotelAvailabilityUseCase.getWishListItemId();
	}

	@Override
	protected HotelSearch getHotelSearchFromUseCase() {
		return this.hotelAvailabilityUseCase.getHotelSearch();
	}

	@Override
	protected boolean isSharedActionEnabled() {
		// The share action is turned off for these detail screens.
		return false;
	}
}
