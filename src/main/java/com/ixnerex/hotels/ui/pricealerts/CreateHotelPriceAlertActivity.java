/*
 * Hosts the screen for creating or updating a hotel price alert. Callers start it through the
 * static startForResult overloads, which may attach a PriceAlert as an extra. On creation the
 * activity reads that extra to choose its title, then adds CreateHotelPriceAlertFragment to
 * fragmentContainer.
 */
package com.ixnerex.hotels.ui.pricealerts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;

import java.util.List;

public class CreateHotelPriceAlertActivity extends DespegarAbstractFragmentActivity {

    public static final int HOTEL_ALERT_ADD_OR_UPDATE_ALERT_REQUEST_CODE = 200;
    public static final String PRICE_ALERT_EXTRA = "priceAlertExtra";

    
    @Override
    public List<ProductType> getRelatedProductTypes() {
        return HotelsAppModule.PRODUCTS_HOTELS;
    }

    @Override
    public void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);
        setContentView(R.layout.htl_create_hotel_price_alert_activity);

        PriceAlert priceAlert = getExtra(PRICE_ALERT_EXTRA);
        // The update title is chosen only when an alert was passed and it already has an id. A
        // missing alert, or one with a null id, gets the create title.
        setTitle(LocalizationUtils.getString(priceAlert != null && priceAlert.getId() != null ? R.string.htlUpdateAlert : R.string.htlCreateAlert));

        // The fragment is added only on first creation. When the activity is recreated, Android
        // restores the existing fragment, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            CreateHotelPriceAlertFragment fragment = new CreateHotelPriceAlertFragment();
            addFragment(fragment, R.id.fragmentContainer, false);
        }

    }
    
    /**
     * The request code used is the caller's argument, which shadows the class constant of the same
     * name. The trackLogin string travels as an extra under its own literal key.
     */
    public static void startForResult(Activity activity, int HOTEL_ALERT_ADD_OR_UPDATE_ALERT_REQUEST_CODE, PriceAlert priceAlert, String trackLogin){
        Intent intent = createIntent(activity, priceAlert);
        intent.putExtra("trackLogin;", trackLogin);
        activity.startActivityForResult(intent, HOTEL_ALERT_ADD_OR_UPDATE_ALERT_REQUEST_CODE);
    }
    
    public static void startForResult(Fragment fragment, int HOTEL_ALERT_ADD_OR_UPDATE_ALERT_REQUEST_CODE){
        // Passing a null alert leaves the extra unset, so the activity opens in create mode.
        startForResult(fragment, HOTEL_ALERT_ADD_OR_UPDATE_ALERT_REQUEST_CODE, null);
    }
    
    
    public static void startForResult(Fragment fragment, int HOTEL_ALERT_ADD_OR_UPDATE_ALERT_REQUEST_CODE, PriceAlert priceAlert){
        Intent intent = createIntent(fragment.getContext(), priceAlert);
        
        fragment.startActivityForResult(intent, HOTEL_ALERT_ADD_OR_UPDATE_ALERT_REQUEST_CODE);
    }
    
    private static Intent createIntent(Context context, PriceAlert priceAlert){
        Intent intent = new Intent(context, CreateHotelPriceAlertActivity.class);
        
        // The extra is omitted for a null alert, so getExtra returns nothing and the create title
        // is shown.
        if(priceAlert != null){
            intent.putExtra(PRICE_ALERT_EXTRA, priceAlert);
        }
        
        return intent;
    }
}
