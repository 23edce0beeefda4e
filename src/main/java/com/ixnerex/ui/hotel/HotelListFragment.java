/*
 * Shows hotel availability results in a paged list, driven by one HotelsAvailabilitiesUseCase held
 * in a field. Re-search dialogs, sort choice, filter application and the tomorrow and nearby-city
 * shortcuts each swap in a fresh use case through replaceHotelsAvailabilitiesUseCase, configure it
 * and execute it. onStartUseCase shows a loading dialog for a fresh first page. onFinishUseCase,
 * run on the UI thread, pushes results into the header, adapter and hosting activity, then
 * rebuilds the empty view, footer and options menu. Scrolling to the end of the list asks for the
 * next page, and a quick-search result starts a full search with the same use case.
 */
package com.ixnerex.ui.hotel;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnerex.AndroidApplication;
import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.analytics.SearchType;
import com.ixnerex.commons.android.dialog.ChoiceItemListener;
import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.android.utils.ToastUtils;
import com.ixnerex.commons.ui.research.ReSearchBaseDialogFragment;
import com.ixnerex.commons.ui.research.ReSearchHotelDateDialogFragment;
import com.ixnerex.commons.ui.research.ReSearchHotelDestinationDialogFragment;
import com.ixnerex.commons.ui.research.ReSearchHotelRoomDialogFragment;
import com.ixnerex.commons.utils.CopyUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.commons.CityMapi;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.filter.FilterItemListener;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.domain.hotel.HotelAvailabilityMapi;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.domain.hotel.HotelSearchType;
import com.ixnerex.domain.mydespegar.alerts.PriceAlert;
import com.ixnerex.domain.places.City;
import com.ixnerex.ui.hotel.map.HotelMapFragment;
import com.ixnerex.core.ui.loading.DespegarLoadingDialogBuilder;
import com.ixnerex.ui.mydespegar.pricealerts.CreateHotelPriceAlertActivity;
import com.ixnerex.core.ui.widgets.quickreturn.QuickReturnLayout;
import com.ixnerex.usecase.hotel.HotelAvailabilityBaseUseCase;
import com.ixnerex.usecase.hotel.HotelsAvailabilitiesUseCase;
import com.ixnerex.util.DateUtils;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.List;

public class HotelListFragment extends BaseHotelListFragment implements ChoiceItemListener<SortingValue>, FilterItemListener, ReSearchBaseDialogFragment.ReSearchListener<HotelSearch>, HotelDetailsXLargeFragment.OnSearchForAvailabilityListener {

    /**
     * Bundle key under which comesFromSearchHotelsInNearCity survives recreation; written in
     * onSaveInstanceState and read back in onCreate.
     */
    private static final String COMES_FROM_SEARCH_HOTELS_IN_NEAR_CITY = "comesFromSearchHotelsInNearCityButton";
    /**
     * The only use case whose results reach this fragment; each new search, sort or filter
     * replaces it, so other methods must read it again rather than keep a reference.
     */
    private HotelsAvailabilitiesUseCase hotelsAvailabilitiesUseCase;
    private ViewGroup listFooterContainer;
    /**
     * Set by onApplyFilterSelected and cleared by onReSearch; lets onPrepareOptionsMenu keep the
     * filter item visible when a filtered search returns nothing.
     */
    private boolean filtered = false;
    private View emptyView;
    /**
     * Copied from each finished result; when non-null, the empty view and footer offer a search in
     * this city.
     */
    private CityMapi nearbyCity;
    /**
     * Also copied from each finished result; price alerts for location searches take their
     * destination code and name from it, so it must be set before that menu item is used.
     */
    private CityMapi searchCity;
    private HotelAvailabilityAdapter hotelAvailabilityAdapter;
    private HotelSearchHeaderView hotelSearchHeader;
    private QuickReturnLayout quickReturnLayout;
    /**
     * Set once the user picks the nearby-city shortcut, so the empty view does not offer the
     * nearby city again.
     */
    private boolean comesFromSearchHotelsInNearCity = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSerializable returns the Boolean boxed by onSaveInstanceState, hence the cast.
        if (savedInstanceState != null) {
            this.comesFromSearchHotelsInNearCity = (Boolean) savedInstanceState.getSerializable(COMES_FROM_SEARCH_HOTELS_IN_NEAR_CITY);
        }
        // Asks for any detail and map fragments to be removed before this list is set up.
        removeFragment(HotelDetailsXLargeFragment.class);
        removeFragment(HotelMapFragment.class);
        // Without this the framework never calls onCreateOptionsMenu or onOptionsItemSelected for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.hotel_list_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hotel_list_fragment, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base class gets the first chance; only items it does not handle reach the price
        // alert case.
        boolean handled = super.onOptionsItemSelected(item);
        if (!handled) {
            switch (item.getItemId()) {
                case R.id.menuPriceAlert:
                    // An open hotel detail search, when present, takes precedence over the list's
                    // own search.
                    HotelSearch targetHotelSearch = hotelDetailSearch == null ? hotelSearch : hotelDetailSearch;

                    // A location search carries no destination of its own, so code and name come
                    // from searchCity returned by the last result.
                    String destinationId = hotelSearch.isLocationSearch() ? searchCity.getCode() : targetHotelSearch.getDestinationId();
                    String destinationName = hotelSearch.isLocationSearch() ? searchCity.getName() : targetHotelSearch.getDestinationName();
                    PriceAlert priceAlert = null;
                    // Without a hotel id the alert targets the destination; with one it targets
                    // that hotel and keeps only the destination name.
                    if (targetHotelSearch.getHotelId() == null) {
                        priceAlert = PriceAlert.createHotelPriceAlertWithDestination(currentConfiguration.getCountryCode(), destinationId, destinationName);
                    } else {
                        priceAlert = PriceAlert.createHotelPriceAlertByHotelIdWithDestination(currentConfiguration.getCountryCode(), targetHotelSearch.getHotelId(), destinationName);
                    }
                    // The activity is started for a result with request code 0.
                    CreateHotelPriceAlertActivity.startForResult(getActivity(), currentConfiguration, 0, priceAlert);
                    handled = true;
                    break;
                default:
                    handled = false;
                    break;
            }
        }
        return handled;
    }
        
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The footer is added before setAdapter, which older ListView versions require; it is not
        // selectable and stays hidden until manageFooterView decides.
        emptyView = findView(R.id.hotel_list_empty);
        listFooterContainer = (ViewGroup) inflate(R.layout.hotel_list_footer_container);
        getListView().addFooterView(listFooterContainer, null, false);
        listFooterContainer.setVisibility(View.GONE);
        hotelAvailabilityAdapter = new HotelAvailabilityAdapter(getActivity(), currentConfiguration);
        getListView().setAdapter(hotelAvailabilityAdapter);
        // Single choice mode keeps a tapped hotel checked; onFinishUseCase later reads the checked
        // position to keep the selection across a full search.
        if (ScreenUtils.is10InchesLand()) {
            getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }
        quickReturnLayout = (QuickReturnLayout) findView(R.id.quickReturnLayout);
        if (ScreenUtils.is10InchesLand()) {
            quickReturnLayout.setQuickReturnEnable(false);
        }
        // The image loader is paused both while the user drags and while the list flings, and
        // scroll events are forwarded to the inner listener.
        quickReturnLayout.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, new AbsListView.OnScrollListener() {

            private int scrollState;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Idle scroll state is ignored, so layout passes after a data change do not start
                // a page load by themselves.
                if (scrollState != SCROLL_STATE_IDLE) {
                    // True once the last row is visible, footer included: with first 15, 6 visible
                    // and total 21, 15 + 6 >= 21 requests the next page.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                        if (!hotelsAvailabilitiesUseCase.isInProgress()) {
                            // Paging waits for a final result and stops on the last page; the same
                            // use case runs again with the page raised by one.
                            if (hotelsAvailabilitiesUseCase.isFinalResult() && !hotelsAvailabilitiesUseCase.isLastPage()) {
                                hotelsAvailabilitiesUseCase.setPage(hotelsAvailabilitiesUseCase.getPage() + 1);
                                executeUseCase(hotelsAvailabilitiesUseCase);
                            }
                        }
                    }
                }
            }
        }));

        hotelSearchHeader = (HotelSearchHeaderView) findView(R.id.hotelSearchHeader);
        // Each header part opens its re-search dialog with this fragment as target; a confirmed
        // dialog comes back through onReSearch.
        hotelSearchHeader.setOnDestinationClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ReSearchHotelDestinationDialogFragment.show(HotelListFragment.this, hotelSearch, currentConfiguration);
            }
        });

        hotelSearchHeader.setOnNightsClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ReSearchHotelDateDialogFragment.show(HotelListFragment.this, hotelSearch);
            }
        });

        hotelSearchHeader.setOnPassengersClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ReSearchHotelRoomDialogFragment.show(HotelListFragment.this, hotelSearch);
            }
        });
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Menu state is derived from the current use case, so it changes after each finish because
        // onFinishUseCase invalidates the menu.
        boolean hasResult = hotelsAvailabilitiesUseCase.getTotalCount() > 0;
        boolean hasFilterFacets = hotelsAvailabilitiesUseCase.hasFilterFacets();
        boolean hasSortingValues = hotelsAvailabilitiesUseCase.hasSorting();

        MenuItem mapItem = menu.findItem(R.id.menuMap);

        // Searches for one hotel id never offer filtering or sorting.
        if (hotelSearch.isIdSearch()) {
            menu.findItem(R.id.menuFilter).setVisible(false);
            menu.findItem(R.id.menuOrder).setVisible(false);
        } else if (filtered && !hasResult) {
            menu.findItem(R.id.menuFilter).setVisible(hasFilterFacets);
            menu.findItem(R.id.menuOrder).setVisible(false);
            // The map item may be absent from the menu, hence the null checks.
            if (mapItem != null) {
                mapItem.setVisible(false);
            }
        } else {

            menu.findItem(R.id.menuOrder).setVisible(hasResult && hasSortingValues);
            menu.findItem(R.id.menuFilter).setVisible(hasResult && hasFilterFacets);
            if (mapItem != null) {
                mapItem.setVisible(hasResult);
            }
        }

        // Price alert visibility depends only on the application setting, whatever branch ran
        // above.
        menu.findItem(R.id.menuPriceAlert).setVisible(AndroidApplication.get().getDespegarApplicationContext().isPriceAlertsEnabled());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The boolean is boxed to a Boolean so it can be stored as Serializable.
        outState.putSerializable(COMES_FROM_SEARCH_HOTELS_IN_NEAR_CITY, this.comesFromSearchHotelsInNearCity);
    }

    @Override
    public void onStartUseCase() {
        // The dialog is shown only for a fresh first page; later pages and the full search that
        // follows a quick one run without it.
        if (hotelsAvailabilitiesUseCase.isFirstPage() && !hotelsAvailabilitiesUseCase.isFullAfterQuickSearch()) {
            HotelSearch hotelSearch = hotelsAvailabilitiesUseCase.getHotelSearch();
            String message;
            if (hotelSearch.isIdSearch()) {
                message = getString(R.string.hotel_search_dialog_generic);
            } else if (hotelSearch.isLocationSearch()) {
                message = getString(R.string.hotel_search_dialog_nearby);
            } else {
                String destinationName = hotelSearch.getDestinationName();
                // A blank destination name falls back to the generic message instead of formatting
                // an empty name.
                if (StringUtils.isBlank(destinationName)) {
                    message = getString(R.string.hotel_search_dialog_generic);
                } else {
                    message = getString(R.string.hotel_search_dialog, hotelSearch.getDestinationName());
                }
            }
            showLoadingOnUIThread(new DespegarLoadingDialogBuilder().setLoadingMessage(message));
        }
    }

    @Override
    public void onFinishUseCase() {
        // Every view update below is posted to the UI thread through executeOnUIThread.
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                // The search that produced these results becomes the current one, so later
                // re-searches start from it.
                hotelSearch = hotelsAvailabilitiesUseCase.getHotelSearch();
                setLastLocation(hotelsAvailabilitiesUseCase.getLocation());
                // The total count is passed to the header only when the result is final.
                if (hotelsAvailabilitiesUseCase.isFinalResult()) {
                    hotelSearchHeader.updateView(hotelSearch, hotelsAvailabilitiesUseCase.getTotalCount(), hotelsAvailabilitiesUseCase.isFinalPrice());
                } else {
                    hotelSearchHeader.updateView(hotelSearch, hotelsAvailabilitiesUseCase.isFinalPrice());
                }

                hotelSearchHeader.setVisibility(View.VISIBLE);
                HotelAvailabilityMapi selectedHotelAvailability = null;
                List<HotelAvailabilityMapi> availabilitiesList = hotelsAvailabilitiesUseCase.getAvailabilities();
                Activity activity = getActivity();
                // A fresh first page tells the activity the list changed; every other finish
                // reports the list as added.
                if (hotelsAvailabilitiesUseCase.isFirstPage() && !hotelsAvailabilitiesUseCase.isFullAfterQuickSearch()) {
                    ((AbstractHotelListActivity) activity).onHotelsAvailabilitiesChanged(availabilitiesList, hotelSearch);
                } else {
                    // When a full result follows a quick one, the checked hotel is kept only if
                    // the new list still contains it, as judged by indexOf and equals; otherwise
                    // the choice is cleared.
                    if (hotelsAvailabilitiesUseCase.isFirstPage() && hotelsAvailabilitiesUseCase.isFullAfterQuickSearch()) {
                        int checkedItemPosition = getListView().getCheckedItemPosition();
                        if (checkedItemPosition != ListView.INVALID_POSITION) {
                            selectedHotelAvailability = (HotelAvailabilityMapi) getListView().getItemAtPosition(checkedItemPosition);
                            if (availabilitiesList.indexOf(selectedHotelAvailability) == -1) {
                                selectedHotelAvailability = null;
                                getListView().clearChoices();
                            }
                        }
                        if (hotelsAvailabilitiesUseCase.isQuickSearchAndFullSearchResultDifferent()) {
                            ToastUtils.showToast(R.string.differencesBetweenQuickAndFullSearch, Toast.LENGTH_LONG);
                        }
                    }
                    ((AbstractHotelListActivity) activity).onHotelsAvailabilitiesAdded(availabilitiesList);
                }
                // The adapter receives the use case's whole list on every finish, not just the new
                // page.
                hotelAvailabilityAdapter.replaceAll(availabilitiesList);
                if (selectedHotelAvailability != null) {
                    // The kept hotel is selected again once the adapter holds the new list.
                    onHotelSelected(selectedHotelAvailability, true);
                }
                nearbyCity = hotelsAvailabilitiesUseCase.getNearbyCity();
                searchCity = hotelsAvailabilitiesUseCase.getSearchCity();
                // Footer children are cleared first so manageFooterView does not stack inflated
                // layouts across finishes.
                listFooterContainer.removeAllViews();
                manageEmptyView();
                manageFooterView();
                // Invalidation makes onPrepareOptionsMenu run again with the new counts and
                // filtered state.
                getActivity().supportInvalidateOptionsMenu();
                findView(R.id.bannerContainer).setVisibility(View.VISIBLE);
                // Only a fresh search jumps back to the first row under the header; added pages
                // keep the scroll position.
                if (hotelsAvailabilitiesUseCase.isFirstPage() && !hotelsAvailabilitiesUseCase.isFullAfterQuickSearch()) {
                    quickReturnLayout.setSelectionAfterHeaderView();
                }
                // An id search with results checks the first row.
                if (hotelSearch.isIdSearch() && availabilitiesList.size() > 0) {
                    getListView().setItemChecked(0, true);
                }
                // A quick result immediately starts a forced full search on the same use case
                // before the loading dialog is dismissed.
                if (hotelsAvailabilitiesUseCase.isQuickSearch()) {
                    hotelsAvailabilitiesUseCase.setForceFullSearch(true);
                    executeUseCase(hotelsAvailabilitiesUseCase);
                }
                dismissLoading();
            }
        });
    }

    /**
     * Shows the empty view only when the adapter has no rows, filling it with a new-search button,
     * a tomorrow shortcut for today searches and a nearby-city shortcut.
     */
    private void manageEmptyView() {
        if (hotelAvailabilityAdapter.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            TextView noHotelsDescription = (TextView) emptyView.findViewById(R.id.noHotelDescription);
            View hotelForTomorrowImage = emptyView.findViewById(R.id.hotelForTomorrow);
            emptyView.findViewById(R.id.newSearchButton).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The current activity is finished before the search screen is started with
                    // clear top, carrying the current search.
                    getActivity().finish();
                    DespegarAnalyticsSender.get().trackHotelNewSearchForTomorrow();
                    HotelSearchActivity.startWithClearTop(getActivity(), hotelSearch, currentConfiguration);
                }
            });

            if (hotelSearch.isTodaySearch()) {
                ImageView imageCity = (ImageView) emptyView.findViewById(R.id.image);

                // Id and location searches have no city name for the message, so only the date is
                // shown.
                if (hotelSearch.isIdSearch() || hotelSearch.isLocationSearch()) {
                    noHotelsDescription.setText(getString(R.string.noHotelsForTodayWithoutCity, DateUtils.formatShortFormLabel(hotelSearch.getCheckin())));
                } else {
                    noHotelsDescription.setText(getString(R.string.noHotelsForTodayWithCity, DateUtils.formatShortFormLabel(hotelSearch.getCheckin()), hotelSearch.getDestinationNameFirstPart()));
                }

                hotelForTomorrowImage.setVisibility(View.VISIBLE);

                // Without a destination city the default picture is used; otherwise the URL is
                // sized to the item height and the window width, halved on 10-inch landscape, so
                // 1280 pixels become 640.
                if (hotelSearch.getDestinationCity() == null) {
                    imageCity.setImageResource(R.drawable.hotel_tomorrow_default);
                } else {
                    int height = getResources().getDimensionPixelSize(R.dimen.cityImageItemHeight);
                    int width = ScreenUtils.getWindowWidth();
                    if (ScreenUtils.is10InchesLand()) {
                        width = width / 2;
                    }
                    String mediaContent = currentConfiguration.getCountryConfiguration().getConfiguration().getDomains().getMediaContent();
                    String url = hotelSearch.getDestinationCity().getImageUrl(mediaContent, height, width);
                    ImageLoaderUtils.displayImage(url, imageCity, R.drawable.hotel_tomorrow_default, null, true, false);
                }

                ImageView imageProduct = (ImageView) emptyView.findViewById(R.id.imageProduct);
                imageProduct.setImageResource(R.drawable.mydespegar_hotel_logo);
                TextView cityText = (TextView) emptyView.findViewById(R.id.city);
                cityText.setText(R.string.hotelForTomorrow);
                hotelForTomorrowImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doSearchForTomorrow();
                    }
                });

            } else {
                noHotelsDescription.setText(R.string.invalidHotelSearch);
                hotelForTomorrowImage.setVisibility(View.GONE);
            }

            View searchHotelsInNearCityCointainer = emptyView.findViewById(R.id.searchHotelsInNearCityCointainer);

            // Offered only when a nearby city exists, the search is not by location, and the user
            // did not arrive from a nearby-city search.
            if (nearbyCity != null && !hotelSearch.isLocationSearch() && !comesFromSearchHotelsInNearCity) {
                searchHotelsInNearCityCointainer.setVisibility(View.VISIBLE);
                TextView hotelInNearCityButton = (TextView) emptyView.findViewById(R.id.searchHotelsInNearCity);
                hotelInNearCityButton.setText(getString(R.string.moreHotelsInNearCity, nearbyCity.getName()));
                TextView hotelInNearCityButtonDistance = (TextView) emptyView.findViewById(R.id.searchHotelsInNearCityDistance);
                hotelInNearCityButtonDistance.setText(getString(R.string.hotelsNearbyDistance, Utils.formatDistance(nearbyCity.getDistance(), true), hotelSearch.getDestinationNameFirstPart()));
                searchHotelsInNearCityCointainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doSearchForHotelsNearby(nearbyCity);
                    }
                });
            } else {
                searchHotelsInNearCityCointainer.setVisibility(View.GONE);
            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Picks one of three footer states: hidden for an empty list, suggestions on the last page, or
     * a loading row while more pages remain.
     */
    private void manageFooterView() {
        if (hotelAvailabilityAdapter.isEmpty()) {
            listFooterContainer.setVisibility(View.GONE);
        } else if (hotelsAvailabilitiesUseCase.isLastPage()) {

            // The footer is shown on the last page only if at least one suggestion was made
            // visible below.
            boolean tomorrowVisible = false;
            boolean nearbyVisible = false;
            if (!hotelSearch.isIdSearch()) {
                // With attachToRoot true the returned view is the container itself, so the lookups
                // below search all footer children.
                View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.hotel_footer_tomorrow, listFooterContainer, true);
                if (hotelSearch.isTodaySearch()) {
                    tomorrowVisible = true;
                    TextView tomorrowText = (TextView) footerView.findViewById(R.id.tomorrowDate);
                    // The label shows the day after the current check-in, the date
                    // doSearchForTomorrow will use.
                    tomorrowText.setText(DateUtils.formatFormLabel(com.ixnerex.commons.utils.DateUtils.addDays(hotelSearch.getCheckin(), 1)));
                    View container = footerView.findViewById(R.id.searchHotelForTomorrowCointainer);
                    container.setVisibility(View.VISIBLE);
                    container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doSearchForTomorrow();
                        }
                    });
                }

                // Unlike the empty view, this check does not read comesFromSearchHotelsInNearCity.
                if (nearbyCity != null && !hotelSearch.isLocationSearch()) {
                    nearbyVisible = true;
                    View searchHotelInNearCitiesCointainer = footerView.findViewById(R.id.searchHotelInNearCitiesCointainer);
                    searchHotelInNearCitiesCointainer.setVisibility(View.VISIBLE);
                    TextView moreHotelsInNearCity = (TextView) searchHotelInNearCitiesCointainer.findViewById(R.id.moreHotelsInNearCity);
                    moreHotelsInNearCity.setText(getString(R.string.moreHotelsInNearCity, nearbyCity.getName()));
                    TextView hotelsNearbyDistance = (TextView) searchHotelInNearCitiesCointainer.findViewById(R.id.distanceKm);
                    hotelsNearbyDistance.setText(getString(R.string.hotelsNearbyDistance, Utils.formatDistance(nearbyCity.getDistance(), true), hotelSearch.getDestinationNameFirstPart()));
                    searchHotelInNearCitiesCointainer.setVisibility(View.VISIBLE);
                    searchHotelInNearCitiesCointainer.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            doSearchForHotelsNearby(nearbyCity);
                        }
                    });
                }
            }

            if (!tomorrowVisible && !nearbyVisible) {
                listFooterContainer.setVisibility(View.GONE);
            } else {
                listFooterContainer.setVisibility(View.VISIBLE);
            }
        } else {
            // Not on the last page: the loading row appears only for final results, since quick
            // results never page.
            listFooterContainer.removeAllViews();
            listFooterContainer.setOnClickListener(null);
            if (hotelsAvailabilitiesUseCase.isFinalResult()) {
                LayoutInflater.from(getActivity()).inflate(R.layout.hotel_footer_loading, listFooterContainer, true);
                listFooterContainer.setVisibility(View.VISIBLE);
            } else {
                listFooterContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onNewItemSelected(SortingValue selectedItem) {
        // Sorting keeps the current filter facets; the search is cloned so the new sorting value
        // does not touch this.hotelSearch until onFinishUseCase adopts it.
        replaceHotelsAvailabilitiesUseCase(true, this);
        HotelSearch hotelSearch = CopyUtils.cloneSerializable(this.hotelSearch);
        hotelsAvailabilitiesUseCase.setHotelSearch(hotelSearch);
        hotelSearch.setSortingValue(selectedItem);
        hotelsAvailabilitiesUseCase.setPage(1);
        hotelsAvailabilitiesUseCase.setSearchType(SearchType.SORT);
        // The checked row is unchecked because the list order is about to change.
        getListView().setItemChecked(getListView().getCheckedItemPosition(), false);
        executeUseCase(hotelsAvailabilitiesUseCase);
    }

    /**
     * Builds a fresh use case carrying the configuration and last location, and detaches this
     * fragment from the old one so its later callbacks are not received; facets are carried over
     * only when preserveFilters is true.
     */
    private void replaceHotelsAvailabilitiesUseCase(boolean preserveFilters, DefaultUseCaseListener listener) {
        HotelsAvailabilitiesUseCase newHotelsAvailabilitiesUseCase = new HotelsAvailabilitiesUseCase();
        if (hotelsAvailabilitiesUseCase != null) {
            hotelsAvailabilitiesUseCase.removeListener(this);
            if (preserveFilters) {
                newHotelsAvailabilitiesUseCase.setFilterFacets(hotelsAvailabilitiesUseCase.getFilterFacets());
            }
        }
        newHotelsAvailabilitiesUseCase.setCurrentConfiguration(currentConfiguration);
        newHotelsAvailabilitiesUseCase.setLocation(getLastLocation());
        newHotelsAvailabilitiesUseCase.addListener(listener);
        hotelsAvailabilitiesUseCase = newHotelsAvailabilitiesUseCase;
    }

    @Override
    public void onCurrentItemSelected(SortingValue selectedItem) {
        // no-op
    }

    @Override
    public void onApplyFilterSelected(List<Facet> facetList) {
        // Old facets are dropped because facetList replaces them entirely.
        replaceHotelsAvailabilitiesUseCase(false, this);
        HotelSearch hotelSearch = CopyUtils.cloneSerializable(this.hotelSearch);
        hotelsAvailabilitiesUseCase.setHotelSearch(hotelSearch);
        hotelsAvailabilitiesUseCase.setFilterFacets(facetList);
        hotelsAvailabilitiesUseCase.setPage(1);
        hotelsAvailabilitiesUseCase.setSearchType(SearchType.FILTER);
        // Marks results as filtered so an empty answer keeps the filter item visible.
        filtered = true;
        getListView().setItemChecked(getListView().getCheckedItemPosition(), false);
        executeUseCase(hotelsAvailabilitiesUseCase);
    }

    @Override
    public List<HotelAvailabilityMapi> getHotelAvailabilities() {
        return hotelsAvailabilitiesUseCase.getAvailabilities();
    }

    private void doSearchForTomorrow() {
        // Check-in moves one day ahead and check-out becomes one day after the new check-in:
        // check-in 10 and check-out 13 become 11 and 12, a one-night stay.
        hotelSearch.setCheckin(com.ixnerex.commons.utils.DateUtils.addDays(hotelSearch.getCheckin(), 1));
        hotelSearch.setCheckout(com.ixnerex.commons.utils.DateUtils.addDays(hotelSearch.getCheckin(), 1));
        onReSearch(hotelSearch, SearchType.SEARCH_FOR_TOMORROW);
    }

    /**
     * Rewrites the current search's destination with the nearby city, clears the destination
     * country id and flags the move so the empty view stops offering it.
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

    @Override
    public void onReSearch(HotelSearch hotelSearch, SearchType searchType) {
        // A hotel id turns the search into an id search; otherwise it is a normal destination
        // search.
        hotelSearch.setSearchType(hotelSearch.getHotelId() != null ? HotelSearchType.NORMAL_ID_SEARCH : HotelSearchType.NORMAL_SEARCH);
        replaceHotelsAvailabilitiesUseCase(false, this);
        // A new search discards filters, so both the flag and the facets reset.
        filtered = false;
        hotelsAvailabilitiesUseCase.clear();
        hotelsAvailabilitiesUseCase.setHotelSearch(hotelSearch);
        hotelsAvailabilitiesUseCase.setSearchType(searchType);
        // A location search with no stored location fetches one now and sets it on the new use
        // case, since replaceHotelsAvailabilitiesUseCase copied the missing value.
        if (hotelSearch.isLocationSearch() && getLastLocation() == null) {
            setLastLocation(LocalizationManager.get().getLocation());
            hotelsAvailabilitiesUseCase.setLocation(getLastLocation());
        }
        getListView().setItemChecked(getListView().getCheckedItemPosition(), false);
        executeUseCase(hotelsAvailabilitiesUseCase);
        // Analytics are recorded only for id searches re-run by dates or by travelers.
        if (hotelSearch.isIdSearch()) {
            if (SearchType.RESEARCH_DATES.equals(searchType)) {
                DespegarAnalyticsSender.get().trackHotelDetailSearchByDate();
            } else if (SearchType.RESEARCH_TRAVELERS.equals(searchType)) {
                DespegarAnalyticsSender.get().trackHotelDetailSearchByDistribution();
            }
        }
    }

    @Override
    public void onSearchForAvailability(Long hotelId, String hotelName) {
        this.hotelSearch.setSearchType(HotelSearchType.NORMAL_ID_SEARCH);
        this.hotelSearch.setHotelId(hotelId);
        this.hotelSearch.setDestinationName(hotelName);
        ReSearchHotelDateDialogFragment.show(this, this.hotelSearch);
    }

    @Override
    public int getPositionInAdapter(HotelAvailabilityMapi item) {
        return hotelAvailabilityAdapter.getPosition(item);
    }

    @Override
    public void scrollListToPosition(int position) {
        // Lists of up to 30 results scroll smoothly; longer ones jump, since a smooth scroll moves
        // past every row between.
        if (hotelsAvailabilitiesUseCase.getAvailabilities().size() <= 30) {
            getListView().smoothScrollToPosition(position);
        } else {
            getListView().setSelection(position);
        }
    }

    @Override
    public HotelsAvailabilitiesUseCase buildHotelAvailabilityUseCase() {
        // Overwrites the field, so any previous use case is no longer referenced here.
        hotelsAvailabilitiesUseCase = new HotelsAvailabilitiesUseCase();
        hotelsAvailabilitiesUseCase.setHotelSearch(hotelSearch);
        hotelsAvailabilitiesUseCase.setCurrentConfiguration(currentConfiguration);
        hotelsAvailabilitiesUseCase.setLocation(getLastLocation());
        return hotelsAvailabilitiesUseCase;
    }

    @Override
    protected HotelAvailabilityBaseUseCase getAvailabilityUseCase() {
        // Built on first demand, so callers get a use case even before any search has run.
        if(hotelsAvailabilitiesUseCase == null) {
            hotelsAvailabilitiesUseCase = buildHotelAvailabilityUseCase();    
        }
        return hotelsAvailabilitiesUseCase;
        
    }
}
