/*
 * Comparator that orders luggage items by display name. It resolves each name through the resource
 * locator, upper-cases it, passes it through Sanitizer.plainString and then uses a plain String
 * comparison. LuggagePendingComparator uses it to break ties.
 */
package com.ixnerex.travelkit.ui.myluggage;

import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.travelkit.Util.TravelKitResouceLocator;
import com.ixnerex.travelkit.domain.myluggage.LuggageItem;

import java.util.Comparator;

/**
 * Orders items by their shown name, ignoring case and accents.
 */
public class LuggageAlphabeticComparator implements Comparator<LuggageItem> {

	private TravelKitResouceLocator resourcesLocator;

	public LuggageAlphabeticComparator(TravelKitResouceLocator resourcesLocator) {
		this.resourcesLocator = resourcesLocator;
	}

	@Override
	public int compare(LuggageItem left, LuggageItem right) {
		// Names are resolved again on every comparison. Upper-casing comes before plainString, so
		// "bag" and "BAG" give the same input to plainString.
		String leftName = Sanitizer.plainString(left.getDisplayName(resourcesLocator).toUpperCase());
		String rightName = Sanitizer.plainString(right.getDisplayName(resourcesLocator).toUpperCase());
		return leftName.compareTo(rightName);
	}
}
