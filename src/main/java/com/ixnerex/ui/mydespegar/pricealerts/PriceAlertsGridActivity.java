/*
 * Hosts the grid of price alerts in a single fragment and launches the flight and hotel alert
 * editors. The CurrentConfiguration arrives as an intent extra under the key currentConfiguration.
 * It is kept for the editor launches and passed to the fragment as an argument. Whenever an editor
 * returns RESULT_OK, the grid fragment is refreshed.
 */
package com.ixnerex.ui.mydespegar.pricealerts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.mydespegar.alerts.PriceAlert;
import com.gm.despegar.R;

import java.util.List;

public class PriceAlertsGridActivity extends DespegarAbstractFragmentActivity {

    /**
     * The request codes are 100 for flight editors and 200 for hotel editors. Create and update
     * launches of the same product share one code, and onActivityResult handles both codes the
     * same way.
     */
    private static final int FLIGHT_ALERT_ADD_OR_UPDATE_ALERT_REQUEST_CODE = 100;
    private static final int HOTEL_ALERT_ADD_OR_UPDATE_ALERT_REQUEST_CODE = FLIGHT_ALERT_ADD_OR_UPDATE_ALERT_REQUEST_CODE + 100;


    private CurrentConfiguration currentConfiguration;
    private PriceAlertsGridFragment priceAlertsGridFragment;

    public CurrentConfiguration getCurrentConfiguration() {
        return this.currentConfiguration;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_MYDESPEGAR;
    }

    /**
     * The extra key must match the one read in onCreate; getStartIntent builds the same intent
     * without starting it.
     */
    public static void start(Activity context, CurrentConfiguration currentConfiguration) {
        Intent intent = new Intent(context, PriceAlertsGridActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
        setContentView(R.layout.price_alert_grid_activity);
        Bundle arguments = new Bundle();
        arguments.putSerializable("currentConfiguration", currentConfiguration);
        priceAlertsGridFragment = instanceFragment(PriceAlertsGridFragment.class, arguments);
        // A new fragment is added only on first creation. After recreation the fragment manager
        // has already restored one, so the field is pointed at that instance and the newly built
        // one is dropped. Without this, refresh would reach a fragment that is not displayed.
        if(savedInstanceState == null) {
            addFragment(priceAlertsGridFragment, R.id.priceAlerts, false);
        } else {
            priceAlertsGridFragment = (PriceAlertsGridFragment) getSupportFragmentManager().findFragmentById(R.id.priceAlerts);
        }
    }

    @Override
    protected int getRootViewId() {
        return R.id.priceAlerts;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code, or with any result code other than RESULT_OK, leave
        // the grid untouched.
        switch(requestCode) {
            case FLIGHT_ALERT_ADD_OR_UPDATE_ALERT_REQUEST_CODE:
            case HOTEL_ALERT_ADD_OR_UPDATE_ALERT_REQUEST_CODE:
                if(resultCode == RESULT_OK) {
                    priceAlertsGridFragment.refresh();
                }
                break;
        }
    }

    public void startCreateFlightPriceAlertActivity() {
        CreateFlightPriceAlertActivity.start(this, currentConfiguration, FLIGHT_ALERT_ADD_OR_UPDATE_ALERT_REQUEST_CODE);
    }

    public void startCreateFlightPriceAlertForUpdateActivity(PriceAlert priceAlert) {
        CreateFlightPriceAlertActivity.startForResult(this, currentConfiguration, FLIGHT_ALERT_ADD_OR_UPDATE_ALERT_REQUEST_CODE, priceAlert);
    }

    public void startCreateHotelPriceAlertActivity() {
        CreateHotelPriceAlertActivity.start(this, currentConfiguration, HOTEL_ALERT_ADD_OR_UPDATE_ALERT_REQUEST_CODE);
    }

    public void startCreateHotelPriceAlertForUpdateActivity(PriceAlert priceAlert) {
        CreateHotelPriceAlertActivity.startForResult(this, currentConfiguration, HOTEL_ALERT_ADD_OR_UPDATE_ALERT_REQUEST_CODE, priceAlert);
    }

    public static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration) {
        Intent intent = new Intent(context, PriceAlertsGridActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        return intent;
    }
}
