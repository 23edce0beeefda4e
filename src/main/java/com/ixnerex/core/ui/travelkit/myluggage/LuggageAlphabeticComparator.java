/*
 * Orders luggage items by display name: both names are uppercased and passed through
 * Sanitizer.plainString before String.compareTo, so case never decides the order, whereas a raw
 * compareTo would put "Banana" before "apple" because 'B' is below 'a'.
 */
package com.ixnerex.core.ui.travelkit.myluggage;

import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.travelkit.domain.myluggage.LuggageItem;
import com.ixnerex.travelkit.Util.TravelKitResouceLocator;

import java.util.Comparator;

public class LuggageAlphabeticComparator implements Comparator<LuggageItem> {

    private TravelKitResouceLocator resourcesLocator;

    public LuggageAlphabeticComparator(TravelKitResouceLocator resourcesLocator) {
        this.resourcesLocator = resourcesLocator;
    }

    @Override
    public int compare(LuggageItem leftLuggageItem, LuggageItem rightLuggageItem) {

        String luggageItemLeft = Sanitizer.plainString(leftLuggageItem.getDisplayName(resourcesLocator).toUpperCase());
        String luggageItemRight = Sanitizer.plainString(rightLuggageItem.getDisplayName(resourcesLocator).toUpperCase());
        return luggageItemLeft.compareTo(luggageItemRight);
    }
}
