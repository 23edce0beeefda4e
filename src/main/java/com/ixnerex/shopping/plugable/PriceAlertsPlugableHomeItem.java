/*
 * Adds a price-alerts entry to the home screen. Selecting it asks the account API's user manager
 * to start its login activity and passes along the intent that starts the price-alerts grid.
 */
package com.ixnerex.shopping.plugable;

import android.content.Context;
import android.os.Bundle;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.home.plugable.AbstractPlugableHomeItem;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.ui.pricealerts.PriceAlertsGridActivity;

public class PriceAlertsPlugableHomeItem extends AbstractPlugableHomeItem {

	private static final String PRICE_ALERTS = "price_alerts";

	public PriceAlertsPlugableHomeItem() {
		// The first constructor argument is null; the rest are the key constant plus string and
		// drawable resources for the entry.
		super(null, PRICE_ALERTS, R.string.shpMyPriceAlerts, R.string.shpPriceAlertsCaption, R.drawable.shp_hm_alert,
				R.drawable.shp_home_item_bck_yellow_selector);
	}

	@Override
	public boolean onItemSelected(Context context, CurrentConfiguration customIdentifier, Bundle extras) {

		AccountApi.get().getDespegarUserManager().startLoginActivity(context, customIdentifier,
				PriceAlertsGridActivity.getStartIntent(context));

		return true;
	}

}
