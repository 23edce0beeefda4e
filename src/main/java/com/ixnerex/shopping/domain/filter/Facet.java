/*
 * Models one search filter decoded from JSON: a key, a label, a FacetType, and either a list of
 * choosable values or numeric limits with a selected sub-range. Setting values drops entries with
 * a blank value or label and puts a synthesized default entry first, and most selection checks
 * then rely on that entry. The FacetType supplies the behaviour for each kind, such as display
 * text, sorting in sanitize and request parameters in addParams. The static helpers walk facet
 * lists to build parameters, pick selected or changed facets, and look facets up by key.
 */
package com.ixnerex.shopping.domain.filter;

import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.api.NameValuePair;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Facet implements Serializable {

    private static final long    serialVersionUID = -4481477287700326486L;

    private String               criteria;
    private String               label;
    private FacetType            type;
    private FacetSubType         subType;

    /**
     * After setValues, index 0 holds the synthesized default entry whenever at least one usable
     * value was given.
     */
    private List<FacetValue>     values;

    /**
     * JSON "value" holds the full min/max limits, "selected" holds the chosen sub-range, and
     * "unit" holds the mask that price display puts before each bound.
     */
    @JsonProperty("value")
    private FilterRangeValue     rangeLimitValue;
    @JsonProperty("selected")
    private FilterRangeValue     selectedValues;
    @JsonProperty("unit")
    private String               mask;

    /**
     * This entry is selected on creation only when no incoming value was selected. It keeps its
     * old reference if a later setValues keeps nothing.
     */
    private FacetValue           defaultFacetValue;
    
    @JsonProperty("ga_tracking")
    private String gaTracking;

    /**
     * Returns true for a null or empty list. The default entry is checked like any other, so a
     * facet whose default is selected reports false.
     */
    public boolean isAllUnchecked() {
        if ((this.values != null) && !this.values.isEmpty()) {
            for (FacetValue facet : this.values) {
                if (facet.isSelected()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Mandatory field for a selected to be considered valid.
     * 
     * @return The key identifier of the facet.
     */
    public String getCriteria() {
        return this.criteria;
    }

    public void setCriteria(String criteria) {
        this.criteria = criteria;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public FacetType getType() {
        return this.type;
    }

    /**
     * Resolves the type string by enum name ignoring case, or by exact alias. An unmatched string
     * leaves the type null, which isValid then rejects.
     */
    public void setType(String type) {
        this.type = FacetType.findByNameOrAlias(type);
    }

    /**
     * This setter is kept out of JSON binding, so JSON type strings go through the name/alias
     * lookup in setType.
     */
    @JsonIgnore
    public void setFacetType(FacetType type) {
        this.type = type;
    }

    public List<FacetValue> getValues() {
        return this.values;
    }

    /**
     * A null argument leaves the current list unchanged. Example: A (unselected), B (selected) and
     * C with a blank label become [default (unselected), A, B]. If nothing survives the filter,
     * the list becomes empty and no default is added.
     */
    public void setValues(List<FacetValue> values) {
        if (values != null) {
            List<FacetValue> finalFacets = Lists.newArrayList();
            for (FacetValue value : values) {
                if (StringUtils.isNotBlank(value.getValue()) && StringUtils.isNotBlank(value.getLabel())) {
                    finalFacets.add(value);
                }
            }
            if (!finalFacets.isEmpty()) {
                defaultFacetValue = getDefaultFacetValue(finalFacets);
                finalFacets.add(0, defaultFacetValue);
            }
            this.values = finalFacets;
        }
    }

    /**
     * For TEXT facets the default entry never counts as selected, so this branch always runs. The
     * value at index 1, when there is one, is included once whether or not it is selected.
     */
    public List<String> getSelectedValues() {
        List<String> selectedValues = new ArrayList<String>();
        if (this.values != null) {
            if (!isDefaultFacetValueSelected()) {
                for (FacetValue value : this.values) {
                    if (!value.equals(defaultFacetValue) && value.isSelected()) {
                        selectedValues.add(value.getValue());
                    }
                }
                if (FacetType.TEXT.name().equals(this.type.name()) && this.values.size() > 1 && !this.values.get(1).isSelected()) {
                    selectedValues.add(this.values.get(1).getValue());
                }
            }
        }
        return selectedValues;
    }

    public String getSelectedValuesDisplay() {
        return this.type.getDisplayValue(this);
    }

    /**
     * Unlike getSelectedValues, this returns FacetValue objects and does not skip the default
     * entry, so the result holds only that entry when the default is selected.
     */
    public List<FacetValue> getCheckedFacetValues() {
        List<FacetValue> values = Lists.newArrayList();
        for (FacetValue facet : this.values) {
            if (facet.isSelected()) {
                values.add(facet);
            }
        }
        return values;
    }

    public FacetValue getDefaultFacetValue() {
        return this.defaultFacetValue;
    }

    /**
     * Only a non-TEXT facet that has a default entry can return true. For TEXT facets, and when no
     * default was ever created (such as a range facet without values), the result is false.
     */
    public boolean isDefaultFacetValueSelected() {
        boolean defaultSelected = false;
        if ((this.defaultFacetValue != null) && !FacetType.TEXT.equals(this.type)) {
            defaultSelected = this.defaultFacetValue.isSelected();
        } else if (FacetType.TEXT.equals(this.type)) {
            if (hasValuesEmpty()) {
                defaultSelected = false;
            }
        }
        return defaultSelected;
    }

    /**
     * A TEXT facet counts as changed whenever it has a values list at all, even an empty one, and
     * selection is not looked at.
     */
    public boolean isTextChanged() {
        return this.type.isTextType() && this.values != null;
    }

    /**
     * The hasValueEmpty check runs first, so getMin and getMax never unbox a missing limit.
     * Example: limits 0..500 with the selected min unset and the selected max at 300 give a
     * selection of 0..300, which differs at the max and so counts as changed.
     */
    public boolean isRangeChanged() {
        return this.type.isRangeType() && !hasValueEmpty()
                && ((getMax() != getSelectedMax()) || (getMin() != getSelectedMin()));
    }

    public void setRangeLimitValue(FilterRangeValue rangeLimitValue) {
        this.rangeLimitValue = rangeLimitValue;
    }

    public void setSelectedValues(FilterRangeValue selectedValues) {
        this.selectedValues = selectedValues;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public String getMask() {
        return this.mask;
    }

    public int getMin() {
        return this.rangeLimitValue.getMin();
    }

    public int getMax() {
        return this.rangeLimitValue.getMax();
    }

    /**
     * Writes into the selected-range object, so selectedValues must already be set before this is
     * called.
     */
    public void setSelectedMin(Integer minValue) {
        this.selectedValues.setMin(minValue);
    }

    /**
     * An unset selected bound falls back to its limit, so a fresh range reads as fully open. Both
     * rangeLimitValue and selectedValues must be present.
     */
    public int getSelectedMin() {
        return ((this.selectedValues.getMin() != null) ? this.selectedValues.getMin() : this.rangeLimitValue.getMin());
    }

    public void setSelectedMax(Integer maxValue) {
        this.selectedValues.setMax(maxValue);
    }

    public int getSelectedMax() {
        return ((this.selectedValues.getMax() != null) ? this.selectedValues.getMax() : this.rangeLimitValue.getMax());
    }

    /**
     * Extract a list of {@link NameValuePair} that should be sent as params in case of searching with filters. It takes
     * in consideration the selected facets and the values.
     * 
     * @param baseParams,
     *            initial params to which the filters will be added
     * @param facets
     *            The facets to extract the params.
     */
    public static void extractFilterParameters(List<NameValuePair> baseParams, List<Facet> facets) {
        if ((facets != null) && (baseParams != null)) {
            for (Facet facet : facets) {
                // Facets whose default entry is selected add nothing. A range facet has no default
                // unless values were set, so its addParams decides, and it adds a pair only when
                // the selection differs from the limits.
                if (!facet.isDefaultFacetValueSelected()) {
                    facet.getType().addParams(facet, baseParams);
                }
            }
        }
    }

    /**
     * Keeps a discrete facet when a real value is chosen, a TEXT facet whenever it has a values
     * list, and a range facet when its selection differs from its limits. The output keeps the
     * input order.
     */
    public static List<Facet> getSelectedFacets(List<Facet> filteredFacets) {
        List<Facet> selectedFacets = new ArrayList<Facet>();
        for (Facet facet : filteredFacets) {
            if ((!facet.isDefaultFacetValueSelected() && !facet.isRangeType() && !facet.isTextType())
                    || facet.isTextChanged() || facet.isRangeChanged()) {
                selectedFacets.add(facet);
            }
        }
        return selectedFacets;
    }

    /**
     * Pairs facets by index, so oldFiltersCopy must be at least as long as filteredFacets, and
     * each old values list at least as long as its new counterpart. A facet is reported once, at
     * the first index where the selection flips or a non-null old value differs from the new one.
     * Pairs where either side has no values are skipped.
     */
    public static List<Facet> getChangedFacets(List<Facet> oldFiltersCopy, List<Facet> filteredFacets) {
        List<Facet> changedFacets = new ArrayList<Facet>();
        for (int i = 0; i < filteredFacets.size(); i++) {
            Facet newFacet = filteredFacets.get(i);
            Facet oldFacet = oldFiltersCopy.get(i);
            if ((oldFacet.getValues() != null) && (newFacet.getValues() != null)) {
                for (int j = 0; j < newFacet.getValues().size(); j++) {
                    FacetValue oldFacetValue = oldFacet.getValues().get(j);
                    FacetValue newFacetValue = newFacet.getValues().get(j);
                    if ((oldFacetValue.isSelected() != newFacetValue.isSelected())
                            || ((oldFacetValue.getValue() != null) && !oldFacetValue.getValue()
                                    .equals(newFacetValue.getValue()))) {
                        changedFacets.add(newFacet);
                        break;
                    }
                }
            }
        }
        return changedFacets;
    }

    public boolean isRangeType() {
        return this.type.isRangeType();
    }

    public boolean isTextType() {
        return this.type.isTextType();
    }

    private boolean hasValueEmpty() {
        return ((this.rangeLimitValue == null) || (this.rangeLimitValue.getMin() == null) || (this.rangeLimitValue
                .getMax() == null));
    }

    private boolean hasValuesEmpty() {
        return ((this.values == null) || this.values.isEmpty());
    }

    /**
     * Requires a non-blank criteria and label and a known type. Range facets also need both
     * limits; other facets need at least one value unless their type allows none, as TEXT does.
     * The last clause reduces to: values are present, or the type does not require them.
     */
    public boolean isValid() {
        return (StringUtils.isNotBlank(getCriteria()) && StringUtils.isNotBlank(getLabel()) && (getType() != null) && (this.isRangeType() ? !this
                .hasValueEmpty() : (!this.hasValuesEmpty() || (!this.shouldHaveValues() && this.hasValuesEmpty()))));
    }

    /**
     * Null counts are skipped, and a null or empty list sums to 0.
     */
    public int getValuesCountSum() {
        int sum = 0;
        if (!hasValuesEmpty()) {
            for (FacetValue value : this.values) {
                if (value.getCount() != null) {
                    sum += value.getCount();
                }
            }
        }
        return sum;
    }

    /**
     * Builds the leading entry with value "default" and the localized indistinct label. It starts
     * selected exactly when none of the given values is selected.
     */
    private static FacetValue getDefaultFacetValue(List<FacetValue> values) {
        FacetValue facetValue = new FacetValue();
        facetValue.setValue("default");
        boolean hasNotSelected = true;
        for (FacetValue value : values) {
            if (value.isSelected()) {
                hasNotSelected = false;
                break;
            }
        }
        facetValue.setSelected(hasNotSelected);
        facetValue.setLabel(LocalizationUtils.getString(R.string.indistinct));
        return facetValue;
    }

    /**
     * Matches criteria ignoring case and returns the first hit, or null. criteriaToLookup must be
     * non-null whenever the list has entries.
     */
    public static Facet findFacetByCritera(List<Facet> facets, String criteriaToLookup) {
        Facet foundFacet = null;
        if ((facets != null) && !facets.isEmpty()) {
            for (Facet facet : facets) {
                if (criteriaToLookup.equalsIgnoreCase(facet.getCriteria())) {
                    foundFacet = facet;
                    break;
                }
            }
        }
        return foundFacet;
    }

    /**
     * A criteria that names a type or an alias overrides the decoded type; for example, criteria
     * total_price_range makes the facet PRICE_RANGE. The resulting type then orders the values in
     * place.
     */
    public void sanitize() {
        FacetType facetType = FacetType.findByNameOrAlias(this.criteria);
        if (facetType != null) {
            this.type = facetType;
        }
        if (this.type != null) {
            this.type.sortValues(this);
        }
    }

    public static boolean hasFacetWithCriteria(List<Facet> facets, String criteria) {
        return Facet.getFacetIndex(facets, criteria) > -1;
    }

    /**
     * Unlike findFacetByCritera, this match is case-sensitive. It returns the first matching
     * index, or -1 for a null, empty or unmatched list.
     */
    public static int getFacetIndex(List<Facet> facets, String criteria) {
        if (facets != null && !facets.isEmpty()) {
            int facetCount = facets.size();
            for (int i = 0; i < facetCount; i++) {
                if (criteria.equals(facets.get(i).criteria)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public FacetSubType getSubType() {
        return this.subType;
    }

    /**
     * Unknown or null strings leave the subtype null.
     */
    public void setSubType(String subType) {
        this.subType = FacetSubType.findByNameIgnoreCase(subType);
    }

    public boolean shouldHaveValues() {
        return this.getType().shouldHaveValues();
    }

    @Override
    public String toString() {
        return "Facet [criteria=" + this.criteria + ", label=" + this.label + ", type=" + this.type + ", values="
                + this.values + ", rangeLimitValue=" + this.rangeLimitValue + ", selectedValues=" + this.selectedValues
                + ", mask=" + this.mask + ", defaultFacetValue=" + this.defaultFacetValue + "]";
    }

    public String getGaTracking() {
        return gaTracking;
    }
    
    public void setGaTracking(String gaTracking) {
        this.gaTracking = gaTracking;
    }
    

}
