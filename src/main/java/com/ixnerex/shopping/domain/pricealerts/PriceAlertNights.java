/*
 * Lists the nights choices offered for price alerts. Each choice has a string resource and either
 * one night count or a two-value range, and the values serve as both format arguments for the
 * title and matching keys. byNights finds a choice from an int array and falls back to INDISTINCT,
 * logging a warning, when none match.
 */
package com.ixnerex.shopping.domain.pricealerts;

import android.content.Context;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.dialog.ChoiceItem;
import com.ixnerex.commons.android.dialog.ChoiceType;
import com.ixnerex.shopping.R;

import java.util.Arrays;

public enum PriceAlertNights implements ChoiceItem {

	/**
	 * -1 and 0 are marker counts for these two choices; setNightsAndMonths checks them by identity
	 * and never reads these values.
	 */
	INDISTINCT(R.string.indistinct, -1),
	WEEKEND(R.string.shpWeekend, 0),
	ONE(R.string.shpNightLowerCase, 1),
	TWO(R.string.shpNightsLowerCase, 2),
	THREE(R.string.shpNightsLowerCase, 3), 
	FOUR(R.string.shpNightsLowerCase, 4), 
	FIVE(R.string.shpNightsLowerCase, 5), 
	SIX(R.string.shpNightsLowerCase, 6),
	SEVEN(R.string.shpNightsLowerCase, 7),
	EIGHT(R.string.shpNightsLowerCase, 8),
	NINE(R.string.shpNightsLowerCase, 9),
	TEN(R.string.shpNightsLowerCase, 10), 
	FOURTEEN(R.string.shpNightsLowerCase, 14),
	THIRTY(R.string.shpNightsLowerCase, 30),
	/**
	 * Two values make a range: lower bound first, upper bound second.
	 */
	ONE_TO_TEN(R.string.shpNightsRangeLowerCase, 1, 10), 
	TWO_TO_FOUR(R.string.shpNightsRangeLowerCase, 2, 4), 
	THREE_TO_FIVE(R.string.shpNightsRangeLowerCase, 3, 5), 
	FIVE_TO_SEVEN(R.string.shpNightsRangeLowerCase, 5, 7), 
	SEVEN_TO_TEN(R.string.shpNightsRangeLowerCase, 7, 10);

	private Integer[] nights;
	private int resourceId;;

	private PriceAlertNights(int resourceId, Integer... nights) {
		this.nights = nights;
		this.resourceId = resourceId;
	}

	public int getResourceId() {
		return resourceId;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

	@Override
	public String getTitle(Context context) {
		// The nights values become the format arguments, so TWO_TO_FOUR passes 2 and 4 to the
		// range string.
		return context.getString(resourceId, (Object[]) nights);
	}
	
	@Override
    public ChoiceType getChoiceType() {
        return null;
    }

	public Integer[] getNights() {
		return nights;
	}
	
	public boolean byRange() {
		// Range choices have two values and single choices have one.
		return this.nights.length > 1;
	}
	

    /**
     * Matches on equal length and equal values at every position; Integer compared with int
     * unboxes, so values are compared, not references. For example, {2, 4} gives TWO_TO_FOUR, {0}
     * gives WEEKEND, and {3, 4} gives INDISTINCT after a warning.
     */
    public static PriceAlertNights byNights(int[] nights) {

        for (PriceAlertNights nightsEnum : PriceAlertNights.values()) {
        	if (nightsEnum.nights.length == nights.length) {
        		boolean match = true;
        		for (int i = 0; i < nightsEnum.nights.length; i++) {
        			if (nightsEnum.nights[i] != nights[i]) {
        	            match = false;
        			}
        		}
        		if (match) {
        			return nightsEnum;
        		}
        	}
        }
        
        AbstractApplication.get().getExceptionHandler().logWarningException("Nights value [" + Arrays.toString(nights) + " ] not found in enum : " + INDISTINCT + " value will be returned.");
        
        return INDISTINCT;
    }

}
