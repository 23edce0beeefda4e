/*
 * Holds the sorting options for a result list, with the criteria and the current item code.
 * setSortingItems turns raw items into SortingValue objects, and getSelectedSortingValue picks the
 * chosen one.
 */
package com.ixnerex.flights.domain.busquets;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.shopping.domain.sorting.SortingValue;

import java.util.ArrayList;
import java.util.List;

public class SortingBusquets {

    /**
     * Null until setSortingItems runs, which the null checks below allow for.
     */
    private List<SortingValue> sortingValues;
    private String criteria;
    private String currentItemCode;

    public String getCriteria() {
        return criteria;
    }

    public List<SortingValue> getValues() {
        return sortingValues;
    }

    public void setCriteria(String criteria) {
        this.criteria = criteria;
    }

    public void setSortingItems(List<SortingItemBusquets> sortingItems) {
        // A null item list throws here; an empty list yields empty values, so hasSortingValues
        // returns false.
        List<SortingValue> result = new ArrayList<SortingValue>(sortingItems.size());
        for (SortingItemBusquets item : sortingItems) {
            // The last argument to createSortingValue is always passed as null.
            result.add(SortingValue.createSortingValue(item.getCode(), item.getName(), item.isSelected(), null));
        }
        this.sortingValues = result;
    }

    public String getCurrentItemCode() {
        return currentItemCode;
    }

    public void setCurrentItemCode(String currentItemCode) {
        this.currentItemCode = currentItemCode;
    }

    public boolean hasSortingValues() {
        return !Lists.isNullOrEmpty(this.getValues());
    }

    /**
     * Returns the first value flagged as selected; it returns null when none is selected or no
     * items were set.
     */
    public SortingValue getSelectedSortingValue() {
        if (this.sortingValues != null) {
            for (SortingValue value : sortingValues) {
                if (value.isSelected()) {
                    return value;
                }
            }
        }
        return null;
    }
}
