/*
 * Sorting options for luggage items, offered as SORTING choices with a localized title. Each
 * constant builds its own comparator: ALPHABETICALLY uses only the resource locator, while PENDING
 * also takes the luggage. getLuggageSortingType turns a stored constant name back into a value.
 */
package com.ixnerex.travelkit.ui.myluggage;

import android.content.Context;

import com.ixnerex.commons.android.dialog.ChoiceItem;
import com.ixnerex.commons.android.dialog.ChoiceType;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.travelkit.R;
import com.ixnerex.travelkit.Util.TravelKitResouceLocator;
import com.ixnerex.travelkit.domain.myluggage.Luggage;
import com.ixnerex.travelkit.domain.myluggage.LuggageItem;

import java.util.Comparator;
import java.util.List;

public enum LuggageSortingType implements ChoiceItem {
    ALPHABETICALLY(R.string.kitAlphabetically) {
        @Override
        public Comparator<LuggageItem> getComparator(TravelKitResouceLocator resourcesLocator, Luggage luggage) {
            return new LuggageAlphabeticComparator(resourcesLocator);
        }
    },
	PENDING(R.string.kitPending) {
        @Override
		public Comparator<LuggageItem> getComparator(TravelKitResouceLocator resourcesLocator, Luggage luggage) {
			return new LuggagePendingComparator(resourcesLocator, luggage);
		}
	};

    /**
     * Read by both getResourceLabelId and getTitle.
     */
    private int resourceTitleId;
    
    private LuggageSortingType(int resourceLabelId) {
        this.resourceTitleId = resourceLabelId;
    }

    public int getResourceLabelId() {
        return resourceTitleId;
    }

    public static List<LuggageSortingType> getAllLuggageSortingTypes() {
        // Listed in declaration order: ALPHABETICALLY, then PENDING.
        return Lists.newArrayList(values());
    }
    
    public abstract Comparator<LuggageItem> getComparator(TravelKitResouceLocator resourcesLocator, Luggage luggage);

    /**
     * Exact, case-sensitive match on the constant name: "PENDING" resolves, while "pending", an
     * unknown name or null return null.
     */
    public static LuggageSortingType getLuggageSortingType(String name) {
        for (LuggageSortingType luggageSortingType : LuggageSortingType.values()) {
            if (luggageSortingType.name().equals(name)) {
                return luggageSortingType;
            }
        }
        return null;
    }
    
    @Override
    public String getTitle(Context context) {
        return context.getString(resourceTitleId);
    }
    
    @Override
    public ChoiceType getChoiceType() {
        // Every constant reports the same choice type.
        return ChoiceType.SORTING;
    }
}
