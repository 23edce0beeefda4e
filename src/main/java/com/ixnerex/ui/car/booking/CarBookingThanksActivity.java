/*
 * Opens the confirmation screen after a car booking. start packs every booking object into the
 * Intent under fixed string keys. onCreate adds a promotions loader fragment built from the passed
 * configuration, while the main content comes from CarBookingThanksFragment through
 * getFragmentClass.
 */
package com.ixnerex.ui.car.booking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.domain.booking.NormalizedPayment;
import com.ixnerex.domain.car.CarPaymentOption;
import com.ixnerex.domain.car.CarProvider;
import com.ixnerex.domain.car.CarSearch;
import com.ixnerex.domain.car.CategoryGroup;
import com.ixnerex.domain.car.Office;
import com.ixnerex.domain.car.RentableCar;
import com.ixnerex.domain.car.RentalTime;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.promotions.Promotion;
import com.ixnerex.ui.promotions.PromotionsLoaderFragment;
import com.gm.despegar.R;

import java.util.List;

public class CarBookingThanksActivity extends DespegarFragmentContainerActivity {

	/**
	 * The string keys are the only link to the code that reads the extras back, as onCreate does
	 * with "currentConfiguration"; renaming a key here without renaming its reader loses that
	 * value. The putExtra overloads need each object to be storable in an Intent.
	 */
	public static void start(Context context, CurrentConfiguration currentConfiguration, String idCro,
			CarSearch carSearch, CategoryGroup categoryGroup, CarProvider carProvider, RentableCar rentableCar,
			Office office, NormalizedPayment selectedPayment, CarPaymentOption carPaymentOption, RentalTime rentalTime,
			Promotion discount, boolean onlineCollected) {
		Intent intent = new Intent(context, CarBookingThanksActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra("idCro", idCro);
		intent.putExtra("categoryGroup", categoryGroup);
		intent.putExtra("carSearchExtra", carSearch);
		intent.putExtra("carProvider", carProvider);
		intent.putExtra("rentableCar", rentableCar);
		intent.putExtra("office", office);
		intent.putExtra("selectedPayment", selectedPayment);
		intent.putExtra("carPaymentOption", carPaymentOption);
		intent.putExtra("rentalTime", rentalTime);
		intent.putExtra("discount", discount);
		intent.putExtra("onlineCollectedExtra", onlineCollected);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.cars));

		CurrentConfiguration currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
		PromotionsLoaderFragment discountsLoaderFragment = getFragment(PromotionsLoaderFragment.class);
		// The loader is looked up before it is created, so a recreated activity that already has a
		// restored instance does not get a second one.
		if (discountsLoaderFragment == null) {
			discountsLoaderFragment = PromotionsLoaderFragment.instance(this, currentConfiguration);
			addFragment(discountsLoaderFragment, 0, false);
		}
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return CarBookingThanksFragment.class;
	}

	/**
	 * Returns null instead of a list; callers get no related product types from this screen.
	 */
	@Override
	public List<ProductType> getRelatedProductTypes() {
		return null;
	}

}
