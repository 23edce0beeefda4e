/*
 * Deserializes hotel search filter facets from JSON. The "type" property selects TextFacet for
 * "text" and this class for any other value or when absent. Range limits are read as hotel range
 * values, and "values" entries are read as hotel facet values and stored as the base facet list.
 */
package com.ixnerex.hotels.domain.filter;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.filter.FacetValue;
import com.ixnerex.shopping.domain.filter.FilterRangeValue;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "type", use = JsonTypeInfo.Id.NAME, visible = true, defaultImpl = HotelsFacet.class)
@JsonSubTypes({ @JsonSubTypes.Type(value = TextFacet.class, name = "text") })
public class HotelsFacet extends Facet {

    @Override
    @JsonDeserialize(as = HotelsFilterRangeValue.class)
    public void setRangeLimitValue(FilterRangeValue filterRangeValue) {
        super.setRangeLimitValue(filterRangeValue);
        // Each new range limit resets the selection to an empty range and takes the mask from the
        // range unit, so the argument must be a HotelsFilterRangeValue.
        setSelectedValues(new FilterRangeValue());
        setMask(((HotelsFilterRangeValue) filterRangeValue).getUnit());
    }

    @JsonSetter("values")
    public void setValue(List<HotelsFacetValue> values) {
        setValues(Lists.<FacetValue> newArrayList(values));
    }

}
