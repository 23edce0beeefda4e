/*
 * Shows the results of a package search as a paginated recycler list, fed by a
 * CartHotelAvailabilityUseCase that holds the current PackageSearch2. onCreate restores the search
 * from saved state or from the fragment arguments and builds the use case, and onResume/onPause
 * register and unregister it with UseCaseHelper. The use case then calls back into onStartUseCase,
 * onFinishUseCase and onFinishFailedUseCase, which switch between the loading layout, the result
 * list and the empty view. User actions from the menu, the dialogs and the banner rows change the
 * search or the use case, clear the old results and run the use case again. The hasResults flag
 * and the cached menu items are shared between those callbacks and onPrepareOptionsMenu, which
 * decides which toolbar actions are visible.
 */
package com.ixnerex.packages.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.dialog.ChoiceItemListener;
import com.ixnerex.commons.android.recycler.AbstractPaginatedRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewAdapter;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.commons.android.usecase.AbstractPaginatedUseCase;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.exception.DialogErrorDisplayer;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.packages.R;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.shapi.Destination;
import com.ixnerex.packages.domain.shapi.HotelMapItemDTO;
import com.ixnerex.packages.domain.shapi.PromotionalBanner;
import com.ixnerex.packages.domain.shapi.ShapiCartItem;
import com.ixnerex.packages.domain.shapi.SimpleTitleItem;
import com.ixnerex.packages.domain.shapi.Stay;
import com.ixnerex.packages.exception.ShapiErrorCode;
import com.ixnerex.packages.sail.domain.Link;
import com.ixnerex.packages.sail.domain.RequestMergeData;
import com.ixnerex.packages.ui.filter.FilterItemListener;
import com.ixnerex.packages.ui.filter.FiltersDialogFragment;
import com.ixnerex.packages.ui.landing.PackagesLandingActivity;
import com.ixnerex.packages.ui.landing.SimpleTitleViewType;
import com.ixnerex.packages.ui.map.CartHotelMapActivity;
import com.ixnerex.packages.ui.map.CartHotelMapFragment;
import com.ixnerex.packages.ui.pricealerts.PackagesCreatePriceAlertActivity;
import com.ixnerex.packages.ui.research.ReSearchPackageDateDialogFragment;
import com.ixnerex.packages.ui.research.ReSearchPackageDestinationDialogFragment;
import com.ixnerex.packages.ui.research.ReSearchPackageRoomDialogFragment;
import com.ixnerex.packages.usecase.CartHotelAvailabilityUseCase;
import com.ixnerex.packages.util.PackagesAvailabilityUtils;
import com.ixnerex.promotions.PromotionsApi;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertPackage;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.shopping.ui.AnimatedLoadingLayout;
import com.ixnerex.shopping.ui.NoResultsView;
import com.ixnerex.shopping.ui.SortingDialogFragment;
import com.ixnerex.shopping.ui.lists.ShoppingItemDecoration;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;
import com.ixnerex.shopping.usecase.ShoppingSearchLoaderUseCase;

import java.util.LinkedList;
import java.util.List;

/**
 * Implements the listener interfaces so that the sorting and filter dialogs, the re-search
 * dialogs, the row view types and the disambiguation dialog all report back to this fragment.
 */
public class CartListFragment extends AbstractPaginatedRecyclerFragment<ShapiCartItem> implements ChoiceItemListener<SortingValue>, FilterItemListener,
		CartAvailabilityRecyclerViewType.OnClickItemListener, ReSearchBaseDialogFragment.ReSearchListener<PackageSearch2>, PromotionalBannerRecyclerViewType.OnDateClickListener,
		DisambiguationBannerRecyclerViewType.OnDisambiguationClickListener, DisambiguationDialogFragment.OnChangeAirportListener {

	/**
	 * Key handed to loadingLayout.initLoader in onViewCreated.
	 */
	private static final String LOADER_PACKAGES = "loader_packages";

	/**
	 * Used as the key both for the fragment argument and for the saved-state bundle entry that
	 * holds the search.
	 */
	public static final String PACKAGE_SEARCH_EXTRA = "packagesSearchExtra";

	/**
	 * These keys are used only for saved state; on first creation the boosted values are read from
	 * the arguments "boostHotel" and "boostHotelID" instead.
	 */
	private static final String BOOSTED_HOTEL_LINK = "boostedHotelLink";
	private static final String BOOSTED_HOTEL_ID = "boostedHotelId";

	/**
	 * Replaced by the use case's own search each time a load finishes, so the header shows what
	 * was actually searched.
	 */
	private PackageSearch2 packageSearch;

	private CartHotelAvailabilityUseCase cartHotelAvailabilityUseCase;
	private ShoppingSearchLoaderUseCase shoppingSearchLoaderUseCase;
	private EmptyDefaultUseCaseListener shoppingSearchLoaderListener;
	private CurrentConfiguration currentConfiguration;

	private AnimatedLoadingLayout loadingLayout;
	private NoResultsView noResultsView;

	/**
	 * Drives the visibility of the filter, order, map and alert items. It is cleared when an
	 * initial load starts or a search comes back empty, and set after a load finishes with
	 * results.
	 */
	private boolean hasResults = false;

	private PromotionalBannerRecyclerViewType promotionalBannerRecyclerViewType;

	private DisambiguationBannerRecyclerViewType disambiguationBannerRecyclerViewType;

	private CartAvailabilityRecyclerViewType recyclerViewType;

	/**
	 * Cached in onCreateOptionsMenu; onPrepareOptionsMenu and clearResults dereference them, so
	 * the menu has to be created before either of those runs.
	 */
	private MenuItem menuFilter;
	private MenuItem menuOrder;
	private MenuItem menuMap;
	private MenuItem menuAlert;

	private DisambiguationDialogFragment disambiguationDialogFragment;

	public static final String WARNING_MSG_DIALOG_TAG = "warningMessageDialog";

	/**
	 * When non-null, the first search is built as a landing-select-hotel search against this link,
	 * and onFinishUseCase reports whether a boosted hotel came back.
	 */
	private Link boostedHotelLink;

	private String boostedHotelId;

	/**
	 * Retaining the instance keeps the use case and its loaded items across configuration changes.
	 * The search is taken from saved state when it exists and otherwise from the arguments, and
	 * the search analytics event fires only on first creation. packageSearch must be non-null by
	 * the sanitizeDates call. It is sanitized before the use case is built so the use case starts
	 * from corrected dates.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);

		this.currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();

		if (savedInstanceState != null) {
			this.packageSearch = (PackageSearch2) savedInstanceState.getSerializable(PACKAGE_SEARCH_EXTRA);
			this.boostedHotelLink = (Link) savedInstanceState.getSerializable(BOOSTED_HOTEL_LINK);
			this.boostedHotelId = (String) savedInstanceState.getSerializable(BOOSTED_HOTEL_ID);
		} else {
			boostedHotelLink = (Link) getArgument("boostHotel");
			this.packageSearch = (PackageSearch2) getArgument(PACKAGE_SEARCH_EXTRA);
			boostedHotelId = (String) getArgument("boostHotelID");
			PackagesAppModule.get().getAnalyticsSender().trackCartListResultsSearchCart(this.packageSearch);
		}

		this.packageSearch.sanitizeDates(this.currentConfiguration);
		buildHotelAvailabilityUseCase();
		removeFragment(CartHotelMapFragment.class);
		this.shoppingSearchLoaderUseCase = new ShoppingSearchLoaderUseCase();
		this.shoppingSearchLoaderListener = new EmptyDefaultUseCaseListener();
		setHasOptionsMenu(true);
	}

	/**
	 * Creates a fresh use case bound to the current packageSearch. With a boosted hotel link, the
	 * search type and the availability link are set so the first request goes to that link.
	 * getPaginatedUseCase also calls this when the field is still null.
	 */
	private void buildHotelAvailabilityUseCase() {
		this.cartHotelAvailabilityUseCase = new CartHotelAvailabilityUseCase();
		this.cartHotelAvailabilityUseCase.setPackageSearch(packageSearch);
		if (boostedHotelLink != null) {
			this.cartHotelAvailabilityUseCase.setSearchType(SearchType.LANDING_SELECT_HOTEL);
			this.cartHotelAvailabilityUseCase.setSearchAvailabilityLink(boostedHotelLink);
		}
	}

	@Override
	public Integer getMenuResourceId() {
		return R.menu.pkg_cart_list_menu;
	}

	/**
	 * Returns true for every item, handled or not. The map receives the current items reduced by
	 * getMapItems, and the price alert activity starts with request code 0 using the origin and
	 * destination of the current search.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.pkgMenuMap) {
			PackagesAppModule.get().getAnalyticsSender().trackCartListResultsIconMaps();
			CartHotelMapActivity.start(getActivity(), getMapItems(cartHotelAvailabilityUseCase.getItems()), packageSearch);
		} else if (itemId == R.id.pkgMenuFilter) {
			FiltersDialogFragment.show(this, getAppModule(), this.cartHotelAvailabilityUseCase.getFacets());
		} else if (itemId == R.id.pkgMenuOrder) {
			SortingDialogFragment.show(this, this.cartHotelAvailabilityUseCase.getSortingValueOptions(), this.cartHotelAvailabilityUseCase.getSortingValue(),
					R.string.shpSortBy, getAppModule());
		} else if (itemId == R.id.pkgMenuPriceAlert) {
			PriceAlert priceAlert = PriceAlertPackage.createPackagePriceAlertWithOriginAndDestination(CoreAndroidApplication.get().getSite(),
					packageSearch.getFromId(), packageSearch.getFromName(), packageSearch.getDestinationId(), packageSearch.getDestinationName());
			PackagesCreatePriceAlertActivity.startForResult(getActivity(), 0, priceAlert);
		}
		return true;
	}

	/**
	 * Passes the items through Lists.trim with a limit of 150, then copies each hotel summary into
	 * a HotelMapItemDTO. The rating is set to null when the summary has no rating, and the price
	 * comes from the item's prices in its initial currency.
	 */
	private List<HotelMapItemDTO> getMapItems(List<ShapiCartItem> items) {
		List<HotelMapItemDTO> hotelMapItemDTOs = Lists.newArrayList();
		for (ShapiCartItem shapiCartItem : Lists.trim(items, 150)) {
			HotelMapItemDTO hotelMapItemDTO = new HotelMapItemDTO();
			hotelMapItemDTO.setId(shapiCartItem.getHotelItem().getSummary().getId());
			hotelMapItemDTO.setLocation(shapiCartItem.getHotelItem().getSummary().getLocation());
			hotelMapItemDTO.setPrice(PackagesAvailabilityUtils.getLocalPrice(shapiCartItem.getPrices(), shapiCartItem.getInitialCurrency()));
			hotelMapItemDTO.setName(shapiCartItem.getHotelItem().getSummary().getName());
			hotelMapItemDTO.setRating(shapiCartItem.getHotelItem().getSummary().hasRating() ? shapiCartItem.getHotelItem().getSummary().getRating().getScore().getPoints()
					: null);
			hotelMapItemDTO.setStars(shapiCartItem.getHotelItem().getSummary().getStars());
			hotelMapItemDTO.setMainPicture(shapiCartItem.getHotelItem().getSummary().getThumbnailUrl());
			hotelMapItemDTO.setHotelForm(shapiCartItem.getHotelDetailForm());
			hotelMapItemDTOs.add(hotelMapItemDTO);
		}
		return hotelMapItemDTOs;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(getMenuResourceId(), menu);
		menuFilter = menu.findItem(R.id.pkgMenuFilter);
		menuOrder = menu.findItem(R.id.pkgMenuOrder);
		menuMap = menu.findItem(R.id.pkgMenuMap);
		menuAlert = menu.findItem(R.id.pkgMenuPriceAlert);

	}

	/**
	 * The filter item needs both filter facets and results, ordering needs both sorting options
	 * and results, and the map and alert items need only results. For example, a finished search
	 * with results but no facets shows order, map and alert but hides the filter.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareAppBarOptionsMenu(menu);
		boolean hasFilters = this.cartHotelAvailabilityUseCase.hasFilterFacets();
		boolean hasSorting = this.cartHotelAvailabilityUseCase.hasSorting();
		this.menuFilter.setVisible(hasFilters && hasResults);
		this.menuOrder.setVisible(hasSorting && hasResults);
		this.menuMap.setVisible(hasResults);
		this.menuAlert.setVisible(hasResults);
	}

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.pkg_cart_list_fragment;
	}

	/**
	 * The loading layout is found and initialised before setTitleLoading, which writes its title.
	 * The back arrow sends a different analytics event depending on whether the use case holds any
	 * items, then delegates to the activity's back handling.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		noResultsView = (NoResultsView) view.findViewById(R.id.pkgNoResultView);

		AppCompatActivity activity = (AppCompatActivity) getActivity();
		activity.getSupportActionBar().setElevation(0);
		getAppBar().setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cartHotelAvailabilityUseCase.getItems().size() > 0) {
					PackagesAppModule.get().getAnalyticsSender().trackCartListResultsBack();
				} else {
					PackagesAppModule.get().getAnalyticsSender().trackCartListResultsNoResultsBack();
				}
				getActivity().onBackPressed();
			}
		});

		getRecyclerView().addItemDecoration(new ShoppingItemDecoration(R.dimen.shpListRowDividerHeight));
		loadingLayout = (AnimatedLoadingLayout) view.findViewById(R.id.loadingLayout);
		loadingLayout.initLoader(LOADER_PACKAGES);
		setTitleLoading(packageSearch);
		initResearchListeners();
	}

	/**
	 * Falls back to the generic loading text when there is no search or no destination name.
	 * Otherwise the destination name is formatted into the message.
	 */
	private void setTitleLoading(PackageSearch2 packageSearch) {
		if (packageSearch == null || packageSearch.getDestinationName() == null) {
			loadingLayout.setTitle(getString(R.string.pkgSearchDefaultDialog));
		} else {
			loadingLayout.setTitle(getString(R.string.pkgSearchDialog, packageSearch.getDestinationName()));
		}
	}

	/**
	 * The adapter is still null before the first page creates one, so the clear is skipped in that
	 * case.
	 */
	private void resetList() {
		if (getAdapter() != null) {
			getAdapter().clear();
		}
	}

	/**
	 * The search-history loader is registered with trigger ALWAYS and the availability use case
	 * with trigger ONCE, and onPause unregisters both with the same listeners. The promotions
	 * banner is only hooked up when the promotions API reports itself available.
	 */
	@Override
	public void onResume() {
		super.onResume();
		UseCaseHelper.registerUseCase(shoppingSearchLoaderUseCase, shoppingSearchLoaderListener, UseCaseTrigger.ALWAYS);
		UseCaseHelper.registerUseCase(cartHotelAvailabilityUseCase, this, UseCaseTrigger.ONCE);
		if (PromotionsApi.isAvailable()) {
			PromotionsApi.get().getPromotionsManager().registerForSearchResultsBanner(this, ProductType.PACKAGE, R.id.bannerContainer);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		UseCaseHelper.unregisterUseCase(shoppingSearchLoaderUseCase, shoppingSearchLoaderListener);
		UseCaseHelper.unregisterUseCase(cartHotelAvailabilityUseCase, this);
		if (PromotionsApi.isAvailable()) {
			PromotionsApi.get().getPromotionsManager().unregisterForBanners(this);
		}
	}

	/**
	 * Saves the search and the boosted hotel values under the keys onCreate reads back.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(PACKAGE_SEARCH_EXTRA, packageSearch);
		outState.putSerializable(BOOSTED_HOTEL_LINK, this.boostedHotelLink);
		outState.putSerializable(BOOSTED_HOTEL_ID, this.boostedHotelId);
	}

	/**
	 * Stores the chosen sorting on packageSearch, the search the use case was built with. The use
	 * case is then reset, tagged as a sort search and executed again.
	 */
	@Override
	public void onNewItemSelected(SortingValue selectedItem) {
		this.packageSearch.setSortingValue(selectedItem);
		this.cartHotelAvailabilityUseCase.reset();
		this.cartHotelAvailabilityUseCase.setSearchType(SearchType.SORT);
		UseCaseHelper.executeUseCase(this.cartHotelAvailabilityUseCase);
	}

	/**
	 * Picking the sorting that is already active does nothing.
	 */
	@Override
	public void onCurrentItemSelected(SortingValue selectedItem) {

	}

	/**
	 * Unbeatable deals send their own click event. Other items send the item id with its position
	 * in the use case's list. The host activity must implement PackagesShowHotelDetailListener,
	 * otherwise the cast throws.
	 */
	@Override
	public void onItemSelected(ShapiCartItem hotelAvailability) {
		if (PackagesAvailabilityUtils.isUnbeatable(hotelAvailability.getDeals())) {
			PackagesAppModule.get().getAnalyticsSender().trackUnbeatableClick(hotelAvailability.getId());
		} else {
			PackagesAppModule.get().getAnalyticsSender().trackCartListResultsItemSelected(packageSearch, hotelAvailability.getId(),
					String.valueOf(this.cartHotelAvailabilityUseCase.getPositionItemById(hotelAvailability.getHotelItem().getId())));
		}

		((PackagesShowHotelDetailListener) getActivity()).onShowHotelDetail(getActivity(), hotelAvailability.getHotelDetailForm(), packageSearch);
	}

	/**
	 * The facets are handed to the use case after the reset and before it runs again as a filter
	 * search.
	 */
	@Override
	public void onApplyFilterSelected(RequestMergeData facets) {
		this.cartHotelAvailabilityUseCase.reset();
		this.cartHotelAvailabilityUseCase.onFiltersApplied(facets);
		this.cartHotelAvailabilityUseCase.setSearchType(SearchType.FILTER);
		UseCaseHelper.executeUseCase(this.cartHotelAvailabilityUseCase);
	}

	/**
	 * A search without dates leaves the list untouched and opens the landing activity for result
	 * with request code 1, passing the current search rather than the new one. Otherwise the old
	 * results are cleared and the use case is rerun in research mode with the new search and
	 * search type. The loading title uses the new search in both cases.
	 */
	@Override
	public void onReSearch(PackageSearch2 search, SearchType searchType) {
		if (search.isSearchWithoutDates()) {
			PackagesAppModule.get().getAnalyticsSender().trackCartWithoutDates(this.packageSearch);
			PackagesLandingActivity.startForResult(this, this.packageSearch, 1);
		} else {
			clearResults();
			cartHotelAvailabilityUseCase.setResearch(true);
			cartHotelAvailabilityUseCase.setPackageSearch(search);
			cartHotelAvailabilityUseCase.setSearchType(searchType);
			UseCaseHelper.executeUseCase(cartHotelAvailabilityUseCase);
		}
		setTitleLoading(search);
	}

	/**
	 * Hides the filter, order and map items but leaves the alert item as it is, then clears and
	 * resets the use case and empties the adapter. The menu items must already exist.
	 */
	private void clearResults() {
		this.menuFilter.setVisible(false);
		this.menuOrder.setVisible(false);
		this.menuMap.setVisible(false);
		cartHotelAvailabilityUseCase.clear();
		cartHotelAvailabilityUseCase.reset();
		this.resetList();
	}

	/**
	 * Reports the page as one more than the use case's page index, so an index of 0 is sent as
	 * "1".
	 */
	@Override
	protected void onNextPage() {
		PackagesAppModule.get().getAnalyticsSender().trackCartListResultsPage(String.valueOf(this.cartHotelAvailabilityUseCase.getPageIndex() + 1));
	}

	/**
	 * Each header field opens its re-search dialog on the current packageSearch. The destination
	 * dialog also receives the cities from the search-history loader. Each dialog reports back
	 * through onReSearch.
	 */
	private void initResearchListeners() {
		findView(R.id.packageSearchDestination).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReSearchPackageDestinationDialogFragment.show(CartListFragment.this, packageSearch, currentConfiguration,
						shoppingSearchLoaderUseCase.getLatestSearchedCities(true));
			}
		});

		findView(R.id.packageSearchDates).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReSearchPackageDateDialogFragment.show(CartListFragment.this, packageSearch);
			}
		});

		findView(R.id.packageSearchPassenger).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReSearchPackageRoomDialogFragment.show(CartListFragment.this, packageSearch);
			}
		});

	}

	/**
	 * Builds the use case on demand when it has not been created yet.
	 */
	@Override
	protected AbstractPaginatedUseCase<ShapiCartItem> getPaginatedUseCase() {
		if (this.cartHotelAvailabilityUseCase == null) {
			buildHotelAvailabilityUseCase();
		}
		return this.cartHotelAvailabilityUseCase;
	}

	/**
	 * Rows are laid out as the disambiguation message when present, then the promotional banner
	 * when the deals carry one, then the boosted-hotel title, then the results. For example, a
	 * disambiguation message plus a banner and 20 results gives 22 rows. The banner view type
	 * receives true only when there is no disambiguation message, and the disambiguation view
	 * event is tracked every time an adapter is built.
	 */
	@Override
	protected RecyclerViewAdapter createAdapter(List<ShapiCartItem> list) {
		List<Object> recyclerList = new LinkedList<>();

		List<RecyclerViewType> recyclerViewTypes = new LinkedList<>();
		this.recyclerViewType = new CartAvailabilityRecyclerViewType(this, this);
		this.promotionalBannerRecyclerViewType = new PromotionalBannerRecyclerViewType(this, this, !this.cartHotelAvailabilityUseCase.hasDisambiguationMessage());
		recyclerViewTypes.add(recyclerViewType);
		recyclerViewTypes.add(promotionalBannerRecyclerViewType);

		if (this.cartHotelAvailabilityUseCase.hasDisambiguationMessage()) {
			boolean hasAlternatives = !Lists.isNullOrEmpty(cartHotelAvailabilityUseCase.getDisambiguation().getAlternatives().getOptions());
			disambiguationBannerRecyclerViewType = new DisambiguationBannerRecyclerViewType(this, this, hasAlternatives);
			recyclerViewTypes.add(disambiguationBannerRecyclerViewType);
			recyclerList.add(this.cartHotelAvailabilityUseCase.getDisambiguation());
			PackagesAppModule.get().getAnalyticsSender().trackDisambiguationViewMessage(packageSearch);
		}

		if (cartHotelAvailabilityUseCase.getDeals() != null) {
			PromotionalBanner banner = this.cartHotelAvailabilityUseCase.getDeals().getPromotionalBanner();
			if (banner != null) {
				googleAnalyticsPromotionTrack();
				recyclerList.add(banner);
			}
		}

		if (cartHotelAvailabilityUseCase.hasBoostedHotel()) {
			SimpleTitleItem simpleTitleItem = new SimpleTitleItem(this.cartHotelAvailabilityUseCase.getBoostedHotelPromotionTitle());
			SimpleTitleViewType titleViewType = new SimpleTitleViewType(this);
			recyclerViewTypes.add(titleViewType);
			recyclerList.add(simpleTitleItem);
		}

		recyclerList.addAll(list);
		return new RecyclerViewAdapter(recyclerViewTypes, recyclerList);
	}

	/**
	 * A cupos deal takes precedence, so the unbeatable banner event is sent only when there is no
	 * cupos deal.
	 */
	private void googleAnalyticsPromotionTrack() {
		if (this.cartHotelAvailabilityUseCase.hasCuposDeal()) {
			PackagesAppModule.get().getAnalyticsSender().trackCuposBannerVisualization(packageSearch.getFromId(),packageSearch.getDestinationId());
		} else if (this.cartHotelAvailabilityUseCase.hasUnbeatableDeal()) {
			PackagesAppModule.get().getAnalyticsSender().trackUnbeatableBannerVisualization(packageSearch);
		}
	}

	/**
	 * Only the initial load shows the full-screen loading layout, clears hasResults and refreshes
	 * the menu so result actions hide. Later pages use the base class's handling.
	 */
	@Override
	public void onStartUseCase() {
		if (this.cartHotelAvailabilityUseCase.isInitialLoad()) {
			executeOnUIThread(new Runnable() {
				@Override
				public void run() {
					loadingLayout.setLoading(true);
					hasResults = false;
					getActivity().supportInvalidateOptionsMenu();
				}
			});
		} else {
			super.onStartUseCase();
		}
	}

	/**
	 * On the UI thread, adopts the use case's search, shows the list, header, banner container and
	 * menu actions, and stops the loading layout. An empty item list then hands over to
	 * manageEmptyView, which reverses the list visibility and hasResults. Otherwise the first item
	 * is checked for included travel assistance, and its assistance id is tracked if so.
	 */
	@Override
	public void onFinishUseCase() {
		super.onFinishUseCase();
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				packageSearch = cartHotelAvailabilityUseCase.getPackageSearch();
				noResultsView.hide();
				getRecyclerView().setVisibility(View.VISIBLE);
				hasResults = true;
				fillHeader();
				loadingLayout.setLoading(false);
				getActivity().supportInvalidateOptionsMenu();
				findView(R.id.bannerContainer).setVisibility(View.VISIBLE);
				if (boostedHotelLink != null) {
					PackagesAppModule.get().getAnalyticsSender().trackBoostedHotel(boostedHotelId, cartHotelAvailabilityUseCase.hasBoostedHotel());
				}
				if (Lists.isNullOrEmpty(cartHotelAvailabilityUseCase.getItems())) {
					executeOnUIThread(manageEmptyView);
				} else if (includeAssistance(cartHotelAvailabilityUseCase.getItems().get(0))) {
					PackagesAppModule.get().getAnalyticsSender().trackTravelAssistanceIncluded(cartHotelAvailabilityUseCase.getItems().get(0).getAssistanceItem().getId());
				}

			}
		});
	}

	/**
	 * Treats a null item as having no assistance.
	 */
	private boolean includeAssistance(ShapiCartItem item) {
		return item != null && item.includeAssistance();
	}

	/**
	 * Fills the header from packageSearch, which must be non-null. Only the first token of the
	 * destination is shown, or of the default destination text when there is none. Check-in and
	 * check-out are shown in short form.
	 */
	private void fillHeader() {
		findView(R.id.packagesCartListHeader).setVisibility(View.VISIBLE);
		((TextView) findView(R.id.packageSearchPassengerText)).setText(String.valueOf(this.packageSearch.getGuestCount()));
		if (this.packageSearch.getDestination() != null) {
			((TextView) findView(R.id.productCity)).setText(StringUtils.getFirstToken(this.packageSearch.getDestination()));
		} else {
			((TextView) findView(R.id.productCity)).setText(StringUtils.getFirstToken(getString(R.string.shpDestinationDefault)));
		}
		((TextView) findView(R.id.packageSearchDatesText)).setText(getString(R.string.pkgReSearchFromAndTo, CoreDateUtils.formatShortFormLabel(packageSearch
				.getExactCheckin()), CoreDateUtils.formatShortFormLabel(packageSearch.getExactCheckout())));
	}

	private AppModule getAppModule() {
		return PackagesAppModule.get();
	}

	/**
	 * For the listed service error codes, a dialog strategy built from the current search is
	 * attached to the exception. super.onFinishFailedUseCase then handles it. Other errors go to
	 * the base class unchanged.
	 */
	@Override
	public void onFinishFailedUseCase(AbstractException bde) {
		if (DefaultExceptionHandler.matchAnyErrorCode(bde, ShapiErrorCode.SHAPI_FORBIDDEN_ERROR, ShapiErrorCode.SHAPI_MALFORMED_JSON_ERROR,
				ShapiErrorCode.SHAPI_TOO_MANY_REQUESTS_ERROR, ShapiErrorCode.SHAPI_UNAVAILABLE_PROVIDER_ERROR, ShapiErrorCode.SHAPI_UNEXPECTED_ERROR,
				ShapiErrorCode.SHAPI_INVALID_PROPERTY_ERROR, ShapiErrorCode.SHAPI_INVALID_DATE_ERROR)) {
			DialogErrorDisplayer.setErrorDialogStrategy(bde, new CartSearchLauncherErrorDialogStrategy(packageSearch));
		}
		super.onFinishFailedUseCase(bde);
	}

	/**
	 * Rewrites the search dates from the chosen stay and points the use case at the stay's first
	 * link, so stay.getLinks() needs at least one entry. The click is reported as a cupos option
	 * when a cupos deal exists, and otherwise as an unbeatable banner click with the stay
	 * position.
	 */
	@Override
	public void onDateClickListener(Stay stay, int stayPosition) {
		clearResults();
		this.packageSearch.setExactCheckin(stay.getCheckIn());
		this.packageSearch.setExactCheckout(stay.getCheckout());
		cartHotelAvailabilityUseCase.setPromotionResearchLink(stay.getLinks().get(0));
		cartHotelAvailabilityUseCase.setSearchType(SearchType.PROMOTIONAL_OFFER_RESEARCH);
		if (cartHotelAvailabilityUseCase.hasCuposDeal()) {
			PackagesAppModule.get().getAnalyticsSender().trackCuposBannerSelectedOption(stay.getCheckIn(), stay.getCheckout());
		} else {
			PackagesAppModule.get().getAnalyticsSender().trackClickUnbeatableBanner(packageSearch, stayPosition);
		}
		UseCaseHelper.executeUseCase(cartHotelAvailabilityUseCase);
	}

	/**
	 * Collapses the banner view type and rebinds only the row at the given position. The collapse
	 * is tracked only for cupos deals.
	 */
	@Override
	public void onCloseClickListener(int position) {
		promotionalBannerRecyclerViewType.setExpand(false);
		getAdapter().notifyItemChanged(position);
		if (cartHotelAvailabilityUseCase.hasCuposDeal()) {
			PackagesAppModule.get().getAnalyticsSender().trackCollapsedCuposBanner(packageSearch.getFromId(),packageSearch.getDestinationId());
		}
	}

	/**
	 * Only a collapsed banner reacts, so a click on an already expanded card does nothing.
	 */
	@Override
	public void onCardClickListener(int position) {
		if (!promotionalBannerRecyclerViewType.isExpand()) {
			promotionalBannerRecyclerViewType.setExpand(true);
			getAdapter().notifyItemChanged(position);
			if(cartHotelAvailabilityUseCase.hasCuposDeal()) {
				PackagesAppModule.get().getAnalyticsSender().trackExpandedCuposBanner(packageSearch.getFromId(),packageSearch.getDestinationId());
			}
		}
	}

	/**
	 * Runs when a finished load has no items. It adopts the use case's search for the header and
	 * picks the generic message when the destination is blank, otherwise the message naming the
	 * destination. It then hides the list, clears hasResults and refreshes the menu so the result
	 * actions disappear, and stops the loading layout.
	 */
	private final Runnable manageEmptyView = new Runnable() {
		@Override
		public void run() {
			packageSearch = cartHotelAvailabilityUseCase.getPackageSearch();
			fillHeader();
			String message;
			if (StringUtils.isBlank(packageSearch.getDestination())) {
				message = getString(R.string.pkgNoResultForYourSearch);
			} else {
				message = getString(R.string.pkgNoResultForSearch, packageSearch.getDestination());
			}
			noResultsView.show(message);
			getRecyclerView().setVisibility(View.GONE);
			hasResults = false;
			getActivity().supportInvalidateOptionsMenu();
			((PackagesAppModule) getAppModule()).getAnalyticsSender().trackCartListResultsNoResultsDestination(packageSearch.getDestinationId());
			loadingLayout.setLoading(false);

		}
	};

	/**
	 * Reached from the disambiguation banner, which createAdapter adds only when the use case has
	 * a disambiguation message. The dialog receives the alternatives and the current destination
	 * name and reports the choice through onChangeAirport.
	 */
	@Override
	public void onChangeCityClickListener() {
		PackagesAppModule.get().getAnalyticsSender().trackDisambiguationViewModal(packageSearch);
		disambiguationDialogFragment = DisambiguationDialogFragment.newInstance(this.cartHotelAvailabilityUseCase.getDisambiguation().getAlternatives(),
				this, packageSearch.getDestinationName());
		disambiguationDialogFragment.setAbstractRecyclerFragment(this);
		disambiguationDialogFragment.show(getActivity().getSupportFragmentManager(), WARNING_MSG_DIALOG_TAG);
	}

	/**
	 * A null destination is ignored. Otherwise the results are cleared, the search is pointed at
	 * the chosen destination's id and name, and the use case runs again.
	 */
	@Override
	public void onChangeAirport(Destination destination) {
		if (destination != null) {
			PackagesAppModule.get().getAnalyticsSender().trackDisambiguationSelectAirport(packageSearch, destination.getCode());
			clearResults();
			packageSearch.setDestinationGid(destination.getId());
			packageSearch.setDestinationName(destination.getName());
			UseCaseHelper.executeUseCase(cartHotelAvailabilityUseCase);
		}
	}
}
