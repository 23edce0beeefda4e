/*
 * Lists the sort orders offered in the luggage screen's choice dialog, each with a label string
 * resource and a factory for its comparator. ALPHABETICALLY ignores the Luggage and returns a
 * LuggageAlphabeticComparator, while PENDING needs the Luggage to tell checked items from
 * unchecked ones. Through ChoiceItem, getTitle resolves the label with a Context and getChoiceType
 * marks every constant as SORTING.
 */
package com.ixnerex.core.ui.travelkit.myluggage;

import android.content.Context;

import com.ixnerex.android.core.R;
import com.ixnerex.commons.android.dialog.ChoiceItem;
import com.ixnerex.commons.android.dialog.ChoiceType;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.travelkit.domain.myluggage.Luggage;
import com.ixnerex.travelkit.domain.myluggage.LuggageItem;
import com.ixnerex.travelkit.Util.TravelKitResouceLocator;

import java.util.Comparator;
import java.util.List;

public enum LuggageSortingType implements ChoiceItem {

                                                            ALPHABETICALLY(R.string.alphabetically) {
                                                                @Override
                                                                public Comparator<LuggageItem> getComparator(TravelKitResouceLocator resourcesLocator, Luggage luggage) {
                                                                    return new LuggageAlphabeticComparator(resourcesLocator);
                                                                }
                                                            },

                                                            PENDING(R.string.pending) {
                                                                @Override
                                                                public Comparator<LuggageItem> getComparator(TravelKitResouceLocator resourcesLocator, Luggage luggage) {
                                                                    return new LuggagePendingComparator(resourcesLocator, luggage);
                                                                }
                                                            },;

    /**
     * Label resource given by each constant; getResourceLabelId and getTitle both read it.
     */
    private int resourceTitleId;

    LuggageSortingType(int resourceLabelId) {
        this.resourceTitleId = resourceLabelId;
    }

    public int getResourceLabelId() {
        return resourceTitleId;
    }

    public static List<LuggageSortingType> getAllLuggageSortingTypes() {
        // Follows declaration order, so ALPHABETICALLY is listed before PENDING, and a new
        // constant shows up in the dialog MyLuggageFragment opens with no other change.
        return Lists.newArrayList(values());
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(resourceTitleId);
    }

    @Override
    public ChoiceType getChoiceType() {
        return ChoiceType.SORTING;
    }

    /**
     * Each constant overrides this; MyLuggageFragment calls it on every sort, and
     * LuggagePendingComparator calls it for pairs it cannot split by check state.
     */
    public abstract Comparator<LuggageItem> getComparator(TravelKitResouceLocator resourcesLocator, Luggage luggage);
}
