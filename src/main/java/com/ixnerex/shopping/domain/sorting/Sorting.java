/*
 * Holds sort options and a criteria string. setValues keeps only options whose value and label are
 * both non-blank, and getSelectedSortingValue and hasSortingValues read that filtered list.
 */
package com.ixnerex.shopping.domain.sorting;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;

import java.util.List;

public class Sorting {

    private List<SortingValue> values;
    private String criteria;

    public List<SortingValue> getValues() {
        return values;
    }

    public void setValues(List<SortingValue> values) {
        // A null input stays null rather than becoming empty; hasSortingValues treats both cases
        // the same.
        if (values!= null) {
            // Builds a new list, so the caller's list is neither changed nor kept.
            List<SortingValue> nonBlankSortingValues = Lists.newArrayList();
            for (SortingValue value : values) {
                if (StringUtils.isNotBlank(value.getValue()) && StringUtils.isNotBlank(value.getLabel())) {
                    nonBlankSortingValues.add(value);
                }
            }
            this.values = nonBlankSortingValues;
        } else {
            this.values = null;
        }
    }

    public String getCriteria() {
        return criteria;
    }

    public void setCriteria(String criteria) {
        this.criteria = criteria;
    }

    /**
     * Returns the first selected option in list order, or null when none is selected or values is
     * null.
     */
    public SortingValue getSelectedSortingValue() {
        if (this.values != null) {
            for (SortingValue value : this.values) {
                if (value.isSelected()) {
                    return value;
                }
            }
        }
        return null;
    }

    public boolean hasSortingValues() {
        return this.values != null && !this.values.isEmpty();
    }

    @Override
    public String toString() {
        return "Sorting [values=" + values + ", criteria=" + criteria + "]";
    }
}
