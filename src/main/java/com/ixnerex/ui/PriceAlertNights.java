/*
 * Lists the night counts a price alert can use. Each choice has a string resource and one or two
 * night values, which serve as format arguments for its title. byNights maps an int array back to
 * the constant holding the same values in the same order. It falls back to INDISTINCT and logs a
 * warning when nothing matches.
 */
package com.ixnerex.ui;

import android.content.Context;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.dialog.ChoiceItem;
import com.ixnerex.commons.android.dialog.ChoiceType;
import com.gm.despegar.R;

import java.util.Arrays;

public enum PriceAlertNights implements ChoiceItem{

    /**
     * Single-value entries pass one format argument and range entries pass two; byRange tells the
     * two kinds apart by the array length.
     */
    INDISTINCT(R.string.indistinct, -1),
    WEEKEND(R.string.weekend, 0),
    ONE(R.string.nightLowerCase, 1),
    TWO(R.string.nightsLowerCase, 2),
    THREE(R.string.nightsLowerCase, 3),
    FOUR(R.string.nightsLowerCase, 4),
    FIVE(R.string.nightsLowerCase, 5),
    SIX(R.string.nightsLowerCase, 6),
    SEVEN(R.string.nightsLowerCase, 7),
    EIGHT(R.string.nightsLowerCase, 8),
    NINE(R.string.nightsLowerCase, 9),
    TEN(R.string.nightsLowerCase, 10), 
    FOURTEEN(R.string.nightsLowerCase, 14),
    THIRTY(R.string.nightsLowerCase, 30),
    ONE_TO_TEN(R.string.nightsRangeLowerCase, 1, 10),
    TWO_TO_FOUR(R.string.nightsRangeLowerCase, 2, 4),
    THREE_TO_FIVE(R.string.nightsRangeLowerCase, 3, 5),
    FIVE_TO_SEVEN(R.string.nightsRangeLowerCase, 5, 7),
    SEVEN_TO_TEN(R.string.nightsRangeLowerCase, 7, 10);
    
    private Integer[] nights;
    private int resourceId;
    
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
        // Each night value becomes a format argument. For example, TWO_TO_FOUR formats
        // nightsRangeLowerCase with 2 and 4.
        return context.getString(resourceId, (Object[]) nights);
    }

    @Override
    public ChoiceType getChoiceType() {
        return null;
    }

    public Integer[] getNights() {
        return nights;
    }

    public boolean byRange(){
        return nights.length > 1;
    }

    /**
     * Length and order must both match, and each comparison unboxes the Integer to compare values.
     * For example, {3, 5} returns THREE_TO_FIVE, {5, 3} matches nothing and gives INDISTINCT, and
     * {-1} matches INDISTINCT directly. No two constants hold the same values, so at most one can
     * match.
     */
    public static PriceAlertNights byNights(int[] nights){
        for (PriceAlertNights priceAlertNights : values()) {
            if (priceAlertNights.nights.length == nights.length) {
                boolean same = true;
                for (int i = 0; i < priceAlertNights.nights.length; i++) {
                    if (priceAlertNights.nights[i] != nights[i]){
                        same = false;
                    }
                }
                if (same){
                    return priceAlertNights;
                }
            }
        }

        AbstractApplication.get().getExceptionHandler().logWarningException("Nights value [" + Arrays.toString(nights) + " ] not found in enum : INDISTINCT value will be returned.");
        return INDISTINCT;
    }
}
