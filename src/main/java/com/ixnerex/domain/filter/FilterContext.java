/*
 * Maps each FilterField to the value filters test, read through contains and getContextValue.
 */
package com.ixnerex.domain.filter;

import java.util.HashMap;
import java.util.Map;

public class FilterContext {

    private Map<FilterField, Object> fields = new HashMap<FilterField, Object>();

    /**
     * A key put with a null value still counts as contained, so every filter on that field fails.
     */
    public void putContextValue(FilterField key, Object value) {
        fields.put(key, value);
    }

    public Object getContextValue(FilterField key) {
        return fields.get(key);
    }

    public boolean contains(FilterField key) {
        return fields.containsKey(key);
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
