/*
 * Converts one facet of a facets group into a Facet for the shopping filter model. It builds the
 * label, maps the facet type to a type name and a subtype name, and copies range bounds for range
 * types. It also sets the currency code as the mask and turns the items into facet values. Every
 * method is static and builds fresh objects, so there is no shared state.
 */
package com.ixnerex.flights.domain.busquets.facets;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.flights.domain.busquets.FacetBusquets;
import com.ixnerex.flights.domain.busquets.FacetItemBusquets;
import com.ixnerex.flights.domain.busquets.FacetsGroupBusquets;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.filter.FacetSubType;
import com.ixnerex.shopping.domain.filter.FacetType;
import com.ixnerex.shopping.domain.filter.FacetValue;
import com.ixnerex.shopping.domain.filter.FilterRangeValue;

import java.util.ArrayList;
import java.util.List;

public abstract class FacetUtils {

    /**
     * Range fields are filled only when the mapped type is a range type, and values only when the
     * facet has items; otherwise those fields stay unset.
     */
    public static Facet transformToMapiFacets(FacetsGroupBusquets facetsGroupBusquet, FacetBusquets facetBusquet) {
        Facet mapiFacets = new Facet();
        // Group "Stops" with facet "Outbound" gives "Stops Outbound"; a blank facet name leaves
        // only the group name.
        mapiFacets.setLabel(facetsGroupBusquet.getName()+ (StringUtils.isNotBlank(facetBusquet.getName()) ? " " + facetBusquet.getName() : ""));
        mapiFacets.setCriteria(facetBusquet.getCriteria());
        mapiFacets.setType(getRelatedMapiFacetName(facetBusquet.getType()));
        mapiFacets.setSubType(getRelatedMapiFacetSubType(facetBusquet.getType()));

        if (mapiFacets.getType().isRangeType()) {
            // A limit is set only if at least one bound exists, so a facet with neither min nor
            // max gets no limit.
            if (facetBusquet.getMin() != null || facetBusquet.getMax() != null) {
                mapiFacets.setRangeLimitValue(buildFilterRangeValues(facetBusquet.getMin(), facetBusquet.getMax()));
            }
            // With no selection, the selected range defaults to the full min..max range; if only
            // one selected bound is given, the other stays null and does not fall back.
            if (facetBusquet.getMinSelected() == null && facetBusquet.getMaxSelected() == null) {
                mapiFacets.setSelectedValues(buildFilterRangeValues(facetBusquet.getMin(), facetBusquet.getMax()));
            } else {
                mapiFacets.setSelectedValues(buildFilterRangeValues(facetBusquet.getMinSelected(), facetBusquet.getMaxSelected()));
            }
        	}

        mapiFacets.setMask(facetBusquet.getCurrencyCode());

        if (!Lists.isNullOrEmpty(facetBusquet.getItems())) {
            mapiFacets.setValues(buildFacetValues(facetBusquet.getItems()));
        }

        return mapiFacets;
    }

    /**
     * TIME and DURATION both map to the DURATION subtype and FARE maps to PRICE; DISCRETE and any
     * other type give null.
     */
    private static String getRelatedMapiFacetSubType(FacetBusquets.FacetType type) {
        return FacetBusquets.FacetType.TIME.equals(type) ? FacetSubType.DURATION.name() :
            FacetBusquets.FacetType.DURATION.equals(type) ? FacetSubType.DURATION.name() :
                FacetBusquets.FacetType.FARE.equals(type) ? FacetSubType.PRICE.name() : null;
    }

    /**
     * Returns the matching facet type name, e.g. FARE gives "PRICE_RANGE"; an unmatched type gives
     * null.
     */
    private static String getRelatedMapiFacetName(FacetBusquets.FacetType facetType) {
        return FacetBusquets.FacetType.DISCRETE.equals(facetType) ? FacetType.DISCRETE.name() :
            FacetBusquets.FacetType.TIME.equals(facetType) ? FacetType.TIME_RANGE.name() :
                FacetBusquets.FacetType.DURATION.equals(facetType) ? FacetType.DURATION_RANGE.name() :
                    FacetBusquets.FacetType.FARE.equals(facetType) ? FacetType.PRICE_RANGE.name() : null;
    }

    public static FilterRangeValue buildFilterRangeValues(Integer min, Integer max) {
        FilterRangeValue filterRangeValue = new FilterRangeValue();
        filterRangeValue.setMin(min);
        filterRangeValue.setMax(max);
        return filterRangeValue;
    }
    
    /**
     * The capacity is the item count, which is an upper bound because skipped items make the
     * result shorter.
     */
    private static List<FacetValue> buildFacetValues(List<FacetItemBusquets> facetItemsBusquets) {
        List<FacetValue> facetValues = new ArrayList<FacetValue>(facetItemsBusquets.size());
        for (FacetItemBusquets facetItemBusquets : facetItemsBusquets) {
            // Items whose code is "NA" in any case are dropped; calling equalsIgnoreCase on the
            // literal also copes with a null code.
            if(!"NA".equalsIgnoreCase(facetItemBusquets.getCode())){
                FacetValue facetValue = new FacetValue();
                facetValue.setLabel(facetItemBusquets.getName());
                facetValue.setValue(facetItemBusquets.getCode());
                facetValue.setCount(facetItemBusquets.getCount());
                facetValue.setSelected(facetItemBusquets.getSelected());
                facetValues.add(facetValue);
            }
        }
        return facetValues;
    }

}
