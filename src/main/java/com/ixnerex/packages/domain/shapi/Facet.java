/*
 * Models a search facet sent by the API: a criteria key, a title, an exclusive flag, and either a
 * list of link filters or a list of forms. Filter links are screened as they are set. Selection is
 * read from each FacetLink's selected flag. The selected links drive the text shown for the facet
 * and the request parameters built from a list of facets. getDisplayValue also writes into the
 * first form, so reading it can change state.
 */
package com.ixnerex.packages.domain.shapi;

import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.packages.R;
import com.ixnerex.shopping.api.BasicNameValuePair;
import com.ixnerex.shopping.api.NameValuePair;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents the entity returned by the API containing the information for a facet
 *
 * The facet has a criteria and either links for filters or a form to send it
 *
 */
public class Facet implements Serializable {

    private static final long serialVersionUID = 9126622275900276128L;

    private static final String STARS_FACET = "stars";
    private static final String HOTEL_NAME_FACET = "hotelName";

    private String title;
    private String criteria;
    private boolean exclusive;

    @JsonProperty(value = "#links")
    private List<FacetLink> filters = new ArrayList<FacetLink>();

    @JsonProperty(value = "#forms")
    private List<FacetForm> filtersForm = new ArrayList<FacetForm>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCriteria() {
        return criteria;
    }

    public void setCriteria(String criteria) {
        this.criteria = criteria;
    }

    public List<FacetLink> getFilters() {
        return filters;
    }

    public List<FacetForm> getFiltersForm() {
        return filtersForm;
    }

    /**
     * Builds a new list that drops links whose count is a non-blank number of zero or less and
     * keeps the rest, including links with a blank or null count. For counts "0", "5" and null,
     * only the last two survive. A count that is not a whole number makes Integer.valueOf throw
     * NumberFormatException.
     */
    public void setFilters(List<FacetLink> filters) {
        List<FacetLink> filterList = Lists.newArrayList();
        for (FacetLink filter : filters) {
            if (StringUtils.isNotBlank(filter.getCount()) && Integer.valueOf(filter.getCount()) <= 0) {
                continue;
            } else {
                filterList.add(filter);
            }
        }
        this.filters = filterList;
    }

    public boolean isStarsFacet() {
        return STARS_FACET.equals(getCriteria());
    }

    public boolean isHotelNameFacet() {
        return HOTEL_NAME_FACET.equals(getCriteria());
    }

    /**
     * A linear search that returns the position of the first facet whose criteria equals the given
     * one. It returns -1 for a null or empty list or when nothing matches. criteria must be
     * non-null whenever the list has entries.
     */
    public static int getFacetIndex(List<Facet> facets, String criteria) {
        if (facets == null || facets.isEmpty()) {
            return -1;
        }
        int size = facets.size();
        for (int i = 0; i < size; i++) {
            Facet facet = facets.get(i);
            if (criteria.equals(facet.criteria)) {
                return i;
            }
        }
        return -1;
    }

    public boolean hasFilterApplied() {
        for (FacetLink facetLink : filters) {
            if (facetLink.isSelected()) {
                return true;
            }
        }
        return false;
    }

    public List<FacetLink> getSelectedFilters() {
        List<FacetLink> facetLinks = new ArrayList<FacetLink>();
        for (FacetLink facetLink : filters) {
            if (facetLink.isSelected()) {
                facetLinks.add(facetLink);
            }
        }
        return facetLinks;
    }

    /**
     * Returns the first link whose rel is exactly all, otherwise the first link in the list.
     * filters must hold at least one link, or get(0) throws.
     */
    public FacetLink getDefaultFacet() {
        for (FacetLink link : filters) {
            if (link.isAllFilter()) {
                return link;
            }
        }
        return filters.get(0);
    }

    /**
     * Extracts filter parameters and put them in the NameValuePair list
     *
     * @param facets
     */
    public static void extractFilterParameters(List<NameValuePair> params, List<Facet> facets) {
        if (facets != null && params != null) {
            for (Facet facet : facets) {
                params.add(new BasicNameValuePair(facet.getCriteria(), StringUtils.join(facet.getSelectedFilters(), ",")));
            }
        }
    }

    /**
     * With nothing selected, it shows a localized indistinct text when forms exist, and otherwise
     * the default link's title. With one selection, it shows that link's title and also copies it
     * into the first form's input. With two or more selections, it shows a localized many-filters
     * text.
     */
    public String getDisplayValue() {
        String displayValue;
        List<FacetLink> values = getSelectedFilters();
        if (Lists.isNullOrEmpty(values) || values.get(0) == null) {
            if (!Lists.isNullOrEmpty(filtersForm)) {
                displayValue = LocalizationUtils.getString(R.string.indistinct);
            } else {
                displayValue = getDefaultFacet().getTitle();
            }
        } else {
            if (values.size() == 1) {
                displayValue = values.get(0).getTitle();
                if (!Lists.isNullOrEmpty(filtersForm)) {
                    filtersForm.get(0).setInput(displayValue);
                }
            } else {
                displayValue = LocalizationUtils.getString(R.string.filterMany);
            }
        }
        return displayValue;
    }

    public void isExclusive(boolean exclusive) {
        this.exclusive = exclusive;
    }

    public boolean isExclusive() {
        return exclusive;
    }

}
