/*
 * Opens the car booking confirmation screen and hosts CarBookingThanksFragment. The static start
 * method packs every booking value into Intent extras, several of them under key constants
 * declared on the fragment, and the fragment reads them back under the same keys. The fragment
 * class is supplied to the base activity through getFragmentClass. On creation the activity sets
 * the title and, when the promotions module is present, enables promotion loading. It also opts
 * out of maintenance and force-update interruptions.
 */
package com.ixnerex.cars.ui.booking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.CarCategoryGroup;
import com.ixnerex.cars.domain.CarOffice;
import com.ixnerex.cars.domain.CarProvider;
import com.ixnerex.cars.domain.CarRentable;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.domain.booking.CarPriceInfo;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.ui.AbstractBackToHomeActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.promotions.PromotionsApi;

import java.util.List;

public class CarBookingThanksActivity extends AbstractBackToHomeActivity {

	/**
	 * Each argument is stored under a fixed key. Renaming a literal key here without changing the
	 * matching getArgument call in CarBookingThanksFragment leaves that fragment field null.
	 */
	public static void start(Context context, String numberTransaction, CarSearch carSearch,
			ITraveller selectedTraveller, CarCategoryGroup categoryGroup, CarProvider provider,
			CarRentable selectedRentableCar, CarOffice selectedOffice, NormalizedPayment normalizedPayment,
			CarPriceInfo prepaymentPriceInfo, CarPriceInfo atDestinationPriceInfo, String onlineCollected,
			boolean crossSelling, boolean isPayAtDestinationWithPrepayment, Boolean showWorldPayWarningMessage,
			String grossIncome) {
		Intent intent = new Intent(context, CarBookingThanksActivity.class);
		// The transaction number goes under "idCro". The fragment shows it as the request number
		// and returns it from getTransactionId.
		intent.putExtra("idCro", numberTransaction);
		intent.putExtra("categoryGroup", categoryGroup);
		intent.putExtra("carSearchExtra", carSearch);
		intent.putExtra("principalPassengerExtra", selectedTraveller);
		intent.putExtra("carProvider", provider);
		intent.putExtra("rentableCar", selectedRentableCar);
		intent.putExtra("office", selectedOffice);
		intent.putExtra("selectedPayment", normalizedPayment);
		intent.putExtra("prepaymentPriceInfoExtra", prepaymentPriceInfo);
		intent.putExtra("atDestinationPriceInfoExtra", atDestinationPriceInfo);
		intent.putExtra("onlineCollectedExtra", onlineCollected);
		intent.putExtra(CarBookingThanksFragment.CARS_CROSS_SELLING, crossSelling);
		intent.putExtra(CarBookingThanksFragment.CARS_PRICE_CALCULATOR_IS_PAY_AT_DESTINATION_WITH_PREPAYMENT,
				isPayAtDestinationWithPrepayment);
		// This is passed as a boxed Boolean, so the extra can hold null. It is forwarded unchanged
		// to CarBookingPriceCalculator.
		intent.putExtra(CarBookingThanksFragment.SHOW_WORLD_PAY_WARNING_MESSAGE_EXTRA, showWorldPayWarningMessage);
		intent.putExtra(CarBookingThanksFragment.GROSS_INCOME_WARNING_MESSAGE_EXTRA, grossIncome);
		context.startActivity(intent);

	}

	@Override
	public void innerOnCreate(Bundle savedInstanceState) {
		super.innerOnCreate(savedInstanceState);
		// The title is taken from a string resource, so it follows the device locale.
		setTitle(getString(R.string.cars));
		// PromotionsApi.get() is only called after isAvailable() confirms the module can be
		// reached.
		if (PromotionsApi.isAvailable()) {
			PromotionsApi.get().getPromotionsManager().enablePromotionsLoad(this);
		}
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		// The base activity uses this class to decide which fragment to show.
		return CarBookingThanksFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return null;
	}

	@Override
	public boolean isInterruptibleForMaintenance() {
		// Returning false here and in isInterruptibleForForceUpdate keeps the confirmation screen
		// from being replaced by a maintenance or update prompt.
		return false;
	}

	@Override
	public boolean isInterruptibleForForceUpdate() {
		return false;
	}
}
