/*
 * Puts unchecked items of the given Luggage before checked ones and orders items within a group by
 * name. A checked left item against an unchecked right one gives 1, the reverse gives -1, and any
 * other pair falls through to the ALPHABETICALLY comparator, so two checked items "Socks" and
 * "Hat" end with Hat first.
 */
package com.ixnerex.core.ui.travelkit.myluggage;

import com.ixnerex.travelkit.domain.myluggage.Luggage;
import com.ixnerex.travelkit.domain.myluggage.LuggageItem;
import com.ixnerex.travelkit.Util.TravelKitResouceLocator;

import java.util.Comparator;

public class LuggagePendingComparator implements Comparator<LuggageItem> {

    private Luggage luggage;
    private TravelKitResouceLocator resourcesLocator;

    public LuggagePendingComparator(TravelKitResouceLocator resourcesLocator, Luggage luggage) {
        this.resourcesLocator = resourcesLocator;
        this.luggage = luggage;
    }

    @Override
    public int compare(LuggageItem leftLuggageItem, LuggageItem rightLuggageItem) {

        return luggage.isItemChecked(leftLuggageItem) && luggage.isItemUnchecked(rightLuggageItem)   ? 1 :
                luggage.isItemUnchecked(leftLuggageItem) && luggage.isItemChecked(rightLuggageItem) ? -1 :
                                                                                                        LuggageSortingType.ALPHABETICALLY.getComparator(resourcesLocator, luggage).compare(leftLuggageItem, rightLuggageItem);
    }
}
