/*
 * Extends Link with a result count and a selected flag derived from the rel prefix clean#. It adds
 * helpers that read the rel: whether it is the all filter, the rel without that prefix, and a
 * value split out of it. Equality uses rel, url and type.
 */
package com.ixnerex.packages.domain.shapi;

import com.ixnerex.packages.sail.domain.Link;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The facet link is the regular links for facets
 *
 */
public class FacetLink extends Link {

    private static final String SELECTED_PREFIX = "clean#";
    private static final String ALL_FILTER_LINK = "all";

    @JsonProperty("data-count")
    private String count;
    private boolean selected;

    public String getCount() {
        return count;
    }

    /**
     * Recomputes selected on every rel change, so a rel such as clean#stars3 marks the link
     * selected; rel must be non-null. A later setSelected can make selected differ from
     * isFilterApplied, which always rereads the rel.
     */
    @Override
    public void setRel(String rel) {
        super.setRel(rel);
        selected = rel.startsWith(SELECTED_PREFIX);
    }

    public void setCount(String count) {
        this.count = count;
    }

    public boolean isFilterApplied() {
        return getRel().startsWith(SELECTED_PREFIX);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isAllFilter() {
        return ALL_FILTER_LINK.equals(getRel());
    }

    public String getRelWithoutCleanPrefix() {
        if (getRel().startsWith(SELECTED_PREFIX)) {
            return getRel().substring(SELECTED_PREFIX.length());
        } else {
            return getRel();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof FacetLink) {
            FacetLink facetLink = (FacetLink) obj;
            return getRel().equals(facetLink.getRel()) && getUrl().equals(facetLink.getUrl()) && getType().equals(facetLink.getType());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return getRel().hashCode() + getUrl().hashCode() + getType().hashCode();
    }

    /**
     * Obtains the value of the facet link
     */
    public String getValue() {
        // Splits before each uppercase letter or digit and returns the second piece, or the whole
        // rel when there is only one piece. stars45 splits into stars, 4 and 5 and returns 4;
        // stars returns stars.
        String[] values = getRel().split("(?=[A-Z0-9])");
        if (values.length > 1) {
            return values[1];
        }
        return values[0];
    }
}
