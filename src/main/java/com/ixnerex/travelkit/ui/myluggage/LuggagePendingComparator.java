/*
 * Comparator that puts unchecked luggage items before checked ones, reading each item's state from
 * the shared Luggage. When both items are in the same state, it falls back to the name order of
 * LuggageAlphabeticComparator.
 */
package com.ixnerex.travelkit.ui.myluggage;

import com.ixnerex.travelkit.Util.TravelKitResouceLocator;
import com.ixnerex.travelkit.domain.myluggage.Luggage;
import com.ixnerex.travelkit.domain.myluggage.LuggageItem;

import java.util.Comparator;

/**
 * Puts the items still to pack first; items in the same state are ordered alphabetically.
 */
public class LuggagePendingComparator implements Comparator<LuggageItem> {

	private TravelKitResouceLocator resourcesLocator;
	private Luggage luggage;

	public LuggagePendingComparator(TravelKitResouceLocator resourcesLocator, Luggage luggage) {
		this.resourcesLocator = resourcesLocator;
		this.luggage = luggage;
	}

	@Override
	public int compare(LuggageItem left, LuggageItem right) {
		// If left is checked and right is unchecked, this returns 1, so left sorts after right;
		// the mirror case returns -1. Any other pair of states falls through to name order.
		if (luggage.isItemChecked(left) && luggage.isItemUnchecked(right)) {
			return 1;
		}
		if (luggage.isItemUnchecked(left) && luggage.isItemChecked(right)) {
			return -1;
		}
		// A new alphabetic comparator is built for each tie.
		return new LuggageAlphabeticComparator(resourcesLocator).compare(left, right);
	}
}
