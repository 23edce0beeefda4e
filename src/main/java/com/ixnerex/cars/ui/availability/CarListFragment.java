/*
 * Shows the car availability results for one car search as a recycler list and lets the user
 * search again, filter by provider, expand categories and open a booking. The search comes from
 * the fragment arguments or the saved state, is handed to the availabilities use case in onCreate,
 * and is run while the fragment is resumed. Each result is delivered to onFinishUseCase, which
 * rebuilds the header, the flat item list and the adapter on the UI thread. Re-search and filter
 * callbacks update the same use case instance and execute it again, so every new result takes that
 * same path. Expand and collapse callbacks then insert or remove sub items around each category's
 * footer in the current adapter.
 */
package com.ixnerex.cars.ui.availability;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.cars.R;
import com.ixnerex.cars.application.CarAppModule;
import com.ixnerex.cars.domain.CarBanner;
import com.ixnerex.cars.domain.CarCategoryFooter;
import com.ixnerex.cars.domain.CarCategoryGroup;
import com.ixnerex.cars.domain.CarCategorySubItem;
import com.ixnerex.cars.domain.CarIataCodeType;
import com.ixnerex.cars.domain.CarModal;
import com.ixnerex.cars.domain.CarProvider;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.ui.CarMultipleChoiceDialogListener;
import com.ixnerex.cars.ui.booking.CarBookingActivity;
import com.ixnerex.cars.ui.research.CarReSearchDatesDialogFragment;
import com.ixnerex.cars.ui.research.CarReSearchLocationDialogFragment;
import com.ixnerex.cars.usecase.CarAvailabilitiesUseCase;
import com.ixnerex.cars.util.CarABTestingUtils;
import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.promotions.PromotionsApi;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.ui.AnimatedLoadingLayout;
import com.ixnerex.shopping.ui.NoResultsView;
import com.ixnerex.shopping.ui.crossselling.CrossSellingCardViewType;
import com.ixnerex.shopping.ui.crossselling.OnCrossSellingClickListener;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;
import com.ixnerex.shopping.usecase.ShoppingSearchLoaderUseCase;

import java.util.ArrayList;
import java.util.List;

public class CarListFragment extends AbstractRecyclerFragment implements CarMultipleChoiceDialogListener<CarProvider>,
		ReSearchBaseDialogFragment.ReSearchListener<CarSearch>, OnCrossSellingClickListener,
		CarCategoryFooterRecyclerViewType.CarCategoryFooterInterface,
		CarProviderRecyclerViewType.CarProviderRecyclerViewTypeInterface, CarBannerViewType.CarBannerInterface {

	public static final String CAR_SEARCH_EXTRA = "carSearchExtra";

	private static final String CAR_AB_DETAIL = "abDetailCar";
	private static final String CAR_BANNER_AB = "abCarBanner";
	private static final String CAR_FORCE_DATE = "carForceDate";
	/**
	 * Number of providers shown per category before the rest are hidden behind a footer; the same
	 * number drives the low availability check and the expand and collapse index maths.
	 */
	private static final int MAX_PROVIDERS_IN_COLLAPSE_MODE = 2;
	private static final String MINIMUM_INSURANCE_BANNER_CODE = "MINIMUM_INSURANCES";

	private CarSearch carSearch;
	private AnimatedLoadingLayout loadingLayout;
	private CarAvailabilitiesUseCase carAvailabilitiesUseCase;
	private EmptyDefaultUseCaseListener shoppingSearchLoaderListener;
	private ShoppingSearchLoaderUseCase shoppingSearchLoaderUseCase;
	private CurrentConfiguration currentConfiguration;
	private NoResultsView noResultsView;
	/**
	 * Holds only the footers of categories with more than MAX_PROVIDERS_IN_COLLAPSE_MODE
	 * providers, the ones that can expand; it is cleared and refilled on each result so that
	 * collapseOtherCategories sees only footers in the current adapter.
	 */
	private List<CarCategoryFooter> carCategoryFooters = Lists.newArrayList();
	private View carResearchDates;
	private String LOADER_CARS = "loader_cars";
	private boolean abCarBanner;
	/**
	 * When true, tapping a result opens the date dialog instead of booking, and the dates research
	 * view is hidden; it is saved with the instance state and set to false by onReSearch.
	 */
	private boolean landingResearchWithoutDate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRetainInstance(true);
		// A saved bundle wins over the arguments, so the search and flags the user reached survive
		// recreation; on a fresh start the banner experiment flag is read once and then kept for
		// the fragment's life.
		if (savedInstanceState != null) {
			carSearch = (CarSearch) savedInstanceState.getSerializable(CAR_SEARCH_EXTRA);
			abCarBanner = savedInstanceState.getBoolean(CAR_BANNER_AB);
			landingResearchWithoutDate = savedInstanceState.getBoolean(CAR_FORCE_DATE);
		} else {
			carSearch = (CarSearch) getArgument(CAR_SEARCH_EXTRA);
			abCarBanner = CarABTestingUtils.isCarBannerEnabled();
			landingResearchWithoutDate = carSearch.isSearchWithoutDate();
		}
		currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();
		carAvailabilitiesUseCase = new CarAvailabilitiesUseCase();
		// The use case keeps its own reference to the search; later changes arrive through
		// onReSearch and filter selection on this same instance.
		carAvailabilitiesUseCase.setCarSearch(carSearch);
		shoppingSearchLoaderUseCase = new ShoppingSearchLoaderUseCase();
		shoppingSearchLoaderListener = new EmptyDefaultUseCaseListener();

		this.setHasOptionsMenu(true);

	}

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.car_list_fragment;
	}

	@Override
	public Integer getMenuResourceId() {
		return R.menu.car_list_menu;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		AppCompatActivity activity = (AppCompatActivity) getActivity();
		activity.getSupportActionBar().setElevation(0);
		this.loadingLayout = (AnimatedLoadingLayout) findView(R.id.loadingLayout);
		this.loadingLayout.initLoader(LOADER_CARS);
		// Research controls stay disabled and the header hidden until onFinishUseCase has results,
		// so a new search cannot start from the loading state.
		enableResearchViews(false);
		fillHeader(carSearch);
		findView(R.id.carResearchLocation).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CarReSearchLocationDialogFragment.show(CarListFragment.this, carSearch, shoppingSearchLoaderUseCase
						.getLatestSearchedCities(true));
			}
		});
		carResearchDates = findView(R.id.carResearchDates);
		carResearchDates.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CarReSearchDatesDialogFragment.show(CarListFragment.this, carSearch);
			}
		});

		noResultsView = (NoResultsView) findView(R.id.emptyViewContainer);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Each registration here is undone in onPause, so the use cases report to this fragment
		// only while it is resumed.
		UseCaseHelper.registerUseCase(shoppingSearchLoaderUseCase, shoppingSearchLoaderListener, UseCaseTrigger.ALWAYS);
		UseCaseHelper.registerUseCase(carAvailabilitiesUseCase, this, UseCaseTrigger.ONCE);
		if (PromotionsApi.isAvailable()) {
			PromotionsApi.get().getPromotionsManager().registerForSearchResultsBanner(this, ProductType.CAR,
					R.id.bannerContainer);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		UseCaseHelper.unregisterUseCase(shoppingSearchLoaderUseCase, shoppingSearchLoaderListener);
		UseCaseHelper.unregisterUseCase(carAvailabilitiesUseCase, this);
		if (PromotionsApi.isAvailable()) {
			PromotionsApi.get().getPromotionsManager().unregisterForBanners(this);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read back in onCreate.
		outState.putSerializable(CAR_SEARCH_EXTRA, carSearch);
		outState.putBoolean(CAR_BANNER_AB, abCarBanner);
		outState.putBoolean(CAR_FORCE_DATE, landingResearchWithoutDate);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Resets the use case's notified state as the fragment detaches.
		carAvailabilitiesUseCase.markAsNotNotified();
	}

	@Override
	public void onFinishFailedUseCase(AbstractException abstractException) {
		super.onFinishFailedUseCase(abstractException);
		// Failures are tracked as a no-results visit tagged "results_error", the same way
		// manageEmptyView tracks an empty list with "results_empty".
		CarAppModule.get().getCarAnalyticsSender()
				.trackCarNoResultsVisits(carSearch, currentConfiguration, "results_error");
		CarAppModule.get().getCarAnalyticsSender().trackCarSearch(carSearch);

	}

	@Override
	public void onFinishUseCase() {
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {

				// The use case's search replaces the local one, so the header and later clicks use
				// the search that produced these results.
				carSearch = carAvailabilitiesUseCase.getCarSearch();
				carCategoryFooters.clear();
				enableResearchViews(true);
				fillHeader(carSearch);

				List<CarCategoryGroup> carCategoryItems = carAvailabilitiesUseCase.getAllCarsGroupedByCategory();

				List<Object> recyclerList = new ArrayList<Object>();

				List<RecyclerViewType> recyclerViewTypes = Lists.newArrayList();

				recyclerViewTypes.add(new CarBannerViewType(CarListFragment.this, CarListFragment.this));
				recyclerViewTypes.add(new CarCategoryHeaderRecyclerViewType(CarListFragment.this));
				recyclerViewTypes.add(new CarProviderRecyclerViewType(CarListFragment.this, CarListFragment.this,
						landingResearchWithoutDate));
				recyclerViewTypes.add(new CarCategoryFooterRecyclerViewType(CarListFragment.this, CarListFragment.this));
				// The message string is added before the banners and categories, and its view type
				// is only registered when such an item exists.
				if (showLowAvailabilityMessageForSearch(carCategoryItems)) {
					recyclerList.add(getString(R.string.carLowAvailavilityMessage));
					recyclerViewTypes.add(new CarSimpleRecyclerViewType(CarListFragment.this));
				}
				for (CarBanner carBanner : carAvailabilitiesUseCase.getBanners()) {
					// Banners enter the list only when the experiment flag is on, but the minimum
					// insurance banner is tracked either way, reporting which variant the user
					// saw.
					if (abCarBanner) {
						recyclerList.add(carBanner);
					}
					if (carBanner.getCode().equals(MINIMUM_INSURANCE_BANNER_CODE)) {
						CarAppModule.get().getCarAnalyticsSender().trackBannerAB(abCarBanner);
					}
				}

				if (carAvailabilitiesUseCase.getCrossSellingMessages() != null) {
					recyclerViewTypes.add(new CrossSellingCardViewType(CarListFragment.this, CarListFragment.this,
							false));
					// Inserted at index 0 after the message and banners were added, so the
					// cross-selling card always sits above them.
					recyclerList.add(0, carAvailabilitiesUseCase.getCrossSellingMessages());
					CarAppModule.get().getCarAnalyticsSender()
							.trackResultsCrossSellingView(carAvailabilitiesUseCase.isCrossSellingExtended());
				}

				// Each category shows at most two providers; larger ones get an expandable footer
				for (CarCategoryGroup carCategoryGroup : carCategoryItems) {
					recyclerList.add(carCategoryGroup);

					// Small groups get a footer without a code that is not kept in
					// carCategoryFooters, so they can never expand; for a group of five, the list
					// gets the group, sub items 0 and 1, then a coded footer, and sub items 2 to 4
					// are only added by expandCategory.
					if (carCategoryGroup.getSubItems().size() <= MAX_PROVIDERS_IN_COLLAPSE_MODE) {
						recyclerList.addAll(carCategoryGroup.getSubItems().subList(0,
								carCategoryGroup.getSubItems().size()));
						recyclerList.add(new CarCategoryFooter());
					} else {

						recyclerList.addAll(carCategoryGroup.getSubItems().subList(0, MAX_PROVIDERS_IN_COLLAPSE_MODE));
						CarCategoryFooter carCategoryFooter = new CarCategoryFooter(carCategoryGroup.getCode(),
								carCategoryGroup.getDescription());
						carCategoryFooters.add(carCategoryFooter);
						recyclerList.add(carCategoryFooter);
					}

				}
				setAdapter(new CarRecyclerViewAdapter(recyclerViewTypes, recyclerList));

				// Enabled again after the adapter is set; the first call at the top of the
				// runnable already did this before the list was built.
				enableResearchViews(true);
				manageEmptyView(carCategoryItems.isEmpty());
				findView(R.id.bannerContainer).setVisibility(View.VISIBLE);
				getActivity().invalidateOptionsMenu();
				dismissLoading();

				// Posted to a view so the scroll runs after the new adapter has been laid out,
				// returning a refreshed list to its first item.
				noResultsView.post(new Runnable() {
					@Override
					public void run() {
						getRecyclerView().smoothScrollToPosition(0);
					}
				});
				carResearchDates.setVisibility(landingResearchWithoutDate ? View.GONE : View.VISIBLE);

			}
		});
		// Sent on the calling thread right after the runnable is queued, so it may be sent before
		// the list has been rebuilt.
		CarAppModule.get().getCarAnalyticsSender().trackResultsContext();
	}

	/**
	 * True only when there are fewer than three categories and at least one has two providers or
	 * fewer: two categories with one and four providers give true, three categories give false,
	 * and an empty list gives false because no category is found.
	 */
	private boolean showLowAvailabilityMessageForSearch(List<CarCategoryGroup> carCategoryItems) {
		return hasLessThanThreeCategories(carCategoryItems.size()) && hasACategoryWithTwoCars(carCategoryItems);
	}

	private boolean hasACategoryWithTwoCars(List<CarCategoryGroup> carCategoryItems) {
		boolean hasACategoryWithTwoCars = false;
		for (CarCategoryGroup carCategoryGroup : carCategoryItems) {
			// Any size up to the limit counts, including one provider or none, not only exactly
			// two.
			if (carCategoryGroup.getSubItems().size() <= MAX_PROVIDERS_IN_COLLAPSE_MODE) {
				hasACategoryWithTwoCars = true;
				break;
			}
		}
		return hasACategoryWithTwoCars;
	}

	private boolean hasLessThanThreeCategories(int size) {
		return size < 3;
	}

	private void manageEmptyView(boolean isEmpty) {
		if (isEmpty) {
			getRecyclerView().setVisibility(View.GONE);
			// An empty result hides the list, shows the message and is tracked the same way as a
			// failed search.
			noResultsView.show(getString(R.string.carNoResultForYourSearch));
			CarAppModule.get().getCarAnalyticsSender()
					.trackCarNoResultsVisits(carSearch, currentConfiguration, "results_empty");
			CarAppModule.get().getCarAnalyticsSender().trackCarSearch(carSearch);
		} else {
			getRecyclerView().setVisibility(View.VISIBLE);
			noResultsView.hide();
		}

	}

	/**
	 * Builds the loading title and the header from the given search alone, which lets onReSearch
	 * show the new search before its results arrive.
	 */
	private void fillHeader(CarSearch carSearch) {
		final String destination = carSearch.getPickUpDestinationName();
		if (destination == null) {
			loadingLayout.setTitle(getString(R.string.carSearchDefaultDialog));
		} else {
			loadingLayout.setTitle(getString(R.string.carSearchDialog, destination));

		}
		TextView carLocationPickUp = (TextView) findView(R.id.carLocationPickUp);
		TextView carLocationDropOff = (TextView) findView(R.id.carLocationDropOff);
		// Airport locations show the airport label plus the IATA code; other locations show the
		// first token of the name, or the bare code if there is no name.
		if (CarIataCodeType.AIRPORT.equals(carSearch.getPickUpIataType())) {
			carLocationPickUp.setText(getString(R.string.carAirport) + " " + carSearch.getPickUpIataCode());
		} else if (carSearch.getPickUpName() == null) {
			carLocationPickUp.setText(carSearch.getPickUpIataCode());
		} else {
			carLocationPickUp.setText(StringUtils.getFirstToken(carSearch.getPickUpName()));
		}

		// A missing drop off code copies the pickup text, so a return to the same place shows the
		// same location twice.
		if (carSearch.getDropOffIataCode() == null) {
			carLocationDropOff.setText(carLocationPickUp.getText());
		} else if (CarIataCodeType.AIRPORT.equals(carSearch.getDropOffIataType())) {
			carLocationDropOff.setText(getString(R.string.carAirport) + " " + carSearch.getDropOffIataCode());
		} else if (carSearch.getDropOffName() == null) {
			carLocationDropOff.setText(carSearch.getDropOffIataCode());
		} else {
			carLocationDropOff.setText(StringUtils.getFirstToken(carSearch.getDropOffName()));
		}
		TextView carDatePickUp = (TextView) findView(R.id.carDatePickUp);
		TextView carDateDropOff = (TextView) findView(R.id.carDateDropOff);
		TextView carHoursPickUp = (TextView) findView(R.id.carHoursPickUp);
		TextView carHoursDropOff = (TextView) findView(R.id.carHoursDropOff);
		// Dates are shown as day and short month, for example "3 Mar", and the hours use the
		// shared core time format.
		carDatePickUp.setText(getString(R.string.carDates, DateUtils.format(carSearch.getPickUpDate(), "d MMM")));
		carDateDropOff.setText(getString(R.string.carDates, DateUtils.format(carSearch.getDropOffDate(), "d MMM")));
		carHoursPickUp.setText(getString(R.string.carHours, CoreDateUtils.getTimeFormat(carSearch.getPickUpDate())));
		carHoursDropOff.setText(getString(R.string.carHours, CoreDateUtils.getTimeFormat(carSearch.getDropOffDate())));
	}

	@Override
	public void onReSearch(CarSearch carSearch, SearchType searchType) {
		// Controls are disabled and the header redrawn before the search runs, so the new criteria
		// show during loading.
		enableResearchViews(false);
		fillHeader(carSearch);
		carAvailabilitiesUseCase.setCarSearch(carSearch);
		carAvailabilitiesUseCase.setSearchType(searchType);
		// The flag is cleared on the same object just handed to the use case, so from now on
		// result clicks open booking and the dates view is shown again.
		carSearch.setSearchWithoutDate(false);
		landingResearchWithoutDate = carSearch.isSearchWithoutDate();
		CarAppModule.get().getCarAnalyticsSender().trackCarResultsNewSearch(carSearch);
		UseCaseHelper.executeUseCase(carAvailabilitiesUseCase);
	}

	public void enableResearchViews(boolean enable) {
		findView(R.id.carResearchLocation).setEnabled(enable);
		findView(R.id.carResearchDates).setEnabled(enable);
		findView(R.id.carReSearchHeader).setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onApplyMultipleChoiceSelection(List<CarProvider> newItems) {
		// Filters are applied to the existing search and the whole use case runs again, so the
		// list is rebuilt through onFinishUseCase.
		carAvailabilitiesUseCase.updateFilters(newItems);
		carAvailabilitiesUseCase.setSearchType(SearchType.FILTER);
		UseCaseHelper.executeUseCase(carAvailabilitiesUseCase);

	}

	@Override
	public void onCrossSellingShowOffers(boolean showFullOffers) {

	}

	@Override
	public void onItemClick(CarCategorySubItem clickedItem, int position) {

		boolean hasOpaqueRate = false;
		boolean opaqueRateAvailable = false;

		// Results reached without dates cannot be booked; the user is asked for dates first.
		if (landingResearchWithoutDate) {
			CarReSearchDatesDialogFragment.show(this, carSearch);
		} else {
			String rateCode;
			// With cross-selling active the booking is flagged as offering an opaque rate, and the
			// opaque rate code is used only when the clicked item has one; otherwise the item's
			// normal rate code is sent.
			if (carAvailabilitiesUseCase.isCrossSelling()) {
				opaqueRateAvailable = true;
				if (clickedItem.getOpaqueRate() != null) {
					rateCode = clickedItem.getOpaqueRate().getRateCode();
					hasOpaqueRate = true;
					CarAppModule
							.get()
							.getCarAnalyticsSender()
							.trackResultsCrossSellingItem(clickedItem.getOpaqueRate().getPromotionDescription(),
									carAvailabilitiesUseCase.isCrossSellingExtended());
				} else {
					rateCode = clickedItem.getRateCode();
				}

			} else {
				rateCode = clickedItem.getRateCode();
			}

			CarAppModule
					.get()
					.getCarAnalyticsSender()
					.trackResultsCluster(getCategoryGroup(clickedItem).getDescription(), clickedItem,
							getIndexOfSubItem(clickedItem), "viewDetail");

			// Booking starts from the use case's current search, which includes any re-search or
			// filter changes.
			CarBookingActivity.start(getContext(), carAvailabilitiesUseCase.getCarSearch(),
					getCategoryGroup(clickedItem), clickedItem, opaqueRateAvailable, hasOpaqueRate, rateCode);
		}

	}

	/**
	 * Linear scan of the current groups; returns null when no group contains the item.
	 */
	private CarCategoryGroup getCategoryGroup(CarCategorySubItem clickedItem) {
		for (CarCategoryGroup carCategoryGroup : carAvailabilitiesUseCase.getAllCarsGroupedByCategory()) {
			if (carCategoryGroup.contains(clickedItem)) {
				return carCategoryGroup;
			}
		}
		return null;

	}

	/**
	 * Returns the item's index inside its own group, not its adapter position, or null when no
	 * group contains it.
	 */
	private Integer getIndexOfSubItem(CarCategorySubItem clickedItem) {

		for (CarCategoryGroup carCategoryGroup : carAvailabilitiesUseCase.getAllCarsGroupedByCategory()) {
			if (carCategoryGroup.contains(clickedItem)) {
				return carCategoryGroup.getSubItems().indexOf(clickedItem);
			}
		}
		return null;

	}

	/**
	 * Matches on the group code and returns null when no group has it.
	 */
	private CarCategoryGroup getCategory(String code) {
		for (CarCategoryGroup carCategoryGroup : carAvailabilitiesUseCase.getAllCarsGroupedByCategory()) {
			if (carCategoryGroup.getCode().equals(code)) {
				return carCategoryGroup;
			}
		}
		return null;

	}

	@Override
	public void expandCategory(int position, String carCategoryGroupCode, String categoryName) {
		trackCategory(categoryName);
		// Other groups are collapsed before the footer index is looked up, because removing their
		// rows shifts adapter positions.
		collapseOtherCategories(carCategoryGroupCode);
		CarCategoryGroup carCategoryGroup = getCategory(carCategoryGroupCode);
		// Everything after the first MAX_PROVIDERS_IN_COLLAPSE_MODE items, inserted at the
		// footer's index so the extra rows appear just above the footer.
		List<CarCategorySubItem> carCategorySubItems = carCategoryGroup.getSubItems().subList(MAX_PROVIDERS_IN_COLLAPSE_MODE,
				carCategoryGroup.getSubItems().size());
		((CarRecyclerViewAdapter) getAdapter()).addItemsOnPosition(carCategorySubItems, getAdapter().getItems().indexOf(
				new CarCategoryFooter(carCategoryGroupCode, carCategoryGroupCode)));
	}

	private void trackCategory(String categoryName) {
		CarAppModule.get().getCarAnalyticsSender().trackCarResultsCategory(categoryName);

	}

	private void collapseOtherCategories(String actualCategory) {
		for (CarCategoryFooter carCategoryFooter : carCategoryFooters) {
			// Only expanded footers of other groups are collapsed, and each one's expanded flag is
			// cleared here once its rows are removed.
			if (carCategoryFooter.isExpanded() && !carCategoryFooter.getCarCategoryGroupCode().equals(actualCategory)) {
				collapseCategory(getAdapter().getItems().indexOf(carCategoryFooter),
						carCategoryFooter.getCarCategoryGroupCode());
				carCategoryFooter.setExpanded(false);
			}
		}

	}

	/**
	 * The position is the footer's; for a footer at 10 in a group of five, rows 7 to 9, the three
	 * extra sub items, are removed, so the group must currently be expanded.
	 */
	private void collapseCategory(int position, String carCategoryGroupCode) {
		CarCategoryGroup carCategoryGroup = getCategory(carCategoryGroupCode);
		((CarRecyclerViewAdapter) getAdapter()).removeItemsByRange(position - carCategoryGroup.getSubItems().size()
				+ MAX_PROVIDERS_IN_COLLAPSE_MODE, position - 1);

	}

	@Override
	public void collapseCategory(int position, String carCategoryGroupCode, String categoryName) {
		trackCategory(categoryName);
		collapseCategory(position, carCategoryGroupCode);
	}

	@Override
	public void onBannerClick(CarBanner carBanner) {
		// The dialog opens only when the use case has a modal for this banner; other banner clicks
		// do nothing.
		CarModal carModal = carAvailabilitiesUseCase.getModal(carBanner);
		if (carModal != null) {
			CarBannerDialogFragment.show(this, carBanner, carModal);
		}
	}
}
