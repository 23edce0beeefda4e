/*
 * Holds the currency options offered for a result set together with a criteria string, and answers
 * whether to show the selector, whether any option exists and which option is selected.
 */
package com.ixnerex.shopping.domain.currencies;

import java.util.Iterator;
import java.util.List;

public class CurrencyFilter {

    private List<CurrencyFilterValue> values;
    private String                    criteria;

    public CurrencyFilter() {

    }

    public CurrencyFilter(List<CurrencyFilterValue> values, String criteria) {
        super();
        this.values = values;
        this.criteria = criteria;
    }

    public List<CurrencyFilterValue> getValues() {
        return this.values;
    }

    public void setValues(List<CurrencyFilterValue> values) {
        this.values = values;
    }

    public String getCriteria() {
        return this.criteria;
    }

    public void setCriteria(String criteria) {
        this.criteria = criteria;
    }

    /**
     * The selector is shown only when there is a real choice, so a single currency counts as
     * having values but still hides the filter.
     */
    public boolean shouldShowCurrencyFilter() {
        return (this.values != null && this.values.size() > 1);
    }

    public boolean hasCurrencyFilterValues() {
        return (this.values != null && !this.values.isEmpty());
    }

    /**
     * Returns the first selected option in list order, or null when the list is null or nothing in
     * it is selected.
     */
    public CurrencyFilterValue getSelectedCurrencyFilterValue() {
        if (this.values != null) {
            Iterator<CurrencyFilterValue> iterator = this.values.iterator();
            while (iterator.hasNext()) {
                CurrencyFilterValue value = iterator.next();
                if (value.isSelected()) {
                    return value;
                }
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "CurrencyFilter [values=" + this.values + ", criteria=" + this.criteria + "]";
    }

}
