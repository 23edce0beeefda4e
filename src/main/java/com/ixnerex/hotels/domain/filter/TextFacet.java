/*
 * Text-typed hotel facet, chosen when the parent reads type "text". A single JSON "value" string
 * becomes the facet's only value, used as both value and label.
 */
package com.ixnerex.hotels.domain.filter;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.shopping.domain.filter.FacetValue;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;
import java.util.List;

class TextFacet extends HotelsFacet implements Serializable {

    @JsonSetter("value")
    public void setValue(String value) {
        FacetValue fv = new FacetValue();
        fv.setValue(value);
        fv.setLabel(value);
        List<FacetValue> finalFacets = Lists.newArrayList();
        finalFacets.add(fv);
        // Replaces any values set earlier instead of appending to them.
        setValues(finalFacets);
    }
}
