/*
 * Activity that shows the confirmation screen after a tickets or tours booking by hosting
 * DestinationServiceBookingThanksFragment. The static start method packs the booked service,
 * search, price info, payment, travellers, request id and warning settings into intent extras, and
 * the fragment reads them back under the same keys. It reports no related product types and
 * answers false to both the maintenance and the force-update interruption checks.
 */
package com.ixnerex.ticketstours.ui.booking;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.ui.AbstractBackToHomeActivity;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.booking.PriceInfo;

import java.util.List;

public class DestinationServiceBookingThanksActivity extends AbstractBackToHomeActivity {
	
	/**
	 * Callers pass every piece the fragment needs; principalPassenger is read by the fragment only
	 * when it sends the thanks analytics event.
	 */
	public static void start(Context context, DestinationServiceSearch dsSearch, DestinationService destinationService, 
			PriceInfo priceInfo, String idCro, ITraveller principalPassenger, NormalizedPayment selectedPayment, 
			ITraveller mainTraveller, Boolean showWorldPayWarningMessage, String grossIncomeWarningMessage) {
		Intent thanksIntent = new Intent(context, DestinationServiceBookingThanksActivity.class);
		// Each key here must match the string the fragment passes to getArgument; if one side is
		// renamed, the matching fragment field is left null.
		thanksIntent.putExtra("idCro", idCro);
		thanksIntent.putExtra("principalPassengerExtra", principalPassenger);
		thanksIntent.putExtra("destinationSearch", dsSearch);
		thanksIntent.putExtra("destinationServiceExtra", destinationService);
		thanksIntent.putExtra("selectedPayment", selectedPayment);
		thanksIntent.putExtra("destinationServicePriceInfoExtra", priceInfo);
		thanksIntent.putExtra("destinationServiceMainTravellerExtra", mainTraveller);
		// This key equals the fragment's SHOW_WORLD_PAY_WARNING_MESSAGE_EXTRA constant, so the two
		// have to change together.
		thanksIntent.putExtra("showWorldPayWarningMessage", showWorldPayWarningMessage);
		thanksIntent.putExtra("grossIncomeWarningMessage", grossIncomeWarningMessage);
		context.startActivity(thanksIntent);
	}
	
	@Override
	public List<ProductType> getRelatedProductTypes() {
		// Returns a new empty list, so no product type is linked to this screen.
		return Lists.newArrayList();
	}

	@Override
	public boolean isInterruptibleForMaintenance() {
		// Answers false, so the base activity's maintenance check treats this confirmation screen
		// as not interruptible.
		return false;
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		// The base activity instantiates this class as its content fragment.
		return DestinationServiceBookingThanksFragment.class;
	}

	@Override
	public boolean isInterruptibleForForceUpdate() {
		// Answers false for force updates as well, matching the maintenance answer above.
		return false;
	}
}
