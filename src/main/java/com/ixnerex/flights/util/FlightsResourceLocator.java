/*
 * Maps an airline code to a drawable resource id by building a resource name, falls back to a
 * multiple-airlines icon when nothing is found, and loads the chosen icon as a Drawable from the
 * application context.
 */
package com.ixnerex.flights.util;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.ixnerex.commons.utils.ResourcesLocator;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.flights.R;

public class FlightsResourceLocator {

	private static final String AIRLINE_ICON_PREFIX = "drawable/flg_ag_"; 
	
	public int getAirlineIconId(String airlineIconCode) {
		
		// 0 is the value getAirlineIconIdWithDefault treats as not found; a null code returns it
		// without a lookup.
		int iconId = 0;
		if ( airlineIconCode != null){
			// The code is lowercased and given a suffix, so XY is looked up as xylogo under the
			// drawable/flg_ag_ prefix.
			iconId = ResourcesLocator.get().lookup(AIRLINE_ICON_PREFIX, airlineIconCode.toLowerCase() + "logo");
		}

		return iconId;
	}
	
	public int getAirlineIconIdWithDefault(String airlineIconCode) {
		
		int airlineIconId = getAirlineIconId(airlineIconCode); 
		
		if ( airlineIconId == 0) {
			// Falls back to this icon so getAirlineDrawableIcon never receives id 0.
			airlineIconId = R.drawable.flg_icon_multiple_airlines;
		} 		
		return airlineIconId;
	}
	
	public Drawable getAirlineDrawableIcon(String airlineCode) {
		return ContextCompat.getDrawable(CoreAndroidApplication.get().getApplicationContext(),getAirlineIconIdWithDefault(airlineCode));
	}
	
}
