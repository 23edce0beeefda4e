/*
 * Hotel price alert screen that hosts a CreateHotelPriceAlertFragment in a container layout. The
 * fragment is added only on first creation, so after recreation the fragment manager supplies it.
 * Both static launchers put the configuration, and optionally an alert, into the extras and start
 * the screen for a result using the caller's request code.
 */
package com.ixnerex.ui.mydespegar.pricealerts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.mydespegar.alerts.PriceAlert;
import com.gm.despegar.R;

import java.util.List;

public class CreateHotelPriceAlertActivity extends DespegarAbstractFragmentActivity {

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_HOTEL;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_container_activity);
		// On recreation nothing is added, so a second fragment never stacks on the restored one.
		if(savedInstanceState == null){
			CreateHotelPriceAlertFragment fragment = new CreateHotelPriceAlertFragment(); 
			addFragment(fragment, R.id.fragmentContainer, false);
		}
		
	}

	public static void start(Activity context, CurrentConfiguration currentConfiguration, int hotelAlertAddOrUpdateAlertRequestCode) {
		Intent i = new Intent(context, CreateHotelPriceAlertActivity.class);
    	i.putExtra("currentConfiguration", currentConfiguration);
    	context.startActivityForResult(i, hotelAlertAddOrUpdateAlertRequestCode);
	}
	
    /**
     * The alert goes under the same PRICE_ALERT_EXTRA key the flight form uses.
     */
    public static void startForResult(Activity context, CurrentConfiguration currentConfiguration, int hotelAlertAddOrUpdateAlertRequestCode, PriceAlert priceAlert) {
    	Intent i = new Intent(context, CreateHotelPriceAlertActivity.class);
    	i.putExtra("currentConfiguration", currentConfiguration);
    	i.putExtra(CreateFlightPriceAlertFragment.PRICE_ALERT_EXTRA, priceAlert);
    	context.startActivityForResult(i, hotelAlertAddOrUpdateAlertRequestCode);
	}
	
}
