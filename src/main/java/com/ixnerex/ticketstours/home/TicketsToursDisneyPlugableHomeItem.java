/*
 * Home-screen entry for Disney tickets in the destination-service product. Selecting it skips the
 * search form and opens the detail screen directly with a prebuilt ticket search. The entry is
 * disabled for one country configuration and otherwise follows the base class's enabled rule.
 */
package com.ixnerex.ticketstours.home;

import android.content.Context;
import android.os.Bundle;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.home.plugable.AbstractPlugableHomeItem;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.DestinationServiceType;
import com.ixnerex.ticketstours.ui.detail.DestinationServiceDetailsActivity;

public class TicketsToursDisneyPlugableHomeItem extends AbstractPlugableHomeItem {
	
	private static String DISNEY = "disney";
	private static String TRACKING_ID = "DY_ORL";
	private static String HOME_DISNEY = "HOME_DISNEY";
	
	public TicketsToursDisneyPlugableHomeItem() {
	    // Passes the item key, title and subtitle strings and the icon selector to the base item.
	    super(ProductType.DESTINATION_SERVICE, DISNEY, R.string.tktHmDisney, R.string.tktHmDisneySubtitle, R.drawable.tkt_hm_disney_selector, 0);
	}

	@Override
	public boolean onItemSelected(Context context, CurrentConfiguration currentConfiguration, Bundle features) {
		// A newly built search names the Disney tickets (tracking id, ticket type and this home as
		// origin); nothing else from the home screen is carried into the detail screen.
		DestinationServiceSearch destinationServiceSearch = new DestinationServiceSearch();
		destinationServiceSearch.setTrackingId(TRACKING_ID);
		destinationServiceSearch.setDestinationServiceType(new DestinationServiceType(DestinationServiceType.TICKET));
		destinationServiceSearch.setScreenOrigin(HOME_DISNEY);
		// The two trailing arguments are passed as null; only the search carries data.
		DestinationServiceDetailsActivity.start(context, destinationServiceSearch, null, null);
		return true;
	}
	
	@Override
	public boolean isEnabled(CurrentConfiguration currentConfiguration){
		// equals is called on the constant, so a null country type falls through to the base check
		// instead of throwing.
		if(CountryType.ESTADOS_UNIDOS.equals(currentConfiguration.getCountryType())){
			return false;
		} else{
			return super.isEnabled(currentConfiguration);
		}
	}
}
