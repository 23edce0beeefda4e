/*
 * Shows one reservation's details by hosting a product-specific fragment. The start intent carries
 * the configuration, the reservation, a storable flag and the reservation's product type.
 * getFragmentClass reads that product type back to choose the flight or hotel details fragment.
 */
package com.ixnerex.ui.mydespegar.reservations;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.mydespegar.AbstractReservation;

import java.util.List;

public class ReservationDetailActivity extends DespegarFragmentContainerActivity {
	
    /**
     * Public because ReservationListActivity reuses these keys as fragment argument keys in its
     * two-pane layout.
     */
    public static final String RESERVATION_EXTRA = "reservationExtra";
    public static final String IS_STORABLE_RESERVATION = "isStorableReservation";
    private static final String PRODUCT_TYPE_EXTRA = "productTypeExtra";

	public static void start(Context context, CurrentConfiguration currentConfiguration, AbstractReservation reservation, boolean isStorableReservation) {
		Intent intent = ReservationDetailActivity.getStartIntent(context, currentConfiguration, reservation, isStorableReservation);
		context.startActivity(intent);
	}
	
	/**
	 * The reservation must be non-null, because its product type is read here and stored as its
	 * own extra for getFragmentClass.
	 */
	public static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration, AbstractReservation reservation, boolean isStorableReservation) {
		Intent intent = new Intent(context, ReservationDetailActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra(RESERVATION_EXTRA, reservation);
		intent.putExtra(IS_STORABLE_RESERVATION, isStorableReservation);
		intent.putExtra(PRODUCT_TYPE_EXTRA, reservation.getProductType());
		return intent;
	}

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
    	// Only FLIGHT selects the flight fragment; any other product type, or a missing one, gets
    	// the hotel fragment.
    	ProductType productType = (ProductType) getIntent().getExtras().get(PRODUCT_TYPE_EXTRA);
    	// The legacy details fragments read these extras (the product type's own method names the
    	// account module's fragments, which take other ones).
    	return ProductType.FLIGHT.equals(productType) ? FlightReservationDetailFragment.class : HotelReservationDetailFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
    	return ProductType.PRODUCTS_MYDESPEGAR;
    }
}
