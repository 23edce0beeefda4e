/*
 * Maps the JSON "id" and "name" of a hotel facet entry onto the generic facet value and label.
 */
package com.ixnerex.hotels.domain.filter;

import com.ixnerex.shopping.domain.filter.FacetValue;
import com.fasterxml.jackson.annotation.JsonSetter;

class HotelsFacetValue extends FacetValue {

    @JsonSetter("id")
    public void setId(String id) {
        setValue(id);
    }

    @JsonSetter("name")
    public void setName(String name) {
        setLabel(name);
    }

}
