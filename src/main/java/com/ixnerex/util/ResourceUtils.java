/*
 * Builds display text and input hints from app resources and the current configuration.
 * getPluralString puts a count in front of a lowercased singular or plural string.
 * getPriceByString picks one of four price-label resources from the price flag, the configured
 * country type and, for Argentina, whether the search is domestic and what
 * AppVersionService.isAfipResolutionEnabled returns. populatePhoneHint fills example hints into
 * phone fields by country code.
 */
package com.ixnerex.util;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.ixnerex.android.service.AppVersionService;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.flight.FlightSearchBase;
import com.ixnerex.domain.places.CountryType;
import com.gm.despegar.R;

public class ResourceUtils {
	
	
	/**
	 * Only a count of exactly 1 takes the singular string; 0, negatives and anything above 1 take
	 * the plural. A count of 3 yields "3 " followed by the plural string, lowercased with the
	 * default locale.
	 */
	public static String getPluralString(final Context context, final int count, final int singular_id, final int plural_id) {
		String value =  count+" ";
		if(count==1)
			value += context.getString(singular_id).toLowerCase();
		else 
			value += context.getString(plural_id).toLowerCase();
		return value;
	}
	
	/**
	 * @param flightSearch 
	 * @return the price label, or null when isFinalPrice is null
	 */
	public static String getPriceByString(final Context context, final FlightSearchBase flightSearch,
			final CurrentConfiguration currentConfiguration, final Boolean isFinalPrice) {
		String priceby = null;
		// When isFinalPrice is non-null, currentConfiguration must be non-null because its country
		// configuration is read at once. A false flag skips the country logic and gives the
		// no-taxes label.
		if (isFinalPrice != null) {
			if(isFinalPrice) {
				boolean isArgInternational = false;
				
				// The && short-circuits, so flightSearch.isDomestic runs, and flightSearch is
				// dereferenced, only when the country type is ARGENTINA.
				if(currentConfiguration.getCountryConfiguration().getCountryType().equals(CountryType.ARGENTINA) &&
						!flightSearch.isDomestic(currentConfiguration)) {
					isArgInternational = true;
				}

				// COLOMBIA always gets the final-price label. Every other country gets the
				// break-down label, and the with-taxes variant applies only to a non-domestic
				// Argentina search while isAfipResolutionEnabled returns true.
				if(currentConfiguration.getCountryConfiguration().getCountryType().equals(CountryType.COLOMBIA))
					priceby = context.getString(R.string.price_by_adult_final);
				else{
					if(isArgInternational && AppVersionService.isAfipResolutionEnabled()) //argentina
						priceby = context.getString(R.string.price_by_adult_break_down_with_taxes);
					else
						priceby = context.getString(R.string.price_by_adult_break_down);
				}
			}else
				priceby = context.getString(R.string.price_adult_notaxes);
		}
		
		return priceby;
	}

	/**
	 * cc must be non-null because equalsIgnoreCase is called on it; matching ignores case. Only
	 * "ar" and "br" set a city hint and leave optionalView alone. Every other listed code hides
	 * optionalView when it is present and leaves the city hint untouched. An unlisted code changes
	 * nothing. Nothing here resets earlier hints or visibility, so a view hidden by one call stays
	 * hidden after a later "ar" call.
	 */
	public static void populatePhoneHint(final EditText phoneCountryView, final EditText phoneCityView, final EditText phoneView, final View  optionalView, final String cc){
		if(cc.equalsIgnoreCase("ar")){
			phoneCountryView.setHint("Ej: 549");
			phoneCityView.setHint("Ej: 11");
			phoneView.setHint("Ej: 11111111");
		} else if(cc.equalsIgnoreCase("br")){
			phoneCountryView.setHint("Ej: 55");
			phoneCityView.setHint("Ej: 11");
			phoneView.setHint("Ej: 61111111");
		} else if(cc.equalsIgnoreCase("bo")){
			// optionalView may be null, so it is hidden only when present; the three phone
			// EditTexts are used without any check.
			if(optionalView != null){
				optionalView.setVisibility(View.GONE);
			}
			phoneCountryView.setHint("Ej: 591");
			phoneView.setHint("Ej: 71111111");
		} else if(cc.equalsIgnoreCase("cl")){
			if(optionalView != null){
				optionalView.setVisibility(View.GONE);
			}
			phoneCountryView.setHint("Ej: 569");
			phoneView.setHint("Ej: 11111111");
		} else if(cc.equalsIgnoreCase("co")){
			if(optionalView != null){
				optionalView.setVisibility(View.GONE);
			}
			phoneCountryView.setHint("Ej: 57");
			phoneView.setHint("Ej: 3111111111");
		} else if(cc.equalsIgnoreCase("cr")){
			if(optionalView != null){
				optionalView.setVisibility(View.GONE);
			}
			phoneCountryView.setHint("Ej: 506");
			phoneView.setHint("Ej: 81111111");
		} else if(cc.equalsIgnoreCase("ec")){
			if(optionalView != null){
				optionalView.setVisibility(View.GONE);
			}
			phoneCountryView.setHint("Ej: 593");
			phoneView.setHint("Ej: 81111111");
		} else if(cc.equalsIgnoreCase("sv")){
			if(optionalView != null){
				optionalView.setVisibility(View.GONE);
			}
			phoneCountryView.setHint("Ej: 503");
			phoneView.setHint("Ej: 71111111");
		} else if(cc.equalsIgnoreCase("us")){
			if(optionalView != null){
				optionalView.setVisibility(View.GONE);
			}
			phoneCountryView.setHint("Ej: 1");
			phoneView.setHint("Ej: 1111111111");
		} else if(cc.equalsIgnoreCase("gt")){
			if(optionalView != null){
				optionalView.setVisibility(View.GONE);
			}
			phoneCountryView.setHint("Ej: 502");
			phoneView.setHint("Ej: 41111111");
		} else if(cc.equalsIgnoreCase("hn")){
			if(optionalView != null){
				optionalView.setVisibility(View.GONE);
			}
			phoneCountryView.setHint("Ej: 504");
			phoneView.setHint("Ej: 31111111");
		} else if(cc.equalsIgnoreCase("mx")){
			if(optionalView != null){
				optionalView.setVisibility(View.GONE);
			}
			phoneCountryView.setHint("Ej: 521");
			phoneView.setHint("Ej: 1111111111");
		} else if(cc.equalsIgnoreCase("ni")){
			if(optionalView != null){
				optionalView.setVisibility(View.GONE);
			}
			phoneCountryView.setHint("Ej: 505");
			phoneView.setHint("Ej: 81111111");
		} else if(cc.equalsIgnoreCase("pa")){
			if(optionalView != null){
				optionalView.setVisibility(View.GONE);
			}
			phoneCountryView.setHint("Ej: 507");
			phoneView.setHint("Ej: 51111111");
		} else if(cc.equalsIgnoreCase("py")){
			if(optionalView != null){
				optionalView.setVisibility(View.GONE);
			}
			phoneCountryView.setHint("Ej: 595");
			phoneView.setHint("Ej: 911111111");
		} else if(cc.equalsIgnoreCase("pe")){
			if(optionalView != null){
				optionalView.setVisibility(View.GONE);
			}
			phoneCountryView.setHint("Ej: 51");
			phoneView.setHint("Ej: 911111111");
		} else if(cc.equalsIgnoreCase("pr")){
			if(optionalView != null){
				optionalView.setVisibility(View.GONE);
			}
			phoneCountryView.setHint("Ej: 1");
			phoneView.setHint("Ej: 7871111111");
		} else if(cc.equalsIgnoreCase("do")){
			if(optionalView != null){
				optionalView.setVisibility(View.GONE);
			}
			phoneCountryView.setHint("Ej: 1");
			phoneView.setHint("Ej: 8091111111");
		} else if(cc.equalsIgnoreCase("uy")){
			if(optionalView != null){
				optionalView.setVisibility(View.GONE);
			}
			phoneCountryView.setHint("Ej: 598");
			phoneView.setHint("Ej: 91111111");
		} else if(cc.equalsIgnoreCase("ve")){
			if(optionalView != null){
				optionalView.setVisibility(View.GONE);
			}
			phoneCountryView.setHint("Ej: 58");
			phoneView.setHint("Ej: 4111111111");
		}
	}
}
