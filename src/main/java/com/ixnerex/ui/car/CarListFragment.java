/*
 * Shows car rental availability as a list grouped by category, under a header that sums up the
 * pick-up and drop-off locations, the rental length and the dates, and lets the user search again
 * by location or dates or filter by provider. onCreate takes the search from saved state or from
 * the arguments and gives it, with the configuration, to one availability use case; onResume hands
 * that use case to onResumeUseCase with the ONCE trigger and onPause to onPauseUseCase. When the
 * use case starts, a loading dialog is shown. When it finishes, on the UI thread, the fragment
 * copies the use case's search back, refills the adapter and header, tells the hosting
 * CarListActivity and dismisses the dialog. Re-search and filter callbacks change the use case's
 * input, reset the details pane and the checked row, then run the use case again.
 */
package com.ixnerex.ui.car;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerex.analytics.SearchType;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.ui.research.ReSearchBaseDialogFragment;
import com.ixnerex.commons.ui.research.ReSearchCarDatesDialogFragment;
import com.ixnerex.commons.ui.research.ReSearchCarLocationDialogFragment;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.car.CarCategoryItem;
import com.ixnerex.domain.car.CarProvider;
import com.ixnerex.domain.car.CarSearch;
import com.ixnerex.domain.car.IataCodeType;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.loading.DespegarLoadingDialogBuilder;
import com.ixnerex.ui.promotions.PromotionsLoaderFragment;
import com.ixnerex.core.ui.widgets.quickreturn.QuickReturnLayout;
import com.ixnerex.usecase.car.CarsAvailabilitiesUseCase;
import com.gm.despegar.R;

import java.util.List;

public class CarListFragment extends AbstractListFragment<CarCategoryItem> implements MultipleChoiceDialogListener<CarProvider>, ReSearchBaseDialogFragment.ReSearchListener<CarSearch> {

	/**
	 * Key used both for the fragment argument and for the saved-state entry that hold the
	 * CarSearch.
	 */
	public static final String CAR_SEARCH_EXTRA = "carSearchExtra";
	private CarsAvailabilitiesUseCase carsAvailabilitiesUseCase;
	private CarAvailabilityAdapter carAvailabilityAdapter;
	/**
	 * The search the header and disclaimer are drawn from; it is replaced by the use case's search
	 * each time results arrive, and it is what onSaveInstanceState stores.
	 */
	private CarSearch carSearch;
	private CurrentConfiguration currentConfiguration;
	private TextView priceDisclaimer;
	private QuickReturnLayout quickReturnLayout;
	/**
	 * View inside the list header, made visible only when the search asks for the low-availability
	 * message.
	 */
	private View lowAvailabilityMessage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With the instance retained, the use case, adapter and search fields outlive the activity
		// being recreated.
		setRetainInstance(true);
		// Saved state wins over the arguments, so after a restore the header shows the last search
		// whose results had arrived, not the search the fragment was first opened with.
		if (savedInstanceState != null)
			carSearch = (CarSearch) savedInstanceState.getSerializable(CAR_SEARCH_EXTRA);
		else
			carSearch = (CarSearch) getArgument(CAR_SEARCH_EXTRA);
		removeFragment(CarDetailsFragment.class);
		// The configuration is read only from the arguments, never from saved state.
		currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
		carsAvailabilitiesUseCase = new CarsAvailabilitiesUseCase();
		// The use case needs both the search and the configuration before onResume hands it on.
		carsAvailabilitiesUseCase.setCarSearch(carSearch);
		carsAvailabilitiesUseCase.setCurrentConfiguration(currentConfiguration);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.monolith_car_list_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		priceDisclaimer = (TextView) findView(R.id.priceDisclaimer);
		getListView().setEmptyView(findView(R.id.list_empty));
		// The header is added before setAdapter, which older ListView versions require. Passing
		// false for selectable keeps it from being clicked. Because of the header, every adapter
		// row's list position is one higher than its adapter index.
		View lowAvailability = inflate(R.layout.car_list_header);
		lowAvailabilityMessage = lowAvailability.findViewById(R.id.lowAvailabilityMessage);
		getListView().addHeaderView(lowAvailability, null, false);
		carAvailabilityAdapter = new CarAvailabilityAdapter(getActivity(), currentConfiguration, carSearch);
		getListView().setAdapter(carAvailabilityAdapter);
		// On 10-inch landscape screens single choice mode keeps the tapped category checked, and
		// quick return is turned off below.
		if (ScreenUtils.is10InchesLand())
			getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		quickReturnLayout = (QuickReturnLayout) findView(R.id.quickReturnLayout);
		if (ScreenUtils.is10InchesLand())
			quickReturnLayout.setQuickReturnEnable(false);
		// Hides the empty view right away so the list's "no results" view does not show while the
		// first load is still running.
		getListView().getEmptyView().setVisibility(View.GONE);
		findView(R.id.carResearchLocation).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This fragment is passed as the dialog's listener, so the edited search comes
				// back through onReSearch.
				ReSearchCarLocationDialogFragment.show(CarListFragment.this, carSearch, currentConfiguration);
			}
		});
		findView(R.id.carResearchDates).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReSearchCarDatesDialogFragment.show(CarListFragment.this, carSearch);
			}
		});
	}

	public void onItemSelected(CarCategoryItem carCategory) {
		((CarListActivity) getActivity()).onCarSelected(carCategory, carsAvailabilitiesUseCase.getCarSearch(), carsAvailabilitiesUseCase.getSearchHash(), carsAvailabilitiesUseCase.getSearchVersion());
	}

	public void onResume() {
		super.onResume();
		onResumeUseCase(carsAvailabilitiesUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
		// Registration for discounts is paired with the unregistration in onPause.
		PromotionsLoaderFragment.registerToDiscounts((AbstractFragmentActivity) getActivity(), this);
	}

	public void onPause() {
		super.onPause();
		onPauseUseCase(carsAvailabilitiesUseCase, this);
		PromotionsLoaderFragment.unregisterToDiscounts((AbstractFragmentActivity) getActivity(), this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(CAR_SEARCH_EXTRA, carSearch);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Because the retained instance keeps the same use case across activities, its notified
		// mark is cleared when the fragment leaves its activity.
		carsAvailabilitiesUseCase.markAsNotNotified();
	}

	@Override
	public void onStartUseCase() {
		CarSearch currentCarSearch = carsAvailabilitiesUseCase.getCarSearch();
		// If the pick-up name is, for example, "Lima", the dialog uses car_search_dialog filled
		// with that name; if the name is blank or null, it uses carSearchDefaultDialog.
		String message = StringUtils.isNotBlank(currentCarSearch.getPickUpName()) ? getString(R.string.car_search_dialog, currentCarSearch.getPickUpName()) : getString(R.string.carSearchDefaultDialog);
		showLoadingOnUIThread(new DespegarLoadingDialogBuilder().setLoadingMessage(message));
	}

	@Override
	public void onFinishUseCase() {
		// Use case callbacks are marshalled onto the UI thread before any view is touched.
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				// Re-search changes the use case's search, not this field, so the field is
				// refreshed before fillHeader and the disclaimer read it.
				carSearch = carsAvailabilitiesUseCase.getCarSearch();
				// These are the items after the provider filters from
				// onApplyMultipleChoiceSelection are applied.
				List<CarCategoryItem> carCategoryItems = carsAvailabilitiesUseCase.getFilteredGroupedByCategory();
				carAvailabilityAdapter.replaceAll(carCategoryItems);
				fillHeader();
				((CarListActivity) getActivity()).onCarsLoaded(carCategoryItems);
				findView(R.id.bannerContainer).setVisibility(View.VISIBLE);
				// The disclaimer text depends on whether any shown item has prepayment.
				priceDisclaimer.setText(carSearch.getPriceDisclaimerText(CarCategoryItem.hasPrePayment(carCategoryItems), getActivity(), currentConfiguration));
				dismissLoading();
			}
		});
	}

	/**
	 * Fills the re-search header from carSearch; it must run after carSearch has been refreshed
	 * from the use case.
	 */
	private void fillHeader() {
		findView(R.id.carReSearchHeader).setVisibility(View.VISIBLE);
		TextView carLocationPickUpTextView = (TextView) findView(R.id.carLocationPickUp);
		// Airport locations show the airport label plus the IATA code, for example the label, a
		// space and a three-letter code; other locations show their name.
		if (IataCodeType.AIRPORT.equals(carSearch.getPickUpIataType())) {
			carLocationPickUpTextView.setText(getString(R.string.airport) + " " + carSearch.getPickUpIataCode());
		} else {
			carLocationPickUpTextView.setText(carSearch.getPickUpName());
		}
		// The drop-off row is shown only when drop-off differs from pick-up, and it is hidden
		// again otherwise so an earlier search cannot leave it visible.
		if (!carSearch.isSameLocation()) {
			TextView carLocationDropOffTextView = (TextView) findView(R.id.carLocationDropOff);
			carLocationDropOffTextView.setVisibility(View.VISIBLE);
			if (IataCodeType.AIRPORT.equals(carSearch.getDropOffIataType())) {
				carLocationDropOffTextView.setText(getString(R.string.airport) + " " + carSearch.getDropOffIataCode());
			} else {
				carLocationDropOffTextView.setText(carSearch.getDropOffName());
			}
		} else {
			findView(R.id.carLocationDropOff).setVisibility(View.GONE);
		}
		int daysCount = DateUtils.differenceInDaysRoundedUp(carSearch.getPickUpDate(), carSearch.getDropOffDate());
		((TextView) findView(R.id.daysCount)).setText(getResources().getQuantityString(R.plurals.numberOfDays, daysCount, daysCount));
		TextView carDatesTextView = (TextView) findView(R.id.carDates);
		// A same-day rental shows one date with both times, such as the date plus pick-up and
		// drop-off hours. Otherwise two "d MMM" dates are shown, such as "5 Mar" and "9 Mar".
		if (DateUtils.isSameDay(carSearch.getPickUpDate(), carSearch.getDropOffDate())) {
			String pickUpDate = DateUtils.format(carSearch.getPickUpDate(), "d MMM");
			// Times come from a different DateUtils class than the dates, referenced by its full
			// name.
			String hourFrom = com.ixnerex.util.DateUtils.getTimeformat(carSearch.getPickUpDate());
			String hourTo = com.ixnerex.util.DateUtils.getTimeformat(carSearch.getDropOffDate());
			String finalCarDateText = getString(R.string.car_date_and_hours, pickUpDate, hourFrom, hourTo);
			carDatesTextView.setText(finalCarDateText);
		} else {
			String pickUpDate = DateUtils.format(carSearch.getPickUpDate(), "d MMM");
			String dropOffDate = DateUtils.format(carSearch.getDropOffDate(), "d MMM");
			String finalCarDateText = getString(R.string.car_dates, pickUpDate, dropOffDate);
			carDatesTextView.setText(finalCarDateText);
		}
		// Set both ways so the header reflects the current search after each reload.
		if (carSearch.hasShowLowAvailabilityMessageForHours())
			lowAvailabilityMessage.setVisibility(View.VISIBLE);
		else
			lowAvailabilityMessage.setVisibility(View.GONE);

	}

	@Override
	public void onReSearch(CarSearch carSearch, SearchType searchType) {
		// Only the use case gets the new search here; the carSearch field follows when the results
		// arrive in onFinishUseCase.
		carsAvailabilitiesUseCase.setCarSearch(carSearch);
		carsAvailabilitiesUseCase.setSearchType(searchType);
		((CarListActivity) getActivity()).restartDetailsFragment();
		// Unchecks the checked row so no old selection stays highlighted once the list is
		// refilled.
		getListView().setItemChecked(getListView().getCheckedItemPosition(), false);
		executeUseCase(carsAvailabilitiesUseCase);
	}

	@Override
	public void onApplyMultipleChoiceSelection(List<CarProvider> newItems) {
		// The new provider filters are applied to the use case, and the run is tagged as a FILTER
		// search.
		carsAvailabilitiesUseCase.updateFilters(newItems);
		carsAvailabilitiesUseCase.setSearchType(SearchType.FILTER);
		((CarListActivity) getActivity()).restartDetailsFragment();
		getListView().setItemChecked(getListView().getCheckedItemPosition(), false);
		executeUseCase(carsAvailabilitiesUseCase);
	}

}
