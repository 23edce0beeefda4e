/*
 * Shows one hotel's details and drives the flow from viewing a hotel to booking a room or toggling
 * it in a wish list. A search and an availability object arrive from arguments or saved state and
 * are handed to an availability use case. When that use case finishes, the fragment fills the
 * name, rating, description, prices, room packs, conditions and menu on the UI thread. Subclasses
 * supply the price box, images, amenities and availability-button behavior. Many branches depend
 * on whether a search is present: without one there is no menu, no prices and no room list.
 */
package com.ixnerex.ui.hotel;

import com.ixnerex.core.ui.StarRatingView;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.fragment.AbstractDialogFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.android.utils.ShareUtils;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.commons.ui.images.NoScrollableListView;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.commons.wishlist.WishListActionConnector;
import com.ixnerex.domain.commons.PriceMapi;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.hotel.BaseHotelMapi;
import com.ixnerex.domain.hotel.HotelAvailabilityDetailMapi;
import com.ixnerex.domain.hotel.HotelAvailabilityMapi;
import com.ixnerex.domain.hotel.HotelMapi;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.domain.hotel.RoomAvailability;
import com.ixnerex.domain.hotel.RoomPack;
import com.ixnerex.exception.AndroidExceptionHandler;
import com.ixnerex.ui.hotel.booking.HotelBookingActivity;
import com.ixnerex.ui.promotions.PromotionsLoaderFragment;
import com.ixnerex.ui.social.LoginActivity;
import com.ixnerex.core.ui.widgets.ExpandableTextView;
import com.ixnerex.uri.UriGenerator;
import com.ixnerex.usecase.hotel.HotelAvailabilityUseCase;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;
import com.ixnerex.usecase.rating.AppRatingProductLoadedUseCase;
import com.ixnerex.usecase.social.AddOrRemoveHotelFromWishListUseCase;
import com.ixnerex.util.ScoreFormatter;
import com.ixnerex.util.Utils;
import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.gm.despegar.R;

import java.util.List;

/**
 * Base dialog fragment for the hotel detail screen. As HotelRoomSelectionListener it also receives
 * room choices from room pack views and forwards them to booking.
 */
public abstract class HotelDetailsBaseFragment extends AbstractDialogFragment implements HotelRoomSelectionListener {

    /**
     * Key used both for the fragment argument and for the saved-state entry that hold the
     * HotelSearch.
     */
    public static final String HOTEL_SEARCH_EXTRA = "hotelSearchExtra";
    public static final String HOTEL_AVAILABILITY_EXTRA = "hotelAvailabilityExtra";

    /**
     * Argument key. When a search exists and this argument is absent, the flag defaults to true.
     */
    public static final String AVAILABILITY_BUTTON_ENABLED = "availabilityButtonEnabled";

    /**
     * Number of room packs shown inline. When there are more packs, a see-more button opens the
     * full list.
     */
    private static final int MAX_ROOMS_TO_SHOW = 2;

    private HotelSearch hotelSearch;
    private HotelAvailabilityMapi hotelAvailability;
    /**
     * Passed to the price box when the hotel turns out unavailable. It is read from arguments only
     * when a search exists and otherwise stays false.
     */
    private boolean availabilityButtonEnabled;

    private HotelAvailabilityUseCase hotelAvailabilityUseCase;
    private AddOrRemoveHotelFromWishListUseCase addOrRemoveHotelFromWishListUseCase;

    private CurrentConfiguration currentConfiguration;

    protected ShareActionProvider shareActionProvider;
    private MenuItem shareItem;

    private TextView hotelNameView;
    private StarRatingView hotelRatingView;
    private View hotelDescriptionView;
    private View hotelDescriptionHeaderView;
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

    /**
     * Identifier of this hotel's wish list entry; a non-blank value means the hotel is
     * wish-listed. It is set from the availability result and after each wish list toggle, and it
     * is sent back when toggling so a removal targets this entry.
     */
    private String wishListItemId;
    private WishListActionConnector wishListActionConnector;

    private AppRatingProductLoadedUseCase productLoadedUseCase;
    /**
     * Listener with no behavior. It exists so the product-loaded use case can be attached and
     * detached in onResume and onPause like the other use cases.
     */
    private EmptyDefaultUseCaseListener productLoadedUseCaseListener = new EmptyDefaultUseCaseListener();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so the use cases and their results are kept
        // rather than rebuilt.
        setRetainInstance(true);

        // Always read from arguments, even when restoring, because it is not written to the saved
        // state.
        currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");

        // Saved state wins over arguments, so the values held at save time are restored instead of
        // the initial ones.
        if (savedInstanceState != null) {
            hotelSearch = (HotelSearch) savedInstanceState.getSerializable(HOTEL_SEARCH_EXTRA);
            hotelAvailability = (HotelAvailabilityMapi) savedInstanceState.getSerializable(HOTEL_AVAILABILITY_EXTRA);
        } else {
            hotelSearch = (HotelSearch) getArgument(HOTEL_SEARCH_EXTRA);
            hotelAvailability = (HotelAvailabilityMapi) getArgument(HOTEL_AVAILABILITY_EXTRA);
        }

        hotelAvailabilityUseCase = new HotelAvailabilityUseCase();
        // Date sanitizing and handing the search to the use case are skipped when the screen opens
        // without a search. The availability is set in either case.
        if (hasHotelSearch()) {
            hotelSearch.sanitizeDates(currentConfiguration);
            availabilityButtonEnabled = getArgument(AVAILABILITY_BUTTON_ENABLED, Boolean.TRUE);
            hotelAvailabilityUseCase.setHotelSearch(hotelSearch);
        }
        hotelAvailabilityUseCase.setHotelAvailability(hotelAvailability);

        wishListActionConnector = new WishListActionConnector() {

            @Override
            public void onFinishUseCase() {
                super.onFinishUseCase();
                // Keeps the id returned by the toggle so the next click removes or re-adds the
                // right entry.
                wishListItemId = addOrRemoveHotelFromWishListUseCase.getWhishListItemId();
            }

            @SuppressWarnings("synthetic-access")
            @Override
            public void onFinishFailedUseCase(com.ixnerex.commons.java.exception.AbstractException exception) {
                // On an authorization failure the stored credentials are dropped and login is
                // started for a result. onActivityResult then repeats the toggle.
                if (AndroidExceptionHandler.isAnyAuthorizationError(exception)) {
                    this.stopLoadinOnUIThread();
                    SocialUtils.cleanLoginCredentials();
                    addOrRemoveHotelFromWishListUseCase.markAsNotified();
                    LoginActivity.startForResult(HotelDetailsBaseFragment.this, currentConfiguration, false, false);
                } else {
                    super.onFinishFailedUseCase(exception);
                }
            }

            @SuppressWarnings("synthetic-access")
            @Override
            protected ActivityIf getActivityIf() {
                // The connector reaches the host through ActivityIf, so the host activity must
                // implement that interface or this cast fails.
                return (ActivityIf) HotelDetailsBaseFragment.this.getActivity();
            }

            @SuppressWarnings("synthetic-access")
            @Override
            public void onClick() {
                executeAddOrRemoveHotelFromWishListUseCase(this.isWishListed());
            }

        };
        addOrRemoveHotelFromWishListUseCase = new AddOrRemoveHotelFromWishListUseCase(currentConfiguration);

        productLoadedUseCase = new AppRatingProductLoadedUseCase();

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Some views differ between layouts. hotelDescriptionView is typed View because it can be
        // an ExpandableTextView or a plain TextView, and reviewSummaryRow is null-checked where it
        // is used.
        int hotelDeatilsFragmentLayoutId = R.layout.hotel_details_fragment;
        View view = inflater.inflate(hotelDeatilsFragmentLayoutId, container, false);
        hotelNameView = (TextView) view.findViewById(R.id.name);
        hotelRatingView = (StarRatingView) view.findViewById(R.id.rating);
        hotelDescriptionView = view.findViewById(R.id.descriptionContent);
        hotelDescriptionHeaderView = view.findViewById(R.id.descriptionHeader);
        hotelAddressView = (TextView) view.findViewById(R.id.address);
        hotelRoomAvailabilityLabel = (TextView) view.findViewById(R.id.hotelRoomAvailability);
        roomSelectionView = (LinearLayout) view.findViewById(R.id.roomSelection);
        roomPackContainer = (NoScrollableListView<RoomPack>) view.findViewById(R.id.roomPackContainer);
        roomSeeMoreButton = (Button) view.findViewById(R.id.roomSeeMoreButton);

        hotelReviewsUnderline = view.findViewById(R.id.reviewsUnderline);
        hotelReviewSummaryRow = (LinearLayout) view.findViewById(R.id.reviewSummaryRow);
        hotelRatingPanel = view.findViewById(R.id.reviewRatingPanel);
        hotelRatingNumberView = (TextView) view.findViewById(R.id.ratingNumber);
        hotelRatingDescriptionView = (TextView) view.findViewById(R.id.ratingDescription);

        conditionPanelView = view.findViewById(R.id.hotelConditions);
        checkinTimeTextView = (TextView) view.findViewById(R.id.checkin);
        checkoutTimeTextView = (TextView) view.findViewById(R.id.checkout);
        conditionDescriptionTextView = (TextView) view.findViewById(R.id.conditionDescription);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the name, address, stars, description and rating from whatever hotel the use case
        // holds before availability has loaded, so the screen is not empty while loading.
        BaseHotelMapi hotel = this.hotelAvailabilityUseCase.getHotel();

        updateBasicHotelDataViews(hotel);
        updateReviewSummaryViews(hotel);

        // The booking and availability buttons stay disabled until onAvailabilityUseCaseFinished
        // enables them.
        setButtonsEnabled(false);

        getMainPriceBoxView().setBookingButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The main booking button books the suggested room, so it passes no room or bed
                // choices and zero for both view index and position.
                onSelectedRoomAvailability(null, null, 0, 0);
            }
        });

        getMainPriceBoxView().setAvailabilityButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onAvailabilityButtonClick();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The availability and product-loaded use cases use the ONCE trigger. The wish list use
        // case is attached without a trigger and runs only through
        // executeAddOrRemoveHotelFromWishListUseCase.
        onResumeUseCase(this.hotelAvailabilityUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
        onResumeUseCase(this.productLoadedUseCase, this.productLoadedUseCaseListener, FragmentHelper.UseCaseTrigger.ONCE);
        // The cast assumes the host is an AbstractFragmentActivity. This registration is undone in
        // onPause.
        PromotionsLoaderFragment.registerToDiscounts((AbstractFragmentActivity) getActivity(), this);
        onResumeUseCase(this.addOrRemoveHotelFromWishListUseCase, this.wishListActionConnector);
    }

    @Override
    public void onPause() {
        // Mirrors onResume so that no listener is called while the fragment is paused.
        super.onPause();
        onPauseUseCase(this.hotelAvailabilityUseCase, this);
        onPauseUseCase(this.productLoadedUseCase, this.productLoadedUseCaseListener);
        PromotionsLoaderFragment.unregisterToDiscounts((AbstractFragmentActivity) getActivity(), this);
        onPauseUseCase(this.addOrRemoveHotelFromWishListUseCase, this.wishListActionConnector);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // hotelSearch may by now be the instance the use case returned rather than the argument,
        // because onFinishUseCase replaces it.
        outState.putSerializable(HOTEL_SEARCH_EXTRA, this.hotelSearch);
        outState.putSerializable(HOTEL_AVAILABILITY_EXTRA, this.hotelAvailability);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the use case's notified mark when the fragment leaves its activity. Because the
        // instance is retained, the same use case is attached again on the next onResume.
        this.hotelAvailabilityUseCase.markAsNotNotified();
    }

    /**
     * Hook for subclasses; by default it only refreshes the full and discount prices. Passing null
     * hides the prices and disables booking.
     */
    protected void updatePriceView(RoomAvailability suggestedRoomAvailability, String suggestedRoomsName) {
        updateFullAndDiscountPrices(suggestedRoomAvailability, suggestedRoomsName);
    }

    protected void hidePriceViews() {
        getMainPriceBoxView().hideFullPrice();
        getMainPriceBoxView().hideDiscountPrices();
    }

    @Override
    public void onFinishUseCase() {

        // The use case may finish off the main thread, so every field and view update is posted to
        // the UI thread.
        executeOnUIThread(new Runnable() {
            
            @SuppressWarnings("synthetic-access")
            @Override
            public void run() {
                
                // The search is read again from the use case, which updateHotelAvailability may
                // have given a new one. Later menu, share and booking calls then use the current
                // search.
                hotelSearch = hotelAvailabilityUseCase.getHotelSearch();
                if (hasHotelSearch()) {
                    DespegarAnalyticsSender.get().trackHotelDetails(currentConfiguration, hotelSearch, hotelAvailabilityUseCase.getHotelAvailabilityDetail());
                }
                
                wishListItemId = hotelAvailabilityUseCase.getWhishListItemId();
                
                onAvailabilityUseCaseFinished();
                // Loading is dismissed only after every view has been refreshed.
                dismissLoading();
            }
        });
        
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        
        // The menu is inflated only when a search exists, so nothing is prepared otherwise.
        if (hasHotelSearch()) {
            HotelMapi hotel = this.hotelAvailabilityUseCase.getHotel();
            MenuItem item = menu.findItem(R.id.menuMapDetail);
            if(item != null) {
                // The map entry is shown only when the hotel has a valid geolocation.
                if(hotel.hasValidGeoLocation()) {
                    item.setVisible(true);
                } else {
                    item.setVisible(false);
                }
            }

            this.shareItem = menu.findItem(R.id.share);

            // Sharing needs the action provider from onCreateOptionsMenu and a city for the
            // subject text. The shared link is built from the configuration, the current search
            // and the hotel id.
            if (shareItem != null && this.shareActionProvider != null && hotel.getCity() != null) {
                String cityName = hotel.getCity().getName();
                String shareUrl = UriGenerator.getHotelDetailsUrl(currentConfiguration, this.hotelSearch, String.valueOf(hotel.getId()));
                String shareMessageSubject = getString(R.string.hotel_share_subject, cityName);
                String shareMessageBody = getString(R.string.hotel_share_content, cityName, shareUrl);
                this.shareActionProvider.setShareIntent(ShareUtils.createShareTextContentIntent(shareMessageSubject, shareMessageBody));
                this.shareItem.setVisible(true);
            } else {
                this.shareItem.setVisible(false);
            }

            // The wish-listed state shown by the connector follows wishListItemId.
            // onAvailabilityUseCaseFinished invalidates the menu, so this runs again once the id
            // has loaded.
            this.wishListActionConnector.setWishListed(StringUtils.isNotBlank(this.wishListItemId));
            
            MenuItem priceAlertsMenu = menu.findItem(R.id.menuPriceAlert);
            if (priceAlertsMenu != null) {
                // Visibility of the price alerts entry depends only on an application-wide flag.
                priceAlertsMenu.setVisible(AndroidApplication.get().getDespegarApplicationContext().isPriceAlertsEnabled());
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Without a search no menu is inflated, so the share, map, wish list and price alert
        // entries are all absent.
        if (hasHotelSearch()) {
            inflater.inflate(R.menu.hotel_details_menu, menu);
            this.shareItem = menu.findItem(R.id.share);
            
            // The inflated menu is expected to contain the share item backed by a
            // ShareActionProvider. onPrepareOptionsMenu uses this provider to attach the share
            // intent.
            this.shareActionProvider = (ShareActionProvider) this.shareItem.getActionProvider();
            this.wishListActionConnector.onCreateOptionsMenu(menu, inflater);
        }
    }

    public HotelAvailabilityMapi getHotelAvailability() {
        return this.hotelAvailability;
    }

    /**
     * Runs availability again with a new search and availability. Buttons are disabled and prices
     * hidden first so stale prices cannot be booked, and onAvailabilityUseCaseFinished enables the
     * buttons again. The hotelSearch field itself changes only when the use case finishes.
     */
    public void updateHotelAvailability(HotelAvailabilityMapi hotelAvailabilityMapi, HotelSearch hotelSearch) {
        setButtonsEnabled(false);
        hidePriceViews();
        this.hotelAvailability = hotelAvailabilityMapi;
        getHotelAvailabilityUseCase().setHotelSearch(hotelSearch);
        getHotelAvailabilityUseCase().setHotelAvailability(hotelAvailabilityMapi);
        executeUseCase(getHotelAvailabilityUseCase());
    }

    protected HotelAvailabilityUseCase getHotelAvailabilityUseCase() {
        return this.hotelAvailabilityUseCase;
    }

    protected CurrentConfiguration getCurrentConfiguration() {
        return this.currentConfiguration;
    }

    protected HotelSearch getHotelSearch() {
        return this.hotelSearch;
    }

    /**
     * Makes the condition panel visible, with check-in and check-out times taken straight from the
     * hotel.
     */
    protected void updateConditionView(HotelMapi hotel) {
        checkinTimeTextView.setText(hotel.getCheckInTime());
        checkoutTimeTextView.setText(hotel.getCheckOutTime());
        conditionDescriptionTextView.setText(R.string.hotelConditionsDescription);
        conditionPanelView.setVisibility(View.VISIBLE);
    }

    /**
     * Needs a room availability whose price has a best value; otherwise every price is hidden and
     * booking is disabled. The best value goes in the discount slot, and the base value, when
     * present, goes in the full-price slot. Both are truncated with intValue, so 149.99 is
     * formatted as 149.
     */
    protected void updateFullAndDiscountPrices(RoomAvailability suggestedRoomAvailability, String suggestedRoomsName) {
        AbstractHotelPriceBoxView mainPriceBoxView = getMainPriceBoxView();
        if (suggestedRoomAvailability != null && suggestedRoomAvailability.getPrice() != null && suggestedRoomAvailability.getPrice().hasBest()) {
            PriceMapi priceMapi = suggestedRoomAvailability.getPrice();
            String paymentDescription = suggestedRoomAvailability.getPaymentDescription();
            String currency = priceMapi.getCurrency().getMask();

            mainPriceBoxView.updateDiscountPrice(currency, Utils.formatPrice(priceMapi.getBest().intValue()));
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

            // A final price gets its own label; otherwise the per-night booking label is used.
            if (priceMapi.isFinalPrice()) {
                mainPriceBoxView.updateBookingLabel(R.string.hotel_final_price);
            } else {
                mainPriceBoxView.updateBookingLabel(R.string.book_price_night);
            }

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
            

            mainPriceBoxView.setBookingButtonEnabled(true);
        } else {
            hidePriceViews();
            mainPriceBoxView.setBookingButtonEnabled(false);
        }
    }

    protected void updateRoomSelectionView() {
        // Room packs are listed only for a single-room search on an available hotel. In every
        // other case the section is hidden.
        if (hasHotelSearch() && this.hotelSearch.getRoomCount() == 1 && !this.hotelAvailabilityUseCase.isHotelNotAvailable()) {
            HotelAvailabilityDetailMapi hotelAvailability = this.hotelAvailabilityUseCase.getHotelAvailabilityDetail();
            // A new adapter is built on each call, so repeated availability runs replace the list
            // rather than add to it.
            RoomPackAdapter roomPackAdapter = new RoomPackAdapter(this, getCurrentConfiguration(), hotelAvailability.getHotel());
            List<RoomPack> roomPackList = hotelAvailability.getRoomPacks();
            if (roomPackList != null && !roomPackList.isEmpty()) {
                // Hidden first so that a rerun with fewer packs does not leave an earlier see-more
                // button showing.
                roomSeeMoreButton.setVisibility(View.GONE);
                
                hotelRoomAvailabilityLabel.setText(getResources().getQuantityString(R.plurals.roomAvailability, roomPackList.size(), roomPackList.size()));
                if (roomPackList.size() > 1) {
                    // Example: with 5 packs the label uses a quantity of 5, the first 2 packs are
                    // added, and see-more opens the list of all 5. With 2 packs both are added and
                    // see-more stays hidden.
                    int numberRoomsToShow = Math.min(roomPackList.size(), MAX_ROOMS_TO_SHOW);
                    
                    for (int i = 0; i < numberRoomsToShow; i++) {
                        roomPackAdapter.add(roomPackList.get(i));
                    }
                    
                    if (roomPackList.size() > MAX_ROOMS_TO_SHOW) {
                        roomSeeMoreButton.setOnClickListener(new View.OnClickListener() {
                            
                            @Override
                            public void onClick(View v) {
                                HotelRoomPackListActivity.start(getActivity(), getCurrentConfiguration(), getHotelAvailabilityUseCase().getHotelAvailabilityDetail(),
                                        getHotelSearch(), getHotelAvailabilityUseCase().getHotelAvailabilityDetail().getRoomPacks());
                            }
                        });
                        roomSeeMoreButton.setVisibility(View.VISIBLE);
                    }
                    
                } else {
                    roomPackAdapter.add(roomPackList.get(0));
                }
                roomPackContainer.setAdapter(roomPackAdapter);
                // The list itself is disabled. Room choices come in through
                // onSelectedRoomAvailability, and the adapter was given this fragment when it was
                // built.
                roomPackContainer.setEnabled(false);
                roomSelectionView.setVisibility(View.VISIBLE);
            } else {
                roomSelectionView.setVisibility(View.GONE);
            }
        } else {
            roomSelectionView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the UI thread after availability loads and refreshes the whole screen. The local
     * hotelAvailability is the detail object, not the field. Price handling needs a search, while
     * the other views are updated from the hotel in either case.
     */
    protected void onAvailabilityUseCaseFinished() {
        HotelAvailabilityDetailMapi hotelAvailability = this.hotelAvailabilityUseCase.getHotelAvailabilityDetail();
        setButtonsEnabled(true);
        if (hasHotelSearch()) {            
            if (this.hotelAvailabilityUseCase.isHotelNotAvailable()) {
                // When the hotel is unavailable, the availability button replaces booking. Its
                // second argument is true only after the use case has completed more than once,
                // for example after updateHotelAvailability.
                getMainPriceBoxView().showAvailabilityButton(availabilityButtonEnabled,  this.hotelAvailabilityUseCase.getCompletedExecutionCount() > 1);
                updatePriceView(null, null);
            } else {
                // The suggested room name is requested according to whether exactly one room was
                // searched.
                updatePriceView(hotelAvailability.getSuggestedRoomAvailability(), hotelAvailability.getSuggestedRoomsName(this.hotelSearch.getRoomCount() == 1));
                getMainPriceBoxView().showBookingButton();
            }
        }
        HotelMapi hotel = this.hotelAvailabilityUseCase.getHotel();
        updateBasicHotelDataViews(hotel);
        updateReviewSummaryViews(hotel);
        setHotelImages(hotel.getPictures());
        updateRoomSelectionView();
        updateConditionView(hotel);
        updateAmenitiesView(hotel);
        // Invalidating the menu makes onPrepareOptionsMenu run again with the loaded hotel and
        // wish list id.
        getActivity().supportInvalidateOptionsMenu();
    }

    protected void updateBasicHotelDataViews(BaseHotelMapi hotel) {
        this.hotelNameView.setText(hotel.getName());
        this.hotelAddressView.setText(hotel.getAddress());
        this.hotelRatingView.setStars(hotel.getStars());

        String description = hotel.getDescription();
        // A blank or missing description hides both the header and the body.
        if (StringUtils.isBlank(description)) {
            this.hotelDescriptionHeaderView.setVisibility(View.GONE);
            this.hotelDescriptionView.setVisibility(View.GONE);
        } else {

            if (hotelDescriptionView instanceof ExpandableTextView) {
                ExpandableTextView expandableTextView = (ExpandableTextView) this.hotelDescriptionView;

                expandableTextView.setEllipsize(true);
                expandableTextView.setShowIconIndicator(false);
                expandableTextView.setText(description);
                expandableTextView.setOnExpandListener(new ExpandableTextView.OnExpandListener() {

                    @Override
                    public void onCollapseView(ExpandableTextView view) {
                        // Collapsing the description shortens the page. If the description
                        // container starts above the scroll position plus the price box height,
                        // the scroll view moves so the container sits that height below the top.
                        // Example: top 800, scrollY 900 and a price box of 120 give 800 < 1020, so
                        // the view scrolls to 680.
                        View priceBoxLayout = findView(R.id.bottomPriceBox);
                        View descriptionContainer = findView(R.id.descriptionContainer);
                        ScrollView scrollContainer = (ScrollView) findView(R.id.scrollContainer);

                        // If any of these views is missing from the layout, nothing is scrolled.
                        if (priceBoxLayout != null && descriptionContainer != null && scrollContainer != null) {
                            if (descriptionContainer.getTop() < (scrollContainer.getScrollY() + priceBoxLayout.getHeight())) {
                                scrollContainer.scrollTo(0, descriptionContainer.getTop() - priceBoxLayout.getHeight());
                            }
                        }

                    }

                    @Override
                    public void onExpandView(ExpandableTextView view) {
                    }
                });
            } else {
                TextView textView = (TextView) this.hotelDescriptionView;
                textView.setText(description);
            }

            this.hotelDescriptionHeaderView.setVisibility(View.VISIBLE);
            this.hotelDescriptionView.setVisibility(View.VISIBLE);
        }
    }

    protected void updateReviewSummaryViews(BaseHotelMapi hotel) {
        // The numeric score and its text tag come from the same rating. The summary row and its
        // underline exist only in some layouts and are toggled together.
        if (hotel.shouldShowRating()) {
            hotelRatingNumberView.setText(ScoreFormatter.format(hotel.getRating()));
            hotelRatingDescriptionView.setText(ScoreFormatter.formatReviewTagOnly(hotel.getRating(), getActivity()));
            if (hotelReviewSummaryRow != null) {
                hotelReviewsUnderline.setVisibility(View.VISIBLE);
                hotelReviewSummaryRow.setVisibility(View.VISIBLE);
            }
            
            hotelRatingPanel.setVisibility(View.VISIBLE);
        } else {
            if (hotelReviewSummaryRow != null) {
                hotelReviewsUnderline.setVisibility(View.GONE);
                hotelReviewSummaryRow.setVisibility(View.GONE);
            }
            hotelRatingPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Lifecycle and loading steps always toggle both buttons together.
     */
    protected void setButtonsEnabled(boolean enabled) {
        getMainPriceBoxView().setBookingButtonEnabled(enabled);
        getMainPriceBoxView().setAvailabilityButtonEnabled(enabled);
    }

    /**
     * The photos and name come from the hotel the availability use case holds at the time of the
     * tap.
     */
    protected void startPhotoGalleryActivity(int positionSelected) {
        HotelMapi hotel = getHotelAvailabilityUseCase().getHotel();
        HotelPhotoGalleryActivity.start(getActivity(), this.currentConfiguration, positionSelected, hotel.getPictures(), hotel.getName());
    }

    /**
     * Subclass hook called from the price box's availability button.
     */
    protected abstract void onAvailabilityButtonClick();

    /**
     * Called from onViewCreated onward, so the price box must be available by the time the view is
     * created.
     */
    protected abstract AbstractHotelPriceBoxView getMainPriceBoxView();

    protected abstract void setHotelImages(List<String> pictures);

    protected abstract void updateAmenitiesView(HotelMapi hotel);

    /**
     * Sends the hotel id, the state the connector showed at click time and the current entry id.
     * The result comes back through the connector's onFinishUseCase.
     */
    private void executeAddOrRemoveHotelFromWishListUseCase(boolean isWishlisted) {
        addOrRemoveHotelFromWishListUseCase.setItemId(String.valueOf(this.hotelAvailabilityUseCase.getHotel().getId()));
        addOrRemoveHotelFromWishListUseCase.setIsItemWishListed(isWishlisted);
        addOrRemoveHotelFromWishListUseCase.setWhishListItemId(this.wishListItemId);
        executeUseCase(addOrRemoveHotelFromWishListUseCase);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request code 0 is the login started from the wish list connector
        if (requestCode == 0 && resultCode == android.app.Activity.RESULT_OK) {
            // After a successful login the retry passes the wish-listed state the connector
            // currently shows.
            executeAddOrRemoveHotelFromWishListUseCase(this.wishListActionConnector.isWishListed());
        }
    }

    /**
     * Many branches hinge on this check; without a search the screen shows only static hotel data.
     */
    public boolean hasHotelSearch() {
        return this.hotelSearch != null;
    }

    @Override
    public void onSelectedRoomAvailability(List<String> selectedChoices, String bedOptionChoice, int viewIndex, int position) {
        // The choices are stored on the availability detail before the booking activity starts,
        // and that activity receives the same detail.
        DespegarAnalyticsSender.get().trackHotelDetailBuy(viewIndex, position);
        getHotelAvailabilityUseCase().getHotelAvailabilityDetail().setSelectedBedOptionChoice(bedOptionChoice);
        getHotelAvailabilityUseCase().getHotelAvailabilityDetail().setSelectedRoomChoices(selectedChoices);
        HotelBookingActivity.start(getActivity(), this.currentConfiguration, this.hotelSearch, getHotelAvailabilityUseCase().getHotelAvailabilityDetail());
    }

}
