/*
 * Shows hotel availability results as a paginated recycler list, backed by a
 * HotelsAvailabilitiesUseCase that the fragment owns and rebuilds for each new search. onCreate
 * restores or reads the HotelSearch and builds the use case, and onResume registers it with the
 * search-loader and sibling-city use cases and runs it if it has not been invoked yet. The
 * onStartUseCase and onFinishUseCase callbacks drive the loader, header, banners, empty view, menu
 * and footers. createAdapter lays out an optional promo row, an optional featured hotel, the hotel
 * rows and an optional footer row. Sorting, filtering, the re-search dialogs and the footer and
 * empty-view shortcuts all swap in a fresh use case, reset the shared footer and driver positions
 * and execute it again.
 */
package com.ixnerex.hotels.ui.list;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.dialog.ChoiceItemListener;
import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.commons.android.permission.PermissionHelper;
import com.ixnerex.commons.android.recycler.AbstractPaginatedRecyclerFragment;
import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewAdapter;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.commons.android.snackbar.SnackbarBuilder;
import com.ixnerex.commons.android.ui.maps.StreetViewActivity;
import com.ixnerex.commons.android.usecase.AbstractPaginatedUseCase;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.android.utils.ShareUtils;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.firebase.remoteconfig.FirebaseRemoteConfigHelper;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.java.utils.CopyUtils;
import com.ixnerex.commons.util.LocalizationUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.core.util.Utils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.commons.ui.research.ReSearchHotelDateDialogFragment;
import com.ixnerex.hotels.commons.ui.research.ReSearchHotelDestinationDialogFragment;
import com.ixnerex.hotels.commons.ui.research.ReSearchHotelRoomDialogFragment;
import com.ixnerex.hotels.domain.HotelAvailabilityPrice;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.HotelSearchType;
import com.ixnerex.hotels.domain.SecretDealsAvailabilityInfo;
import com.ixnerex.hotels.domain.SecretDealsUserInfo;
import com.ixnerex.hotels.domain.details.PromoType;
import com.ixnerex.hotels.domain.list.HotelAvailabilityFapi;
import com.ixnerex.hotels.domain.list.SiblingCityInfo;
import com.ixnerex.hotels.ui.HotelSearchHeaderView;
import com.ixnerex.hotels.ui.HotelSelectionListener;
import com.ixnerex.hotels.ui.HotelSortingDialogFragment;
import com.ixnerex.hotels.ui.filters.HotelsFiltersDialogFragment;
import com.ixnerex.hotels.ui.map.HotelShoppingMapActivity;
import com.ixnerex.hotels.ui.pricealerts.CreateHotelPriceAlertActivity;
import com.ixnerex.hotels.ui.secretdeals.OnSecretDealsClickListener;
import com.ixnerex.hotels.ui.secretdeals.SecretDealsBannerViewHolder;
import com.ixnerex.hotels.uri.HotelsUriGenerator;
import com.ixnerex.hotels.usecase.HotelsAvailabilitiesUseCase;
import com.ixnerex.hotels.usecase.SiblingCityUseCase;
import com.ixnerex.hotels.util.HotelsResourcesLocator;
import com.ixnerex.hotels.util.SecretDealsLoginHelper;
import com.ixnerex.promotions.PromotionsApi;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.analytics.remoteconfig.ShoppingRemoteConfigParameter;
import com.ixnerex.shopping.domain.Payment;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.filter.FacetValue;
import com.ixnerex.shopping.domain.filter.FilterItemListener;
import com.ixnerex.shopping.domain.places.City;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertHotel;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.shopping.ui.AnimatedLoadingLayout;
import com.ixnerex.shopping.ui.NoResultsView;
import com.ixnerex.shopping.ui.NoResultsViewInterface;
import com.ixnerex.shopping.ui.PaymentMethodsActivity;
import com.ixnerex.shopping.ui.crossselling.CrossSellingCardViewType;
import com.ixnerex.shopping.ui.crossselling.OnCrossSellingClickListener;
import com.ixnerex.shopping.ui.lists.ShoppingItemViewType;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;
import com.ixnerex.shopping.usecase.ShoppingSearchLoaderUseCase;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * One fragment acts as the listener for the sort and filter dialogs, the re-search dialogs, the
 * no-results button, the secret deals and cross-selling banners, the sibling city footer and the
 * payment methods link, so every path that changes the search ends up in onReSearch,
 * onNewItemSelected or onApplyFilterSelected.
 */
@SuppressWarnings("deprecation")
public class HotelListFragment extends AbstractPaginatedRecyclerFragment<HotelAvailabilityFapi> implements ChoiceItemListener<SortingValue>, FilterItemListener, ReSearchBaseDialogFragment.ReSearchListener<HotelSearch>,
        NoResultsViewInterface, OnSecretDealsClickListener, OnCrossSellingClickListener,
        OnSiblingCityClickListener, HotelAvailabilityItemHelper.OnPaymentMethodsClickListener {

    /**
     * Bundle key for originalSearch, written in onSaveInstanceState and read back in onCreate.
     */
    private static final String ORIGINAL_SEARCH_STATE = "originalSearchState";

    /**
     * Bundle key for comesFromSearchHotelsInNearCity; it is stored with putSerializable and read
     * back with getSerializable plus a Boolean cast.
     */
    private static final String COMES_FROM_SEARCH_HOTELS_IN_NEAR_CITY = "comesFromSearchHotelsInNearCityButton";

    /**
     * Shared preference key that defaults to true, so the discounts-filter snackbar appears until
     * onFinishUseCase first shows it and saves false.
     */
    private static final String SHOULD_SHOW_DISCOUNTS_FILTER = "shouldShowDiscountsFilter";

    private HotelsResourcesLocator resourcesLocator;

    /**
     * Image size string computed in onViewCreated from the list item width and height dimensions,
     * then handed to the row helper for every hotel row.
     */
    private String hotelImageSize;

    private HotelSearchHeaderView hotelSearchHeader;

    /**
     * Holds the search results banner; it is hidden while loading and when a finished search is
     * empty, and shown again by manageEmptyView when there are results.
     */
    private FrameLayout bannerContainer;

    private HotelsAvailabilitiesUseCase hotelsAvailabilitiesUseCase;

    private SiblingCityUseCase siblingCityUseCase;

    private AppBarLayout appBarLayout;

    private FloatingActionButton fab;

    /**
     * Set by onApplyFilterSelected and cleared by onReSearch; with no results it keeps the filter
     * menu item available so the filters can still be changed.
     */
    private boolean filtered = false;

    private AnimatedLoadingLayout loadingLayout;

    private NoResultsView noResultsView;

    /**
     * Copied from the use case on every finish; when it is non-null, the footer and the no-results
     * view offer a search in this city.
     */
    private CityMapi nearbyCity;

    /**
     * Copied from the use case on finish; for location searches it supplies the price alert's
     * destination code and name.
     */
    private CityMapi searchCity;

    private HotelSearch hotelSearch;

    /**
     * Single-hotel search built by fillDetailSearch when a hotel is selected; when it is set, the
     * price alert targets that hotel and the street view item uses its location.
     */
    private HotelSearch hotelDetailSearch;

    /**
     * Rebuilt after each finished search and null when there are no results or the destination is
     * incomplete; a null value keeps the share item hidden.
     */
    private Intent shareIntent;

    private CurrentConfiguration currentConfiguration;

    /**
     * Becomes true once a nearby-city search has run, and is carried through saved state.
     */
    private boolean comesFromSearchHotelsInNearCity = false;

    /**
     * Loader id passed to the loading layout in onViewCreated.
     */
    private String LOADER_HOTELS = "loader_hotels";

    private ShoppingSearchLoaderUseCase shoppingSearchLoaderUseCase;

    private EmptyDefaultUseCaseListener shoppingSearchLoaderListener;

    /**
     * Stays true only until the first re-search, sort or filter; shouldShowFeaturedHotel uses it
     * to keep the featured hotel for the search that opened the screen.
     */
    private boolean originalSearch = true;

    private PermissionHelper locationPermissionHelper;

    /**
     * Last known device location; setLastLocation ignores null, so a known location is never
     * replaced by a missing one.
     */
    private Location lastLocation;

    private SecretDealsLoginHelper secretDealsLoginHelper;

    private SiblingCityUseCaseListener siblingCityUseCaseListener;

    /**
     * Adapter position of the footer row that may show sibling cities; -1 means none. It is set
     * only when the first page is laid out and reset by every new search, sort or filter.
     */
    private int siblingCityFooterPosition = -1;
    /**
     * Adapter position of the footer row that shows the search options; it is set when the final
     * result's last page is laid out, either in createAdapter or in onFinishUseCase for later
     * pages.
     */
    private int searchOptionsFooterPosition = -1;
    /**
     * Computed once per search by HotelDriversHelper from the recycler items and kept until a new
     * search resets it to -1.
     */
    private int firstItemScrollingDriversPosition = -1;

    /**
     * Filled by the sibling city listener; the footer shows sibling cities only while this is
     * non-null.
     */
    private SiblingCityInfo siblingCityInfo;

    /**
     * Request code used to start the payment methods screen and to recognise its result in
     * onActivityResult.
     */
    private int PAYMENT_METHODS_REQUEST_CODE = 1111;

    /**
     * Chosen once in onCreate from remote config; it selects the row layout and the holder mode
     * for every hotel row.
     */
    private boolean isNewRedesign;

    /**
     * Marker item carrying no data; FooterViewType matches footer rows by this class.
     */
    private class HotelListFooter {
    }

    /**
     * The inflated item view itself is the footer container, so the footer layout's root must be a
     * ViewGroup for the cast to hold.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup listFooterContainer;

        public FooterViewHolder(View itemView) {
            super(itemView);
            listFooterContainer = (ViewGroup) itemView;
        }
    }

    public class FooterViewType extends RecyclerViewType<HotelListFooter, FooterViewHolder> {

        @Override
        protected Class<HotelListFooter> getItemClass() {
            return HotelListFooter.class;
        }

        @Override
        protected Integer getLayoutResourceId() {
            return R.layout.htl_list_footer_container;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolderFromView(View view) {
            return new FooterViewHolder(view);
        }

        @Override
        public void fillHolderFromItem(HotelListFooter hotelListFooter, FooterViewHolder footerViewHolder) {
            // Holders are recycled, so any content, visibility and padding from an earlier binding
            // is cleared before this row decides what to show.
            footerViewHolder.listFooterContainer.removeAllViews();
            footerViewHolder.listFooterContainer.setVisibility(View.GONE);
            footerViewHolder.listFooterContainer.setPadding(0, 0, 0, 0);
            // An empty result list gets a blank footer; the no-results view covers that case
            // instead.
            if (getAvailabilityUseCase().getAvailabilities().isEmpty()) {
                return;
            }
            // One footer row can be both the sibling city and the search options footer: when the
            // first page is also the final last page, createAdapter gives both fields the same
            // position. For example, 10 hotels with no banner put the footer at position 10 for
            // both.
            boolean shouldShowSiblingCityFooter = footerViewHolder.getAdapterPosition() == siblingCityFooterPosition && siblingCityInfo != null;
            boolean shouldShowSearchOptionsFooter = footerViewHolder.getAdapterPosition() == searchOptionsFooterPosition;

            if (shouldShowSiblingCityFooter) {
                footerViewHolder.listFooterContainer.setVisibility(View.VISIBLE);
                // Inflating with attachToRoot true puts the sibling cities layout straight into
                // the container, which the new SiblingCityViewHolder then wraps and fills.
                LayoutInflater.from(getActivity()).inflate(R.layout.htl_list_sibling_cities, footerViewHolder.listFooterContainer, true);
                SiblingCityViewHolder siblingCityViewHolder = new SiblingCityViewHolder(footerViewHolder.listFooterContainer);
                siblingCityViewHolder.fillHolder(siblingCityInfo, HotelListFragment.this);
            }

            boolean searchOptionFooterShowed = false;
            if (shouldShowSearchOptionsFooter) {
                footerViewHolder.listFooterContainer.setVisibility(View.VISIBLE);
                View footerSearchOptionsView = LayoutInflater.from(getActivity()).inflate(R.layout.htl_list_footer_search_options, null);
                footerViewHolder.listFooterContainer.addView(footerSearchOptionsView);
                // Both options are enabled here; handleSearchOptionsView still hides the view when
                // neither option applies.
                handleSearchOptionsView(footerSearchOptionsView, true, true);
                // Records whether any option ended up visible, so the spacing case below applies
                // only when the footer would otherwise be empty.
                searchOptionFooterShowed = footerSearchOptionsView.getVisibility() == View.VISIBLE;
            }

            //Case that search options can't be shown. We provide some spacing beetween the list last element and the FAB.
            if (hotelsAvailabilitiesUseCase.isFinalResultLastPage() && !searchOptionFooterShowed
                    && !shouldShowSiblingCityFooter && footerViewHolder.getAdapterPosition() == getAdapter().getItemCount() - 1) {
                // Padding is added only on the last adapter row, so an empty final footer still
                // leaves room above the floating action button.
                footerViewHolder.listFooterContainer.setVisibility(View.VISIBLE);
                footerViewHolder.listFooterContainer.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.htlListBottomMargin));
            }

        }

        /**
         * Turns on the "search tomorrow" option only for today searches and the "nearby city"
         * option only when a nearby city is known and the search is not location based. It then
         * shows or hides the whole container depending on whether either option was turned on.
         */
        private void handleSearchOptionsView(View searchOptionsContainer, boolean enableSearchHotelForTomorrow, boolean enableSearchHotelsNearbyCity) {
            boolean hasContent = false;
            if (canSearchHotelsForTomorrow() && enableSearchHotelForTomorrow) {
                hasContent = true;
                TextView tomorrowDate = (TextView) searchOptionsContainer.findViewById(R.id.tomorrowDate);
                tomorrowDate.setVisibility(View.VISIBLE);
                // The label shows check-in plus one day, the same date doSearchForTomorrow uses as
                // the new check-in.
                tomorrowDate.setText(CoreDateUtils.formatFormLabel(getTomorrowDate()));
                View container = searchOptionsContainer.findViewById(R.id.searchHotelForTomorrowContainer);
                container.setVisibility(View.VISIBLE);
                container.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                doSearchForTomorrow();
                            }
                        }
                );
            }
            // Location searches never offer the nearby city option, even when the use case
            // returned one.
            if (nearbyCity != null && !hotelSearch.isLocationSearch() && enableSearchHotelsNearbyCity) {
                hasContent = true;
                View container = searchOptionsContainer.findViewById(R.id.searchHotelInNearCitiesCointainer);
                container.setVisibility(View.VISIBLE);
                TextView title = (TextView) container.findViewById(R.id.moreHotelsInNearCity);
                title.setText(getString(R.string.htlMoreHotelsInNearCity, nearbyCity.getName()));
                TextView distance = (TextView) searchOptionsContainer.findViewById(R.id.distanceKm);
                // The distance line combines the formatted kilometres to the nearby city with the
                // first part of the current destination name.
                distance.setText(getString(R.string.htlNearbyDistance, Utils.formatKilometers(nearbyCity.getDistance()), hotelSearch.getDestinationNameFirstPart()));
                container.setVisibility(View.VISIBLE);
                container.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                doSearchForHotelsNearby(nearbyCity);
                            }
                        }
                );
            }
            if (!hasContent) {
                searchOptionsContainer.setVisibility(View.GONE);
            } else {
                searchOptionsContainer.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public AbstractRecyclerFragment getAbstractRecyclerFragment() {
            return HotelListFragment.this;
        }

    }

    public class HotelAvailabilityViewType extends ShoppingItemViewType<HotelAvailabilityFapi, HotelAvailabilityHolder> {

        private boolean shouldAnimateFirstScrollableDrivers = true;

        private boolean scrollableDriversUsed;

        private int lastZoomAnimationPosition;

        /**
         * createAdapter passes -1, or 0 when a promo row was prepended, so the value starts at the
         * last position before the first hotel row.
         */
        public HotelAvailabilityViewType(int lastZoomAnimationPosition) {
            this.lastZoomAnimationPosition = lastZoomAnimationPosition;
        }

        @Override
        protected Class<HotelAvailabilityFapi> getItemClass() {
            return HotelAvailabilityFapi.class;
        }

        @Override
        protected Integer getLayoutResourceId() {
            return isNewRedesign ? R.layout.htl_list_row_redesign : R.layout.htl_list_row;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolderFromView(View view) {
            return new HotelAvailabilityHolder(view, isNewRedesign);
        }

        @Override
        public void fillHolderFromShoppingItem(final HotelAvailabilityFapi hotelAvailabilityMapi, HotelAvailabilityHolder holder) {
            // The value only grows, so it ends up holding the furthest adapter position bound so
            // far; the row helper receives it with the scrolling drivers position.
            if (holder.getAdapterPosition() > lastZoomAnimationPosition) {
                lastZoomAnimationPosition = holder.getAdapterPosition();
            }
            // The helper gets this view type so it can read and update the drivers flags below,
            // and the fragment as the payment methods click listener together with the use case's
            // payment.
            HotelAvailabilityItemHelper.fillHolderFromItem(hotelAvailabilityMapi, holder, resourcesLocator,
                    hotelImageSize, getActivity(), !hotelsAvailabilitiesUseCase.isLanding(), firstItemScrollingDriversPosition,
                    lastZoomAnimationPosition, this, isNewRedesign, HotelListFragment.this, hotelsAvailabilitiesUseCase.getPayment());
        }

        /**
         * Flags that this view type keeps for HotelAvailabilityItemHelper across bindings; they
         * belong to the adapter instance and start over whenever createAdapter builds a new one.
         */
        public void setShouldAnimateFirstScrollableDrivers(boolean shouldAnimateFirstScrollableDrivers) {
            this.shouldAnimateFirstScrollableDrivers = shouldAnimateFirstScrollableDrivers;
        }

        public boolean getShouldAnimateFirstScrollableDrivers() {
            return shouldAnimateFirstScrollableDrivers;
        }

        public boolean isScrollableDriversUsed() {
            return scrollableDriversUsed;
        }

        public void setScrollableDriversUsed(boolean scrollableDriversUsed) {
            this.scrollableDriversUsed = scrollableDriversUsed;
        }

        @Override
        public AbstractRecyclerFragment getAbstractRecyclerFragment() {
            return HotelListFragment.this;
        }

        @Override
        public void onItemSelected(HotelAvailabilityFapi hotelAvailabilityMapi, View view) {
            onHotelAvailabilitySelected(hotelAvailabilityMapi, getAdapter().getSelectedItemPosition() - 1);
        }
    }

    /**
     * The instance is retained, so the use cases and search survive configuration changes while
     * the view is rebuilt. Saved state takes priority over fragment arguments. hotelSearch and
     * lastLocation must be set before buildHotelAvailabilityUseCase runs because the new use case
     * copies both. Any remote config value other than "A" selects the redesigned rows.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        this.currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();
        if (savedInstanceState != null) {
            this.hotelSearch = (HotelSearch) savedInstanceState.getSerializable("hotelSearchExtra");
            this.lastLocation = savedInstanceState.getParcelable("locationExtra");
            this.comesFromSearchHotelsInNearCity = (Boolean) savedInstanceState.getSerializable(COMES_FROM_SEARCH_HOTELS_IN_NEAR_CITY);
            this.originalSearch = savedInstanceState.getBoolean(ORIGINAL_SEARCH_STATE);
        } else {
            this.hotelSearch = (HotelSearch) getArgument("hotelSearchExtra");
            this.lastLocation = (Location) getArgument("locationExtra");
        }
        this.locationPermissionHelper = PermissionHelper.createLocationPermissionHelper(this);
        this.locationPermissionHelper.setPermissionRationaleMessageResId(R.string.htlLocationPermissionRationaleMessage);
        this.secretDealsLoginHelper = new SecretDealsLoginHelper();
        this.shoppingSearchLoaderUseCase = new ShoppingSearchLoaderUseCase();
        this.shoppingSearchLoaderListener = new EmptyDefaultUseCaseListener();
        // Dates are sanitized against the current configuration before the use case is built from
        // this search.
        this.hotelSearch.sanitizeDates(currentConfiguration);
        setHasOptionsMenu(true);
        this.hotelsAvailabilitiesUseCase = buildHotelAvailabilityUseCase();
        // Reads the restored originalSearch, so after a recreation the featured hotel is only
        // requested if it still applies.
        this.hotelsAvailabilitiesUseCase.setShouldGetFeaturedHotelAvailability(shouldShowFeaturedHotel());
        this.siblingCityUseCase = new SiblingCityUseCase();
        this.siblingCityUseCaseListener = new SiblingCityUseCaseListener(this);
        this.isNewRedesign = !FirebaseRemoteConfigHelper.getString(ShoppingRemoteConfigParameter.HTL_RESULTS_REDESIGN).equals("A");
    }

    /**
     * The loader use case is triggered always, the sibling city use case once, and the
     * availability use case only manually through executeUseCase. A use case that has already run
     * is searched again only when the secret deals banner applies and the login state differs from
     * the one stored in onPause. A finished empty search keeps the banner hidden after a resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        UseCaseHelper.registerUseCase(shoppingSearchLoaderUseCase, shoppingSearchLoaderListener, UseCaseTrigger.ALWAYS);
        UseCaseHelper.registerUseCase(getAvailabilityUseCase(), this, UseCaseTrigger.MANUAL);
        UseCaseHelper.registerUseCase(siblingCityUseCase, siblingCityUseCaseListener, UseCaseTrigger.ONCE);

        if (getAvailabilityUseCase().isNotInvoked()) {
            UseCaseHelper.executeUseCase(getAvailabilityUseCase());
        } else {
            if(shouldShowPromotionBanner(PromoType.SECRET_DEALS) && secretDealsLoginHelper.loginStateChanged()){
                onReSearch(hotelSearch, hotelsAvailabilitiesUseCase.getSearchType());
            }

        }
        if (getAvailabilityUseCase().isFinishSuccessful() //
            && getAvailabilityUseCase().getAvailabilities().isEmpty()) {
            bannerContainer.setVisibility(View.GONE);
        }
        locationPermissionHelper.onResume();
    }

    /**
     * Every listener registered in onResume is removed here, and the login state is stored so the
     * next onResume can detect a login or logout in between.
     */
    @Override
    public void onPause() {
        super.onPause();
        UseCaseHelper.unregisterUseCase(shoppingSearchLoaderUseCase, shoppingSearchLoaderListener);
        UseCaseHelper.unregisterUseCase(getAvailabilityUseCase(), this);
        UseCaseHelper.unregisterUseCase(siblingCityUseCase, siblingCityUseCaseListener);
        if (PromotionsApi.isAvailable()) {
            PromotionsApi.get().getPromotionsManager().unregisterForBanners(this);
        }
        secretDealsLoginHelper.storeLoginState();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The retained use case outlives the detached fragment, so its notified mark is cleared
        // here.
        getAvailabilityUseCase().markAsNotNotified();
    }

    @Override
    protected AbstractPaginatedUseCase<HotelAvailabilityFapi> getPaginatedUseCase() {
        // The paginated base class loads further pages through this same use case, so replacing
        // hotelsAvailabilitiesUseCase also redirects pagination.
        return getAvailabilityUseCase();
    }

    /**
     * Builds a single-hotel search from the selected row, with the list's check-in and check-out
     * dates and the hotel's location, for the price alert and street view menu items.
     */
    private void fillDetailSearch(HotelAvailabilityFapi hotelAvailability) {
        hotelDetailSearch = new HotelSearch(HotelSearchType.ID_SEARCH_PRICE_ALERT);
        hotelDetailSearch.setHotelId(hotelAvailability.getIdAsLong());
        hotelDetailSearch.setDestinationName(hotelAvailability.getInfo().getName());
        hotelDetailSearch.setCheckin(hotelSearch.getCheckin());
        hotelDetailSearch.setCheckout(hotelSearch.getCheckout());
        hotelDetailSearch.setGeoLocation(hotelAvailability.getInfo().getHotelLocation());
    }

    /**
     * Hotel rows come first, then the featured hotel and after it the promo row are inserted at
     * index 0, so the promo row ends up first. For example, 20 hotels plus a featured hotel and
     * cross selling give [card, featured, 20 hotels, footer], and the footer sits at position 22.
     * At most one of the cross-selling card or the secret deals row is added.
     */
    @Override
    protected RecyclerViewAdapter createAdapter(List<HotelAvailabilityFapi> items) {
        List<Object> recyclerList = new LinkedList<>();
        List<RecyclerViewType> recyclerViewTypes = new LinkedList<>();

        int lastItemZoomedDriversPosition = -1;
        recyclerList.addAll(items);

        if (hotelsAvailabilitiesUseCase.getFeaturedHotel() != null) {
            // The featured hotel is a HotelAvailabilityFapi, so it is bound by
            // HotelAvailabilityViewType like any other hotel row.
            recyclerList.add(0, hotelsAvailabilitiesUseCase.getFeaturedHotel());
        }
        if (shouldShowPromotionBanner(PromoType.CROSS_SELLING)) {
            recyclerViewTypes.add(new CrossSellingCardViewType(this, this, hotelsAvailabilitiesUseCase.isCrossSellingFiltered()));
            recyclerList.add(0, hotelsAvailabilitiesUseCase.getCrossSelling().getMessages());
            lastItemZoomedDriversPosition += 1;
        } else if (shouldShowPromotionBanner(PromoType.SECRET_DEALS)) {
            recyclerViewTypes.add(new SecretDealsAvailabilitiesViewType(this));
            SecretDealsAvailabilityInfo secretDealsAvailabilityInfo = new SecretDealsAvailabilityInfo(
                    SecretDealsUserInfo.buildSecretDealsInfo(),
                    hotelsAvailabilitiesUseCase.getPromo(PromoType.SECRET_DEALS));
            recyclerList.add(0, secretDealsAvailabilityInfo);
            lastItemZoomedDriversPosition += 1;
        }

        // Runs before the footer is appended, so the drivers position is computed over banner and
        // hotel rows only.
        updateFirstItemScrollingDriverPosition(recyclerList);

        recyclerViewTypes.add(new HotelAvailabilityViewType(lastItemZoomedDriversPosition));

        // The footer row is added here only for the first page or the final last page; for later
        // pages that reach the end, onFinishUseCase appends it instead.
        if (hotelsAvailabilitiesUseCase.isFirstPage() || hotelsAvailabilitiesUseCase.isFinalResultLastPage()) {
            recyclerList.add(new HotelListFooter());
            int footerPosition = recyclerList.size() - 1;

            if (hotelsAvailabilitiesUseCase.isFirstPage()) {
                siblingCityFooterPosition = footerPosition;
            }

            if (hotelsAvailabilitiesUseCase.isFinalResultLastPage()) {
                searchOptionsFooterPosition = footerPosition;
            }
        }

        // FooterViewType is registered even when no footer item is present, so a footer added
        // later by onFinishUseCase has a view type to bind with.
        recyclerViewTypes.add(new FooterViewType());
        return new RecyclerViewAdapter(recyclerViewTypes, recyclerList);
    }

    /**
     * The first computed value is kept, so later calls from onFinishUseCase do not move it; only a
     * new search, sort or filter resets it to -1 and allows a new computation.
     */
    private void updateFirstItemScrollingDriverPosition(List<Object> recyclerList) {
        if (firstItemScrollingDriversPosition == -1) {
            firstItemScrollingDriversPosition = HotelDriversHelper.getFirstItemScrollingDriversPosition(recyclerList);
        }
    }

    @Override
    public Integer getMenuResourceId() {
        return R.menu.htl_list_menu;
    }

    /**
     * Tracks the selection with the item's position in the use case, then hands the hotel and the
     * use case's current search to the host activity, which must implement HotelSelectionListener
     * or the cast throws. A cross-selling promo click is tracked only when the price carries that
     * promo and the use case has cross selling.
     */
    public void onHotelAvailabilitySelected(HotelAvailabilityFapi hotelAvailability, int selectedPosition) {
        HotelsAppModule.get().getAnalyticsSender().trackHotelListResultsItemSelected(hotelSearch, hotelAvailability.getId(), String.valueOf(getAvailabilityUseCase().getPositionItem(hotelAvailability)));
        ((HotelSelectionListener) getActivity()).onHotelSelected(hotelAvailability, getAvailabilityUseCase().getHotelSearch());

        HotelAvailabilityPrice price = hotelAvailability.getPrice();
        if (price != null && price.hasPromo() && price.getPromo().isPromo(PromoType.CROSS_SELLING) && hotelsAvailabilitiesUseCase.hasCrossSelling()) {
            HotelsAppModule.get().getAnalyticsSender().trackHotelBannerTopPigDealsClickOffer(hotelAvailability.getPrice().getPromo().getDiscount(), hotelsAvailabilitiesUseCase.getCrossSelling().isExtendedDiscount());
        }

    }

    /**
     * The base class gets the first chance to handle the item, and only items it does not handle
     * are checked here. Unknown items return false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success = super.onOptionsItemSelected(item);
        if (!success) {
            if (item.getItemId() == R.id.menuPriceAlert) {
                // A selected hotel narrows the price alert to that hotel, while location searches
                // still take the destination from searchCity.
                HotelSearch targetHotelSearch = hotelDetailSearch == null ? hotelSearch : hotelDetailSearch;
                String destinationId = hotelSearch.isLocationSearch() ? searchCity.getCode() : targetHotelSearch.getDestinationId();
                String destinationName = hotelSearch.isLocationSearch() ? searchCity.getName() : targetHotelSearch.getDestinationName();
                PriceAlert priceAlert;
                // Without a hotel id the alert covers the whole destination; with one it is
                // created for that hotel.
                if (targetHotelSearch.getHotelId() == null) {
                    priceAlert = PriceAlertHotel.createHotelPriceAlertWithDestination(CoreAndroidApplication.get().getSite(), destinationId, destinationName);
                } else {
                    priceAlert = PriceAlertHotel.createHotelPriceAlertByHotelIdWithDestination(CoreAndroidApplication.get().getSite(), targetHotelSearch.getHotelId(), destinationName);
                }
                CreateHotelPriceAlertActivity.startForResult(getActivity(), 0, priceAlert, "hotels-search-alert");
                return true;
            } else if (item.getItemId() == R.id.streetViewMenu) {
                // onPrepareOptionsMenu shows this item only when hotelDetailSearch has a valid
                // location, which this line relies on.
                StreetViewActivity.start(getActivity(), hotelDetailSearch.getGeoLocation().getLatitude(), hotelDetailSearch.getGeoLocation().getLongitude());
                return true;
            } else if (item.getItemId() == R.id.share) {
                HotelsAppModule.get().getAnalyticsSender().trackHotelResultsShare();
                ShareUtils.sendShareIntent(shareIntent, this.getString(R.string.shareWith));
                return true;
            } else if (item.getItemId() == R.id.menuFilter) {
                HotelsFiltersDialogFragment.show(this, getAppModule(), getAvailabilityUseCase().getFilterFacets());
                return true;
            } else if (item.getItemId() == R.id.menuFilter) {
                HotelsFiltersDialogFragment.show(this, getAppModule(), getAvailabilityUseCase().getFilterFacets());
                return true;

            } else if (item.getItemId() == R.id.menuOrder) {
                // The chosen value comes back through onNewItemSelected, and re-picking the
                // current one goes to the empty onCurrentItemSelected.
                HotelSortingDialogFragment.show(this, getAvailabilityUseCase().getSorting().getValues(), getAvailabilityUseCase().getSortingValue(), R.string.shpSortBy, getAppModule());
                return true;
            }
        }
        return false;
    }

    protected void startMapActivity() {
        // The map gets the current search, total count, location and filter facets, so it can show
        // the same result set.
        HotelShoppingMapActivity.start(getActivity(), getHotelSearch(), getAvailabilityUseCase().getTotalCount(), getAvailabilityUseCase().getLocation(), getAvailabilityUseCase().getFilterFacets());
    }

    @Override
    public Integer getBaseFragmentLayout() {
        return R.layout.shp_base_scrollable_fragment;
    }

    private void setLastLocation(Location lastLocation) {
        if (lastLocation != null) {
            this.lastLocation = lastLocation;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        locationPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * A cached location is enough on its own. Without one, a missing permission shows a toast and
     * returns false; with the permission granted, the answer comes from LocalizationUtils.
     */
    private boolean checkLocationAvailable() {
        boolean hasLocation;
        if (getLastLocation() != null) {
            hasLocation = true;
        } else {
            if (!locationPermissionHelper.checkPermission()) {
                LocalizationUtils.showLocationNotFoundToastWhenPermissionGranted(locationPermissionHelper);
                hasLocation = false;
            } else {
                hasLocation = LocalizationUtils.hasLocation();
            }
        }
        return hasLocation;
    }

    /**
     * Called again after each configuration change on the retained instance, so listeners, the
     * loader title, the image size, the header and the empty view are set up on the new view each
     * time.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        appBarLayout = (AppBarLayout) findView(R.id.appbar_container);
        loadingLayout = (AnimatedLoadingLayout) findView(R.id.loadingLayout);
        loadingLayout.initLoader(LOADER_HOTELS);
        fab = (FloatingActionButton) findView(R.id.fab);
        fab.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tracks the map tap before startMapActivity opens the map with the use
                        // case's current results.
                        HotelsAppModule.get().getAnalyticsSender().trackHotelListResultsViewMap();
                        List<HotelAvailabilityFapi> availabilities = Lists.newArrayList(getAvailabilityUseCase().getAvailabilities());
                        HotelAvailabilityFapi featuredHotel = getAvailabilityUseCase().getFeaturedHotel();
                        if (shouldShowFeaturedHotel() && featuredHotel != null) {
                            availabilities.add(0, featuredHotel);
                        }
                        startMapActivity();
                    }
                }
        );

        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The button follows the scroll direction only after the final result has arrived;
                // until then its visibility is left to onPrepareOptionsMenu.
                if (hotelsAvailabilitiesUseCase.isFinalResult()) {
                    if (dy > 0) {
                        fab.hide();
                    } else {
                        fab.show();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The button comes back whenever scrolling stops, so it never stays hidden after a
                // downward fling.
                if (hotelsAvailabilitiesUseCase.isFinalResult() && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    fab.show();
                }
            }
        });
        updateLoader();
        this.resourcesLocator = new HotelsResourcesLocator();
        // Computed from the list item dimensions for this activity and passed to every hotel row
        // binding.
        this.hotelImageSize = ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(
                getContext().getResources().getDimension(R.dimen.listItemWidth), getContext().getResources().getDimension(R.dimen.listItemHeight), getActivity());
        // The retained fragment gets a new view after a configuration change, so the header and
        // empty view are inflated into it again.
        hotelSearchHeader = null;
        noResultsView = null;
        initEmptyView();
        initTabLayout();
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.shp_animated_recycler_vertical_fragment;
    }

    @Override
    protected boolean isPaginationEnabled() {
        // Quick searches load only one page; pagination resumes for the full search that follows.
        return !getAvailabilityUseCase().isQuickSearch();
    }

    /**
     * Inflates the search header into the tab bar container once per view and looks up
     * bannerContainer, which onResume, manageEmptyView and resetTabBar then use. The destination,
     * nights and passengers taps open re-search dialogs whose results return through onReSearch.
     */
    private void initTabLayout() {
        if (hotelSearchHeader == null) {
            FrameLayout tabBarContainer = (FrameLayout) findView(R.id.tab_bar_container);
            tabBarContainer.addView(inflate(R.layout.htl_list_header));
            bannerContainer = (FrameLayout) findView(R.id.bannerContainer);
            hotelSearchHeader = (HotelSearchHeaderView) findView(R.id.hotelSearchHeader);
            hotelSearchHeader.setOnDestinationClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The recently searched cities come from the loader use case, which is
                            // registered to trigger always.
                            ReSearchHotelDestinationDialogFragment.show(HotelListFragment.this, hotelSearch,
                                    currentConfiguration, shoppingSearchLoaderUseCase.getLatestSearchedCities(false));
                        }
                    }
            );
            hotelSearchHeader.setOnNightsClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ReSearchHotelDateDialogFragment.show(HotelListFragment.this, hotelSearch);
                        }
                    }
            );
            hotelSearchHeader.setOnPassengersClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ReSearchHotelRoomDialogFragment.show(HotelListFragment.this, hotelSearch);
                        }
                    }
            );
        }
    }

    /**
     * The empty view is inflated once per view and stays hidden until manageEmptyView finds no
     * results.
     */
    private void initEmptyView() {
        if (noResultsView == null) {
            FrameLayout emptyViewContainer = (FrameLayout) findView(R.id.emptyViewContainer);
            emptyViewContainer.setVisibility(View.VISIBLE);
            LayoutInflater.from(getActivity()).inflate(R.layout.htl_list_empty, emptyViewContainer, true);
            noResultsView = (NoResultsView) findView(R.id.htl_recycler_list_empty);
        }
        noResultsView.hide();
    }

    private void resetList() {
        if (getAdapter() != null) {
            getAdapter().clear();
        }
    }

    /**
     * With a filter applied and no results, only the filter item can stay visible (when facets
     * exist), so the filters can be changed. Otherwise filtering and sorting need results, and the
     * button follows hasResults. For example, 0 results while unfiltered hide filter, order and
     * the button. The price alert needs the final result, and street view needs a valid detail
     * location.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        boolean hasResults = hotelsAvailabilitiesUseCase.getTotalCount() > 0;
        boolean hasFilters = hotelsAvailabilitiesUseCase.hasFilterFacets();
        boolean hasSorting = hotelsAvailabilitiesUseCase.hasSorting();
        boolean isFinalResult = hotelsAvailabilitiesUseCase.isFinalResult();
        if (this.filtered && !hasResults) {
            menu.findItem(R.id.menuFilter).setVisible(hasFilters);
            menu.findItem(R.id.menuOrder).setVisible(false);
            fab.hide();
        } else {
            menu.findItem(R.id.menuOrder).setVisible(hasResults && hasSorting);
            menu.findItem(R.id.menuFilter).setVisible(hasResults && hasFilters);
            if (hasResults) {
                fab.show();
            } else {
                fab.hide();
            }
        }
        MenuItem shareItem = menu.findItem(R.id.share);
        shareItem.setVisible(hasResults && shareIntent != null);
        menu.findItem(R.id.menuPriceAlert).setVisible(isFinalResult);
        MenuItem streetViewMenu = menu.findItem(R.id.streetViewMenu);
        // The null check allows a menu resource without the street view item.
        if (streetViewMenu != null) {
            streetViewMenu.setVisible(hotelDetailSearch != null && hotelDetailSearch.getGeoLocation() != null && hotelDetailSearch.getGeoLocation().isValid());
        }
    }

    /**
     * True only when the use case has facets and its promo percentage facet counts at least one
     * value; with no use case or no facets it returns false.
     */
    public boolean shouldShowDiscountsFilters() {
        boolean shouldShow = false;
        if (hotelsAvailabilitiesUseCase != null) {
            List<Facet> filterFacets = hotelsAvailabilitiesUseCase.getFilterFacets();
            if (filterFacets != null) {
                Facet promoPercentageFacet = hotelsAvailabilitiesUseCase.getPromoPercentageFacet(filterFacets);
                shouldShow = promoPercentageFacet != null && promoPercentageFacet.getValuesCountSum() > 0;
            }
        }
        return shouldShow;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys match the ones read in onCreate, so restoring puts back the same search,
        // location and flags.
        outState.putSerializable("hotelSearchExtra", hotelSearch);
        outState.putParcelable("locationExtra", lastLocation);
        outState.putSerializable(COMES_FROM_SEARCH_HOTELS_IN_NEAR_CITY, comesFromSearchHotelsInNearCity);
        outState.putBoolean(ORIGINAL_SEARCH_STATE, originalSearch);
    }

    /**
     * Refreshing the menu lets the street view and price alert items reflect the new single-hotel
     * search built from this hotel.
     */
    public void onHotelSelected(HotelAvailabilityFapi hotelAvailability, boolean scrollList) {
        getActivity().invalidateOptionsMenu();
        fillDetailSearch(hotelAvailability);
    }

    /**
     * An initial load shows the full-screen loader and refreshes the header. The full search that
     * follows a quick search starts without any indicator, so the quick results stay on screen.
     * Other starts, such as page loads, go to the base class.
     */
    @Override
    public void onStartUseCase() {
        if (hotelsAvailabilitiesUseCase.isInitialLoad() && !hotelsAvailabilitiesUseCase.isFullAfterQuickSearch()) {
            executeOnUIThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            resetTabBar();
                            hotelSearchHeader.updateView(hotelSearch);
                            updateLoader();
                            loadingLayout.setLoading(true);
                        }
                    }
            );
        } else if (!hotelsAvailabilitiesUseCase.isFullAfterQuickSearch()) {
            super.onStartUseCase();
        }

    }

    /**
     * After the base class has handled the finish, the sibling city lookup runs on an initial load
     * that qualifies for it, if it has not run yet or has failed. The UI then takes the use case's
     * search and location, registers banners, updates the header and footers, shows snackbars and
     * the empty view, and starts the follow-up full search after a quick one. A single result is
     * auto-selected.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onFinishUseCase() {
        super.onFinishUseCase();
        if ((hotelsAvailabilitiesUseCase.isInitialLoad() && hotelsAvailabilitiesUseCase.applyForSiblingCity())
                && (siblingCityUseCase.isNotInvoked() || siblingCityUseCase.isFinishFailed())) {
            // The sibling lookup uses the search the use case actually ran, not the fragment
            // field, which is updated from it on the UI thread below.
            siblingCityUseCase.setHotelSearch(hotelsAvailabilitiesUseCase.getHotelSearch());
            UseCaseHelper.executeUseCase(siblingCityUseCase);
        }
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                updateFirstItemScrollingDriverPosition(getAdapter().getItems());
                // The fragment's search is taken from the use case here, so sort and filter
                // searches, which run on a clone, become the current search only once they finish.
                hotelSearch = hotelsAvailabilitiesUseCase.getHotelSearch();
                setLastLocation(hotelsAvailabilitiesUseCase.getLocation());
                // Results banners are requested only when there are results, into the container
                // that initTabLayout looked up.
                if (!hotelsAvailabilitiesUseCase.getAvailabilities().isEmpty() && PromotionsApi.isAvailable()) {
                    PromotionsApi.get().getPromotionsManager().registerForSearchResultsBanner(HotelListFragment.this, ProductType.HOTEL,
                            R.id.bannerContainer);
                }
                hotelSearchHeader.updateView(hotelSearch);
                hotelSearchHeader.setVisibility(View.VISIBLE);
                hotelSearchHeader.setSearchHeaderClickable(!hotelsAvailabilitiesUseCase.isQuickSearch());

                // The first page gets its footer in createAdapter; later pages that reach the end
                // of the final result append one here and record its position for FooterViewType.
                if (!hotelsAvailabilitiesUseCase.isFirstPage() && hotelsAvailabilitiesUseCase.isFinalResultLastPage()) {
                    getAdapter().addItem(new HotelListFooter());
                    searchOptionsFooterPosition = getAdapter().getItemCount() - 1;
                    getAdapter().notifyItemInserted(searchOptionsFooterPosition);
                }

                // An initial load expands the app bar. A full search that follows a quick one
                // instead scrolls to the top and warns only when its results differ from the quick
                // ones.
                if (hotelsAvailabilitiesUseCase.isInitialLoad() && !hotelsAvailabilitiesUseCase.isFullAfterQuickSearch()) {
                    appBarLayout.setExpanded(true, true);
                    trackPigDealsIfApply();
                } else {
                    if (hotelsAvailabilitiesUseCase.isInitialLoad() && hotelsAvailabilitiesUseCase.isFullAfterQuickSearch()) {
                        if (hotelsAvailabilitiesUseCase.isQuickSearchAndFullSearchResultDifferent()) {
                            showSnackbar(R.string.htlDifferencesBetweenQuickAndFullSearch);
                            appBarLayout.setExpanded(true, true);
                            getRecyclerView().scrollToPosition(0);
                        }
                        trackPigDealsIfApply();
                    }
                }

                // The preference is saved as false right after the snackbar is shown, so the
                // discounts hint appears at most once.
                if (shouldShowDiscountsFilters() &&
                        SharedPreferencesUtils.loadPreferenceAsBoolean(SHOULD_SHOW_DISCOUNTS_FILTER, true)) {
                    showSnackbar(R.string.htlDiscountsFilter);
                    SharedPreferencesUtils.savePreferenceAsync(SHOULD_SHOW_DISCOUNTS_FILTER, false);
                }

                nearbyCity = hotelsAvailabilitiesUseCase.getNearbyCity();
                searchCity = hotelsAvailabilitiesUseCase.getSearchCity();
                manageEmptyView();
                getActivity().supportInvalidateOptionsMenu();

                // A finished quick search starts the forced full search at once on the same use
                // case, and onStartUseCase keeps that second run silent.
                if (hotelsAvailabilitiesUseCase.isQuickSearch()) {
                    hotelsAvailabilitiesUseCase.setForceFullSearch(true);
                    UseCaseHelper.executeUseCase(hotelsAvailabilitiesUseCase);
                }
                showShareButtonIfNeeded();

                // Exactly one result is selected automatically, which builds the detail search and
                // refreshes the menu.
                if (getAvailabilityUseCase().getAvailabilities().size() == 1) {
                    onHotelSelected(getAvailabilityUseCase().getAvailabilities().get(0), true);
                }
                loadingLayout.setLoading(false);
            }
        });
    }

    /**
     * Sends the cross-selling context and banner events only when the cross-selling banner applies
     * to the current results.
     */
    private void trackPigDealsIfApply() {
        if (shouldShowPromotionBanner(PromoType.CROSS_SELLING)) {
            HotelsAppModule.get().getAnalyticsSender().trackHotelSearchContextPigDeals();
            HotelsAppModule.get().getAnalyticsSender().trackHotelBannerTopPigDeals(hotelsAvailabilitiesUseCase.getCrossSelling().isExtendedDiscount());
        }
    }

    /**
     * ID searches and searches without a destination name get the generic loader title; otherwise
     * the first part of the destination name is put into the title.
     */
    private void updateLoader() {
        String destinationName = hotelSearch.getDestinationNameFirstPart();
        if (hotelSearch.isIdSearch() || !StringUtils.isNotEmpty(destinationName)) {
            loadingLayout.setTitle(getString(R.string.htlSearchDefaultDialog));
        } else {
            loadingLayout.setTitle(getString(R.string.htlSearchDialog, destinationName));
        }
    }

    /**
     * Reads the use case's search rather than the fragment field. A share intent needs results, a
     * destination name and either a destination id or a city with a code; otherwise it is cleared.
     */
    private void showShareButtonIfNeeded() {
        HotelSearch hotelSearch = hotelsAvailabilitiesUseCase.getHotelSearch();
        boolean hasResults = hotelsAvailabilitiesUseCase.getTotalCount() > 0;
        boolean hasDestinationIsNotNull = hotelSearch.getDestinationName() != null && (hotelSearch.getDestinationId() != null
                || (hotelSearch.getDestinationCity() != null && hotelSearch.getDestinationCity().getCode() != null));
        if (hasResults && hasDestinationIsNotNull) {
            String destination = hotelSearch.getDestinationName();
            String shareUrl = getShareUrl(hotelSearch, this.currentConfiguration);
            String subject = getString(R.string.htlListShareTitle);
            String content = getString(R.string.htlListShareDescription, destination, shareUrl);
            shareIntent = ShareUtils.createShareTextContentIntent(subject, content);
        } else {
            shareIntent = null;
        }
    }

    public String getShareUrl(HotelSearch hotelSearch, CurrentConfiguration currentConfiguration) {
        // The shared link is the search URL generated for the current configuration and search.
        return HotelsUriGenerator.getHotelSearchUrl(currentConfiguration, hotelSearch);
    }

    /**
     * Long snackbar attached to the layout with the content id in the host activity.
     */
    private void showSnackbar(int textResId){
        SnackbarBuilder snackbarBuilder = new SnackbarBuilder();
        snackbarBuilder.setDescription(textResId);
        snackbarBuilder.setDuration(Snackbar.LENGTH_LONG);
        snackbarBuilder.setParentLayoutId(R.id.content);
        snackbarBuilder.build(getActivity()).show();
    }

    /**
     * Empty results hide the list and show the no-results view, with a nearby-city button when one
     * is known, and collapse the header area through resetTabBar. Non-empty results do the reverse
     * and show the banner container.
     */
    private void manageEmptyView() {
        if (getAvailabilityUseCase().getAvailabilities().isEmpty()) {
            getRecyclerView().setVisibility(View.GONE);
            if (nearbyCity != null) {
                noResultsView.showWithButton(
                        getString(R.string.htlHotelEmpty, hotelSearch.getDestinationNameFirstPart()),
                        getString(R.string.htlMoreHotelsInNearCity, nearbyCity.getName()),
                        getString(R.string.htlNearbyDistance, Utils.formatKilometers(nearbyCity.getDistance()), hotelSearch.getDestinationNameFirstPart()),
                        this
                );
            } else {
                noResultsView.show(getString(R.string.htlHotelEmpty, hotelSearch.getDestinationNameFirstPart()));
                // Report searches that ended up empty without a destination name or city.
                if (hotelSearch.getDestinationName() == null || hotelSearch.getDestinationCity() == null) {
                    trackNullCityCrash();
                }
            }
            FrameLayout emptyViewContainer = (FrameLayout) findView(R.id.emptyViewContainer);
            emptyViewContainer.setVisibility(View.VISIBLE);
            resetTabBar();
        } else {
            noResultsView.hide();
            getRecyclerView().setVisibility(View.VISIBLE);
            bannerContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Expands the app bar and hides the banner. The header is made visible only once the use case
     * has finished, and it is clickable except during quick searches.
     */
    private void resetTabBar() {
        appBarLayout.setExpanded(true, true);
        bannerContainer.setVisibility(View.GONE);
        if (hotelsAvailabilitiesUseCase.isFinish()) {
            hotelSearchHeader.setVisibility(View.VISIBLE);
        }
        hotelSearchHeader.setSearchHeaderClickable(!hotelsAvailabilitiesUseCase.isQuickSearch());
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Logs a warning, without throwing, that lists the search type, destination name, country id
     * and check-in date bounds of the current search.
     */
    private void trackNullCityCrash() {
        CoreAndroidApplication.get().getExceptionHandler().logWarningException(
                "Null destination name in hotel search: "
                        + " searchType: " + hotelSearch.getSearchType()
                        + " to: " + hotelSearch.getDestinationName()
                        + " countryId: " + hotelSearch.getDestinationCountryId()
                        + " checkInDate: " + hotelSearch.getMinCheckinDate()
                        + " checkoutDate: " + hotelSearch.getMaxCheckinDate()
        );
    }

    @Override
    public void onNewSearchClick() {
        doSearchForHotelsNearby(nearbyCity);
    }

    /**
     * Sorting keeps the current filters and starts a fresh search with the chosen sort value. The
     * search is cloned, so this.hotelSearch keeps its old sort value until onFinishUseCase copies
     * the use case's search back. Footer and drivers positions are reset because the list is
     * rebuilt from scratch.
     */
    @Override
    public void onNewItemSelected(SortingValue selectedItem) {
        originalSearch = false;
        searchOptionsFooterPosition = -1;
        siblingCityFooterPosition = -1;
        firstItemScrollingDriversPosition = -1;
        replaceHotelsAvailabilitiesUseCase(true, this);
        HotelSearch hotelSearch = CopyUtils.cloneSerializable(this.hotelSearch);
        hotelsAvailabilitiesUseCase.setHotelSearch(hotelSearch);
        hotelSearch.setSortingValue(selectedItem);
        hotelsAvailabilitiesUseCase.reset();
        resetList();
        hotelsAvailabilitiesUseCase.setSearchType(SearchType.SORT);
        UseCaseHelper.executeUseCase(hotelsAvailabilitiesUseCase);
    }

    /**
     * The new use case is built from the current hotelSearch and location. The old one stops
     * notifying this fragment, optionally passing its filter facets on, and the given listener is
     * attached to the new one.
     */
    private void replaceHotelsAvailabilitiesUseCase(boolean preserveFilters, DefaultUseCaseListener listener) {
        HotelsAvailabilitiesUseCase newHotelsAvailabilitiesUseCase = buildHotelAvailabilityUseCase();
        if (hotelsAvailabilitiesUseCase != null) {
            hotelsAvailabilitiesUseCase.removeListener(this);
            if (preserveFilters) {
                newHotelsAvailabilitiesUseCase.setFilterFacets(hotelsAvailabilitiesUseCase.getFilterFacets());
            }
        }
        newHotelsAvailabilitiesUseCase.addListener(listener);
        hotelsAvailabilitiesUseCase = newHotelsAvailabilitiesUseCase;
    }

    @Override
    public void onCurrentItemSelected(SortingValue selectedItem) {
    }

    /**
     * Filters start a fresh search with the given facets and the secret deals and cross-selling
     * flags of the previous use case. Callers set those flags on the current use case before
     * calling, so the choices survive the replacement. One analytics event is sent per checked
     * discount value, then one for all selected facets.
     */
    @Override
    public void onApplyFilterSelected(List<Facet> facets) {
        originalSearch = false;
        searchOptionsFooterPosition = -1;
        siblingCityFooterPosition = -1;
        firstItemScrollingDriversPosition = -1;
        HotelsAvailabilitiesUseCase previousUseCase = getAvailabilityUseCase();
        replaceHotelsAvailabilitiesUseCase(false, this);
        hotelsAvailabilitiesUseCase.setSecretDealsFiltered(previousUseCase.isSecretDealsFiltered());
        hotelsAvailabilitiesUseCase.setCrossSellingFiltered(previousUseCase.isCrossSellingFiltered());
        HotelSearch hotelSearch = CopyUtils.cloneSerializable(this.hotelSearch);
        hotelsAvailabilitiesUseCase.setHotelSearch(hotelSearch);
        hotelsAvailabilitiesUseCase.setFilterFacets(facets);
        hotelsAvailabilitiesUseCase.reset();
        resetList();
        hotelsAvailabilitiesUseCase.setSearchType(SearchType.FILTER);
        filtered = true;
        Facet promoFacet = hotelsAvailabilitiesUseCase.getPromoPercentageFacet(facets);
        if (promoFacet != null) {
            for (FacetValue facetValue : promoFacet.getCheckedFacetValues()) {
                HotelsAppModule.get().getAnalyticsSender().trackHotelSelectHeaderDiscountFilter(facetValue);
            }
        }
        HotelsAppModule.get().getAnalyticsSender().trackHotelFiltersApplied(Facet.getSelectedFacets(facets));
        UseCaseHelper.executeUseCase(hotelsAvailabilitiesUseCase);
    }

    /**
     * Edits the current search in place to a one-night stay from the tomorrow date. For example,
     * check-in D becomes D+1 and check-out becomes D+2.
     */
    protected void doSearchForTomorrow() {
        hotelSearch.setCheckin(getTomorrowDate());
        hotelSearch.setCheckout(DateUtils.addDays(hotelSearch.getCheckin(), 1));
        onReSearch(hotelSearch, SearchType.SEARCH_FOR_TOMORROW);
    }

    /**
     * Replaces the destination city, id, oid and name with the nearby city's values and clears the
     * country id before searching again.
     */
    private void doSearchForHotelsNearby(CityMapi nearbyCity) {
        comesFromSearchHotelsInNearCity = true;
        hotelSearch.setDestinationCity(City.getCityFromCityMapi(nearbyCity));
        hotelSearch.setDestinationId(nearbyCity.getCode());
        hotelSearch.setDestinationOid(nearbyCity.getId());
        hotelSearch.setDestinationCountryId(null);
        hotelSearch.setDestinationName(nearbyCity.getName());
        onReSearch(hotelSearch, SearchType.SEARCH_FOR_NEAR_CITY);
    }

    /**
     * A location search without an available location stops after the loader title update and
     * leaves the current results alone. Otherwise the list, footers, filters and sibling city
     * state are cleared and a new use case runs the given search. this.hotelSearch is assigned
     * before shouldShowFeaturedHotel, which reads it.
     */
    @Override
    public void onReSearch(HotelSearch hotelSearch, SearchType searchType) {
        originalSearch = false;
        updateLoader();
        if (!hotelSearch.isLocationSearch() || checkLocationAvailable()) {
            resetList();
            replaceHotelsAvailabilitiesUseCase(false, this);
            siblingCityInfo = null;
            // The sibling city state is cleared and marked not invoked so that onFinishUseCase can
            // run the lookup again for the new destination.
            siblingCityUseCase.setSiblingCityInfo(null);
            siblingCityUseCase.markAsNotInvoked();
            siblingCityFooterPosition = -1;
            searchOptionsFooterPosition = -1;
            firstItemScrollingDriversPosition = -1;
            this.filtered = false;
            hotelsAvailabilitiesUseCase.clear();
            hotelsAvailabilitiesUseCase.setHotelSearch(hotelSearch);
            hotelsAvailabilitiesUseCase.setSearchType(searchType);
            // For location searches the cached location is used when there is one; otherwise it is
            // taken from LocalizationManager and passed to the new use case.
            if (hotelSearch.isLocationSearch() && getLastLocation() == null) {
                setLastLocation(LocalizationManager.get().getLocation());
                hotelsAvailabilitiesUseCase.setLocation(getLastLocation());
            }
            this.hotelSearch = hotelSearch;
            hotelsAvailabilitiesUseCase.setShouldGetFeaturedHotelAvailability(shouldShowFeaturedHotel());
            UseCaseHelper.executeUseCase(hotelsAvailabilitiesUseCase);
        }
    }

    /**
     * Copies the current hotelSearch and lastLocation into a new use case, so callers must update
     * those fields first if the new search should use them.
     */
    public HotelsAvailabilitiesUseCase buildHotelAvailabilityUseCase() {
        HotelsAvailabilitiesUseCase hotelsAvailabilitiesUseCase = new HotelsAvailabilitiesUseCase();
        hotelsAvailabilitiesUseCase.setHotelSearch(hotelSearch);
        hotelsAvailabilitiesUseCase.setLocation(getLastLocation());
        return hotelsAvailabilitiesUseCase;
    }

    /**
     * Builds a use case on first use, so callers never get null even before onCreate has assigned
     * one.
     */
    protected HotelsAvailabilitiesUseCase getAvailabilityUseCase() {
        if (hotelsAvailabilitiesUseCase == null) {
            hotelsAvailabilitiesUseCase = buildHotelAvailabilityUseCase();
        }
        return hotelsAvailabilitiesUseCase;
    }

    private AppModule getAppModule() {
        return HotelsAppModule.get();
    }

    private Location getLastLocation() {
        return lastLocation;
    }

    /**
     * Guests are sent to login. Logged-in users get the secret deals filter turned on and applied
     * as a filter search with the current facets.
     */
    @Override
    public void onSecretDealsClickLogin() {
        if (!AccountApi.get().getDespegarUserManager().isUserLogged()) {
            AccountApi.get().getDespegarUserManager().startLoginActivityForResult(this, this.currentConfiguration, "hotels-search-ofertas_sorpresas");
        } else {
            hotelsAvailabilitiesUseCase.setSecretDealsFiltered(true);
            onApplyFilterSelected(hotelsAvailabilitiesUseCase.getFilterFacets());
        }
    }

    @Override
    public void onSecretDealsClickFilter(boolean filterSecretDeals) {
        hotelsAvailabilitiesUseCase.setSecretDealsFiltered(filterSecretDeals);
        onApplyFilterSelected(hotelsAvailabilitiesUseCase.getFilterFacets());
    }

    /**
     * A banner applies only when there are results, the use case carries the promo and the account
     * module is available.
     */
    private boolean shouldShowPromotionBanner(PromoType promoType) {
        return !Lists.isNullOrEmpty(hotelsAvailabilitiesUseCase.getAvailabilities()) &&
                hotelsAvailabilitiesUseCase.hasPromo(promoType)
                && AccountApi.isAvailable();
    }

    @Override
    public void onCrossSellingShowOffers(boolean showOffers) {
        // The flag is set on the current use case before onApplyFilterSelected copies it onto the
        // replacement.
        getAvailabilityUseCase().setCrossSellingFiltered(showOffers);
        onApplyFilterSelected(getAvailabilityUseCase().getFilterFacets());
    }

    /**
     * The sibling city is identified only by its oid and name; the other destination fields are
     * cleared, and the current search type is reused.
     */
    @Override
    public void onSiblingCityClickSeeHotels(String cityId, String cityName) {
        hotelSearch.setDestinationCity(null);
        hotelSearch.setDestinationId(null);
        hotelSearch.setDestinationCountryId(null);
        hotelSearch.setDestinationOid(cityId);
        hotelSearch.setDestinationName(cityName);
        onReSearch(hotelSearch, hotelsAvailabilitiesUseCase.getSearchType());
    }

    @Override
    public void onClickSeePaymentMethods(Payment payment) {
        HotelsAppModule.get().getAnalyticsSender().trackHotelInstallmentsShow();
        // A null payment is still tracked but opens nothing.
        if (payment != null) {
            PaymentMethodsActivity.start(this, payment.getCreditCardPayments(),
                    payment.getBanksAndInstallments(), HotelsAppModule.PRODUCTS_HOTELS, PAYMENT_METHODS_REQUEST_CODE,
                    SharedPreferencesUtils.loadPreference("paymentMethodsGlobalLastQuery"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the payment methods screen is examined, and it is tracked
        // when that screen reports an opened search or a non-empty last query.
        if (requestCode == PAYMENT_METHODS_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                boolean searchOpened = data.getBooleanExtra("searchOpened", false);
                if (searchOpened)
                    HotelsAppModule.get().getAnalyticsSender().trackHotelInstallmentsSearch();
                String lastSearchQuery = data.getStringExtra("lastQuery");
                if (StringUtils.isNotEmpty(lastSearchQuery))
                    HotelsAppModule.get().getAnalyticsSender().trackHotelInstallmentsSearchValues(lastSearchQuery);
            }
        }
    }

    protected boolean canSearchHotelsForTomorrow() {
        // The "search tomorrow" footer option is offered only for today searches.
        return hotelSearch.isTodaySearch();
    }

    protected Date getTomorrowDate() {
        // One day after the current check-in, not after the current date.
        return DateUtils.addDays(hotelSearch.getCheckin(), 1);
    }

    /**
     * Only the finish callback acts: it copies the sibling city info and rebinds the sibling
     * footer row. A failed lookup leaves siblingCityInfo null, so the footer stays without sibling
     * content.
     */
    private class SiblingCityUseCaseListener implements DefaultUseCaseListener {

        private HotelListFragment fragment;

        private SiblingCityUseCaseListener(HotelListFragment hotelListFragment) {
            this.fragment = hotelListFragment;
        }

        @Override
        public void onStartUseCase() {
            // do nothing
        }

        @Override
        public void onUpdateUseCase() {
            // do nothing
        }

        @Override
        public void onFinishUseCase() {
            executeOnUIThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            siblingCityInfo = fragment.siblingCityUseCase.getSiblingCityInfo();
                            RecyclerViewAdapter adapter = getAdapter();
                            // The position can be -1 after a reset or beyond the item count after
                            // the list was cleared, so the row is rebound only while it lies
                            // inside the adapter.
                            if (siblingCityFooterPosition >= 0 && siblingCityFooterPosition < adapter.getItemCount()) {
                                adapter.notifyItemChanged(siblingCityFooterPosition);
                            }
                        }
                    }
            );
        }

        @Override
        public void onFinishFailedUseCase(AbstractException abstractException) {
            //DO NOTHING
        }
    }

    public HotelSearch getHotelSearch() {
        return hotelSearch;
    }

    public void setHotelSearch(HotelSearch hotelSearch) {
        this.hotelSearch = hotelSearch;
    }

    public HotelSearchHeaderView getHotelSearchHeader() {
        return hotelSearchHeader;
    }

    /**
     * Featured hotels apply only to ID searches: the search that opened the screen, or a later one
     * with neither a destination id nor an oid. For example, after a sibling city click the oid is
     * set and originalSearch is false, so this returns false.
     */
    private boolean shouldShowFeaturedHotel() {
        return hotelSearch.isIdSearch() &&
                (originalSearch
                       || (hotelSearch.getDestinationId() == null && hotelSearch.getDestinationOid() == null));
    }

    /**
     * Binds the secret deals row that createAdapter puts first when that promo applies and cross
     * selling does not.
     */
    public class SecretDealsAvailabilitiesViewType extends RecyclerViewType<SecretDealsAvailabilityInfo, SecretDealsBannerViewHolder> {

        private OnSecretDealsClickListener onClickListener;

        public SecretDealsAvailabilitiesViewType(OnSecretDealsClickListener clickListener) {
            this.onClickListener = clickListener;
        }

        @Override
        protected Class<SecretDealsAvailabilityInfo> getItemClass() {
            return SecretDealsAvailabilityInfo.class;
        }

        @Override
        protected Integer getLayoutResourceId() {
            return R.layout.htl_secret_deals_view_type;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolderFromView(View view) {
            return new SecretDealsBannerViewHolder(view);
        }

        @Override
        public void fillHolderFromItem(SecretDealsAvailabilityInfo secretDealsAvailabilityInfo, SecretDealsBannerViewHolder holder) {
            // The holder gets the use case's current secret deals filter state, so the row
            // reflects whether results are already filtered.
            holder.fillHolderForResults(secretDealsAvailabilityInfo, this.onClickListener, hotelsAvailabilitiesUseCase.isSecretDealsFiltered());
        }

        @Override
        public AbstractRecyclerFragment getAbstractRecyclerFragment() {
            return HotelListFragment.this;
        }
    }
}
