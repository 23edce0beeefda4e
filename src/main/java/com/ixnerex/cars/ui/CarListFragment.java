/*
 * Shows car rental results grouped by category and lets the user run the search again. onCreate
 * builds a CarAvailabilitiesUseCase from the search and configuration arguments. onResume and
 * onPause attach and detach this fragment as its listener, and onFinishUseCase rebuilds the list,
 * the header and the empty view from the use case's latest search and groups. The location and
 * dates dialogs report back through onReSearch and the provider filter through
 * onApplyMultipleChoiceSelection; both re-execute the same use case. Rows are drawn by
 * CarCategoryGroupViewType, with an optional low-availability row from SimpleViewType, and tapping
 * a row hands the group to CarListActivity.
 */
package com.ixnerex.cars.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.cars.R;
import com.ixnerex.cars.commons.ui.research.CarReSearchDatesDialogFragment;
import com.ixnerex.cars.commons.ui.research.CarReSearchLocationDialogFragment;
import com.ixnerex.cars.domain.CarCategoryGroup;
import com.ixnerex.cars.domain.CarCategorySubItem;
import com.ixnerex.cars.domain.CarIataCodeType;
import com.ixnerex.cars.domain.CarProvider;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.domain.booking.CarPriceInfo;
import com.ixnerex.cars.usecase.CarAvailabilitiesUseCase;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.core.util.Utils;
import com.ixnerex.promotions.PromotionsApi;
import com.ixnerex.shopping.analytics.SearchType;
import com.ixnerex.shopping.ui.NoResultsView;
import com.ixnerex.shopping.ui.lists.ShoppingItemViewType;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;
import com.ixnerex.shopping.usecase.ShoppingSearchLoaderUseCase;
import com.jdroid.android.recycler.AbstractRecyclerFragment;
import com.jdroid.android.recycler.RecyclerViewAdapter;
import com.jdroid.android.recycler.RecyclerViewType;
import com.jdroid.android.recycler.SimpleRecyclerViewType;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.date.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class CarListFragment extends AbstractRecyclerFragment implements CarMultipleChoiceDialogListener<CarProvider>, ReSearchBaseDialogFragment.ReSearchListener<CarSearch> {
	
	public static final String CAR_SEARCH_EXTRA = "carSearchExtra";

	/**
	 * Current search shown in the header; it is replaced with the use case's search each time
	 * results arrive, so re-searches and filters are reflected.
	 */
	private CarSearch carSearch;
	private CarAvailabilitiesUseCase carAvailabilitiesUseCase;
	
	/**
	 * Handed to setAdapter when results are shown, and set to null in onReSearch so a new result
	 * set is not given the earlier saved state.
	 */
	private Bundle savedInstanceState;
	private CurrentConfiguration currentConfiguration;
	private ShoppingSearchLoaderUseCase shoppingSearchLoaderUseCase;
	/**
	 * Result listener for the recent-searches loader. The loaded data is only read later, through
	 * getLatestSearchedCities, when the location dialog opens.
	 */
	private EmptyDefaultUseCaseListener shoppingSearchLoaderListener;
	
	private NoResultsView noResultsView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained instance keeps carSearch and both use cases across configuration changes, so
		// a running availability search is not lost.
		this.setRetainInstance(true);
		// A saved state holds the search written by onSaveInstanceState, which may be a later
		// re-search. Without a saved state, the arguments from CarListActivity are used.
		if (savedInstanceState != null) { 
			this.carSearch = (CarSearch) savedInstanceState.getSerializable(CAR_SEARCH_EXTRA);
			this.savedInstanceState = savedInstanceState;
		} else {
			this.carSearch = getArgument(CAR_SEARCH_EXTRA);
		}
		this.removeFragment(CarDetailsFragment.class);
		// The configuration always comes from the arguments, because onSaveInstanceState does not
		// store it.
		this.currentConfiguration = getArgument("currentConfiguration");
		
		this.carAvailabilitiesUseCase = new CarAvailabilitiesUseCase();
		this.carAvailabilitiesUseCase.setCarSearch(this.carSearch);
		this.carAvailabilitiesUseCase.setCurrentConfiguration(currentConfiguration);
		
		this.shoppingSearchLoaderUseCase = new ShoppingSearchLoaderUseCase();
		this.shoppingSearchLoaderListener = new EmptyDefaultUseCaseListener();
		
		setHasOptionsMenu(true);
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
	public void onViewCreated(View container, Bundle savedInstanceState) {
		super.onViewCreated(container, savedInstanceState);
		
		findView(R.id.carResearchLocation).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CarReSearchLocationDialogFragment.show(CarListFragment.this, carSearch, currentConfiguration, shoppingSearchLoaderUseCase.getLatestSearchedCities(true));
			}
		});
		
		findView(R.id.carResearchDates).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CarReSearchDatesDialogFragment.show(CarListFragment.this, carSearch);
			}
		});
		
		this.noResultsView =(NoResultsView) findView(R.id.emptyViewContainer); 
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The loader is resumed with the ALWAYS trigger and the availability search with ONCE, so
		// returning to the screen does not by itself repeat the car search.
		onResumeUseCase(shoppingSearchLoaderUseCase, shoppingSearchLoaderListener, FragmentHelper.UseCaseTrigger.ALWAYS);
		onResumeUseCase(carAvailabilitiesUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
		
		if (PromotionsApi.isAvailable()) {
			PromotionsApi.get().getPromotionsManager().registerForSearchResultsBanner(this, ProductType.CAR, R.id.bannerContainer);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(shoppingSearchLoaderUseCase, shoppingSearchLoaderListener);
		onPauseUseCase(carAvailabilitiesUseCase, this);
		
		if (PromotionsApi.isAvailable()) {
			PromotionsApi.get().getPromotionsManager().unregisterForBanners(this);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the latest search under the same key that onCreate restores from.
		outState.putSerializable(CAR_SEARCH_EXTRA, carSearch);
		this.savedInstanceState = outState;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Resets the use case's notified flag on detach; since the instance is retained, the same
		// use case is resumed with the next host activity.
		carAvailabilitiesUseCase.markAsNotNotified();
	}
	
	@Override
	public void onFinishUseCase() {
		// The use case may finish off the main thread, so all view work is posted to the UI
		// thread.
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				AppCompatActivity activity = (AppCompatActivity) getActivity();
				activity.getSupportActionBar().setElevation(0);

				// carSearch has to be refreshed before fillHeader, which reads it to show the
				// searched locations and dates.
				carSearch = carAvailabilitiesUseCase.getCarSearch();
				List<CarCategoryGroup> carCategoryItems = carAvailabilitiesUseCase.getAllCarsGroupedByCategory();
				List<Object> recyclerList = new ArrayList<Object>();
				// The category type is always registered. The header type is added only together
				// with its placeholder item.
				List<RecyclerViewType> recyclerViewTypes = Lists.<RecyclerViewType>newArrayList(new CarCategoryGroupViewType());

				if (showLowAvailabilityMessageForSearch(carCategoryItems)) {
					// The placeholder goes in first, so the low-availability row sits above every
					// category row.
					recyclerList.add(new Object());
					recyclerViewTypes.add(new SimpleViewType());
				}
				recyclerList.addAll(carCategoryItems);
				setAdapter(new RecyclerViewAdapter(recyclerViewTypes, recyclerList), savedInstanceState);
				// Turns the re-search buttons back on after onReSearch turned them off.
				enableResearchViews(true);
				fillHeader();
	
				manageEmptyView(carCategoryItems.isEmpty());
				
				findView(R.id.bannerContainer).setVisibility(View.VISIBLE);

				getActivity().invalidateOptionsMenu();
				dismissLoading();
			}
		});
	}

	/**
	 * Both checks are always evaluated because of the non-short-circuit &. Example: 2 groups where
	 * one has a single sub-item gives true; 3 groups never show the message.
	 */
	private boolean showLowAvailabilityMessageForSearch(List<CarCategoryGroup> carCategoryItems) {
		return hasLessThan3Categories(carCategoryItems.size()) & hasACategoryWithTwoCars(carCategoryItems);
	}

	/**
	 * Despite its name, this returns true as soon as any group has fewer than two sub-items, and
	 * false for an empty list.
	 */
	private boolean hasACategoryWithTwoCars(List<CarCategoryGroup> carCategoryItems) {
		boolean hasACategoryWithTwoCars = false;
		for (CarCategoryGroup carCategoryGroup : carCategoryItems) {
			if (carCategoryGroup.getSubItems().size() < 2) {
				hasACategoryWithTwoCars = true;
				break;
			}
		}
		return hasACategoryWithTwoCars;
	}

	private boolean hasLessThan3Categories(int categoriesAmount) {
		return categoriesAmount < 3;
	}


	/**
	 * With no results, the recycler is hidden and the no-results view shows the message. Otherwise
	 * the recycler is shown again and that view is hidden, which undoes an earlier empty state.
	 */
	private void manageEmptyView(boolean hasNoResults) {
		if (hasNoResults) {
			getRecyclerView().setVisibility(View.GONE);
			noResultsView.show(getString(R.string.carNoResultForYourSearch));
		} else {
			getRecyclerView().setVisibility(View.VISIBLE);
			noResultsView.hide();
			
		}
	}

	private void fillHeader() {
		findView(R.id.carReSearchHeader).setVisibility(View.VISIBLE);
		
		TextView carLocationPickUp = (TextView) findView(R.id.carLocationPickUp);
		TextView carLocationDropOff = (TextView) findView(R.id.carLocationDropOff);
		// An airport pick-up shows the airport label followed by its IATA code; any other place
		// shows only the first token of its name.
		if (CarIataCodeType.AIRPORT.equals(this.carSearch.getPickUpIataType())){
			carLocationPickUp.setText(getString(R.string.carAirport)+ " " + this.carSearch.getPickUpIataCode());
		} else {
			carLocationPickUp.setText(StringUtils.getFirstToken(this.carSearch.getPickUpName()));
		}
		
		// A null drop-off code copies the pick-up text, so a same-place return shows the same
		// location twice.
		if (this.carSearch.getDropOffIataCode() == null) {
			carLocationDropOff.setText(carLocationPickUp.getText());
		} else {
			if (CarIataCodeType.AIRPORT.equals(this.carSearch.getDropOffIataType())){
				carLocationDropOff.setText(getString(R.string.carAirport) + " " + this.carSearch.getDropOffIataCode());
			} else {
				carLocationDropOff.setText(StringUtils.getFirstToken(this.carSearch.getDropOffName()));
			}
		}
		
		TextView carDatePickUp = (TextView) findView(R.id.carDatePickUp);
		TextView carDateDropOff = (TextView) findView(R.id.carDateDropOff);
		TextView carHoursPickUp = (TextView) findView(R.id.carHoursPickUp);
		TextView carHoursDropOff = (TextView) findView(R.id.carHoursDropOff);
		// Dates use the pattern "d MMM", day of month and then short month name; times come from
		// CoreDateUtils.getTimeFormat.
		carDatePickUp.setText(getString(R.string.carDates, DateUtils.format(this.carSearch.getPickUpDate(), "d MMM")));
		carDateDropOff.setText(getString(R.string.carDates, DateUtils.format(this.carSearch.getDropOffDate(), "d MMM")));
		carHoursPickUp.setText(getString(R.string.carHours, CoreDateUtils.getTimeFormat(this.carSearch.getPickUpDate())));
		carHoursDropOff.setText(getString(R.string.carHours, CoreDateUtils.getTimeFormat(this.carSearch.getDropOffDate())));
	}
	
	@Override
	public void onReSearch(CarSearch item, SearchType reSearchType) {
		this.savedInstanceState = null;
		// The re-search buttons stay disabled until onFinishUseCase turns them on, which prevents
		// a second re-search while this one runs.
		enableResearchViews(false);
		this.carAvailabilitiesUseCase.setCarSearch(item);
		carAvailabilitiesUseCase.setSearchType(reSearchType);
		this.executeUseCase(carAvailabilitiesUseCase);
	}
	
	public void enableResearchViews(boolean enable){
		findView(R.id.carResearchLocation).setEnabled(enable);
		findView(R.id.carResearchDates).setEnabled(enable);
	}

	@Override
	public void onApplyMultipleChoiceSelection(List<CarProvider> newItems) {
		// Re-runs the availability search with the chosen providers and tags it as a FILTER
		// search.
		this.carAvailabilitiesUseCase.updateFilters(newItems);
		this.carAvailabilitiesUseCase.setSearchType(SearchType.FILTER);
		this.executeUseCase(carAvailabilitiesUseCase);
	}

	/**
	 * The view fields are filled by CarCategoryGroupViewType.createViewHolderFromView; the
	 * constructor only stores the row view.
	 */
	public static class CarCategoryGroupViewHolder extends RecyclerView.ViewHolder {
		
		private ImageView image;
		private TextView categoryName;
		private TextView defaultBrand;
		private TextView currency;
		private TextView price;
		private TextView passengersQuantity;
		private TextView baggagesQuantity;
		private TextView smallBaggagesQuantity;
		
		public CarCategoryGroupViewHolder(View view) {
			super(view);
		}
	}
	
	/**
	 * Assumes the host is CarListActivity; any other host makes this cast throw
	 * ClassCastException.
	 */
	private void onCarItemSelected(CarCategoryGroup item) {
		((CarListActivity) getActivity()).onCarSelected(item, this.carAvailabilitiesUseCase.getCarSearch());
	}
	
	public class CarCategoryGroupViewType extends ShoppingItemViewType<CarCategoryGroup, CarCategoryGroupViewHolder> {

		@Override
		protected Integer getLayoutResourceId() {
			return R.layout.car_list_card;
		}

		@Override
		protected Class<CarCategoryGroup> getItemClass() {
			return CarCategoryGroup.class;
		}

		@Override
		public RecyclerView.ViewHolder createViewHolderFromView(View view) {
			CarCategoryGroupViewHolder carCategoryGroupViewHolder = new CarCategoryGroupViewHolder(view);
			carCategoryGroupViewHolder.image = (ImageView) view.findViewById(R.id.image);
			carCategoryGroupViewHolder.categoryName = (TextView) view.findViewById(R.id.categoryName);
			carCategoryGroupViewHolder.defaultBrand = (TextView) view.findViewById(R.id.carName);
			carCategoryGroupViewHolder.currency = (TextView) view.findViewById(R.id.currency);
			carCategoryGroupViewHolder.price = (TextView) view.findViewById(R.id.price);
			carCategoryGroupViewHolder.passengersQuantity = (TextView) view.findViewById(R.id.passengersQuantity);
			carCategoryGroupViewHolder.baggagesQuantity = (TextView) view.findViewById(R.id.baggagesQuantity);
			carCategoryGroupViewHolder.smallBaggagesQuantity = (TextView) view.findViewById(R.id.smallBaggagesQuantity);
			return carCategoryGroupViewHolder;
		}

		@Override
		public void fillHolderFromShoppingItem(CarCategoryGroup item, CarCategoryGroupViewHolder holder) {
			
			// The card shows the default provider's car model and its daily price, with the
			// currency mask placed beside the price.
			CarCategorySubItem defaultSubitem = item.getDefaultProvider();
			holder.categoryName.setText(item.getDescription());
			ImageLoaderUtils.displayImageWithManageDefaultImageAsBackground(item.getImage(), holder.image, R.drawable.car_default, true, true);
			holder.defaultBrand.setText(defaultSubitem.getCar().getModel());
			CarPriceInfo price = defaultSubitem.getPrice();
			holder.currency.setText(price.getCurrency().getMask());
			holder.price.setText(Utils.formatPrice(price.getDaily()));
			
			// Each optional count sets its visibility on both branches, because a recycled holder
			// can still carry the visibility of a previous group.
			if(item.hasNumberOfPassengers()){
				holder.passengersQuantity.setText(Integer.toString(item.getNumberOfPassangers()));
				holder.passengersQuantity.setVisibility(View.VISIBLE);
			} else {
				holder.passengersQuantity.setVisibility(View.GONE);
			}
			
			if(item.hasBigBaggages()){
				holder.baggagesQuantity.setText(Integer.toString(item.getBigBaggage()));
				holder.baggagesQuantity.setVisibility(View.VISIBLE);
			} else {
				holder.baggagesQuantity.setVisibility(View.GONE);
			}
			if(item.hasSmallBaggages()){
				holder.smallBaggagesQuantity.setText(Integer.toString(item.getSmallBaggage()));
				holder.smallBaggagesQuantity.setVisibility(View.VISIBLE);
			} else {
				holder.smallBaggagesQuantity.setVisibility(View.GONE);
			}
		}

		@Override
		public AbstractRecyclerFragment getAbstractRecyclerFragment() {
			return CarListFragment.this;
		}

		@Override
		public void onItemSelected(CarCategoryGroup item, View view) {
			onCarItemSelected(item);
		}
	}

	/**
	 * Draws the low-availability row for the placeholder item that onFinishUseCase inserts at the
	 * top.
	 */
	public class SimpleViewType extends SimpleRecyclerViewType {

		@Override
		protected Integer getLayoutResourceId() {
			return R.layout.car_list_header;
		}

		@Override
		public AbstractRecyclerFragment getAbstractRecyclerFragment() {
			return CarListFragment.this;
		}
	}
	
}
