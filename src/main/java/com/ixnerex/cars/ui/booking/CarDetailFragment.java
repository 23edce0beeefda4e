package com.ixnerex.cars.ui.booking;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.CarCategoryGroup;
import com.ixnerex.cars.domain.CarCategorySubItem;
import com.ixnerex.cars.domain.CarOffice;
import com.ixnerex.cars.domain.CarRentable;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.checkout.v1.ui.AbstractClosableDialogFragment;
import com.ixnerex.commons.utils.StringUtils;

/**
 * Shows a dialog with the details of one car offer. newInstance stores the category group, office,
 * rentable car, search and sub-item as serializable arguments, and onCreate reads each one back
 * into a field under the same key. getBodyView then adds a CarBookingDetailsView, filled from
 * those fields, to the container of the default body view. The provider and the refund message
 * come from the sub-item, and the rental dates come from the search.
 */
public class CarDetailFragment extends AbstractClosableDialogFragment {

	private static final String CARS_CATEGORY_GROUP_EXTRA = "carsCategoryGroupExtra";
	private static final String CARS_OFFICE_EXTRA = "carsOfficeExtra";
	private static final String CARS_RENTABLE_EXTRA = "carsRentableExtra";
	private static final String CARS_SEARCH_EXTRA = "carsSearchExtra";
	private static final String CARS_CATEGORY_SUB_ITEM_EXTRA = "carsCategorySubItemExtra";

	private CarBookingDetailsView carBookingDetailsView;
	private CarCategoryGroup carCategoryGroup;
	private CarOffice carOffice;
	private CarRentable rentableCar;
	private CarSearch carSearch;
	private CarCategorySubItem carCategorySubItem;

	public static void show(FragmentManager fragmentManager, CarCategoryGroup carCategoryGroup, CarOffice carOffice, CarRentable carRentable, CarSearch carSearch, CarCategorySubItem carCategorySubItem) {
		CarDetailFragment fragment = newInstance(carCategoryGroup, carOffice, carRentable, carSearch, carCategorySubItem);
		// The dialog is tagged with its own class simple name. No check is made for an existing
		// dialog before it is shown.
		fragment.show(fragmentManager, fragment.getClass().getSimpleName());
	}

	public static CarDetailFragment newInstance(CarCategoryGroup carCategoryGroup, CarOffice carOffice, CarRentable carRentable, CarSearch carSearch, CarCategorySubItem carCategorySubItem) {
		CarDetailFragment fragment = new CarDetailFragment();

		Bundle bundle = new Bundle();
		// All five values are stored with putSerializable. Each key must match the getArgument
		// call in onCreate, or that field ends up null.
		bundle.putSerializable(CARS_CATEGORY_GROUP_EXTRA, carCategoryGroup);
		bundle.putSerializable(CARS_OFFICE_EXTRA, carOffice);
		bundle.putSerializable(CARS_RENTABLE_EXTRA, carRentable);
		bundle.putSerializable(CARS_SEARCH_EXTRA, carSearch);
		bundle.putSerializable(CARS_CATEGORY_SUB_ITEM_EXTRA, carCategorySubItem);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		carCategoryGroup = (CarCategoryGroup) getArgument(CARS_CATEGORY_GROUP_EXTRA);
		carOffice = (CarOffice) getArgument(CARS_OFFICE_EXTRA);
		rentableCar = (CarRentable) getArgument(CARS_RENTABLE_EXTRA);
		carSearch = (CarSearch) getArgument(CARS_SEARCH_EXTRA);
		carCategorySubItem = (CarCategorySubItem) getArgument(CARS_CATEGORY_SUB_ITEM_EXTRA);
	}

	@Override
	protected String getDefaultTitle() {
		// The title string resource is capitalized before it is shown.
		return StringUtils.capitalize(getString(R.string.carBookingDetails));
	}

	@Override
	protected View getBodyView() {
		View defaultBodyView = getDefaultBodyView();
		// The container id comes from the checkout module's resources, because the default body
		// layout belongs to that module.
		LinearLayout container = (LinearLayout) defaultBodyView.findViewById(com.ixnerex.checkout.R.id.container);

		carBookingDetailsView = new CarBookingDetailsView(getContext());
		carBookingDetailsView.setCategoryGroup(carCategoryGroup);
		carBookingDetailsView.setRentableCar(this, rentableCar);
		// The cancel-without-charges message is only shown when the sub-item is fully refundable.
		// carCategorySubItem and carSearch must therefore be non-null, since both are dereferenced
		// here.
		carBookingDetailsView.showCancelWithoutChargesMessage(carCategorySubItem.isFullyRefundable());
		// The provider is taken from the sub-item, not passed as its own argument.
		carBookingDetailsView.updateView(carCategorySubItem.getCarProvider(), carOffice, carSearch.getPickUpDate(), carSearch.getDropOffDate());
		container.addView(carBookingDetailsView);

		return defaultBodyView;
	}
}
